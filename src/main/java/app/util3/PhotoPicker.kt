/*
 * Drives choosing a profile photo end to end. showPhotoChooser opens a dialog whose buttons
 * request camera or storage permissions, and a granted request launches camera capture or the
 * gallery picker. The returned image goes to the cropper, and the cropped image is uploaded
 * through UploadHelper. Each launcher is built on the activity's result registry and added as a
 * lifecycle observer before it is launched. The callback receives the upload result string on
 * success and null on error or cancel. With a null activity, nothing is launched and no callback
 * fires.
 */
package app.util3

import android.Manifest
import android.net.Uri
import app.media.pick.CameraCapture
import app.media.pick.ImageCropper
import app.media.pick.ImagePicker
import app.util4.PermissionUtils2
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.widget.dialog.PhotoChooseDialog

/**
 * Full-featured photo picker that supports gallery selection, camera capture,
 * cropping, and upload to the server via UploadHelper.
 */
class PhotoPicker(
    private val activity: KidActivity?,
    private val shouldCrop: Boolean,
    private val callback: ((String?) -> Unit)?
) {

    fun requestStoragePermission() {
        activity ?: return
        val storagePermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (!PermissionUtils2.hasPermissions(activity, *storagePermissions)) {
            val tipPopup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The tip popup is dismissed as soon as results arrive, whatever they are, and a
            // single denied permission counts as a refusal and shows the toast.
            PermissionUtils2.requestPermissions(activity, storagePermissions) { results ->
                tipPopup.dismissAllowingStateLoss()
                if (PermissionUtils2.allGranted(results)) {
                    launchGalleryPicker()
                } else {
                    activity.showToast(R.string.permission_denied_storage)
                }
            }
        } else {
            launchGalleryPicker()
        }
    }

    fun requestCameraPermission() {
        activity ?: return
        // Capture also asks for both storage permissions, so all three must be granted for
        // launchCameraPicker to run.
        val cameraPermissions = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        if (!PermissionUtils2.hasPermissions(activity, *cameraPermissions)) {
            val tipPopup = PermissionTipsRegistry.showPermissionTips(activity, activity.supportFragmentManager, Manifest.permission.CAMERA)
            PermissionUtils2.requestPermissions(activity, cameraPermissions) { results ->
                tipPopup.dismissAllowingStateLoss()
                if (PermissionUtils2.allGranted(results)) {
                    launchCameraPicker()
                } else {
                    activity.showToast(R.string.permission_denied_camera)
                }
            }
        } else {
            launchCameraPicker()
        }
    }

    fun launchGalleryPicker() {
        activity ?: return
        // Picking and capture both feed cropImage, so every image passes through the cropper
        // before upload, whatever shouldCrop is.
        val picker = ImagePicker(activity.activityResultRegistry) { resultUri ->
            cropImage(resultUri)
        }
        activity.lifecycle.addObserver(picker)
        picker.launchPicker()
    }

    fun launchCameraPicker() {
        activity ?: return
        val capture = CameraCapture(activity.activityResultRegistry) { resultUri ->
            cropImage(resultUri)
        }
        activity.lifecycle.addObserver(capture)
        capture.launchCapture()
    }

    fun cropImage(uri: Uri) {
        activity ?: return
        val cropper = ImageCropper(activity.activityResultRegistry, activity) { croppedUri ->
            activity.runOnUiThread {
                if (croppedUri != null) {
                    uploadImage(croppedUri)
                }
            }
        }
        activity.lifecycle.addObserver(cropper)
        // With shouldCrop, both aspect arguments are 1.0, otherwise 0.0; either way the 640 by 640
        // size is passed to launchCrop.
        val aspectRatio = if (shouldCrop) 1.0f else 0.0f
        cropper.launchCrop(uri, 640, 640, aspectRatio, aspectRatio)
    }

    fun showPhotoChooser() {
        activity ?: return
        val chooserDialog = PhotoChooseDialog()
        chooserDialog.setBtnClickListener(object : PhotoChooseDialog.OnBtnClickListener {
            override fun openCamera() {
                requestCameraPermission()
            }

            override fun openAlbum() {
                requestStoragePermission()
            }
        })
        // PHOTO_CHOICE is the fragment tag the dialog is shown under.
        chooserDialog.show(activity.supportFragmentManager, PHOTO_CHOICE)
    }

    fun uploadImage(imageUri: Uri) {
        UploadHelper.uploadFaceImage(imageUri, object : TingService.Callback<String> {
            override fun onSuccess(result: String) {
                // The activity check in each branch skips the callback when there is no activity,
                // although the upload itself still runs.
                activity ?: return
                callback?.invoke(result)
            }

            override fun onError(throwable: Throwable) {
                activity ?: return
                callback?.invoke(null)
            }

            override fun onCancel() {
                activity ?: return
                callback?.invoke(null)
            }
        })
    }

    companion object {
        private const val PHOTO_CHOICE = "photoChoose"
    }
}
