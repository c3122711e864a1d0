package app.util3

import android.net.Uri
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.upload.Upload
import com.ximalaya.ting.kid.domain.model.upload.UploadToken
import com.ximalaya.ting.kid.domain.service.TingService
import java.io.File
import java.net.URI
import java.net.URISyntaxException

/**
 * Helper for uploading images to the server.
 * The upload flow: request upload token -> upload actual file -> create upload record.
 */
object UploadHelper {

    /**
     * Upload a face image from the given URI.
     * Steps: convert file -> get upload token -> upload file -> create record -> callback.
     */
    fun uploadFaceImage(faceUri: Uri, callback: TingService.Callback<String>) {
        // Three chained server calls. The callbacks below pass each error or cancel straight to
        // the caller, and only the last step reports success.
        try {
            // A malformed URI is reported to the caller through the callback's onError.
            val faceFile = File(URI(faceUri.toString()))
            val tingService = TingApplication.getInstance().serviceManager.accountService
            tingService.getUploadFaceToken(faceFile, UploadTokenCallback(faceFile, callback))
        } catch (e: URISyntaxException) {
            // Report invalid URIs to the caller
            callback.onError(e)
        }
    }

    private fun uploadPicture(token: UploadToken, file: File, callback: TingService.Callback<String>) {
        val tingService = TingApplication.getInstance().serviceManager.accountService
        tingService.uploadPic(token.token, file, UploadCallback(file, token, callback))
    }

    private fun createUploadRecord(upload: Upload, file: File, token: UploadToken,
                                    callback: TingService.Callback<String>) {
        val fileName = file.name
        // "face.jpg" gives "jpg". A name with no dot gives the whole name, since -1 + 1 = 0.
        val extension = fileName.substring(fileName.lastIndexOf(".") + 1)
        val tingService = TingApplication.getInstance().serviceManager.accountService
        // The file size is sent as a decimal byte count string.
        tingService.createFile(upload.ctx, upload.serverIp, token.token, file.length().toString(), extension, callback)
    }

    /**
     * On success, starts the file upload with the token. Errors and cancels go to the caller
     * unchanged.
     */
    private class UploadTokenCallback(
        private val file: File,
        private val callback: TingService.Callback<String>
    ) : TingService.Callback<UploadToken> {

        override fun onSuccess(token: UploadToken) {
            uploadPicture(token, file, callback)
        }

        override fun onError(error: Throwable) {
            callback.onError(error)
        }

        override fun onCancel() {
            callback.onCancel()
        }
    }

    /**
     * On success, creates the upload record. That step's result goes straight to the caller's
     * callback.
     */
    private class UploadCallback(
        private val file: File,
        private val token: UploadToken,
        private val callback: TingService.Callback<String>
    ) : TingService.Callback<Upload> {

        override fun onSuccess(upload: Upload) {
            createUploadRecord(upload, file, token, callback)
        }

        override fun onError(error: Throwable) {
            callback.onError(error)
        }

        override fun onCancel() {
            callback.onCancel()
        }
    }
}
