/*
 * Pre-class screen with a local camera preview, a start-class button and shortcuts to the beauty
 * and camera dialogs. Button clicks are throttled and their subscriptions end at ON_DESTROY. Each
 * time the speak queue's active users emit, the fragment asks for camera permission. If it is
 * granted, shouldAttachVideo is set, which makes the camera view visible, and the preview is drawn
 * into that view. Each dialog is created lazily once and reused for every later click.
 */
package com.baijiayun.live.ui.preview

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Lifecycle

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentVideoPreviewBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

class VideoPreviewFragment : BasePadFragment() {

    private var _binding: BjyFragmentVideoPreviewBinding? = null

    private val binding: BjyFragmentVideoPreviewBinding
        get() = _binding!!

    companion object {
        fun newInstance(): VideoPreviewFragment {
            val args = Bundle()
            val fragment = VideoPreviewFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Created on first use and then reused, so every click shows the same dialog instance.
     */
    private val settingBeautyDialogFragment by lazy {
        SettingBeautyDialogFragment.newInstance()
    }

    private val settingCameraDialogFragment by lazy {
        SettingCameraDialogFragment.newInstance()
    }

    override fun getLayoutId(): Int = R.layout.bjy_fragment_video_preview

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = BjyFragmentVideoPreviewBinding.bind(view)
        // Returning true consumes every touch, so touches never reach the views underneath.
        view.setOnTouchListener { v, event -> true }

        // throttleFirst passes the first tap and drops further taps for one second; taps at 0 s,
        // 0.4 s and 1.2 s let 0 s and 1.2 s through.
        RxUtils.clicks(binding.startClassBtn)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                // Asks the live room to start the class; this screen does not react to the result
                // itself.
                routerViewModel.liveRoom.requestClassStart()
            }

        RxUtils.clicks(binding.beautyTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingBeautyDialogFragment)
            }

        RxUtils.clicks(binding.cameraSettingTv)
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                showDialogFragment(settingCameraDialogFragment)
            }

        // Every emission, not just the first, requests permission and starts the preview again.
        routerViewModel.liveRoom.speakQueueVM.observableOfActiveUsers
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
            .subscribe {
                startLocalPreView()
            }

        // Keeps the camera view in step with shouldAttachVideo, which startLocalPreView sets once
        // permission is granted.
        routerViewModel.shouldAttachVideo.observe(this) {
            binding.cameraView.visibility = if (it) View.VISIBLE else View.GONE
        }
        // The beauty entry is made visible in code, whatever the layout says.
        binding.beautyTv.visibility = View.VISIBLE
    }

    /**
     * The request shows a tip view made for the camera permission, and the subscription ends with
     * the fragment at ON_DESTROY.
     */
    private fun startLocalPreView() {
        AppPermissions.newPermissions(activity)
            .request(
                PermissionTipBuilderFactory.createPermissionTipsView(
                    context,
                    Manifest.permission.CAMERA
                ),
                Manifest.permission.CAMERA
            )
            .`as`(
                AutoDispose.autoDisposable(
                    AndroidLifecycleScopeProvider.from(
                        this,
                        Lifecycle.Event.ON_DESTROY
                    )
                )
            )
            .subscribe {
                // The flag is set before the preview starts, so the camera view is made visible
                // before it is drawn into.
                if (it) {
                    routerViewModel.shouldAttachVideo.value = true
                    routerViewModel.liveRoom.recorder.startLocalPreview(binding.cameraView)
                } else {
                    // If permission is refused, a long toast is shown and no preview starts.
                    Toast.makeText(context, context?.resources?.getString(R.string.live_no_camera_mic_permission), Toast.LENGTH_LONG).show()
                }
            }
    }
}
