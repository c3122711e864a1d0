/*
 * Pushes a firmware update percentage, clamped to 0–100, into the owning dialog's progress bar and
 * label.
 */
package com.ximalaya.ting.kid.container.baji

class ProgressUpdater internal constructor(private val dialog: BaJiFirmwareUpdateDialog) {
    internal suspend fun emitProgress(progress: Int) {
        val p = progress.coerceIn(0, 100)
        dialog.binding.progressBar.progress = p
        dialog.binding.tvProgress.text = "更新中，请不要关闭APP...$p%"
    }
}
