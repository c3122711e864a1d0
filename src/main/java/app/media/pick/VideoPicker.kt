/*
 * Lets the user pick a video through the system content chooser and returns its URI. When the
 * launcher registered in onCreate gets a result, an OK result with a URI goes to onResult. Every
 * other outcome goes to onCancel, including an OK result without a URI. A launch that throws also
 * calls onCancel, with no toast.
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

internal class VideoPicker(
    private val registry: ActivityResultRegistry, private val onCancel: (() -> Unit)?,
    private val onResult: (Uri) -> Unit
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher =
            registry.register(
                KEY_TAKE,
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                val data = result.data
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        val uri = data?.data
                        if (uri != null) {
                            onResult(uri)
                        } else {
                            // Here an OK result without a URI is treated as a cancel.
                            onCancel?.invoke()
                        }
                    }
                    else -> onCancel?.invoke()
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
            launcher?.launch(getVideoIntent())
        } catch (ex: Exception) {
            ex.printStackTrace()
            onCancel?.invoke()
        }
    }

    private fun getVideoIntent(): Intent {
        // Only the MIME type is set; no openable category is added.
        return Intent(Intent.ACTION_GET_CONTENT).apply { type = "video/*" }
    }

    private companion object {
        const val KEY_TAKE = "key_take_video"
    }

}
