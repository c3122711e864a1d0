/*
 * Runs the image pick and optional crop through the system activity-result flow on behalf of
 * ImagePickerController, which holds the settings, callback and state. The controller is given two
 * lambdas: one starts an ACTION_PICK for images, the other a crop intent that writes into the
 * shared temp file. onActivityResult hands the outcome back, taking the URI from the pick result
 * or, while cropping, from that temp file. A request flagged as pending is replayed in
 * onActivityCreated.
 */
package com.ximalaya.ting.kid.lib.imagepicker.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.ximalaya.ting.kid.lib.imagepicker.ImagePicker
import lib.kid.app.main.imagepicker.core.controller.ImagePickerController
import java.io.File

internal class ImagePickerFragment : Fragment(), ImagePicker {

    private val picker: ImagePickerController = ImagePickerController(
        pickLauncher = { requestCode ->
            try {
                val pickerIntent = Intent().apply {
                    action = Intent.ACTION_PICK
                    type = "image/*"
                }
                // Started from the fragment so the result returns to its onActivityResult. A
                // failure to start, such as no matching activity, reports RESULT_ERROR_COMMON
                // instead.
                startActivityForResult(pickerIntent, requestCode)
            } catch (e: Throwable) {
                e.printStackTrace()
                picker.notifyResult(ImagePicker.Callback.RESULT_ERROR_COMMON)
            }
        },
        cropLauncher = { requestCode, targetImageUri ->
            try {
                val cropIntent = Intent("com.android.camera.action.CROP").apply {
                    setDataAndType(targetImageUri, "image/*")
                    putExtra("crop", "true")
                    putExtra("aspectX", 1)
                    putExtra("aspectY", 1)
                    putExtra("outputX", picker.cropConfig.width)
                    putExtra("outputY", picker.cropConfig.height)
                    putExtra("scale", true)
                    putExtra("scaleUpIfNeeded", true)
                    // The crop activity writes here instead of returning data, and
                    // onActivityResult reads the same path back through getTempFile.
                    putExtra("output", Uri.fromFile(getTempFile()))
                    putExtra("return-data", false)
                    putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString())
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                }
                startActivityForResult(cropIntent, requestCode)
            } catch (e: Throwable) {
                e.printStackTrace()
                picker.notifyResult(ImagePicker.Callback.RESULT_ERROR_COMMON)
            }
        }
    )

    fun toUri(file: File): Uri {
        // From Android N, handing a file URI to other apps throws. A FileProvider with the
        // authority packageName + ".fileprovider" must therefore be declared.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FileProvider.getUriForFile(
                requireActivity(),
                requireContext().packageName + ".fileprovider",
                file
            )
        } else {
            Uri.fromFile(file)
        }
    }

    fun getTempFile(): File {
        // Every call resolves the same path, so each crop overwrites the previous one. External
        // storage is used when mounted, else the activity's cache dir.
        val rootFolder = if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            File("${Environment.getExternalStorageDirectory()}/kid/image_picker")
        } else {
            requireActivity().cacheDir
        }
        if (!rootFolder.exists()) {
            rootFolder.mkdirs()
        } else if (rootFolder.isFile) {
            rootFolder.delete()
            rootFolder.mkdirs()
        }

        return File(rootFolder, "temp")
    }

    override fun crop(enabled: Boolean): ImagePicker {
        picker.cropEnabled = enabled
        return this
    }

    override fun cropConfig(config: ImagePicker.CropConfig): ImagePicker {
        picker.cropConfig = config
        return this
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The flag is cleared before launching so the replay runs only once.
        with(picker) {
            if (pendingRequest) {
                pendingRequest = false
                launch()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Result codes other than canceled and OK produce no callback.
        when (resultCode) {
            Activity.RESULT_CANCELED ->
                picker.notifyResult(ImagePicker.Callback.RESULT_USER_CANCELED)
            Activity.RESULT_OK ->
                try {
                    if (picker.cropping) {
                        picker.handleResult(ImagePicker.Callback.RESULT_SUCCESS, toUri(getTempFile()))
                    } else {
                        // A null intent or null data URI throws here and is reported as
                        // RESULT_ERROR_COMMON below.
                        picker.handleResult(ImagePicker.Callback.RESULT_SUCCESS, data!!.data!!)
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    picker.notifyResult(ImagePicker.Callback.RESULT_ERROR_COMMON)
                }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        picker.context = context
    }

    override fun quality(quality: Int): ImagePicker {
        return this
    }

    override fun request(callback: ImagePicker.Callback) {
        picker.callback = callback
        picker.launch()
    }

    override fun requestCode(requestCode: Int): ImagePicker {
        picker.requestCode = requestCode
        return this
    }

    /**
     * Both overloads store the host as the controller's context. androidx calls this one from
     * onAttach(Context) when the host is an Activity, so the same value is assigned twice.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        picker.context = activity
    }
}
