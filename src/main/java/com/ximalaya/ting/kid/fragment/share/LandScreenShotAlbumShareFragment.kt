/*
 * Shows a landscape poster built from a ScreenShotAlbumShareInfo passed in the arguments, with
 * buttons to save or share it. No network load is involved. onViewCreated builds an
 * AlbumBitmapPosterShare, inflates the poster into posterContainer, routes its loading state to
 * the progress dialog and its result to a toast, and then wires the buttons. As on the record
 * poster page, a successful share sets `shared`, and the next onResume pops the fragment.
 */
package com.ximalaya.ting.kid.fragment.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import app.binding.FragmentLandScreenShotAlbumShareBinding
import app.share.LoadingView
import app.share.poster.AlbumBitmapPosterShare

class LandScreenShotAlbumShareFragment : LandscapeImmersiveFragment() {

    private lateinit var shareInfo: ScreenShotAlbumShareInfo
    private lateinit var albumPosterShare: AlbumBitmapPosterShare
    private var shared = false
    private lateinit var binding: FragmentLandScreenShotAlbumShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments is null, shareInfo stays uninitialized, and the first read in onViewCreated
        // throws UninitializedPropertyAccessException.
        arguments?.let {
            shareInfo = it.getParcelable("extra_share_info")!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLandScreenShotAlbumShareBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Relies on onViewCreated having assigned this lateinit field. It is called without a null
        // check, unlike the record poster page.
        albumPosterShare.cancelShare()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (shared) {
            // Pops the page when the user returns after a successful share.
            popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.share_vs).setBackgroundResource(R.color.host_bg_50_percent_black)
        // Swallows taps on the poster so that the root listener below closes the page only for
        // taps outside it.
        binding.posterContainer.setOnClickListener { }
        view.setOnClickListener { finish() }
        // The share text is always taken from the fragment's shareInfo. That is the same object
        // that inflatePoster receives as the model.
        albumPosterShare = object : AlbumBitmapPosterShare() {
            override fun getShareText(model: ScreenShotAlbumShareInfo): String? {
                return shareInfo.dataTracking
            }
        }
        albumPosterShare.inflatePoster(mBaseActivity, shareInfo,
                R.layout.host_poster_share_screen_shot, binding.posterContainer)
        albumPosterShare.setShareLoading(object : LoadingView {
            override fun showLoading() {
                showProgressDialog()
            }

            override fun hideLoading() {
                dismissProgressDialog()
            }
        })
        albumPosterShare.setShareResultCallback(object : IShareResultCallBack {
            override fun onShareSuccess() {
                showToast(R.string.share_success)
                shared = true
            }

            override fun onShareFail(shareFailMsg: ShareFailMsg) {

            }
        })
        initView()
    }

    private fun initView() {
        // ivCancel closes the page. The other four buttons share with a channel key, for example
        // ivF with "weixinGroup". No tracking events are sent, unlike on the record poster page.
        val listener = View.OnClickListener { v ->
            when (v.id) {
                R.id.ivH -> albumPosterShare.share("download")
                R.id.ivCancel -> finish()
                R.id.ivF -> albumPosterShare.share("weixinGroup")
                R.id.ivL -> albumPosterShare.share("qq")
                R.id.ivR -> albumPosterShare.share("weixin")
            }
        }

        binding.ivR.setOnClickListener(listener)
        binding.ivH.setOnClickListener(listener)
        binding.ivL.setOnClickListener(listener)
        binding.ivF.setOnClickListener(listener)
        binding.ivCancel.setOnClickListener(listener)
    }

    /**
     * The poster is built directly from the arguments in onViewCreated, so there is no loading
     * step and no onLoadFinished override.
     */
    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.host_fragment_screen_shot_share
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    companion object {
    }
}
