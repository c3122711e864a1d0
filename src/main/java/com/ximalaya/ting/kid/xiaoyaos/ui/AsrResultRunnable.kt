/*
 * Hands a final recognition result to the dialog's AsrResultCallback, then dismisses the dialog
 * without requiring saved state.
 */
package com.ximalaya.ting.kid.xiaoyaos.ui

class AsrResultRunnable(
    private val dialog: SpeechVoiceDialog,
    private val text: String,
    private val extra: String?
) : Runnable {

    override fun run() {
        SpeechVoiceDialog.getAsrResultCallback(dialog)?.onAsrResult(text, extra)
        dialog.dismissAllowingStateLoss()
    }
}
