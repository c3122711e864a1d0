/*
 * Wraps a multiple-permission launcher from an ActivityResultRegistry in a lifecycle observer.
 * onCreate registers the launcher under a fixed key, doRequest stores the callback and launches,
 * and onDestroy unregisters the launcher and detaches the observer. If doRequest runs before
 * onCreate, the launcher is still null and nothing is requested.
 */
package com.baijiayun.liveuibase.utils

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class RequestPermissionObserver(
    private val activityResultRegistry: ActivityResultRegistry
) : DefaultLifecycleObserver {

    companion object {
        const val REGISTER_PERMISSION_KEY = "request_permission"
    }

    private var requestPermission: ActivityResultLauncher<Array<String>>? = null

    /**
     * Replaced on each doRequest, so only the latest callback receives the result map.
     */
    private var onResult: (Map<String, Boolean>) -> Unit = {}

    fun doRequest(permissions: Array<String>, onResult: (Map<String, Boolean>) -> Unit) {
        this.onResult = onResult
        requestPermission?.launch(permissions)
    }

    override fun onCreate(owner: LifecycleOwner) {
        requestPermission = activityResultRegistry.register(
            REGISTER_PERMISSION_KEY,
            ActivityResultContracts.RequestMultiplePermissions()
        ) {
            onResult(it)
        }
    }

    override fun onStart(owner: LifecycleOwner) {}
    override fun onResume(owner: LifecycleOwner) {}
    override fun onPause(owner: LifecycleOwner) {}
    override fun onStop(owner: LifecycleOwner) {}
    override fun onDestroy(owner: LifecycleOwner) {
        // Unregistering releases the key in the registry once the owner is destroyed.
        requestPermission?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
