/*
 * Checks the network and the record-audio permission before a voice feature starts, and reports
 * the permission result through DealWithOsVoiceCallBack. start stores the activity and callback.
 * Offline devices then hear an error clip and no callback fires, while online devices go on to the
 * permission check.
 */
package com.ximalaya.ting.kid.xiaoyaos.ui

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.xiaoyaos.R
import com.ximalaya.ting.kid.xiaoyaos.utils.MediaPlayerManager
import net.dorraro.NetworkUtils
import app.util4.PermissionUtils2

class EvtaRiaOsVoiceManager {

    var mediaPlayer: MediaPlayerManager? = null
    var activity: FragmentActivity? = null
    var callBack: DealWithOsVoiceCallBack? = null

    private fun checkPermissionAndPlay() {
        activity?.let { activity ->
            if (NetworkUtils.isNetworkAvailable(activity)) {
                requestRecordPermission()
            } else {
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayerManager.getOrCreate(activity.application)
                }
                mediaPlayer?.playRawResource(R.raw.xiaoyaos_network_error_voice)
            }
        }
    }

    // 申请录音方法
    private fun requestRecordPermission() {
        activity?.let { activity ->
            if (!PermissionUtils2.hasPermissions(activity, Manifest.permission.RECORD_AUDIO)) {
                // The tips dialog stays up while the system request is pending and is dismissed in
                // the result lambda whatever the outcome.
                val tipsDialogFragment = PermissionTipsRegistry.showPermissionTips(
                        activity,
                        activity.supportFragmentManager,
                        Manifest.permission.RECORD_AUDIO
                )
                PermissionUtils2.requestPermissions(activity, arrayOf(Manifest.permission.RECORD_AUDIO)) { permissions ->
                    tipsDialogFragment.dismissAllowingStateLoss()
                    if (PermissionUtils2.allGranted(permissions)) {
                        callBack?.onPermissionSuccess()
                    } else {
                        callBack?.onPermissionFail()
                    }
                }
            } else {
                // Already granted: success is reported at once without showing any tips.
                callBack?.onPermissionSuccess()
            }
        }
    }

    fun start(activity: FragmentActivity, callBack: DealWithOsVoiceCallBack) {
        this.activity = activity
        this.callBack = callBack

        // Both fields must be set before the check, since the helpers read them and skip all work
        // while activity is null.
        checkPermissionAndPlay()
    }


    interface DealWithOsVoiceCallBack {
        fun onPermissionFail()
        fun onPermissionSuccess()
    }

}
