/*
 * A rounded-corner container that shows the front camera through CameraX. Construction builds the
 * inset PreviewView, its rounded outline clip and a disabled orientation listener. startCamera
 * fetches the camera provider asynchronously, binds a Preview use case to the given lifecycle and
 * enables the listener. The listener keeps the Preview's target rotation in line with the display
 * rotation. closeCamera disables the listener and unbinds all use cases. The provider, the Preview
 * and the listener are held in fields shared between these steps.
 */
package com.albera.xmdisney.module.camera

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import com.ximalaya.ting.kid.ort.R
import app.util4.LogUtil as ErrorLogger
import common.kit.base.app.core.util.ResourceHolder

class CameraPreview : FrameLayout {
    var previewView: PreviewView? = null
    var preview: Preview? = null
    var cameraProvider: ProcessCameraProvider? = null
    var orientationEventListener: OrientationEventListener? = null

    constructor(context: Context, attributes: AttributeSet?) : super(context, attributes) {
        previewView = PreviewView(context)
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        // The PreviewView is inset by the same margin on all four sides inside this frame.
        val margin =
            ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_3)
        params.setMargins(margin, margin, margin, margin)
        addView(
            previewView, params
        )

        // COMPATIBLE mode renders through a TextureView, which is drawn within the view hierarchy,
        // so the outline clip from setRoundClip also applies to the camera image.
        previewView?.implementationMode = PreviewView.ImplementationMode.COMPATIBLE
        setupListener()
        setRoundClip()
    }

    constructor(context: Context) : this(context, null)


    /**
     * Unbinding all use cases stops the camera, while the provider reference itself is kept.
     */
    fun closeCamera() {
        disableOrientationListener()
        cameraProvider?.unbindAll()
    }

    fun disableOrientationListener() {
        runCatching {
            orientationEventListener?.disable()
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun enableOrientationListener() {
        runCatching {
            orientationEventListener?.enable()
        }.onFailure {
            it.printStackTrace()
        }
    }

    fun invalidateOutLine() {
        this.invalidateOutline()
    }

    /**
     * Runs on every sensor orientation event, so it only writes targetRotation when the display
     * rotation has actually changed. It needs an Activity context to read that rotation, and does
     * nothing otherwise.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun onConfigurationChange() {
        if (context is Activity) {
            val windowRotation = (context as Activity).windowManager.defaultDisplay.rotation
            preview?.run {
                if (targetRotation != windowRotation) {
                    targetRotation = windowRotation
                }
            }

            ErrorLogger.log("CameraPreview", "onOrientationChanged windowRotation = $windowRotation")
        }
    }

    fun setRoundClip() {
        previewView?.clipToOutline = true
        previewView?.outlineProvider = object : ViewOutlineProvider() {
            // Uses the view's size at the moment the outline is computed, so after a resize the
            // outline must be invalidated to refresh the rounded corners.
            override fun getOutline(view: View, outline: Outline?) {
                //这里设置需要裁剪的roundRect
                outline?.setRoundRect(
                    0, 0, view.width, view.height,
                    ResourceHolder.sResources.getDimensionPixelSize(R.dimen.size_6).toFloat()
                )
            }
        }
    }

    /**
     * 监听设备方向变化
     */
    fun setupListener() {
        // The listener starts out disabled; startCamera enables it and closeCamera disables it.
        orientationEventListener = object : OrientationEventListener(
            context
        ) {
            //when orientation change update some config.
            override fun onOrientationChanged(orientation: Int) {
                runCatching {
                    onConfigurationChange()
                }.onFailure {
                    it.printStackTrace()
                }
            }
        }
    }

    /**
     * 绑定Camera到传入的LifecycleOwner的生命周期
     */
    fun startCamera(
        lifecycleOwner: LifecycleOwner
    ) {
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        // This setup runs later on the main thread once the provider future completes, so preview
        // and cameraProvider stay null until then.
        cameraProviderFuture.addListener({
            // 获取启动摄像头的 Camera Provider
            cameraProvider = cameraProviderFuture.get()

            // 预览阶段配置
            preview = Preview.Builder().build() // 使用默认配置

            // 提供 preview 用的 Surface 用来显示 Camera 原始图像数据
            preview?.setSurfaceProvider(previewView?.surfaceProvider)

            // Binding errors are only printed, which leaves the camera off.
            try {
                // 默认使用后置摄像头，这里我们介绍使用前置摄像头的方式
                val cameraSelector = CameraSelector.DEFAULT_FRONT_CAMERA

                // Camera Provider 在进行后续操作前需要执行 unbindAll 进行解绑操作
                cameraProvider?.unbindAll()

                // 开启 Camera
                // 绑定用例生命周期（lifecycleOwner 为当前页面生命周期)
                cameraProvider?.bindToLifecycle((lifecycleOwner as LifecycleOwner), cameraSelector, preview)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, ContextCompat.getMainExecutor(context))

        // The listener is enabled at once, before the setup above has run; onConfigurationChange
        // handles a null preview in the meantime.
        enableOrientationListener()
    }

}
