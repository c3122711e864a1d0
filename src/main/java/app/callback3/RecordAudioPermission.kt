/*
 * Asks for the RECORD_AUDIO permission and reports the outcome to a ResultCallback. setActivity
 * must supply an activity first. requestPermission answers at once when there is no activity or
 * the permission is already held. Otherwise it stores the callback and starts the system request,
 * whose result the host must pass to onRequestPermissionsResult.
 */
package app.callback3

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.PluginRegistry

/**
 * 录音权限申请工具类
 */
class RecordAudioPermission : PluginRegistry.RequestPermissionsResultListener {
    companion object {
        /**
         * Request code that links a system permission result back to this class.
         */
        private const val REQUEST_CODE_RECORD_AUDIO = 1001
    }

    private var activity: Activity? = null
    /**
     * Only the latest waiting callback is kept, and it is cleared once its result is delivered.
     */
    private var pendingCallback: ResultCallback? = null

    /**
     * 申请录音权限
     * @param resultCallback 权限申请结果回调
     */
    fun requestPermission(resultCallback: ResultCallback) {
        val currentActivity = activity
        // Without an activity nothing can be requested, so the caller is told the permission is
        // denied.
        if (currentActivity == null) {
            resultCallback.onResult(false)
            return
        }

        if (hasPermission(currentActivity)) {
            resultCallback.onResult(true)
        } else {
            pendingCallback = resultCallback
            ActivityCompat.requestPermissions(
                    currentActivity,
                    arrayOf(Manifest.permission.RECORD_AUDIO),
                    REQUEST_CODE_RECORD_AUDIO
            )
        }
    }

    /**
     * 检查是否已有录音权限
     * @param activity Activity实例
     * @return 是否已有权限
     */
    fun hasPermission(activity: Activity): Boolean {
        return ContextCompat.checkSelfPermission(
                activity,
                Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ): Boolean {
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            val callback = pendingCallback
            if (callback != null) {
                // An empty grantResults counts as denied, as Android may return one when the
                // request is interrupted; only the first entry is read because a single permission
                // was requested.
                val granted = grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                callback.onResult(granted)
                pendingCallback = null
                return true
            }
        }
        // Returning false leaves other request codes, or results with no waiting callback, to
        // other listeners.
        return false
    }

    /**
     * 设置Activity实例
     * @param activity Activity实例
     */
    fun setActivity(activity: Activity?) {
        this.activity = activity
    }
}
