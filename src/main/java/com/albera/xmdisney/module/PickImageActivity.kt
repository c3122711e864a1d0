/*
 * Lets the user pick a gallery image, crops it to a 640 by 640 square JPEG, uploads it and reports
 * back to XMCocosBridgeActivity under the callback string from the KEY_CALLBACK extra. onCreate
 * obtains storage permissions and opens the album. onActivityResult passes the picked URI to
 * openCrop, then uploads the cropped file once the cropper returns. The activity listens on the
 * shared upload dispatcher and finishes after an upload success or error, or reports a cancel and
 * finishes when a step is refused or fails.
 */
package com.albera.xmdisney.module

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.albera.xmdisney.module.model.ImgData
import com.ximalaya.ting.android.upload.model.IToUploadObject
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.kid.ort.R
import app.util4.PermissionUtils2 as ViewLayoutUtils
import java.io.File
import com.ximalaya.ting.android.upload.UploadDispatcher as UploadManager
import app.upload.listener.UploadListener as UploadCallback

class PickImageActivity : FragmentActivity(), UploadCallback {

    /**
     * IMAGE_FROM_PHOTOS and IMAGE_CROP are the request codes onActivityResult switches on.
     * SMALL_HEAD is the one file name the cropper writes to and the upload reads from, so each new
     * crop overwrites the last.
     */
    companion object {
        const val KEY_CALLBACK = "Key.callback"
        const val IMAGE_FROM_PHOTOS = 0
        const val IMAGE_CROP = 2
        const val SMALL_HEAD = "small_head.jpg"
        val PERMS = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Builds a URI another app can be handed for f: from Android N on, a content URI through the
     * app's FileProvider; before that, a plain file URI.
     */
    private fun getImageUri(f: File): Uri {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(this, "com.ximalaya.ting.kid.fileprovider", f)
        } else {
            Uri.fromFile(f)
        }
    }

    /**
     * Resolves name in an images folder on external storage when it is mounted, otherwise in the
     * app cache directory, creating the folder on demand. For SMALL_HEAD with storage mounted this
     * gives <external root>/kid/images/small_head.jpg. A null or empty name returns null.
     */
    private fun getTempImageFile(name: String?): File? {
        if (TextUtils.isEmpty(name)) {
            return null
        }
        var dir: File? = null
        dir = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File(Environment.getExternalStorageDirectory().toString() + "/kid/images")
        } else {
            cacheDir
        }
        if (dir == null) {
            return null
        }
        if (!dir.exists()) {
            dir.mkdirs()
        } else if (dir.isFile) {
            // A plain file sitting on the folder path is removed so the directory can be created
            // in its place.
            dir.delete()
            dir.mkdirs()
        }
        return File(dir, name)
    }

    /**
     * Asks a crop activity for a 1:1 selection scaled to 640x640, written as JPEG to the
     * SMALL_HEAD file instead of being returned as bitmap data. The grant flags let the cropper
     * read a content URI source and write the output.
     */
    private fun openCrop(imageUri: Uri?) {
        val intent = Intent("com.android.camera.action.CROP").apply {
            setDataAndType(imageUri, "image/*")
            putExtra("crop", "true")
            putExtra("aspectX", 1)
            putExtra("aspectY", 1)
            putExtra("outputX", 640)
            putExtra("outputY", 640)
            putExtra("scale", true)
            putExtra("scaleUpIfNeeded", true)
            // 裁剪后的图片保存路径
            putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getTempImageFile(SMALL_HEAD)))
            putExtra("return-data", false)
            putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        PickImageActivity@ startActivityForResult(intent, IMAGE_CROP)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-OK result, from the album or the cropper, is reported as a cancel and ends the
        // activity.
        if (resultCode != Activity.RESULT_OK) {
            XMCocosBridgeActivity.onImagePickCancel(intent.getStringExtra(KEY_CALLBACK))
            finish()
            return
        } else {
            when (requestCode) {
                IMAGE_FROM_PHOTOS -> {
                    val imgData = data!!.data
                    // A result with no data URI, no scheme or an empty path is also treated as a
                    // cancel.
                    if (imgData == null || imgData.scheme == null || TextUtils.isEmpty(imgData.path)) {
                        XMCocosBridgeActivity.onImagePickCancel(
                            intent.getStringExtra(
                                KEY_CALLBACK
                            )
                        )
                        finish()
                        return
                    }
                    // File URIs are rewrapped by getImageUri so the cropper gets a content URI on
                    // N and later; content URIs go through unchanged.
                    if (imgData.scheme == "file") {

                        val f = File(imgData.path!!.toString())
                        openCrop(getImageUri(f))
                    } else {
                        openCrop(imgData)
                    }
                }
                IMAGE_CROP -> {
                    // Rebuilding the path from SMALL_HEAD finds the file openCrop told the cropper
                    // to write. The activity stays open here and finishes from onUploadSuccess or
                    // onUploadError.
                    val uri = getTempImageFile(SMALL_HEAD)?.absolutePath
                    if (uri != null) {
                        UploadManager.getInstance(this@PickImageActivity).upload(ImgData(uri))
                    }
                }
                else -> {}
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.Transparent)
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Registered before any upload can start and removed in onDestroy, because the dispatcher
        // instance is shared.
        UploadManager.getInstance(this).addUploadListener(this)
        // Only a fresh launch starts the flow; a recreated activity does not reopen the picker.
        if (null == savedInstanceState) {
            // Without both storage permissions they are requested first; the album opens only when
            // all are granted, otherwise a cancel is reported.
            if (!ViewLayoutUtils.hasPermissions(this, *PERMS)) {
                ViewLayoutUtils.requestPermissions(
                    this,
                    PERMS
                ) { permissionsMap ->
                    if (ViewLayoutUtils.allGranted(permissionsMap)) {
                        openAlbum()
                    } else {
                        XMCocosBridgeActivity.onImagePickCancel(
                            intent.getStringExtra(
                                KEY_CALLBACK
                            )
                        )
                        finish()
                    }
                }
            } else openAlbum()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        UploadManager.getInstance(this).removeUploadListener(this)
    }

    fun onUploadStart(uploadObject: IToUploadObject?) {
    }

    override fun onUploadProgress(uploadObject: IToUploadObject?, percent: Int) {
    }

    override fun onUploadError(uploadObject: IToUploadObject?, errorCode: Int, errorMsg: String?) {
        // Events for objects other than ImgData are ignored; the first item's path is logged and
        // the error reported under the callback key.
        if (uploadObject is ImgData) {
            Log.e("dev-test", uploadObject.uploadItems.first().filePath + " 上传失败")
            XMCocosBridgeActivity.onImageUploadError(intent.getStringExtra(KEY_CALLBACK))
            finish()
        }
    }

    fun onItemUploadFinish(uploadObject: IToUploadObject?, uploadItem: UploadItem?) {
    }

    override fun onUploadSuccess(uploadObject: IToUploadObject?) {
        // The first item's fileUrl is sent to the bridge together with the callback key before the
        // activity closes.
        if (uploadObject is ImgData) {
            val url = uploadObject.uploadItems.first().fileUrl
            Log.d("dev-test", "上传地址：" + url)
            XMCocosBridgeActivity.onImagePickSuccess(url, intent.getStringExtra(KEY_CALLBACK))
            finish()
        }
    }


    /**
     * 打开相册
     */
    fun openAlbum() {
        // If starting the picker throws, the error is printed and reported as a cancel.
        try {
            val intent = Intent()
            intent.action = "android.intent.action.PICK"
            intent.type = "image/*"
            startActivityForResult(intent, IMAGE_FROM_PHOTOS)
        } catch (e: Exception) {
            e.printStackTrace()
            XMCocosBridgeActivity.onImagePickCancel(intent.getStringExtra(KEY_CALLBACK))
            finish()
        }
    }
}
