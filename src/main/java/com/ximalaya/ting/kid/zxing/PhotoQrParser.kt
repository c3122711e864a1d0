/*
 * Lets an activity pick a gallery image and decode a QR code from it, reporting the outcome
 * through OnPhotoParseCallback. launchPicker starts the picker and returns a parser that the
 * caller must keep and feed from its own onActivityResult. handleActivityResult resolves the
 * returned content Uri to a file path through the MediaStore DATA column, and decodeQrFromFile
 * decodes that file and reports onSuccess, onError or onCancel.
 */
package com.ximalaya.ting.kid.zxing

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import com.google.zxing.NotFoundException
import app.util3.QrCodeUtils

/**
 * A photo QR Code parser which help the [Activity] to load the gallery
 * and provide an interface to handle the photo parse result returned
 * by [Activity.onActivityResult].
 */
class PhotoQrParser private constructor(
        private val activity: Activity,
        private val callback: OnPhotoParseCallback) {

    fun handleActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // Results with any other request code are ignored, so the host can forward every result
        // here.
        if (requestCode == PHOTO_PICK_REQUEST_CODE) {
            // Any non-OK result, such as the user backing out of the picker, counts as a cancel
            // rather than an error.
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel()
                return
            }
            // Activity.RESULT_OK
            val uri = intent?.data
            val imagePath = uri?.toString()
            if (TextUtils.isEmpty(imagePath)) {
                callback.onError("Uri is null")
                return
            }
            // The empty check above means the intent and its data are non-null at this point.
            resolveImagePath(intent!!.data!!)
        }
    }

    private fun reportError(message: String?) {
        callback.onError(message)
    }

    private fun decodeQrFromFile(photoPath: String) {
        try {
            if (TextUtils.isEmpty(photoPath)) {
                reportError("photoPath is empty")
                return
            }
            val bitmap = QrCodeUtils.toBinaryBitmap(BitmapFactory.decodeFile(photoPath))
            val qrCode = QrCodeUtils.decodeQrCode(bitmap)
            // A null decode result makes the unwrap throw, and the catch below turns that into
            // onError.
            callback.onSuccess(qrCode!!)
        } catch (e: Exception) {
            e.printStackTrace()
            // NotFoundException gets a message naming the file path; other exceptions pass on
            // their own message, which may be null.
            if (e is NotFoundException) {
                reportError("Not found QR code in photo: $photoPath")
            } else {
                reportError(e.message)
            }
        }
    }

    private fun resolveImagePath(uri: Uri) {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity.contentResolver.query(uri, projection,
                null, null, null)
                ?: run {
                    callback.onError("Can't query the record")
                    return
                }

        // Each early return closes the cursor before reporting the error.
        if (!cursor.moveToFirst()) {
            cursor.close()
            callback.onError("Failed to moveToFirst()")
            return
        }
        val index = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
        if (index == -1) {
            cursor.close()
            callback.onError("Can't query the field")
            return
        }
        val imagePath = cursor.getString(index)
        if (TextUtils.isEmpty(imagePath)) {
            cursor.close()
            callback.onError("Can't get the field value: " + MediaStore.Images.Media.DATA)
            return
        }
        cursor.close()
        decodeQrFromFile(imagePath!!)
    }

    companion object {

        /**
         * Matches the picker's result in handleActivityResult.
         */
        private const val PHOTO_PICK_REQUEST_CODE = 4377

        /**
         * The picker is started before the parser exists, so the caller must store the returned
         * instance before the result arrives.
         */
        fun launchPicker(activity: Activity, callback: OnPhotoParseCallback): PhotoQrParser {
            activity.startActivityForResult(
                    Intent.createChooser(
                            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            null
                    ),
                    PHOTO_PICK_REQUEST_CODE
            )
            return PhotoQrParser(activity, callback)
        }
    }
}
