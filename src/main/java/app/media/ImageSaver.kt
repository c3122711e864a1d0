/*
 * Writes a bitmap as a JPEG into the shared image collection through MediaStore, and reports the
 * new content URI or an error message through callbacks. saveBitmap inserts a media row first,
 * then opens it for writing and compresses into it. If any later step fails, it deletes that row
 * again.
 */
package app.media

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import app.util4.DateUtil
import app.util4.LogUtil
import java.io.FileOutputStream

object ImageSaver {

    fun saveBitmap(
        context: Context?,
        bitmap: Bitmap,
        onSuccess: (String) -> Unit = {},
        onFailed: (String) -> Unit = {},
    ) {
        // Without a context there is no resolver, so only the failure callback runs and nothing is
        // inserted.
        val contentResolver = context?.applicationContext?.contentResolver ?: let {
            onFailed.invoke("context is null")
            return
        }

        // From Android Q the primary external volume is named explicitly; older releases use the
        // legacy external content URI.
        val collection = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues()
        // The name is the current time to the second, so two saves within the same second share a
        // display name.
        val title = DateUtil.instance.formatNow("yyyyMMddHHmmss")
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "$title.jpg")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis())
        }
        val toSaveUrl = contentResolver.insert(collection, values) ?: kotlin.run {
            onFailed.invoke("toSaveUrl is null")
            return
        }

        LogUtil.logDebug("MediaUtils", "-----save image ----- toSaveUrl = $toSaveUrl")
        // A null descriptor would leave an empty row behind, so the elvis branch below deletes it.
        contentResolver.openFileDescriptor(toSaveUrl, "w", null)?.use {
            try {
                FileOutputStream(it.fileDescriptor).also {
                    // check turns a false result into an IllegalStateException, which the catch
                    // handles by deleting the row and reporting failure.
                    check(bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it)) { "compress failed" }
                }
                onSuccess.invoke(toSaveUrl.toString())
            } catch (e: Exception) {
                contentResolver.delete(toSaveUrl, null, null)
                onFailed.invoke(e.toString())
                e.printStackTrace()
            }
        } ?: run {
            contentResolver.delete(toSaveUrl, null, null)
            onFailed.invoke("file descriptor is null")
        }
    }
}
