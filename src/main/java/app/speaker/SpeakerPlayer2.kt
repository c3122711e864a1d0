/*
 * Starts playback of a track on a remote speaker in two steps. speakerSwitch is called first for
 * the device and user. Only when it succeeds does speakerControlPlay run, with
 * SpeakerPlayCallback. Toasts and navigation are posted to the activity's UI thread, so they run
 * there whichever thread the callbacks arrive on.
 */
package app.speaker

import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay
import com.ximalaya.ting.android.framework.callback.IDataCallBack
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import app.navigation.Navigator

object SpeakerPlayer2 {

    @JvmStatic
    fun playOnSpeaker(
            activity: BaseActivity,
            source: String,
            deviceId: String?,
            trackIdTxt: String?,
            albumId: String?,
            userIdTxt: String?,
            typeTxt: String?
    ) {
        // If the device id, track id text or user id text is null, nothing happens and no message
        // is shown. albumId may be null.
        if (deviceId != null && trackIdTxt != null && userIdTxt != null) {
            // toLong throws NumberFormatException on text that is not a number, before any request
            // is sent.
            val trackId = trackIdTxt.toLong()
            val userId = userIdTxt.toLong()
            // A missing type defaults to 0.
            val type = typeTxt?.toInt() ?: 0
            XYReverseControlPlay.speakerSwitch(deviceId, userId, object : IDataCallBack<String> {
                override fun onSuccess(t: String?) {
                    XYReverseControlPlay.speakerControlPlay(
                            source, deviceId, trackId, albumId, userId, type,
                            SpeakerPlayCallback(activity, deviceId)
                    )
                }

                override fun onError(code: Int, msg: String?) {
                    activity.runOnUiThread { ToastManager.showFailToast(activity, msg) }
                }
            })
        }
    }

    class SpeakerPlayCallback(private val activity: BaseActivity, private val deviceId: String) : IDataCallBack<String> {
        override fun onError(code: Int, message: String) {
            activity.runOnUiThread { ToastManager.showFailToast(activity, message) }
        }

        override fun onSuccess(data: String?) {
            activity.runOnUiThread {
                ToastManager.showSuccessToast(activity, "播放成功")
                // After success, the reverse player opens for the same device that was switched
                // to.
                Navigator.openReversePlayer(activity, deviceId)
            }
        }
    }
}
