package com.ximalaya.ting.vt.preview

import android.app.Activity
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import com.dravaren.vtbrsdk.base.AbstractVTCameraCtrl
import kotlin.math.abs

/**
 * Camera of the picture-book reading screen: shows the preview on the screen's surface, turned to
 * match the activity's rotation, and hands every preview frame (NV21) to the recognition SDK.
 */
class VTCameraCtrl(private val activity: Activity) : AbstractVTCameraCtrl() {

    private var camera: Camera? = null
    private var holder: SurfaceHolder? = null
    private var previewWidth = 0
    private var previewHeight = 0

    /**
     * Sets the surface that shows the preview; null detaches it. Takes effect at the next open.
     */
    fun a(holder: SurfaceHolder?) {
        this.holder = holder
    }

    @Synchronized
    override fun openCamera(cameraId: Int, previewWidth: Int, previewHeight: Int, callback: ICameraPreviewCallback?) {
        closeCamera()
        try {
            val cam = Camera.open(cameraId)
            camera = cam
            val parameters = cam.parameters
            // The supported size whose area is nearest to the one asked for.
            parameters.supportedPreviewSizes
                ?.minByOrNull { abs(it.width.toLong() * it.height - previewWidth.toLong() * previewHeight) }
                ?.let {
                    parameters.setPreviewSize(it.width, it.height)
                    cam.parameters = parameters
                }
            val used = cam.parameters.previewSize
            this.previewWidth = used.width
            this.previewHeight = used.height
            cam.setDisplayOrientation(displayOrientation(cameraId))
            cam.setPreviewCallback { data, _ ->
                if (data != null) {
                    callback?.onPreview(data, used.width, used.height)
                }
            }
            holder?.let { cam.setPreviewDisplay(it) }
            cam.startPreview()
        } catch (e: Exception) {
            Log.e(TAG, "openCamera failed: " + e.message)
            closeCamera()
        }
    }

    @Synchronized
    override fun closeCamera() {
        val cam = camera ?: return
        camera = null
        cam.setPreviewCallback(null)
        cam.stopPreview()
        cam.release()
    }

    /**
     * The preview size of the open camera; 0 before the first open.
     */
    override fun getCustomPreviewWidth(): Int = previewWidth

    override fun getCustomPreviewHeight(): Int = previewHeight

    private fun displayOrientation(cameraId: Int): Int {
        val info = Camera.CameraInfo()
        Camera.getCameraInfo(cameraId, info)
        val degrees = when (activity.windowManager.defaultDisplay.rotation) {
            Surface.ROTATION_90 -> 90
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 270
            else -> 0
        }
        // A front camera is mirrored, so its turn is counted the other way.
        return if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            (360 - (info.orientation + degrees) % 360) % 360
        } else {
            (info.orientation - degrees + 360) % 360
        }
    }

    companion object {
        private const val TAG = "VTCameraCtrl"
    }
}
