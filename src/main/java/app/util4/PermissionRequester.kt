/*
 * Runs one multi-permission request and hands the map of results to a callback. The launcher is
 * registered when the lifecycle owner calls onCreate. On onDestroy it is unregistered and the
 * observer is removed, so requestPermissions does nothing before onCreate has run.
 */
package app.util4

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class PermissionRequester(private val activityResultRegistry: ActivityResultRegistry) :
    DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Array<String>>? = null

    private var resultCallback: (Map<String, Boolean>) -> Unit = {}

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // The lambda reads resultCallback only when the result arrives, so the result goes to the
        // callback given to the latest requestPermissions call.
        launcher = activityResultRegistry.register(
            "request_permission",
            ActivityResultContracts.RequestMultiplePermissions()
        ) { resultCallback(it) }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launcher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    companion object

    fun requestPermissions(
        permissions: Array<String>,
        onResult: (permissions: Map<String, Boolean>) -> Unit
    ) {
        resultCallback = onResult
        launcher?.launch(permissions)
    }
}
