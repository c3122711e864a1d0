/*
 * Runs a full-screen camera screen: the user takes a photo or picks one from the album, crops it
 * to a square and sees the result. onCreate reads tracking data into the view model and checks the
 * camera permission. Only once the permission is granted does init bind a
 * LifecycleCameraController to the preview and wire the buttons. A captured file or an album Uri
 * both go to startCrop, which swaps the camera layout for the crop layout. Confirming runs
 * handleCrop, whose callback swaps back and loads the cropped image. The binding exists only
 * between onCreate and onDestroy, so asynchronous callbacks check _binding before touching views.
 */
package com.albera.xmdisney.module.camera

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import app.util4.PermissionUtils2.allGranted as allPermissionsGranted
import app.util4.PermissionUtils2.hasPermissions
import app.util4.PermissionUtils2.requestPermissions
import app.util4.PermissionUtils2.shouldShowRationale
import app.util3.ViewUtils
import app.storage.cache.utils.CacheDirManager
import app.util4.ToastUtil
import com.albera.xmdisney.module.model.TrackCameraData
import com.albera.xmdisney.module.track.trackCameraClick
import com.albera.xmdisney.module.track.trackCameraShow
import com.albera.xmdisney.module.track.trackCropClick
import com.albera.xmdisney.module.track.trackCropViewShow
import com.albera.xmdisney.module.util.UtilFitPadView
import com.ximalaya.ting.android.xmtrace.PluginAgent
import com.ximalaya.ting.kid.ort.ORT
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.ort.databinding.ActivityCameraViewBinding
import com.yalantis.ucrop.callback.BitmapCropCallback
import app.util4.LogUtil as ErrorLogger
import lib.common.app.base.core.util.FileNameUtil
import app.util4.ImageUtil as ImageLoader
import common.base.PermissionTip
import common.base.PermissionDialogs
import app.util4.PermissionDialogs as PermissionGuideDialogs
import common.kit.base.app.core.util.ResourceHolder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class CameraViewActivity : AppCompatActivity() {
    /**
     * Holds cameraTrackData so that every tracking call on this screen reports the same data that
     * explicitStart passed in.
     */
    private val viewModel: CameraViewModel by viewModels()

    private var _binding: ActivityCameraViewBinding? = null
    /**
     * Throws if read before inflation in onCreate or after onDestroy clears _binding; code that
     * can run late checks _binding directly instead.
     */
    val binding get() = _binding!!

    /**
     * Stays null until init runs, so switchCamera and takePicture reach it only through safe
     * calls.
     */
    private var controller: LifecycleCameraController? = null

    /**
     * Created lazily on the first capture; image-saved callbacks run on this single background
     * thread, which is why they post UI work with runOnUiThread.
     */
    private val cameraExecutor: ExecutorService by lazy { Executors.newSingleThreadExecutor() }


    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView because requestWindowFeature must run
        // before any content is added to the window, otherwise Android throws.
        setFullScreen(this)
        super.onCreate(savedInstanceState)

        _binding = ActivityCameraViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 获取埋点数据
        viewModel.cameraTrackData = intent.getParcelableExtra(TRACK_CAMERA_KEY)

        // 动态权限
        handlePermission()

        // 曝光埋点
        trackCameraShow(
            viewModel.cameraTrackData, when (hasPermissions(this, *PERMS)) {
                true -> ""
                false -> ""
            }
        )

        // Runs after setContentView so that the bound views exist when their widths are set.
        fitPad()
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
        // Detaches the camera use cases from this activity's lifecycle so the camera is released.
        controller?.unbind()
    }

    fun setFullScreen(activity: Activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    /**
     * With the permission already held, init runs at once; otherwise an explanatory dialog is
     * shown first and the system request starts only from its open handler.
     */
    private fun handlePermission() {
        if (hasPermissions(this, *PERMS)) init()
        else {
            PermissionDialogs.show(
                this,
                supportFragmentManager,
                tag = "PermissionCameraDialog",
                dialogInfo = PermissionTip(
                    title = getString(R.string.permission_camera_tip_title),
                    subTitle = getString(R.string.permission_camera_tip_subtitle),
                    icon = R.drawable.dialog_permission_ic_camera
                ),

                openHandler = {
                    requestCameraPermission()
                },
            )
        }
    }

    /**
     * Shown after a denial to point the user toward granting the camera permission by hand.
     */
    fun handlePermissionDenied() {
        PermissionGuideDialogs.showPermissionDialog(
            this,
            title = getString(R.string.open_calendar_fail),
            content = getString(R.string.open_permission, getString(R.string.permission_camera))
        )

    }


    /**
     * Binding the controller to this activity lets CameraX open and close the camera with the
     * activity's lifecycle, without explicit start or stop calls.
     */
    fun init() {
        // Init camera
        controller = LifecycleCameraController(this)
        controller.let {
            it?.bindToLifecycle(this)
            // Attaching the controller to the preview view is what makes live frames appear.
            binding.cameraPreview.controller = it
        }

        binding.takePictureTv.setOnClickListener {
            PluginAgent.click(it)
            // Each listener returns early when ViewUtils.isActivityUnavailable reports true, so no
            // camera or crop work starts in that state.
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            takePicture()
            trackCameraClick(viewModel.cameraTrackData, "")
        }

        binding.albumTv.setOnClickListener {
            PluginAgent.click(it)
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            toAlbum()
            trackCameraClick(viewModel.cameraTrackData, "")
        }

        binding.changeTv.setOnClickListener {
            PluginAgent.click(it)
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            switchCamera()
        }

        // Cancel returns to the camera layout without saving; the crop view keeps the old image
        // until the next startCrop.
        binding.cancelLayout.setOnClickListener {
            PluginAgent.click(it)
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            binding.cropLayout.visibility = View.GONE
            binding.cameraLayout.visibility = View.VISIBLE
            trackCropClick(viewModel.cameraTrackData, "")
        }

        binding.confirmLayout.setOnClickListener {
            PluginAgent.click(it)
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            handleCrop()
            trackCropClick(viewModel.cameraTrackData, "")
        }
        binding.backIv.setOnClickListener {
            PluginAgent.click(it)
            if (ViewUtils.isActivityUnavailable(this)) return@setOnClickListener
            trackCameraClick(viewModel.cameraTrackData, "")
            finish()
        }
    }

    /**
     * On a grant the camera is set up; on a denial the guide dialog appears only when
     * shouldShowRationale is true, otherwise nothing further happens.
     */
    fun requestCameraPermission() {
        requestPermissions(this, PERMS) {
            if (allPermissionsGranted(it)) {
                init()
            } else {
                if (shouldShowRationale(this, *PERMS)) {
                    handlePermissionDenied()
                }
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private fun switchCamera() {
        // 0 前置 1 后置
        val currentLensFacing = if (controller?.cameraSelector?.lensFacing == 1) 1 else 0
        // Any lens value other than 1, null included, counts as 0, so XOR with 1 always flips
        // between the two: 1 becomes 0 and 0 becomes 1.
        val newLensFacing = currentLensFacing xor 1
        val newCameraSelector =
            CameraSelector.Builder().requireLensFacing(newLensFacing).build()
        // Assigning a new selector makes the controller rebind its use cases to the chosen camera.
        controller?.cameraSelector = newCameraSelector
    }

    /**
     * Each call builds a new SelectPicObserver and adds it to the lifecycle; the picked Uri goes
     * straight to startCrop.
     */
    private fun toAlbum() {
        // 注册包含ActivityResultLauncher实例的Fragment/Activity/View等组件
        val selectPicture = SelectPicObserver(activityResultRegistry = activityResultRegistry) {
            //处理回调
            startCrop(it)
        }
        // 将该组件作为LifecycleObserver加到对应的Fragment/Activity/FragmentManager等组件的生命周期中。
        this.lifecycle.addObserver(selectPicture)

        // 调用该组件的方法进入选择图片界面，选择后通过回调拿到图片的Uri
        selectPicture.selectPic()
    }

    @SuppressLint("RestrictedApi")
    private fun takePicture() {
        var rootPath = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)?.absolutePath
        // Falls back to internal app storage when external storage is unavailable, which shows up
        // as a null path or the literal text "null".
        if (rootPath == null || rootPath == "null") {
            rootPath = filesDir.absolutePath
            Log.w("CacheDirManager", "内置存储地址：$rootPath")
        }
        val dirPath = rootPath + File.separator
        // 创建缓存文件夹
        val rootPathFile = File(dirPath + CacheDirManager.cacheDirName)
        // mkdirs creates any missing parent folders; its result is not checked.
        if (!rootPathFile.exists()) {
            rootPathFile.mkdirs()
        }
        // 为图片指定存储目标
        val timeStamp: String = SimpleDateFormat("", Locale.CHINA).format(Date())
        val file = File(dirPath + CacheDirManager.cacheDirName + timeStamp + ".jpg");

        // 设置前置拍摄需要的属性
        val metadata = ImageCapture.Metadata().apply {
            // Mirror image when using the front camera
            isReversedHorizontal =
                controller?.cameraSelector?.lensFacing == CameraSelector.LENS_FACING_FRONT
        }
        // Configure file and metadata
        val outputFileOptions = ImageCapture.OutputFileOptions
            .Builder(file)
            .setMetadata(metadata)
            .build()
        // Setup image capture listener which is triggered after photo has been taken
        controller?.run {
            // 先开启拍照功能
            setEnabledUseCases(CameraController.IMAGE_CAPTURE or CameraController.IMAGE_ANALYSIS)
            // Image capture is enabled just before the shot; the JPEG goes to the file, with
            // horizontal mirroring set for the front lens.
            takePicture(
                outputFileOptions,
                cameraExecutor,
                object : ImageCapture.OnImageSavedCallback {
                    override fun onError(exc: ImageCaptureException) {
                        // A failure is only logged; the screen stays on the camera layout with
                        // nothing shown.
                        ErrorLogger.log(TAG, "Photo capture failed: ${exc.message}")
                    }

                    override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                        // savedUri can be null for file-based output, so the Uri of the target
                        // file is used instead.
                        val savedUri = output.savedUri ?: Uri.fromFile(file)

                        ErrorLogger.log(TAG, "Photo capture succeeded: $savedUri")


                        runOnUiThread {
                            // Saving runs in the background, and the activity may have been
                            // destroyed meanwhile; this guard skips view work in that case.
                            if (_binding == null) return@runOnUiThread
                            ImageLoader.load(binding.pictureIv, savedUri.toString())
                            startCrop(savedUri)
                        }

                    }
                }
            )
        }
    }


    /**
     * Shared by the capture path and the album path; shows the crop layout and points the crop
     * view at a new output file in cacheDir.
     */
    fun startCrop(uri: Uri) {
        binding.cameraLayout.visibility = View.GONE
        binding.cropLayout.visibility = View.VISIBLE
        //设置裁切后生成的图片Uri
        val destinationUri =
            Uri.fromFile(File(cacheDir, "${FileNameUtil.createName("")}.jpg"))

        binding.cropView.cropImageView.apply {
            // 设置宽高比
            targetAspectRatio = 1.0F / 1.0F
            //设置待裁切的图片Uri信息
            setImageUri(uri, destinationUri)
        }

        trackCropViewShow(viewModel.cameraTrackData)

    }

    private fun handleCrop() {

        //裁切后的图片回调
        val bitmapCropCallback = object : BitmapCropCallback {
            override fun onBitmapCropped(
                resultUri: Uri,
                offsetX: Int,
                offsetY: Int,
                imageWidth: Int,
                imageHeight: Int,
            ) {
                // On success the screen returns to the camera layout and pictureIv shows the
                // cropped file rather than the uncropped capture.
                binding.cropLayout.visibility = View.GONE
                binding.cameraLayout.visibility = View.VISIBLE
                ImageLoader.load(binding.pictureIv, resultUri.toString())
            }

            override fun onCropFailure(t: Throwable) {
                runOnUiThread {

                    // Toast 提示
                    val text = ResourceHolder.sResources.getString(R.string.crop_pic_fail_tips)
                    val context: Context? = ORT.context
                    // The toast is shown only when the message is non-blank and ORT.context is
                    // non-null; the crop layout stays visible either way.
                    if (text.isNotBlank() && context != null) {
                        ToastUtil.showToast(text, context, 0, Gravity.BOTTOM)
                    }
                }

            }
        }
        // Encodes the cropped area as a JPEG at quality 90 into the destination Uri set in
        // startCrop, then reports through bitmapCropCallback.
        binding.cropView.cropImageView.cropAndSaveImage(
            Bitmap.CompressFormat.JPEG,
            DEFAULT_COMPRESS_QUALITY,
            bitmapCropCallback
        )
    }

    /**
     * Sets each bottom-bar view's width from a dimension resource; the views keep their other
     * layout parameters.
     */
    private fun fitPad() {
        // 全部设置宽度
        UtilFitPadView.setViewWidth(binding.backIv, R.dimen.size_32)
        UtilFitPadView.setViewWidth(binding.albumTv, R.dimen.size_44)
        UtilFitPadView.setViewWidth(binding.takePictureTv, R.dimen.width_70)
        UtilFitPadView.setViewWidth(binding.changeTv, R.dimen.size_44)

    }

    companion object {
        private const val TAG = "CameraViewActivity"

        /**
         * Holds only the camera permission; it is spread into varargs for the check and passed as
         * an array for the request.
         */
        val PERMS = arrayOf(
            Manifest.permission.CAMERA
        )
        const val DEFAULT_COMPRESS_QUALITY = 90

        const val TRACK_CAMERA_KEY = "track_camera_key"
        /**
         * Does nothing when activity is null; the tracking data travels as an extra under
         * TRACK_CAMERA_KEY and is read back in onCreate.
         */
        fun explicitStart(
            activity: Activity?,
            trackCameraData: TrackCameraData,
        ) {
            activity?.run {
                Intent(this, CameraViewActivity::class.java).apply {
                    putExtra(TRACK_CAMERA_KEY, trackCameraData)
                }.let {
                    startActivity(it)
                }
            }
        }
    }
}
