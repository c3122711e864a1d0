/*
 * Lets the user pick a file of any type through the system content chooser and returns its URI.
 * The launcher registered in onCreate passes the URI to onResult only when the result is OK and
 * carries one; other results call onCancel. A launch that throws shows a fixed toast and also
 * calls onCancel.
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
import app.util4.ToastUtil
import com.ximalaya.ting.kid.TingApplication

internal class FilePicker(
    private val registry: ActivityResultRegistry, private val onCancel: (() -> Unit)?,
    private val onResult: (Uri) -> Unit
) : DefaultLifecycleObserver {

    private var launcher: ActivityResultLauncher<Intent>? = null

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        launcher = registry.register(
            KEY_SELECT,
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val data = result.data
            if (result.resultCode == Activity.RESULT_OK && data != null) {
                // An OK result with no URI calls neither callback.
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
                "文件选择失败",
                TingApplication.getAppContext()
            )
            // Callers can then handle a failed launch the same way as a user cancel.
            onCancel?.invoke()
        }
    }

    private fun getPickIntent(): Intent =
        Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)

    private companion object {
        const val KEY_SELECT = "key_select"
    }

}
