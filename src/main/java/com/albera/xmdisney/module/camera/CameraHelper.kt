/*
 * Shows a small front-camera preview over a host activity's window, sized and placed from the
 * percentages in CameraData. The host registers itself with onCocosActivityCreate.
 * checkPermissionAndStartCamera then confirms the camera permission, showing an explanation dialog
 * and a system request if needed. On success it attaches the shared CameraPreview to the decor
 * view, makes it visible, lays it out and starts it. The activity and the preview are kept in this
 * singleton's mutable fields. closeCamera tears the preview down, and onCocosActivityDestroy drops
 * both references.
 */
package com.albera.xmdisney.module.camera

import android.Manifest
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import app.util4.PermissionUtils2.allGranted
import app.util4.PermissionUtils2.hasPermissions
import app.util4.PermissionUtils2.requestPermissions
import app.util4.PermissionUtils2.shouldShowRationale
import com.albera.xmdisney.module.model.CameraData
import com.ximalaya.ting.kid.ort.R
import common.kit.base.app.core.util.ResourceHolder as ContextResourcesHolder
import common.base.PermissionTip as PermissionDialogInfo
import common.base.PermissionDialogs
import app.util4.PermissionDialogs as PermissionGuideDialogs

object CameraHelper {

    /**
     * Set by onCocosActivityCreate; while it is null, checkPermissionAndStartCamera does nothing.
     */
    var appActivity: AppCompatActivity? = null

    /**
     * A single shared preview view, created lazily by addCameraPreview and set to null by
     * closeCamera and onCocosActivityDestroy.
     */
    var preview: CameraPreview? = null

    fun addCameraPreview(
        activity: Activity
    ) {
        val cameraPreview = if (preview == null) {
            CameraPreview(activity).also { preview = it }
        } else {
            preview!!
        }

        // The view is attached only once, so repeated starts reuse the view already in the decor
        // view. The 300x300 size is replaced by setCameraLayoutParams, and the view stays hidden
        // until a start makes it visible.
        if (cameraPreview.parent == null) {
            val mainFrameLayout = (activity.window.decorView) as ViewGroup
            val params = FrameLayout.LayoutParams(300, 300)
            mainFrameLayout.addView(preview, params)
            preview?.visibility = View.GONE
        }
    }

    fun setCameraLayoutParams(cameraData: CameraData) {
        preview?.run {

            // Sizes come from the long and short display sides rather than the current rotation,
            // so a 1080x2400 display always gives a height of 2400 and a width of 1080.
            val screenHeight = getScreenHeightForOrientation()
            val screenWidth = getScreenWidthForOrientation()

            (layoutParams as FrameLayout.LayoutParams).apply {
                // With that display, widthPercent 0.25 gives a width of 600 and heightPercent 0.5
                // gives a height of 540. The cast relies on the FrameLayout.LayoutParams set in
                // addCameraPreview.
                width = (screenHeight * cameraData.widthPercent).toInt()
                height = (screenWidth * cameraData.heightPercent).toInt()

                marginStart = (screenHeight * cameraData.xPercent).toInt()
                topMargin = (screenWidth * cameraData.yPercent).toInt()

                // Assigning the params back is what requests a new layout with the changed size
                // and margins.
                layoutParams = this
            }
        }
    }

    fun startCameraAfterPermission(
        activity: AppCompatActivity,
        data: CameraData
    ) {
        // The view must be attached first, because setCameraLayoutParams edits the layout params
        // that attaching creates.
        addCameraPreview(activity)
        preview?.visibility = View.VISIBLE
        setCameraLayoutParams(data)
        preview?.startCamera(activity)
    }

    //检查权限，如果没开启权限，会弹出权限弹框请求权限
    fun checkPermissionAndStartCamera(cameraData: CameraData) {
        // Returns silently when no activity has been registered.
        val activity = appActivity ?: return

        if (hasPermissions(activity, Manifest.permission.CAMERA)) {
            startCameraAfterPermission(activity, cameraData)
        } else {
            PermissionDialogs.show(
                activity = activity,
                supportFragmentManager = activity.supportFragmentManager,
                tag = "PermissionCameraDialog",
                dialogInfo = PermissionDialogInfo(
                    title = activity.getString(R.string.permission_camera_tip_title),
                    subTitle = activity.getString(R.string.permission_qrcode_camera_tip_subtitle),
                    icon = R.drawable.dialog_permission_ic_camera
                ),
                openHandler = {
                    val permissions = arrayOf(Manifest.permission.CAMERA)
                    requestPermissions(activity, permissions) {
                        // A denial for which no rationale is to be shown means the system will not
                        // prompt again, so a guide dialog is shown instead. Any other denial
                        // simply ends here.
                        if (allGranted(it)) {
                            startCameraAfterPermission(activity, cameraData)
                        } else if (!shouldShowRationale(activity, Manifest.permission.CAMERA)) {
                            PermissionGuideDialogs.showPermissionDialog(
                                activity = activity,
                                title = activity.getString(R.string.open_camera_fail),
                                content = activity.getString(
                                    R.string.open_permission, activity.getString(
                                        R.string.permission_camera
                                    )
                                )
                            )
                        }
                    }
                }
            )

        }
    }

    fun closeCamera() {
        // Failures are only printed; if one happens before the reset below, preview keeps its old
        // value.
        kotlin.runCatching {
            preview?.apply {
                visibility = View.GONE
                closeCamera()
                if (parent != null) {
                    (parent as ViewGroup).removeView(this)
                }
            }
            preview = null
        }.onFailure {
            it.printStackTrace()
        }
    }

    //获得当前屏幕高度
    fun getScreenHeightForOrientation(): Int {
        // Returns the longer display side whatever the rotation; getScreenWidthForOrientation
        // returns the shorter one.
        return Math.max(
            ContextResourcesHolder.sResources.displayMetrics.heightPixels,
            ContextResourcesHolder.sResources.displayMetrics.widthPixels
        )
    }

    fun getScreenWidthForOrientation(): Int {
        return Math.min(
            ContextResourcesHolder.sResources.displayMetrics.heightPixels,
            ContextResourcesHolder.sResources.displayMetrics.widthPixels
        )
    }

    fun onCocosActivityCreate(appActivity: AppCompatActivity?) {
        this.appActivity = appActivity
    }

    /**
     * Drops both references without stopping the camera or removing the view, which is what
     * closeCamera does.
     */
    fun onCocosActivityDestroy() {
        appActivity = null
        preview = null
    }


}
