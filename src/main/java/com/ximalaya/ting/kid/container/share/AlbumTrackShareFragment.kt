/*
 * Shows a share dialog for an album track and sends its content to WeChat-style share targets.
 * onCreateView inflates the binding, and onViewCreated reads the AlbumTrackShareInfo argument,
 * creates the ShareController, loads the share image and wires the click listeners, in that order.
 * Tapping the badge image or avatar image shares a web page to the "weixin" or "weixinGroup"
 * target and records a click event. Tapping the root view closes the fragment, and each resume
 * records an exposure event.
 */
package com.ximalaya.ting.kid.container.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.SpacedItemBinding
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import app.share.ShareContentBuilder
import app.core.ImageUrlResizer
import app.media.ShareController
import app.share2.ShareUrlHelper
import app.text.StringUtils
import app.trace2.AlbumTrackShareTracker
import app.util4.ImageUtil
import app.util4.ResourceUtils

class AlbumTrackShareFragment : UpstairsFragment() {

    companion object {

    }

    /**
     * Set in onCreateView. The binding getter throws if it is read before then.
     */
    private var _binding: SpacedItemBinding? = null
    private val binding: SpacedItemBinding
        get() = _binding!!

    /**
     * Both are assigned in onViewCreated. While either is null, sharing and event reporting
     * silently do nothing.
     */
    var shareHelper: ShareController? = null
    var shareInfo: AlbumTrackShareInfo? = null


    fun onBackClick(v: View) {
        finish()
    }

    fun onWeixinClick(v: View) {
        shareTo("weixin")
        reportShare()
    }

    fun onWeixinGroupClick(v: View) {
        shareTo("weixinGroup")
        reportShare()
    }

    private fun setListeners() {
        // Any click on the fragment's root view that is not consumed by a child closes the dialog.
        view?.setOnClickListener {
            onBackClick(it)
        }
        binding.badgeImage.setOnClickListener {
            onWeixinClick(it)
        }
        binding.avatarImage.setOnClickListener {
            onWeixinGroupClick(it)
        }

        // Must run after shareHelper is created, or the callback is never registered. Success is
        // ignored, and failure shows the returned message or a generic server-error string.
        shareHelper?.setShareCallback(object : IShareResultCallBack {
            override fun onShareSuccess() {
            }

            override fun onShareFail(msg: ShareFailMsg?) {
                showToast(msg?.errorMsg ?: ResourceUtils.getString(R.string.app_server_error))
            }
        })
    }

    private fun initShareImage() {
        view?.findViewById<View>(R.id.root)?.setBackgroundResource(R.drawable.container_dialog_bg)
        val url = ShareUrlHelper.getShareImageUrl()
        // A null or blank URL hides the image instead of loading an empty request.
        if (url == null || StringUtils.isBlank(url)) {
            binding.shareIv.visibility = View.GONE
        } else {
            val shareIv = binding.shareIv
            ImageUtil.loadRequest(
                shareIv,
                ImageUrlResizer.resizeFull(url)
            )
        }
    }

    /**
     * The target string is passed straight to ShareController. The content is built from shareInfo
     * fields, each of which may be null.
     */
    private fun shareTo(to: String) {
        val shareContent = ShareContentBuilder.newWebPageBuilder()
            .title(shareInfo?.jumpUrl)
            .description(shareInfo?.shareTitle)
            .thumbUrl(shareInfo?.shareCover)
            .extraText(shareInfo?.shareDesc)
            .enabled(false)
            .build()
        shareHelper?.shareContent(shareContent, to)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SpacedItemBinding.inflate(inflater, container, false)
        // The base class builds the returned view itself and takes binding.root through
        // getCustomContentView, so the binding must exist before this call.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this fragment records another exposure.
        reportExposure()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing "share_track_album" argument leaves shareInfo null, which disables sharing and
        // reporting.
        shareInfo = arguments?.getParcelable("share_track_album")
        shareHelper = ShareController(activity)
        initShareImage()
        setListeners()
    }

    private fun reportShare() {
        shareInfo?.run {
            // Missing ids are reported as 0.
            val trackId = trackId ?: 0L
            val albumId = albumId ?: 0L
            AlbumTrackShareTracker.trackShareDialogClick(
                trackId,
                albumId,
                this,
                accountService.currentAccount
            )
        }
    }

    private fun reportExposure() {
        shareInfo?.run {
            val trackId = trackId ?: 0L
            val albumId = albumId ?: 0L
            AlbumTrackShareTracker.trackShareDialogShow(
                trackId, albumId, this, accountService.currentAccount
            )
        }
    }

    /**
     * These overrides turn off the base fragment's toolbar, edge-drag, animation and loading
     * behaviour.
     */
    override fun getTopPaddingView(): View? = view?.findViewById(R.id.guide_view)

    override fun isToolbarEnabled(): Boolean = false

    override fun getCustomContentView(): View? = binding.root

    override fun canEdgeDrag(): Boolean = false

    override fun isAnimationEnabled(): Boolean = false

    override fun getContentLayoutRes(): Int {
        return R.layout.dialog_share_layout
    }

    override fun isLoadingEnabled() = false
}
