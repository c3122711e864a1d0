/*
 * Lets the user choose a JPEG or PNG image from the system content chooser and reports its URI. It
 * is attached with lifecycle.addObserver: onCreate registers the launcher, and onDestroy
 * unregisters it and removes the observer. launchPicker starts the chooser. The result reaches
 * onResult only when it is OK and has a URI; any other result, or a launch that throws, ends in
 * onCancel.
 */
package app.media.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication

/**
 * usage:
 *      lifecycle.addObserver(ImagePicker(activityResultRegistry, onResult = this::onImagePicked))
 */
class ImagePicker(
    private val registry: ActivityResultRegistry, private val onCancel: (() -> Unit)? = null,
    private val onResult: (Uri) -> Unit
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)

        launcher = registry.register(
            KEY_SELCT,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                // An OK result whose intent has no URI calls neither callback.
                data.data?.let { onResult(it) }
            } else {
                onCancel?.invoke()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        launcher?.unregister()
        owner.lifecycle.removeObserver(this)
    }

    fun launchPicker() {
        try {
            launcher?.launch(getPickIntent())
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtil.showToast(
                ResourceUtils.getString2(R.string.app_image_pick_unknown_error),
                TingApplication.getAppContext()
            )
            // Runs after the error toast, so callers can reset their state the same way as for a
            // user cancel.
            onCancel?.invoke()
        }
    }

    private fun getPickIntent(): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .apply {
                putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/jpeg", "image/png"))
            }

    private companion object {
        const val KEY_SELCT = "key_select"
    }

}
