/*
 * Shows one image full screen in a dialog that closes on a tap on or outside the photo, and offers
 * a save button that writes the image to the photo album. Saving first tries the bitmap already on
 * screen. If there is none, it downloads the URL on a new thread and returns to the UI thread only
 * while the dialog is still added. Both paths end in saveWithPermission, which checks for or
 * requests storage or media permission before ImageSaver writes the bitmap. The companion's
 * private helpers take the dialog as a parameter and are called from this instance's listeners and
 * its download thread.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import app.binding.PhotoPreviewBinding
import app.core.ImageUrlResizer
import app.media.ImageSaver
import app.preload2.ImageLoader2
import app.util3.WindowUiHelper
import app.util4.BitmapHelper
import app.util4.ClickGuard
import app.util4.ImageUtil
import app.util4.PermissionUtils2
import app.util4.ToastUtil
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment

/**
 * 图片查看器弹窗 - 支持缩放查看、保存到相册
 */
class PracticeImageViewerDialog : CommonDialogFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: PhotoPreviewBinding? = null
    /**
     * Read from the arguments in onCreate; stays null if the dialog was created without
     * newInstance.
     */
    private var imageUrl: String? = null

    companion object {

        /**
         * The URL is passed through the arguments so that the framework restores it when it
         * recreates the fragment.
         */
        fun newInstance(imageUrl: String): PracticeImageViewerDialog {
            val dialog = PracticeImageViewerDialog()
            val args = Bundle().apply {
                putString("arg_image_url", imageUrl)
            }
            dialog.arguments = args

            return dialog
        }

        /**
         * Called on a worker thread because loadBitmap blocks. Both the result and any error are
         * posted back to the UI thread while the dialog is attached, since toasts and permission
         * requests run there.
         */
        private fun downloadImage(dialog: PracticeImageViewerDialog, url: String) {
            try {
                val context = dialog.requireContext().applicationContext
                val bitmap = ImageLoader2.loadBitmap(
                    context,
                    ImageUrlResizer.resizeAuto(url),
                    0, 0
                )
                // If the dialog has already detached, activity is null and neither the result nor
                // the error is shown.
                dialog.activity?.runOnUiThread {
                    if (dialog.isAdded) saveBitmapOnUi(bitmap, dialog)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                dialog.activity?.runOnUiThread {
                    if (dialog.isAdded) showDownloadError(e, dialog)
                }
            }
        }

        private fun saveBitmapOnUi(bitmap: Bitmap?, dialog: PracticeImageViewerDialog) {
            // A null or recycled bitmap cannot be saved, so the user sees a download-failure toast
            // instead.
            if (bitmap != null && !bitmap.isRecycled) {
                dialog.saveWithPermission(bitmap)
            } else {
                ToastUtil.showToast("图片下载失败，无法保存", dialog.requireContext())
            }
        }

        private fun showDownloadError(e: Exception, dialog: PracticeImageViewerDialog) {
            ToastUtil.showToast("图片下载失败：${e.message}", dialog.requireContext())
        }

        private fun onPhotoTapDismiss(dialog: PracticeImageViewerDialog, view: ImageView, x: Float, y: Float) {
            // Both tap handlers use dismissAllowingStateLoss, so a dismiss after the state has
            // been saved does not throw.
            dialog.dismissAllowingStateLoss()
        }

        private fun onOutsideTapDismiss(dialog: PracticeImageViewerDialog, view: ImageView) {
            dialog.dismissAllowingStateLoss()
        }

        private fun onSaveClicked(dialog: PracticeImageViewerDialog, view: View) {
            // When ClickGuard returns true, the tap came too soon after the previous one and is
            // ignored.
            if (ClickGuard.getLastClickTime()) {
                return
            }
            dialog.saveCurrentImage()
        }

        private fun saveBitmapFrom(dialog: PracticeImageViewerDialog, bitmap: Bitmap) {
            dialog.saveToAlbum(bitmap)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen black theme with no title; windowLayoutParams below also stretches the
        // window to MATCH_PARENT.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        arguments?.let {
            imageUrl = it.getString("arg_image_url")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        this.dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }

        // The transparent window background leaves only the layout's own background behind the
        // photo.
        this.dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        binding = PhotoPreviewBinding.inflate(inflater, container, false)

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding on view teardown keeps it from holding the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        WindowUiHelper.applyImmersiveMode(this.dialog?.window)

        ImageUtil.loadImage(requireBinding().photoView, imageUrl)

        requireBinding().photoView.setOnPhotoTapListener { imageView, x, y ->
            onPhotoTapDismiss(this, imageView, x, y)
        }
        requireBinding().photoView.setOnOutsidePhotoTapListener { imageView ->
            onOutsideTapDismiss(this, imageView)
        }

        requireBinding().imageView.setOnClickListener { v ->
            onSaveClicked(this, v)
        }
    }

    private fun saveToAlbum(bitmap: Bitmap) {
        // Both callbacks call requireContext, so they must arrive while the dialog is still
        // attached.
        ImageSaver.saveBitmap(
            requireContext().applicationContext,
            bitmap,
            onSuccess = {
                ToastUtil.showToast("已保存到相册", requireContext())
            },
            onFailed = { error ->
                ToastUtil.showToast("保存失败：$error", requireContext())
            }
        )
    }

    private fun downloadAndSave(url: String) {
        // The toast is shown on the UI thread before the worker starts; downloadImage then blocks
        // on that worker.
        ToastUtil.showToast("正在下载图片...", requireContext())
        Thread {
            downloadImage(this, url)
        }.start()
    }

    private fun saveWithPermission(bitmap: Bitmap) {
        // API 33 and newer ask only for READ_MEDIA_IMAGES; older versions ask for both read and
        // write external storage.
        val permissions = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            arrayOf("android.permission.READ_MEDIA_IMAGES")
        } else {
            arrayOf(
                "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
        }
        val context = requireContext()
        val permArray = permissions
        if (PermissionUtils2.hasPermissions(context, *permArray)) {
            saveToAlbum(bitmap)
        } else {
            // Saving continues only when every requested permission is granted; any denial shows a
            // toast and drops the bitmap.
            PermissionUtils2.requestPermissions(requireActivity(), permissions) { results ->
                if (PermissionUtils2.allGranted(results)) {
                    saveBitmapFrom(this, bitmap)
                } else {
                    ToastUtil.showToast("需要存储权限才能保存图片", requireContext())
                }
            }
        }
    }

    private fun saveCurrentImage() {
        val drawable = requireBinding().photoView.drawable
        // A BitmapDrawable hands over its bitmap directly, other drawables are rendered through
        // BitmapHelper, and a null drawable means nothing is shown yet.
        val bitmap: Bitmap? = when (drawable) {
            is BitmapDrawable -> drawable.bitmap
            null -> null
            else -> BitmapHelper.drawableToBitmap(drawable)
        }
        // When nothing usable is on screen, for example with a null drawable or a recycled bitmap,
        // the image is downloaded from the URL instead.
        if (bitmap != null && !bitmap.isRecycled) {
            saveWithPermission(bitmap)
        } else {
            // Try loading from imageUrl
            val url = imageUrl
            if (url != null) {
                downloadAndSave(url)
            } else {
                ToastUtil.showToast("图片加载失败，无法保存", requireContext())
            }
        }
    }

    override val windowLayoutParams: ViewGroup.LayoutParams
        get() {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    fun requireBinding(): PhotoPreviewBinding {
        return binding!!
    }
}
