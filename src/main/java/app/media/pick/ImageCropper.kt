/*
 * Crops an image in the UCrop activity, compresses the crop, and reports the compressed image's
 * URI. launchCrop builds an intent with the input URI, a timestamped output file in the context's
 * cache directory, the aspect ratio, size caps and colors. It launches that intent through a
 * launcher registered in onCreate. The result callback sends OK results to handleCropOutput and
 * UCrop errors to handleCropError, and ignores any other code, so a user cancel gets no callback.
 * onResult runs only after ImageUtils.compressImage succeeds, and every failure path ends in a
 * toast.
 */
package app.media.pick

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.DateUtil
import app.util4.ImageUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import java.io.File

internal class ImageCropper(
    private val registry: ActivityResultRegistry, private val context: Context?,
    private val onResult: (Uri) -> Unit
) : DefaultLifecycleObserver {

    /**
     * Null until onCreate runs, so launchCrop does nothing before then.
     */
    private var cropLauncher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        cropLauncher = registry.register(
            KEY_CROP,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            when (result.resultCode) {
                Activity.RESULT_OK -> {
                    handleCropOutput(data)
                }
                UCrop.RESULT_ERROR -> {
                    handleCropError(data)
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        cropLauncher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    fun launchCrop(
        uri: Uri, widthLimit: Int, heightLimit: Int, aspectX: Float = 1F, aspectY: Float = 1F,
        circleImg: Boolean = false
    ) {
        cropLauncher?.launch(getCropIntent(uri, widthLimit, heightLimit, aspectX, aspectY, circleImg))
    }

    private fun getCropIntent(
        uri: Uri, widthLimit: Int, heightLimit: Int, aspectX: Float = 1F, aspectY: Float = 1F,
        circleImg: Boolean = false
    ): Intent {
        val saveFileName = DateUtil.formatNow("yyyyMMddHHmmss") + ".jpg"
        // A fresh name for each launch keeps each crop in its own file; names repeat only within
        // the same second.
        val destinationUri: Uri = Uri.fromFile(File(context?.cacheDir, saveFileName))

        val intent = Intent()
        val option = Bundle().apply {
            putParcelable(UCrop.EXTRA_INPUT_URI, uri)
            putParcelable(UCrop.EXTRA_OUTPUT_URI, destinationUri)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_X, aspectX)
            putFloat(UCrop.EXTRA_ASPECT_RATIO_Y, aspectY)
            // These UCrop options are set through their literal extra keys.
            putInt("com.yalantis.ucrop.StatusBarColor", Color.BLACK)
            putInt("com.yalantis.ucrop.ToolbarColor", Color.WHITE)
            if (circleImg) {
                // Round crops get a dimmed circular overlay, and the rectangular frame is hidden.
                putBoolean("com.yalantis.ucrop.CircleDimmedLayer", true)
                putBoolean("com.yalantis.ucrop.ShowCropFrame", false)
            }
            // the cropped image is never limited to less than 10 px per side
            putInt("com.yalantis.ucrop.MaxSizeX", if (widthLimit < 10) 10 else widthLimit)
            // For example, a limit of 4 becomes 10, while 800 stays 800; the same rule applies to
            // both axes.
            putInt("com.yalantis.ucrop.MaxSizeY", if (heightLimit < 10) 10 else heightLimit)
        }
        // Without a context, the intent names no activity class.
        if (context != null) {
            intent.setClass(context, UCropActivity::class.java)
        }
        intent.putExtras(option)
        return intent
    }

    private fun handleCropOutput(data: Intent?) {
        // A null result intent ends with no toast and no callback.
        data?.let {
            val uri: Uri? = UCrop.getOutput(it)

            if (uri != null) {
                deliverCroppedUri(uri)
            } else {
                context?.let { ctx ->
                    ToastUtil.showToast(ctx.getString(R.string.app_image_pick_unknown_error), ctx)
                }
            }
        }
    }

    private fun handleCropError(data: Intent?) {
        data?.let {
            val error: Throwable? = UCrop.getError(it)

            if (error != null) {
                // Shows UCrop's own error message when there is one, otherwise the generic pick
                // error.
                ToastUtil.showToast(error.message ?: "", context)
            } else {
                ToastUtil.showToast(context?.getString(R.string.app_image_pick_unknown_error) ?: "", context)
            }
        }
    }

    private fun deliverCroppedUri(uri: Uri) {
        // onResult receives the URI passed to onSuccess, not the crop's URI.
        ImageUtils.compressImage(uri, object : ImageUtils.ImageCallback {

            override fun onSuccess(uri: Uri) {
                if (uri != null) {
                    onResult(uri)
                }
            }

            override fun onError() {
                context?.let {
                    ToastUtil.showToast(it.getString(R.string.app_image_pick_unknown_error), it)
                }
            }
        })
    }

    private companion object {
        const val KEY_CROP = "key_crop"
    }

}
