/*
 * Ties a multiple-permission request launcher to a lifecycle. onCreate registers it under the key
 * "request_permission" with a PermissionResultCallback built from this observer, and onDestroy
 * unregisters it and detaches the observer.
 */
package com.talreto.common.android.lib.util

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import lib.kit.android.app.activity.permission.PermissionResultCallback

class RequestPermissionObserver(val activityResultRegistry: ActivityResultRegistry) :
    DefaultLifecycleObserver {

    /**
     * Null until onCreate runs, so callers must check it before launching.
     */
    var permissionLauncher: ActivityResultLauncher<Array<String>>? = null
    /**
     * Starts as a no-op that takes a map from permission name to whether it was granted.
     */
    var permissionCallback: (Map<String, Boolean>) -> Unit = {}

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        permissionLauncher = activityResultRegistry.register(
            "request_permission",
            ActivityResultContracts.RequestMultiplePermissions(), PermissionResultCallback(this))

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Detaching after unregistering stops later lifecycle events from reaching this instance.
        permissionLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
    }


}
