/*
 * Crops an image passed in the arguments to a fixed 4:3 frame, using an embedded UCrop fragment
 * that writes a JPEG to a cache file. The cancel button ends the page with RESULT_CANCELED. The
 * confirm button asks the crop fragment to crop and save; the rotate button turns the image 90
 * degrees through reflection. UCrop reports back through onCropFinish, which either returns the
 * output URI and finishes, or shows a toast.
 */
package com.ximalaya.ting.kid.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.click.ClickDebounceListener
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.R
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragment.UCropResult
import com.yalantis.ucrop.UCropFragmentCallback
import app.binding.PhotoCropBinding
import app.util3.FileUtils2

class PhotoCropFragment : LandscapeImmersiveFragment(), UCropFragmentCallback {
    private var cropFragment: UCropFragment? = null

    private var binding: PhotoCropBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        binding = PhotoCropBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the source URI or the cache file is missing, this returns before any button listener
        // is set, so the buttons do nothing.
        val uri: Uri = arguments?.getParcelable(
            "crop_image_extra_source"
        ) ?: return
        val outputFile = FileUtils2.getImageCacheFile(mBaseActivity, "crop_image_output_file.jpg")
            ?: return
        val toUri = Uri.fromFile(outputFile)

        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        // Bottom controls are hidden, so rotation is only reachable through the rotate button
        // below.
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        options.setCropFrameColor(Color.TRANSPARENT)
        // Of the three gesture slots, only the first allows anything, and only scaling.
        options.setAllowedGestures(
            UCropActivity.SCALE,
            UCropActivity.NONE,
            UCropActivity.NONE
        )

        val uCrop = UCrop.of(uri, toUri)
            .withAspectRatio(4f, 3f)
            .withOptions(options)
        // The crop fragment is built from the intent's extras, which carry the source,
        // destination, aspect ratio and options set above.
        cropFragment = uCrop.getFragment(uCrop.getIntent(mBaseActivity).extras)

        childFragmentManager.beginTransaction()
            .replace(R.id.ucrop, cropFragment!!, UCropFragment.TAG)
            .commitAllowingStateLoss()
        // Running the transaction now attaches the crop fragment before any button can call
        // cropAndSaveImage on it.
        childFragmentManager.executePendingTransactions()

        binding!!.c.setOnClickListener {
            XmTraceApi.EventBuilder()
                .setMetaWithModule(30030, "photo_crop")
                .putProp("currPage", "determine_photos")
                .send()
            setResult(Activity.RESULT_CANCELED)
            finish()
        }

        binding!!.d.setOnClickListener{
            // The confirm button disables itself after the first tap, and nothing in this class
            // re-enables it, so after a crop error it stays inert.
            it.isClickable = false
            XmTraceApi.EventBuilder()
                .setMetaWithModule(30076, "photo_crop")
                .putProp("currPage", "determine_photos")
                .send()
            cropFragment?.cropAndSaveImage()
        }

        binding!!.e.setOnClickListener(ClickDebounceListener{
            // Each debounced tap adds 90 degrees, so four taps bring the image back to its start
            // angle.
            rotateByAngle(90)
        })

    }

    // The fragment does not expose rotation, so it is invoked reflectively
    fun rotateByAngle(angle: Int) {
        // cropFragment is null when onViewCreated returned early.
        if (cropFragment == null) return
        try {
            // getDeclaredMethod searches only the fragment's runtime class, not its superclasses;
            // any lookup or invoke failure is printed and otherwise ignored.
            val method = cropFragment!!.javaClass.getDeclaredMethod("rotateByAngle", Int::class.javaPrimitiveType)
            method.isAccessible = true
            method.invoke(cropFragment, angle)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Left empty, so UCrop's loader state shows nothing here.
     */
    override fun loadingProgress(showLoader: Boolean) {
    }

    override fun onCropFinish(result: UCropResult) {
        // Result codes other than RESULT_OK and RESULT_ERROR are ignored.
        when (result.mResultCode) {
            Activity.RESULT_OK -> handleCropResult(result.mResultData)
            UCrop.RESULT_ERROR -> handleCropError(result.mResultData)
        }
    }

    private fun handleCropError(result: Intent) {
        val cropError = UCrop.getError(result)
        cropError?.printStackTrace()
        showToast("修剪失败，请退出页面后重试")
    }

    private fun handleCropResult(result: Intent) {
        val resultUri = UCrop.getOutput(result)
        if (resultUri != null) {
            // The output URI goes under an extra whose key equals the cache file's name; the
            // caller must read that same key, and -1 is RESULT_OK.
            val data = Intent().also { it.putExtra("crop_image_output_file.jpg", resultUri)}
            setResult(-1, data)
            finish()
        } else {
            showToast("修剪图片获取失败，请退出页面后重试")
        }
    }

    override fun getCustomContentView() = binding!!.root

    override fun getContentLayoutRes() = R.layout.photo_crop

    override fun isAnimationEnabled() = false

    override fun isLoadingEnabled() = false
}
