/*
 * Runtime permission helpers. They check granted state and rationale, start a request by creating
 * a PermissionRequester on the main thread, and open the app's settings page.
 * requestPermissionAndSettingAndRefresh joins the request to that settings fallback.
 */
package app.util4

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

object PermissionUtils2 {
    /**
     * The settings page is addressed by a package: URI built from the activity's own package name.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(
            Uri.fromParts("package", activity.packageName, null)
        )
        activity.startActivity(intent)
    }

    @JvmStatic
    fun hasPermissions(context: Context, vararg permissions: String): Boolean {
        // An empty list counts as not granted.
        if (permissions.isEmpty()) {
            return false
        }
        return permissions.all { permission ->
            val result = ContextCompat.checkSelfPermission(context, permission)
            result == PackageManager.PERMISSION_GRANTED
        }
    }

    @JvmStatic
    fun allGranted(permissions: Map<String, Boolean>?): Boolean{
        // A null or empty map counts as all granted; any false entry makes the result false.
        permissions?.entries?.let {
            for (entry in it) {
                if (!entry.value){
                    return false
                }
            }
        }
        return true
    }

    @JvmStatic
    fun requestPermissions(
        activity: FragmentActivity?,
        permissions: Array<String>,
        onResult: (permissions: Map<String, Boolean>) -> Unit
    ) {
        // An empty array or a null activity returns without ever calling onResult.
        if (permissions.isEmpty()) {
            return
        }
        activity?.let {
            // Each call adds a new observer. Adding it to a lifecycle already past CREATED runs
            // its onCreate at once, so the launcher exists before the launch.
            val requestAction = {
                val registry = activity.activityResultRegistry
                val requester = PermissionRequester(registry)
                activity.lifecycle.addObserver(requester)
                requester.requestPermissions(permissions.copyOf(), onResult)
            }
            // Off the main thread the request is posted, so it starts only after this method has
            // returned.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                requestAction()
            } else {
                // the request has to be started on the main thread
                Handler(Looper.getMainLooper()).post {
                    requestAction()
                }
            }
        }
    }

    /**
     * Gives true when at least one permission would get no rationale, the inverse of the method
     * below.
     */
    fun shouldShowRationale(activity: Activity, vararg permissions: String): Boolean {
        return permissions.all { permissionItem ->
            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                permissionItem
            )
        }.not()
    }


    /** True when the system would show a rationale for every one of [permissions]. */
    fun shouldShowRequestPermissionRationale(activity: Activity, vararg permissions: String): Boolean =
        permissions.all { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }

    /** Permission names callers pass to [requestPermissionAndSettingAndRefresh]. */
    object Permission {
        const val MICROPHONE = android.Manifest.permission.RECORD_AUDIO
        const val CAMERA = android.Manifest.permission.CAMERA
    }

    /**
     * Requests [permissions]; when one is refused for good (the system will not ask again), the
     * app settings page is opened so the user can grant it there. [listener] always gets the
     * result of the request.
     */
    fun requestPermissionAndSettingAndRefresh(
        activity: FragmentActivity?,
        listener: ((Map<String, Boolean>) -> Unit)?,
        vararg permissions: String
    ) {
        val host = activity ?: return
        // After a refusal, a false rationale answer marks a permission the system will not ask for
        // again. Only such entries open settings, and the listener still gets the full result.
        requestPermissions(host, arrayOf(*permissions)) { result ->
            val refusedForGood = result.any { (permission, granted) ->
                !granted && !ActivityCompat.shouldShowRequestPermissionRationale(host, permission)
            }
            if (refusedForGood) {
                openAppSettings(host)
            }
            listener?.invoke(result)
        }
    }
}
