/*
 * Takes a photo with the system camera, saves it to a cache file and reports that file's URI.
 * launchCapture picks a timestamped file name, then launches an ACTION_IMAGE_CAPTURE intent whose
 * EXTRA_OUTPUT points at that file, using a launcher registered in onCreate. The result callback
 * rebuilds the URI from the same fileName and passes it to onResult; any other result code calls
 * onCancel. The observer must be on a lifecycle before launchCapture, and fileName must not change
 * between launch and result.
 */
package app.media.pick

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.ActivityResultRegistry
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.util4.BuildVersion
import app.util4.DateUtil
import app.util4.FileUtil2
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import java.io.File

internal class CameraCapture(
    private val registry: ActivityResultRegistry, private val onCancel: (() -> Unit)? = null,
    private val onResult: (Uri) -> Unit
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Intent>? = null
    /**
     * Read by both getCaptureIntent and the result callback, so both point at the same cache file.
     */
    private var fileName: String = "takePicWithCamera.jpg"

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        // Registered without a lifecycle owner, so it stays registered until the unregister call
        // in onDestroy.
        launcher =
            registry.register(
                KEY_TAKE,
                ActivityResultContracts.StartActivityForResult()
            ) { result ->
                when (result.resultCode) {
                    Activity.RESULT_OK -> {
                        // The result carries no image data here, so the URI is rebuilt from the
                        // name set at launch.
                        val cacheFile = File(FileUtil2.getCacheFilePath(), fileName)
                        val photoURI: Uri? =
                            if (BuildVersion.supportsFileProvider()) FileProvider.getUriForFile(
                                TingApplication.getAppContext(),
                                "com.ximalaya.ting.kid.fileprovider", cacheFile
                            ) else Uri.fromFile(cacheFile)

                        onResult(photoURI!!)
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

    fun launchCapture() {
        try {
            // A 14-digit stamp plus ".jpg" gives an 18-character name, so two captures within the
            // same second share a file.
            fileName = DateUtil.formatNow("yyyyMMddHHmmss") + ".jpg"
            // Does nothing before onCreate has run, because launcher is still null.
            launcher?.launch(getCaptureIntent())
        } catch (ex: Exception) {
            ex.printStackTrace()
            ToastUtil.showToast(
                ResourceUtils.getString2(R.string.app_image_pick_unknown_error),
                TingApplication.getAppContext()
            )
        }
    }

    private fun getCaptureIntent(): Intent {
        val cacheFile = File(FileUtil2.getCacheFilePath(), fileName)
        return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
            if (BuildVersion.supportsFileProvider()) {
                putExtra(
                    MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(
                        TingApplication.getAppContext(),
                        "com.ximalaya.ting.kid.fileprovider", cacheFile
                    )
                )
                // Lets the camera app write the photo through the content URI it receives.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            } else {
                putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cacheFile))
            }
        }
    }

    private companion object {
        const val KEY_TAKE = "key_take_pic"
    }

}
