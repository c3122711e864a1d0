/*
 * Queues SharedPreferences writes: puts go straight to the wrapped editor, and commit posts that
 * editor to a background monitor task.
 */
package com.tencent.bugly.proguard

import android.content.SharedPreferences

/**
 * 异步操作 SharedPreferences
 */
class SharedPrefsEditor(val editor: SharedPreferences.Editor?) {

    fun putInt(key: String, value: Int): SharedPrefsEditor {
        editor?.putInt(key, value)
        return this
    }

    fun commit(): Boolean {
        editor?.let {
            BackgroundTasks.postToMonitor(CommitTask(it), 0L)
        }
        // Returns true at once, before the commit has run, even when editor is null.
        return true
    }

    inner class CommitTask(private val editor: SharedPreferences.Editor) : Runnable {
        override fun run() {
            try {
                editor.commit()
            } catch (e: Exception) {
                // Commit errors are only logged.
                Logs.error("RMonitor_common_AsyncSPEditor", e)
            }
        }
    }

    companion object
}
