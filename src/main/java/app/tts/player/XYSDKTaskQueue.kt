/*
 * Runs XYSDKTaskItem objects one at a time in arrival order. Every public call posts to the main
 * looper, so the list and currentTask are only touched on the main thread.
 */
package app.tts.player

import android.os.Handler
import android.os.Looper
import app.util2.Logger2
import com.ximalaya.ting.kid.xiaoyaos.ttsplayer.XYSDKTaskItem

object XYSDKTaskQueue {
    private val pendingTasks = ArrayList<XYSDKTaskItem>()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun enqueue(task: XYSDKTaskItem) {
        mainHandler.post { addTask(task) }
    }

    private fun addTask(task: XYSDKTaskItem) {
        Logger2.i("XYSDKTaskQueue", "add")

        pendingTasks.add(task)
        startIfIdle()
    }

    private var currentTask: XYSDKTaskItem? = null


    private fun startIfIdle() {
        if (currentTask == null) {
            playNext()
        }
    }

    /**
     * Takes the head task, or null when the list is empty, so a later enqueue starts at once.
     */
    private fun playNext() {
        val task = if (pendingTasks.size > 0) pendingTasks.removeAt(0) else null
        Logger2.i("XYSDKTaskQueue", "next, is null:" + (task == null))
        task?.startExecute()
        currentTask = task
    }

    fun notifyTaskFinished(task: XYSDKTaskItem) {
        mainHandler.post { handleTaskFinished(task) }
    }

    private fun handleTaskFinished(task: XYSDKTaskItem) {
        // 仅当完成的任务是当前任务时才继续处理
        if (currentTask == task) {
            playNext()
        }
    }

    private fun clearTasks() {
        pendingTasks.clear()
    }

    fun clearQueue() {
        // Drops only pending tasks; the running task keeps going, and when it finishes playNext
        // finds an empty list.
        mainHandler.post { clearTasks() }

    }
}
