/*
 * Keeps at most one SpeechVoiceDialog and shows it on the attached activity. Any activity pause in
 * the application closes the dialog. attachActivity must come before showDialog, because showing
 * needs the activity's fragment manager. The lifecycle callbacks are registered on the
 * Application, so they receive events for every activity, not only the attached one.
 */
package com.ximalaya.ting.kid.xiaoyaos.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.util2.Logger2
import com.ximalaya.ting.kid.xiaoyaos.R
import com.ximalaya.ting.kid.xiaoyaos.data.SpeechManagerConfig

class SpeechVoiceDialogManager(mContext: Context) {

    private var dialog: SpeechVoiceDialog? = null

    private var activity: FragmentActivity? = null

    private val context: Context = mContext

    private val lifecycleCallbacks =

        object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                Logger2.log("onActivityCreated:" + activity.localClassName)
            }

            // Unregistration happens only when the attached activity itself is destroyed. Other
            // activities' destruction is just logged.
            override fun onActivityDestroyed(activity: Activity) {
                Logger2.log("onActivityDestroyed:" + activity.localClassName)
                if (activity == this@SpeechVoiceDialogManager.activity) {
                    this@SpeechVoiceDialogManager.activity?.application?.unregisterActivityLifecycleCallbacks(this)
                }
            }

            // Fires for any activity's pause, not only the attached one.
            override fun onActivityPaused(activity: Activity) {
                Logger2.log("onActivityPaused:" + activity.localClassName)
                dismissDialog()
            }

            override fun onActivityResumed(activity: Activity) {
                Logger2.log("onActivityResumed:" + activity.localClassName)
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityStarted(activity: Activity) {
                Logger2.log("onActivityStarted:" + activity.localClassName)
            }

            override fun onActivityStopped(activity: Activity) {
                Logger2.log("onActivityStopped:" + activity.localClassName)
            }
        }

    /**
     * Each call replaces any earlier registration of the callbacks, so every event is delivered
     * once.
     */
    fun attachActivity(activity: FragmentActivity?) {
        // The activity stored here is also the one showDialog uses and the one onActivityDestroyed
        // compares against.
        this.activity = activity
        activity?.application?.unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        activity?.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }

    fun dismissDialog() {
        // dismiss runs only if the dialog is added, but the reference is always cleared.
        if (dialog != null && dialog!!.isAdded) {
            dialog?.dismiss()
        }
        // Clearing the reference means the next showDialog builds a fresh dialog.
        dialog = null
    }

    fun showDialog(
        speechManagerConfig: SpeechManagerConfig,
        defaultContent: String,
        asrResultCallback: SpeechVoiceDialog.AsrResultCallback
    ) {
        // An existing dialog is reused as is, so the config, callback and defaultContent of a
        // later call are not applied to it.
        if (dialog == null) {
            dialog = SpeechVoiceDialog.Builder()
                .withTitleText(context.getString(R.string.xiaoyaos_speech_dialog_bobo_text))
                .withTipsText(context.getString(R.string.xiaoyaos_speech_dialog_bobo_tips))
                .withRecognitionText("\"$defaultContent\"")
                .withAsrResultCallback(asrResultCallback)
                .withSpeechManagerConfig(speechManagerConfig)
                .build()
        }
        dialog?.let {
            if (!it.isAdded) {
                // With no attached activity, the dialog is not shown. showNow commits at once, so
                // isAdded is true right after.
                activity?.let { act-> it.showNow(act.supportFragmentManager, "SpeechVoiceDialog") }
            }
            // This re-applies the stored texts to the views if the dialog already has a view.
            it.refreshViews()
        }
    }

}
