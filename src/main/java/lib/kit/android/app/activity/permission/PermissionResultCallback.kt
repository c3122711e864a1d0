package lib.kit.android.app.activity.permission

import androidx.activity.result.ActivityResultCallback
import com.talreto.common.android.lib.util.RequestPermissionObserver

/**
 * Hands the result of a permission request (permission name to granted flag) to the observer's
 * permissionCallback.
 */
class PermissionResultCallback(private val observer: RequestPermissionObserver) :
    ActivityResultCallback<Map<String, Boolean>> {

    override fun onActivityResult(result: Map<String, Boolean>) {
        observer.permissionCallback(result)
    }
}
