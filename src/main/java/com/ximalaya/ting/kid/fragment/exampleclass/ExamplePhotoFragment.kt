/*
 * Runs a take-photo, crop and preview loop for one example unit item. After the view is created, a
 * one-second timer starts a circular reveal of the overlay separator. When the reveal ends, the
 * system camera opens and writes to a cached file URI. A successful capture opens the crop screen,
 * and a successful crop hands its result intent to the preview screen. A preview that returns OK
 * starts the camera again, while item progress is read from and reported to the previous fragment
 * when it implements IExampleItemNavigator.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewGroup

import app.binding.FrameOverlayBinding

import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import com.ximalaya.ting.kid.fragment.PhotoCropFragment

import java.util.concurrent.TimeUnit

import kotlin.math.hypot

import app.util4.LogUtil

import io.reactivex.Single

import io.reactivex.android.schedulers.AndroidSchedulers

import io.reactivex.disposables.Disposable as b

import app.util3.FileUtils2

class ExamplePhotoFragment : LandscapeImmersiveFragment() {

    companion object {
        /**
         * The take-photo code comes back through onActivityResult, while the crop and preview
         * codes come back through onFragmentResult.
         */
        private const val REQUEST_CODE_TAKE_PHOTO = 1281
        private const val REQUEST_CODE_CROP_PICTURE = 1282
        private const val REQUEST_CODE_PREVIEW_PICTURE = 1283
    }

    /**
     * Kept so onDestroyView can cancel a reveal that is still running.
     */
    var revealAnimator: Animator? = null
    /**
     * Holds the one-second timer so onDestroyView can dispose it before it fires on a destroyed
     * view.
     */
    var disposable: b? = null
    /**
     * The camera writes into this URI, and onActivityResult passes it to crop because the capture
     * result intent is never read.
     */
    var photoUri: Uri? = null
    var exampleUnitItem: ExampleUnitItem? = null

    private var binding: FrameOverlayBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readArguments(arguments)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before the super call so that getCustomContentView, which dereferences it with
        // !!, has a view to return.
        binding = FrameOverlayBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.new_fragment_frame_overlay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setSwipeBackEnable(false)
        // reveal the cover and open the camera after a one second delay
        disposable = Single.timer(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ -> revealThenCallCamera() }
    }

    override fun onDestroyView() {
        revealAnimator?.cancel()
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onFragmentResult(requestCode, resultCode, data)
        logDebug("onFragmentResult requestCode=$requestCode resultCode=$resultCode data is null:${data == null}")
        when (requestCode) {
            REQUEST_CODE_CROP_PICTURE -> {
                when (resultCode) {
                    // On OK, the crop's own result intent is retargeted to the preview fragment,
                    // so every extra that crop returned travels on with the last-item flag and the
                    // item.
                    Activity.RESULT_OK -> if (data != null) {
                        data.setClass(mBaseActivity, ExamplePhotoPreviewFragment::class.java)
                        data.putExtra("extra_is_last_item", isLastExampleItem())
                        data.putExtra("extra_example_unit_item", exampleUnitItem)
                        startFragmentForResult(data, REQUEST_CODE_PREVIEW_PICTURE)
                    }
                    // Cancelling the crop discards that shot and opens the camera again.
                    Activity.RESULT_CANCELED -> launchCamera()
                }
            }
            REQUEST_CODE_PREVIEW_PICTURE -> {
                if (resultCode == Activity.RESULT_OK) {
                    launchCamera()
                } else {
                    // Any preview result other than OK closes this fragment.
                    popBack()
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent?): Boolean {
        // Null extras leave the current item in place, because readArguments returns early.
        readArguments(intent?.extras)
        return true
    }

    fun reportItemComplete(scoreLevel: Int) {
        val fragment = prevFragment
        if (fragment is IExampleItemNavigator) {
            // A missing item is reported with id 0.
            fragment.onItemComplete(exampleUnitItem?.id ?: 0L, scoreLevel)
        }
    }

    fun onNextItem() {
        val fragment = prevFragment
        if (fragment is IExampleItemNavigator) {
            fragment.onNextItem()
        }
    }

    private fun isLastExampleItem(): Boolean {
        val fragment = prevFragment
        // This is false when the previous fragment is not a navigator or the item is null; the !!
        // calls run only after the null check passes.
        var isLast = fragment is IExampleItemNavigator
                && exampleUnitItem != null
                && fragment.isLastItem(exampleUnitItem!!.instructionId, exampleUnitItem!!.id)
        return isLast
    }

    private fun readArguments(args: Bundle?) {
        if (args == null) return
        exampleUnitItem = args.getParcelable("extra_example_unit_item")
    }

    private fun revealThenCallCamera() {
        revealPreview { launchCamera() }
    }

    private fun launchCamera() {
        // Skips the launch once the fragment is detached, for example when a delayed reveal or a
        // result arrives after leaving.
        if (host == null || context == null) {
            return
        }
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Every launch reuses the same cache file name, so each new capture overwrites the
        // previous photo.
        photoUri = FileUtils2.getFileUri(mBaseActivity, FileUtils2.getImageCacheFile(mBaseActivity, "example_photo_original_file.jpg"))
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
        // A null component means no installed app handles image capture; the user then gets a
        // toast and the screen finishes.
        val component: ComponentName? = intent.resolveActivity(requireContext().packageManager)
        logDebug("callCamera: component=$component")
        if (component != null) {
            startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
            // Zero animation resources suppress the transition into the camera.
            mBaseActivity.overridePendingTransition(0, 0)
        } else {
            showToast(R.string.phone_missing_camera)
            finish()
        }
    }

    private fun openCrop(uri: Uri?) {
        uri ?: return
        val intent = Intent(mBaseActivity, PhotoCropFragment::class.java)
        intent.putExtra("crop_image_extra_source", uri)
        startFragmentForResult(intent, REQUEST_CODE_CROP_PICTURE)
    }

    private fun logDebug(log: String) {
        LogUtil.logDebug(logTag, log)
        logEvent("ExamplePhoto", log)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs for every activity result and hides the separator that revealPreview made visible.
        postToUi { binding!!.separator.visibility = View.INVISIBLE }
        when (requestCode) {
            REQUEST_CODE_TAKE_PHOTO -> {
                logDebug("callCamera back: ret=$resultCode mPhotoUri=$photoUri")
                if (resultCode == Activity.RESULT_OK) {
                    // openCrop returns without doing anything when photoUri is null.
                    openCrop(photoUri)
                } else {
                    finish()
                }
            }
        }
    }

    private fun revealPreview(then: () -> Unit) {
        val cx = binding!!.separator.width / 2
        val cy = binding!!.separator.height / 2
        // For a 1280x720 separator the centre is 640,360, and the radius is hypot(640,360), about
        // 734.3. That is the distance to a corner, so the circle covers the whole view.
        val finalRadius = hypot(cx.toDouble(), cy.toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(binding!!.separator, cx, cy, 0f, finalRadius)
        anim.addListener(object : AnimatorListenerAdapter() {
            private var canceled = false

            override fun onAnimationCancel(animation: Animator) {
                // onAnimationEnd is still delivered after a cancel, so this flag is what stops the
                // camera from launching.
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator) {
                if (canceled || binding!!.separator == null) return
                then()
                // restore the default
                binding!!.separator.setLayerType(View.LAYER_TYPE_NONE, null)
            }

            override fun onAnimationStart(animation: Animator) {}
        })

        // Shown before the animation starts so the reveal has something to draw; it grows over 300
        // ms.
        binding!!.separator.visibility = View.VISIBLE
        anim.duration = 300
        // enable the hardware rendering, for hw drawing
        binding!!.separator.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        anim.start()
        revealAnimator = anim
    }

    override fun getCustomContentView(): View? {
        return binding!!.root
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }
}
