/*
 * Shows a non-cancelable two-button tip dialog whose button and message texts are passed as
 * argument resource ids, forwards a positive click to an optional Callback, and sends trace events
 * for its display and for each button click. The display event is built in onViewCreated from
 * traceParam as it stands then, so setTraceParam must run before the view is created for that
 * event to carry real values, while callback is read only when a button is clicked.
 */
package com.ximalaya.ting.kid.widget.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.R

class GradeTipDialog : BaseDialog() {

    private var callback: Callback? = null
    /**
     * Defaults to empty strings, so events sent before setTraceParam carry empty album and track
     * fields.
     */
    private var traceParam = TraceParam()

    companion object {
        fun newInstance(): GradeTipDialog {
            return GradeTipDialog().apply {
                // Stores string resource ids, not texts, under the negative button, positive
                // button and message keys.
                applyArguments(Bundle().apply {
                    putInt(
                        "negative_button",
                        R.string.input_conversion_cancel
                    )
                    putInt(
                        "positive_button",
                        R.string.input_conversion_go_on
                    )
                    putInt(
                        "message",
                        R.string.other_get_other_grade_tip
                    )
                })
            }.apply {
                // Turns off cancelling by back press or outside touch.
                setCancelable(false)
            }
        }
    }

    fun setCallback(callback: Callback) {
        this.callback = callback
    }

    /**
     * Runs for either button; only BUTTON_POSITIVE reaches the callback, and the negative branch
     * adds nothing beyond the shared click event. is_success is "1" for the positive button and
     * "0" for any other value of which.
     */
    override fun notifyDialogClick(which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> {
            }
            DialogInterface.BUTTON_POSITIVE -> {
                callback?.onContinueClick()
            }
        }

        // 按钮点击埋点
        XmTraceApi.EventBuilder()
            .setClickMeta(34997)
            .putProp("is_success", if (which == DialogInterface.BUTTON_POSITIVE) "1" else "0")
            .putProp("albumType", traceParam.albumType ?: "")
            .putProp("albumId", traceParam.albumId)
            .putProp("albumTitle", traceParam.albumTitle ?: "")
            .putProp("trackName", traceParam.trackName ?: "")
            .send()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 弹层曝光埋点
        XmTraceApi.EventBuilder()
            .setMetaId(35026).setServiceId("dialogView")
            .putProp("albumType", traceParam.albumType ?: "")
            .putProp("albumId", traceParam.albumId)
            .putProp("trackName", traceParam.trackName ?: "")
            .putProp("albumTitle", traceParam.albumTitle ?: "")
            .putProp("trackId", traceParam.trackId ?: "")
            .send()

        // Strips btn_two's background and hides the close icon, so the two text buttons are what
        // the user sees to act on.
        view.findViewById<Button>(R.id.btn_two).background = null

        view.findViewById<ImageView>(R.id.iv_dismiss).visibility = View.GONE
    }

    fun setTraceParam(param: TraceParam) {
        this.traceParam = param
    }

    interface Callback {
        fun onContinueClick()
    }

    /**
     * albumId is non-null and sent as is, while the nullable fields are replaced by empty strings
     * when an event is built.
     */
    data class TraceParam(
        val albumType: String? = "",
        val albumId: String = "",
        val trackName: String? = "",
        val albumTitle: String? = "",
        val trackId: String? = ""
    )
}
