/*
 * Runs a queue of DialogTask objects one at a time on the main thread against one fragment. Tasks
 * are enqueued before start; each task reports through its callback whether the chain should stop.
 * False moves on to the next task, while true clears the rest, invokes onCancel and finishes.
 * finish takes effect once and passes the interrupted flag to onFinished. cancel instead calls
 * onClear on each pending task, discards the callbacks without calling them, and marks the chain
 * finished.
 */
package app.dialog

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.ximalaya.ting.kid.dialog.core.DialogTask
import com.ximalaya.ting.kid.dialog.core.DialogTaskCallback
import java.util.LinkedList
import java.util.Queue
import java.util.UUID

/**
 * chainId is used only in toString and defaults to a random UUID.
 */
class DialogChain(private val fragment: Fragment, private val chainId: String = UUID.randomUUID().toString()) {
    private val tasks: Queue<DialogTask> = LinkedList()
    private var isRunning = false
    private var isInterrupted = false
    /**
     * Once true, enqueue ignores new tasks and finish does nothing further.
     */
    private var isFinished = false

    // 添加完成回调
    private var onFinished: ((Boolean) -> Unit)? = null  // 参数表示是否被中断
    private var onCancel: (() -> Unit)? = null

    companion object {
        /**
         * One main-looper Handler shared by every chain, used to move task execution and callbacks
         * onto the main thread.
         */
        private val mainHandler = Handler(Looper.getMainLooper())

        fun create(fragment: Fragment): DialogChain {
            return DialogChain(fragment)
        }
    }

    /**
     * 添加任务到队列
     */
    fun enqueue(task: DialogTask): DialogChain{
        // Tasks offered while running or after finishing are dropped silently; the chain is still
        // returned for chaining calls.
        if (!isFinished && !isRunning) {  // 只允许在未启动且未结束时添加任务
            tasks.offer(task)
        }
        return this
    }

    fun cancel(): DialogChain {
        tasks.forEach { it.onClear() }
        tasks.clear()
        isInterrupted = true
        isRunning = false
        isFinished = true
        onFinished = null
        onCancel = null
        return this
    }

    private fun runNext() {
        // This is how a normal run ends, for example when the last task calls back with false and
        // the queue is empty.
        if (isInterrupted || tasks.isEmpty()) {
            finish()
            return
        }

        // A null poll recurses once and then finishes, since the queue is empty.
        val currentTask = tasks.poll() ?: run {
            runNext()
            return
        }

        // 确保任务在主线程执行
        if (Looper.myLooper() == Looper.getMainLooper()) {
            executeTask(currentTask)
        } else {
            mainHandler.post {
                executeTask(currentTask)
            }
        }
    }

    private fun executeTask(task: DialogTask) {
        try {
            // The callback may arrive on any thread and is rerouted to the main thread before the
            // chain advances.
            task.execute(fragment, object : DialogTaskCallback {
                override fun callback(interrupt: Boolean) {
                    // 确保回调在主线程处理
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        onTaskResult(interrupt)
                    } else {
                        mainHandler.post {
                            onTaskResult(interrupt)
                        }
                    }
                }
            })
        } catch (e: Exception) {
            // Only exceptions thrown synchronously by execute are caught here; the failing task is
            // skipped.
            e.printStackTrace()
            // 异常时跳过当前任务继续
            runNext()
        }
    }

    private fun finish() {
        if (isFinished) return

        isRunning = false
        isFinished = true
        onFinished?.invoke(isInterrupted)
        onFinished = null
        onCancel = null
    }

    private fun onTaskResult(shouldInterrupt: Boolean) {
        if (shouldInterrupt) {
            interrupt()
        } else {
            runNext()
        }
    }

    private fun interrupt() {
        isInterrupted = true
        // Unlike cancel, the remaining tasks are dropped without onClear.
        tasks.clear()
        onCancel?.invoke()
        finish()
    }

    /**
     * 开始执行对话框链
     */
    fun start(): DialogChain {
        // A second start while running is ignored; an empty queue finishes at once and reports not
        // interrupted.
        if (!isRunning) {
            if (tasks.isEmpty()) {
                finish()
            } else {
                isRunning = true
                isInterrupted = false
                runNext()
            }
        }
        return this
    }


    override fun toString(): String {
        return "DialogChain(chainId='$chainId', isRunning=$isRunning, " +
                "isInterrupted=$isInterrupted, isFinished=$isFinished, " +
                "remainingTasks=${tasks.size})"
    }
}
