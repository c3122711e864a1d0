/*
 * Lets web page JavaScript pick an image, crop it and record audio, replying through a named JS
 * callback with a NativeResponse whose ret holds one of the companion result codes. pickImage
 * checks storage permissions, then openAlbum launches a picker. A parsable config sends the picked
 * uri on to openCrop; otherwise the image is loaded and Base64-encoded at once. Bitmap loading
 * runs on Dispatchers.IO and encoding on Dispatchers.Default, both inside the fragment's
 * lifecycleScope. record opens CommonRecordFragment and relays its callback to JS.
 */
package com.ximalaya.ting.kid.jsapi

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import app.media.pick.ImageCropper
import app.media.pick.ImagePickerWithResult
import app.util4.PermissionUtils2
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.fragment.CommonRecordFragment
import com.ximalaya.ting.kid.util.BitmapUtils
import java.net.URLDecoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Media related module.
 */
class MediaModule : KidJsModule() {

    /**
     * Crop width and height, starting at 640. openCrop overwrites them from the config, and they
     * keep those values for later calls on this module; a null value is reset to 640 before
     * cropping.
     */
    private var image_width : Int? = 640
    private var image_heigh : Int? = 640

    /**
     * Parsed from URL-encoded JSON, for example {"crop":{"width":300,"height":200},"quality":80}.
     * quality is only used on the crop path.
     */
    data class Config(var crop: Crop? = null, val quality: Int = 100) {
        data class Crop(val width: Int, val height: Int)
    }

    internal fun openAlbum(config: String, callback: String) {
        val frag = fragment
        var mConfig : Config? = null
        try {
            // If decoding or parsing throws, mConfig stays null and the image is encoded at
            // quality 50.
            mConfig = GSON.fromJson(URLDecoder.decode(config,"utf-8"), Config::class.java)
        } catch (ignored: Throwable) {
            // Unparsable config: the picked image is returned without cropping.
        }
        val registry = frag.requireActivity().activityResultRegistry
        // The picker is built on the activity's result registry. The fragment's lifecycle then
        // observes it before launchPicker is called.
        val picker = ImagePickerWithResult(registry) { uri, code ->
            when(code) {
                Activity.RESULT_OK -> {
                    if (mConfig == null) {
                        fragment.lifecycleScope.launch {
                            try {
                                val bmp = withContext(Dispatchers.IO) {
                                    // Reading through the content resolver is blocking I/O, so it
                                    // runs off the main thread.
                                    MediaStore.Images.Media.getBitmap(fragment.activity!!.contentResolver, uri)
                                }
                                val imageBase64 = withContext(Dispatchers.Default){
                                    BitmapUtils.encodeBitmapToBase64(bmp, 50)
                                }
                                // The Base64 text goes to JS as {"image": ...} inside data.
                                invokeJsCallback(callback, NativeResponse(ret = RESULT_SUCCESS, msg = "", data = ImageData(imageBase64)))
                            } catch (ex: Throwable) {
                                ex.printStackTrace()
                                invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_ERROR_COMMON, msg = ""))
                            }
                        }
                    }
                    else {
                        // Any parsable config leads here, even one without crop, and openCrop
                        // parses the raw string again.
                        openCrop(uri, config, callback)
                    }
                }
                // A cancel in the picker reaches JS as -1; any other non-OK code reaches JS as -2.
                Activity.RESULT_CANCELED -> {
                    invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_USER_CANCELED, msg = ""))
                }
                else -> {
                    invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_ERROR_COMMON, msg = ""))
                }
            }
        }
        fragment.lifecycle.addObserver(picker)
        picker.launchPicker()
    }

    internal fun openCrop(uri: Uri?, config: String, callback: String) {
        val activity = fragment.requireActivity()
        if (activity == null) {
            return
        }
        var mConfig: Config? = null
        try {
            mConfig = GSON.fromJson(URLDecoder.decode(config,"utf-8"), Config::class.java)
            // A config without crop sets both fields to null, and they fall back to 640 below.
            image_width = mConfig?.crop?.width
            image_heigh=mConfig?.crop?.height
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // The cropper's callback sends nothing to JS when it receives a null uri.
        val cropper = ImageCropper(activity.activityResultRegistry, activity) { uri ->
            uri?.let {
                fragment.lifecycleScope.launch {

                        try {
                            val bmp = withContext(Dispatchers.IO) {
                                MediaStore.Images.Media.getBitmap(fragment.activity!!.contentResolver, it)
                            }
                            val imageBase64 = withContext(Dispatchers.Default){
                           //压缩质量
                                BitmapUtils.encodeBitmapToBase64(bmp, mConfig?.quality?:50)
                            }
                            invokeJsCallback(callback, NativeResponse(ret = RESULT_SUCCESS, msg = "", data = ImageData(imageBase64)))
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                            invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_ERROR_COMMON, msg = ""))
                        }

                }
            }
        }
        fragment.lifecycle.addObserver(cropper)
        // If the picker returned no uri, JS gets -2 and the crop never starts.
        if (uri == null) {
            invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_ERROR_COMMON, msg = ""))
        } else {
            // With crop {width:300,height:200}, launchCrop receives 300 and 200; with no crop it
            // receives 640 and 640.
            if(image_width==null){
                image_width=640
            }
            if(image_heigh==null){
                image_heigh=640
            }
            //裁剪宽高比
            cropper.launchCrop(uri, image_width!!,image_heigh!!)
        }
    }

    @JavascriptInterface
    fun pickImage(config: String, callback: String) {
        // JavascriptInterface methods are called on a WebView thread, so the work is posted to the
        // UI thread.
        fragment.postToUi {
            val activity = fragment.activity!!
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            if (!PermissionUtils2.hasPermissions(
                    activity,
                    *permissions
                )
            ) {
                // The tips dialog stays up while the system request is pending and is dismissed
                // when the result arrives.
                val permissionGuide = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                PermissionUtils2.requestPermissions(
                    activity,
                    permissions
                ) { map ->
                    permissionGuide.dismissAllowingStateLoss()
                    // Both read and write access must be granted before the album opens.
                    if (PermissionUtils2.allGranted(map)) {
                        openAlbum(config, callback)
                    } else {
                        // On denial a toast is shown and the JS callback reports an error.
                        getKidWebContainer().showToast(R.string.media_save_permission)
                        invokeJsCallback(callback, NativeResponse<Any>(ret = RESULT_ERROR_COMMON, msg = ""))
                    }
                }
            } else {
                openAlbum(config, callback)
            }
        }
    }

    data class RecordInfo(val mediaId: Long, val duration: Int)

    @JavascriptInterface
    fun record(callback: String) {
        fragment.postToUi {
            // The fragment is started with FLAG_ACTIVITY_SINGLE_TOP. If startFragment returns
            // null, no recordCallback is set and JS gets no reply.
            val recordFragment = fragment.startFragment(Intent(fragment.context, CommonRecordFragment::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }) as CommonRecordFragment?
            recordFragment?.recordCallback = object : CommonRecordFragment.RecordCallback {

                override fun onError(code: Int, message: String?) {
                    // The recorder's own code and message are forwarded unchanged (a null message
                    // as ""), so JS may receive codes other than the constants below.
                    invokeJsCallback(callback, NativeResponse<Any>(ret = code, msg = message ?: ""))
                }

                // On success JS receives {"mediaId": ..., "duration": ...} in data with ret 0.
                override fun onSuccess(mediaId: Long, duration: Int) {
                    invokeJsCallback(
                        callback,
                        NativeResponse(ret = RESULT_SUCCESS, msg = "", data = RecordInfo(mediaId, duration))
                    )
                }
            }
        }
    }

    data class ImageData(val image: String)

    /**
     * JS addresses these methods under this module name.
     */
    override fun name() = "media"

    /**
     * These result codes are sent to JS in NativeResponse.ret.
     */
    companion object {
        // Success.
        const val RESULT_SUCCESS = 0

        // User canceled.
        const val RESULT_USER_CANCELED = -1

        // Other common error.
        const val RESULT_ERROR_COMMON = -2

        /**
         * One Gson instance is shared by openAlbum and openCrop for parsing config.
         */
        private val GSON = Gson()
    }
}
