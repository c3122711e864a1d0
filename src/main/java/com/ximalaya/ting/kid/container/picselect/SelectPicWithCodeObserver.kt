/*
 * Registers a picker result launcher under a fixed key when the owner is created, and on destroy
 * unregisters it and removes this observer. Unlike a success-only callback, the handler forwards
 * the returned Uri together with the raw result code. It does this only when the result carries a
 * data Uri, whatever the code is.
 */
package com.ximalaya.ting.kid.container.picselect

import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class SelectPicWithCodeObserver(
    private val activityResultRegistry: ActivityResultRegistry,
    val onResult: (Uri, Int) -> Unit,
) : DefaultLifecycleObserver {

    private var pickLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        pickLauncher = activityResultRegistry.register(
            "key_select",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            result.data?.data?.let { onResult(it, result.resultCode) }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        pickLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

}
