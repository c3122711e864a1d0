/*
 * Asks for the record-audio permission and reports the outcome as an ORT_RECORD_GRANTED or
 * ORT_RECORD_DENIED broadcast. If the permission is missing, onCreate first shows a tip dialog;
 * its first callback triggers the system request, and its second broadcasts a denial. A denial
 * that can no longer show a rationale opens a full-screen guide dialog whose confirm button leads
 * to the app's settings page. When the permission is already held, the activity just finishes
 * without sending any broadcast.
 */
package com.albera.xmdisney.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.ort.ORT
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.DialogOrtPermissionGuideBinding
import common.base.PermissionDialogs
import common.base.PermissionTip
import app.util4.PermissionUtils2 as ViewLayoutUtils

class RequestPermissionActivity : FragmentActivity() {

    @JvmField
    val PERMS = arrayOf(Manifest.permission.RECORD_AUDIO)

    /**
     * Holds the guide dialog so onDestroy can dismiss it; it stays null unless the guide was
     * shown.
     */
    @JvmField
    var mCommonDialog: DialogFragment? = null

    /**
     * Opens the system app-details screen for this app, addressed by a package URI built from its
     * package name.
     */
    private fun goSetting(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri: Uri = Uri.fromParts("package", activity.packageName, null)
        intent.data = uri
        activity.startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
        if (!ViewLayoutUtils.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
            PermissionDialogs.show(
                this,
                supportFragmentManager,
                "PermissionVoiceDialog",
                PermissionTip(
                    getString(R.string.permission_voice_tip_title),
                    getString(R.string.permission_voice_tip_subtitle),
                    R.drawable.dialog_permission_ic_voice
                ),
                {
                    ViewLayoutUtils.requestPermissions(this, PERMS) { permissionsMap ->
                        if (ViewLayoutUtils.allGranted(permissionsMap)) {
                            sendBroadcast(Intent(ORT.ORT_RECORD_GRANTED))
                            finish()
                        } else {
                            sendBroadcast(Intent(ORT.ORT_RECORD_DENIED))
                            // The denial is already broadcast. If a rationale can no longer be shown,
                            // a guide dialog offers the settings page; otherwise it just closes.
                            if (!ViewLayoutUtils.shouldShowRequestPermissionRationale(this, *PERMS)) {
                                val title = getString(R.string.open_record_fail)
                                val suggestion = getString(
                                    R.string.open_permission, getString(
                                        R.string.permission_record
                                    )
                                )
                                mCommonDialog = showPermissionGuideDialog(
                                    this,
                                    title,
                                    suggestion
                                )
                            } else {
                                finish()
                            }
                        }
                    }
                },
                {
                    // Counts as a denial even though no system request was made.
                    sendBroadcast(Intent(ORT.ORT_RECORD_DENIED))
                    finish()
                }
            )
        } else {
            // Already granted: nothing is requested or broadcast.
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Any exception from dismissing the guide dialog is printed and ignored, so teardown
        // carries on.
        try {
            mCommonDialog?.dismiss()
            mCommonDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Inflates the guide layout, fills in title and content, and commits it as a full-screen
     * CommonDialog. Both buttons dismiss it and finish the activity; confirm then opens the
     * settings page, which still works because finish only schedules the close.
     */
    fun showPermissionGuideDialog(
        activity: FragmentActivity,
        title: CharSequence,
        content: CharSequence
    ): DialogFragment {
        val view = View.inflate(activity, R.layout.dialog_ort_permission_guide, null)
        val binding = DialogOrtPermissionGuideBinding.bind(view)
        val dialog = CommonDialog.create(
            view,
            fullScreen = true
        )
        binding.content.text = content
        binding.title.text = title
        binding.closeDialog.setOnClickListener {
            dialog.dismiss()
            activity.finish()
        }
        binding.confirmBtn.setOnClickListener {
            dialog.dismiss()
            activity.finish()
            goSetting(activity)
        }
        dialog.commitDialog(activity.supportFragmentManager, "javaClass")
        return dialog
    }
}
