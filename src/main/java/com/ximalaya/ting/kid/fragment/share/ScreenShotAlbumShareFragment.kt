/*
 * Shows a poster built from a screenshot-derived album share info over a translucent backdrop, and
 * lets the user send it through one of four share channels. onCreate reads the info from the
 * arguments, and onViewCreated then sizes the cover image, builds the AlbumPosterShare helper
 * around that info and wires the four buttons, so the info must exist before the view is created.
 * Each share click logs a trace index and starts the helper's share. A successful share sets a
 * flag that makes the next onResume pop the fragment, a tap on the backdrop closes it, and
 * destroying the view cancels any pending share.
 */
package com.ximalaya.ting.kid.fragment.share

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment

import app.share.poster.AlbumPosterShare
import app.share.LoadingView
import app.trace2.AlbumTrace
import app.binding.RoundImageItemBinding

class ScreenShotAlbumShareFragment : UpstairsFragment() {
    /**
     * Set in onCreateView before the superclass builds the content, because getCustomContentView
     * reads it through binding, which throws while this is null.
     */
    private var _binding: RoundImageItemBinding? = null

    private val binding
        get() = _binding!!

    override fun isToolbarEnabled(): Boolean = false

    override fun canEdgeDrag(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false

    override fun isLoadingEnabled(): Boolean = false

    /**
     * Only the share success callback sets this; onResume checks it so the fragment leaves once
     * the user comes back from the share target.
     */
    private var shareSucceeded = false

    private lateinit var mScreenShotAlbumShareInfo: ScreenShotAlbumShareInfo

    private lateinit var mAlbumPosterShare: AlbumPosterShare

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if the key is missing or holds another type; if arguments is null the
            // lateinit stays unset and setupPosterShare fails when the view is created.
            mScreenShotAlbumShareInfo = it.getParcelable<Parcelable>("extra_share_info")!! as ScreenShotAlbumShareInfo
        }
    }

    override fun getContentLayoutRes() = R.layout.fragment_screen_shot_album_share

    override fun getCustomContentView(): View? = binding.contentLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must come before super.onCreateView, which asks getCustomContentView for
        // binding.contentLayout.
        _binding = RoundImageItemBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // mAlbumPosterShare is assigned in onViewCreated, so this relies on that having run for
        // the current view.
        mAlbumPosterShare.cancelShare()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (shareSucceeded) {
            popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.coll_bg).setBackgroundResource(R.color.tran_b_70)
        view.setOnClickListener { onBackgroundClick(it) }
        // Runs before setupPosterShare so coverImage already has its final size when the poster is
        // inflated into it.
        adjustPosterSize()
        setupPosterShare()
        initView()
    }

    private fun onBackgroundClick(v: View) {
        finish()
    }

    override fun getTopPaddingView() = view?.findViewById<View>(R.id.fl_status)

    private fun initView() {
        val listener = View.OnClickListener { onShareClick(it) }
        binding.fourthTextView.setOnClickListener(listener)
        binding.secondTextView.setOnClickListener(listener)
        binding.thirdTextView.setOnClickListener(listener)
        binding.firstTextView.setOnClickListener(listener)
    }

    /**
     * Each channel records its trace index (1 to 4) before starting the share. Any other view
     * does nothing.
     */
    private fun onShareClick(v: View?) {
        when (v) {
            binding.firstTextView -> {
                AlbumTrace.trackShareClick(1, mScreenShotAlbumShareInfo)
                mAlbumPosterShare.share("weixin")
            }
            binding.secondTextView -> {
                AlbumTrace.trackShareClick(2, mScreenShotAlbumShareInfo)
                mAlbumPosterShare.share("weixinGroup")
            }
            binding.thirdTextView -> {
                AlbumTrace.trackShareClick(3, mScreenShotAlbumShareInfo)
                mAlbumPosterShare.share("qq")
            }
            binding.fourthTextView -> {
                AlbumTrace.trackShareClick(4, mScreenShotAlbumShareInfo)
                mAlbumPosterShare.share("download")
            }
        }
    }

    private fun adjustPosterSize() {
        val noVirtualNavBarScreenHeight = BaseUtil.getNoVirtualNavBarScreenHeight(context)
        // bottomLayout needs a fixed pixel height here; a WRAP_CONTENT or MATCH_PARENT constant is
        // negative and would enlarge visibleHeight instead.
        val visibleHeight = noVirtualNavBarScreenHeight - binding.bottomLayout.layoutParams.height
        val posterHeight = (visibleHeight * 0.73f).toInt()
        val layoutParams = binding.coverImage.layoutParams
        layoutParams.height = posterHeight
        // Example: screen height 2000 and bottom bar 400 give visibleHeight 1600, posterHeight
        // 1168 and width 1168 / 1.75 = 667 after truncation.
        layoutParams.width = (posterHeight / 1.75f).toInt()
        binding.coverImage.layoutParams = layoutParams
    }

    private fun setupPosterShare() {
        mAlbumPosterShare = object : AlbumPosterShare() {
            override fun getShareText(model: ScreenShotAlbumShareInfo): String? {
                // Ignores the model argument and returns the dataTracking field of this fragment's
                // own info.
                return this@ScreenShotAlbumShareFragment.mScreenShotAlbumShareInfo.dataTracking
            }
        }
        mAlbumPosterShare.inflatePoster(mBaseActivity, mScreenShotAlbumShareInfo, R.layout.poster_album_screen_shot, binding.coverImage)
        mAlbumPosterShare.setShareLoading(object : LoadingView {
            override fun hideLoading() {
                dismissProgressDialog()
            }

            override fun showLoading() {
                showProgressDialog()
            }
        })
        mAlbumPosterShare.setShareResultCallback(object : IShareResultCallBack {
            // Failure leaves shareSucceeded false, so the fragment stays open for another attempt.
            override fun onShareFail(msg: ShareFailMsg?) {

            }

            override fun onShareSuccess() {
                showToast(R.string.hint_success_share)
                shareSucceeded = true
            }

        })
    }

}
