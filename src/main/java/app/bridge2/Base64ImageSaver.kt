/*
 * Turns an image data URI into a file under the bobo folder of the app cache dir, once
 * write-external-storage permission is held. saveImage is the entry: saveImageWithPermission gates
 * it, then decodeAsync runs decodeDataUri through MyAsyncTask. decodeDataUri checks the prefix,
 * saveBase64Image splits header from payload, decodes it and builds the path, and writeBytes fills
 * the file. A failure at any step ends in the caller's onError; success hands back the local path.
 */
package app.bridge2

import android.Manifest
import android.text.TextUtils
import android.util.Base64
import androidx.fragment.app.FragmentActivity
import api.callback.Callback2
import app.util4.PermissionUtils2
import app.util4.ResourceUtils
import app.util4.ToastUtil
import com.ximalaya.ting.android.framework.util.FileUtil
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URLDecoder

object Base64ImageSaver {
    var sourceUrl: String? = null
    var savedPath: String? = null

    /**
     * The callback is invoked from inside the block given to MyAsyncTask.execute, so it runs on
     * that task's thread, not necessarily the caller's.
     */
    private fun decodeAsync(url: String, callback: Callback2<String>) {
        MyAsyncTask.execute { decodeDataUri(url, callback) }
    }

    /**
     * URLDecoder.decode throws on a malformed percent escape; the catch turns that, or an
     * exception thrown by the callback itself, into onError with -1 and the exception message.
     */
    fun decodeDataUri(imageUrl: String, callback: Callback2<String>?) {
        try {
            val decodedUrl = URLDecoder.decode(imageUrl, "utf-8")
            // Only the prefix check uses the decoded string; the raw imageUrl is what gets saved.
            // When it is not an image, or nothing was saved, onError runs.
            if (decodedUrl!!.startsWith("data:image")) {
                val saveBase64Image = saveBase64Image(imageUrl)
                if (saveBase64Image.orEmpty().isNotEmpty() && callback != null) {
                    callback.onSuccess(saveBase64Image)
                } else {
                    callback?.onError(-1, null)
                }
            } else {
                callback?.onError(-1, null)
            }
        } catch (ex: Exception) {
            //保存至本地异常
            callback?.onError(-1, ex.message)
        }
    }

    fun saveImageWithPermission(
        context: FragmentActivity,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        if (PermissionUtils2.hasPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            onSuccess.invoke()
            return
        }
        // The tips dialog stays up while the system request is pending and is dismissed first in
        // its result lambda, whatever the outcome.
        val dialog = PermissionTipsRegistry.showPermissionTips(
            context, context.supportFragmentManager,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        PermissionUtils2.requestPermissions(context, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            dialog.dismissAllowingStateLoss()
            if (PermissionUtils2.allGranted(it)) {
                onSuccess.invoke()
            } else {
                ToastUtil.showToast(ResourceUtils.getString2(R.string.permission_storage_tips), context)
                onError.invoke()
            }
        }
    }

    fun saveImage(
        context: FragmentActivity, image: String,
        onSuccess: (String) -> Unit,
        onError: () -> Unit
    ) {
        // An empty string returns with neither onSuccess nor onError called.
        if (image.isEmpty()) {
            return
        }
        saveImageWithPermission(context, {
            decodeAsync(image, object : Callback2<String> {
                override fun onSuccess(result: String?) {
                    // A null or empty path counts as failure, so onSuccess only ever receives a
                    // non-empty path.
                    val localPath = result.orEmpty()
                    if (localPath.isEmpty()) {
                        onError.invoke()
                        return
                    }
                    onSuccess.invoke(localPath)
                }

                override fun onError(code: Int, message: String?) {
                    onError.invoke()
                }
            })
        }) {
            onError.invoke()
        }
    }

    private fun saveBase64Image(imgBase64Data: String): String? {
        var base64DataSave = imgBase64Data
        val index = base64DataSave.indexOf(",")
        if (index == -1) return null

        val dataHead = base64DataSave.substring(0, index)
        // The regex keeps just the subtype: for data:image/png;base64,iVBOR... the head before the
        // comma is data:image/png;base64, which becomes png, used as the file extension.
        val formatMatcher = "data:image/(.+);base64".toRegex().replace(dataHead, "$1")
        if (TextUtils.isEmpty(formatMatcher)) return null//解析格式 | If the extraction format fails, exit
        base64DataSave = base64DataSave.substring(index)

        return try {
            val data = Base64.decode(base64DataSave, Base64.DEFAULT)
            //写入到本地文件 | Write to local file
            val cacheImgUrl =
                "${System.currentTimeMillis()}.$formatMatcher"
            val lp_save_path = "${TingApplication.getInstance().cacheDir.path}/bobo/$cacheImgUrl"
            val file = File(lp_save_path)
            val baseDir = File(TingApplication.getInstance().cacheDir, "bobo")
            // Comparing canonical paths rejects any name that resolves outside cacheDir/bobo, for
            // example an extension containing ../ segments.
            if (!file.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
                return null
            }
            // An existing file's path is returned without writing the new bytes.
            if (file.exists()) {
                return lp_save_path
            }
            // writeBytes refuses a file that does not exist, so this creation call has to come
            // before it.
            FileUtil.fileIsExistCreate(lp_save_path)
            if (writeBytes(data, file)) {
                lp_save_path
            } else null
        } catch (ex: Exception) {

            null
        }
    }

    /**
     * True only once the bytes are written and flushed; the stream is opened without append, so
     * old content is replaced, and an IOException on close is only printed.
     */
    private fun writeBytes(br: ByteArray, dst: File): Boolean {
        if (!dst.exists()) return false

        var fios: FileOutputStream? = null
        try {
            fios = FileOutputStream(dst)

            fios.write(br)
            fios.flush()
            return true
        } catch (ex: IOException) {
            ex.printStackTrace()
        } finally {
            if (fios != null) {
                try {
                    fios.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }
        return false
    }
}
