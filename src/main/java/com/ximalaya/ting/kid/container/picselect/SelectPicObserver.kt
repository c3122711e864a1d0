/*
 * Opens the system content picker for JPEG or PNG images and hands the chosen Uri to onResult.
 * onCreate registers the launcher under a fixed key, launchPicker uses it, and onDestroy
 * unregisters it and detaches this observer. Picking therefore only works between those two
 * callbacks, and before onCreate launchPicker does nothing.
 */
package com.ximalaya.ting.kid.container.picselect

import com.ximalaya.ting.kid.R
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.ximalaya.ting.kid.TingApplication
import common.kit.base.app.core.util.ResourceHolder
import toast.ToastHelper

class SelectPicObserver(
    private val activityResultRegistry: ActivityResultRegistry,
    val onResult: (Uri) -> Unit,
) : DefaultLifecycleObserver {

    private var pickLauncher: ActivityResultLauncher<Intent>? = null

    fun launchPicker() {
        try {
            pickLauncher?.let{
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                    .setType("image/*")
                    .addCategory(Intent.CATEGORY_OPENABLE)
                intent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
                it.launch(intent)
            }
        } catch (e: Exception) {
            // A failed launch, such as when no app handles the intent, is logged, and a toast from
            // a string resource is shown only if the text is non-blank and the application
            // instance exists.
            e.printStackTrace()
            val text = ResourceHolder.sResources.getString(R.string.string_7f120a74)
            val application = TingApplication.getInstance()
            if (text.isNotBlank() && application != null) {
                ToastHelper.show(text, application, 0, Gravity.BOTTOM)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        pickLauncher = activityResultRegistry.register(
            "key_select",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled pick, or a result without a data Uri, produces no callback.
                result.data?.data?.let { onResult(it) }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        pickLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
