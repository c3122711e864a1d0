/*
 * Wraps the uCrop screen in a flow tied to the owner's lifecycle. In onCreate the observer
 * registers a result launcher under a fixed key. launchCrop then sends an image Uri, with aspect
 * ratio and size limits, to UCropActivity, and a successful crop passes the output Uri to
 * onResult. The launcher is the only mutable state. It exists from onCreate until onDestroy
 * unregisters it and detaches the observer, so launchCrop works only between those two callbacks.
 */
package com.ximalaya.ting.kid.container.picselect

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File
import lib.common.app.base.core.util.FileNameUtil

class CropCompressPicObserver(
    val activityResultRegistry: ActivityResultRegistry,
    val context: Context?,
    val onResult: (Uri) -> Unit,
) :  DefaultLifecycleObserver {

    /**
     * Null until onCreate registers it, and while it is null launchCrop silently does nothing.
     */
    private var cropLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * 负责调用裁剪界面
     */
    fun launchCrop(uri: Uri, maxSizeX: Int, maxSizeY: Int, aspectRatioX: Float = 1.0f, aspectRatioY: Float = 1.0f) {
        cropLauncher?.let{
            val intent = Intent()
            // The cropped image is written under a generated .jpg name in the app cache directory,
            // and this output Uri comes back through UCrop.getOutput.
            val filePath = FileNameUtil.createName("") + ".jpg"
            val outputUri = Uri.fromFile(File(context?.cacheDir, filePath))
            val bundle = Bundle().apply {
                this.putParcelable(UCrop.EXTRA_INPUT_URI, uri)
                this.putParcelable(UCrop.EXTRA_OUTPUT_URI, outputUri)
                this.putFloat(UCrop.EXTRA_ASPECT_RATIO_X, aspectRatioX)
                this.putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, aspectRatioY)
                // Max sizes below 10 are raised to 10, so 5 becomes 10 while 800 stays 800.
                this.putInt(UCrop.EXTRA_MAX_SIZE_X, if(maxSizeX<10) 10 else maxSizeX)
                this.putInt(UCrop.EXTRA_MAX_SIZE_Y, if(maxSizeY<10) 10 else maxSizeY)
            }
            context?.let {
                intent.setClass(it, UCropActivity::class.java)
            }
            intent.putExtras(bundle)
            it.launch(intent)
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        cropLauncher = activityResultRegistry.register(
            "key_crop",
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Only RESULT_OK with result data and a non-null output Uri reaches onResult, so a
                // cancelled or failed crop produces no callback.
                result.data?.let { data -> UCrop.getOutput(data)?.let { onResult(it) } }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cropLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }
}
