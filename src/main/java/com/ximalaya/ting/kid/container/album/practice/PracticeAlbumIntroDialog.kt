/*
 * Shows an album's introduction as rich HTML inside a bottom sheet. The album id comes from the
 * arguments set by newInstance; onViewCreated dismisses at once when it is 0, otherwise sizes the
 * sheet, wires the close icon and calls loadIntro. loadIntro shows any cached intro first and
 * always fetches again. The fetch callback and bindIntro check binding, so results that arrive
 * after onDestroyView are dropped. Each bind replaces the previous RichWebView, and onDestroyView
 * pauses and destroys the current one.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import app.album.AlbumDetailHelper
import app.album.AlbumDetailsViewModel
import app.binding.ImageFrameBinding
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.albumdetails.IntroAlbumBean
import com.ximalaya.ting.kid.widget.richwebview.RichWebView
import com.ximalaya.ting.kid.widget.richwebview.RichWebViewHelper

class PracticeAlbumIntroDialog : BottomSheetDialogFragment() {

    /**
     * Null outside the view's lifetime, and the asynchronous paths test it before touching views.
     */
    private var binding: ImageFrameBinding? = null
    /**
     * 0 means no album, and the dialog then closes itself before loading anything.
     */
    private var albumId: Long = 0
    private val viewModel: AlbumDetailsViewModel by viewModels()

    /**
     * The web view currently placed in frameContainer; bindIntro replaces it on every call.
     */
    private var webView: RichWebView? = null

    companion object {
        private const val ARG_ALBUM_ID = "arg_album_id"

        fun newInstance(albumId: Long): PracticeAlbumIntroDialog {
            return PracticeAlbumIntroDialog().apply {
                arguments = Bundle().apply {
                    putLong(ARG_ALBUM_ID, albumId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
        arguments?.let {
            albumId = it.getLong(ARG_ALBUM_ID, 0)
        }
        // The view model is scoped to this fragment and gets the same id.
        viewModel.albumId = albumId
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ImageFrameBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pauses and destroys the web view before clearing both references, so late callbacks find
        // binding null and return.
        webView?.onPause3()
        webView?.destroyWebView()
        webView = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument also lands here, because getLong falls back to 0.
        if (this.albumId == 0L) {
            dismissAllowingStateLoss()
            return
        }

        initDialogListener()
        initCloseButton()
        loadIntro()
    }

    fun showDialog(fragmentManager: FragmentManager) {
        show(fragmentManager, "AlbumIntroDialog")
    }

    fun showEmptyState() {
        setLoadingState(false)
        // titleText serves as the empty message: it is shown only here and hidden on every load or
        // successful bind.
        binding!!.titleText.visibility = View.VISIBLE
        binding!!.frameContainer.visibility = View.GONE
    }

    fun setLoadingState(loading: Boolean) {
        if (binding == null) {
            return
        }
        // Loading shows footerLayout and hides frameContainer; the reverse applies once loading
        // ends.
        binding!!.footerLayout.visibility = if (loading) View.VISIBLE else View.GONE
        binding!!.frameContainer.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /**
     * The callback may run after the view is gone, and a null result leads to the empty state.
     */
    fun requestIntro() = AlbumDetailHelper.fetchAlbumIntro(albumId) { bean ->
        if (binding == null) {
            return@fetchAlbumIntro
        }
        setLoadingState(false)
        if (bean != null) {
            bindIntro(bean)
        } else {
            showEmptyState()
        }
    }

    fun loadIntro() {
        setLoadingState(true)
        binding!!.titleText.visibility = View.GONE
        val bean = AlbumDetailHelper.getCachedIntro(albumId)
        // With a cache hit the content appears at once, and the request then binds the fresh
        // result, rebuilding the web view. Without a cache hit the loading footer stays until the
        // callback.
        if (bean != null) {
            bindIntro(bean)
            setLoadingState(false)
            requestIntro()
        } else {
            requestIntro()
        }
    }

    fun bindIntro(bean: IntroAlbumBean) {
        if (this.binding == null) {
            return
        }
        setLoadingState(false)
        val content = bean.content
        // Blank content counts as empty, the same as null.
        if (content == null || content.isBlank()) {
            showEmptyState()
            return
        }
        binding!!.titleText.visibility = View.GONE
        binding!!.frameContainer.visibility = View.VISIBLE
        // The old web view is paused and destroyed before the container is cleared, so at most one
        // live instance remains.
        webView?.onPause3()
        webView?.destroyWebView()
        binding!!.frameContainer.removeAllViews()
        webView = RichWebView(requireContext())
        RichWebViewHelper.matchWidthWrapHeight(webView!!)
        binding!!.frameContainer.addView(webView, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // The new view starts stopped; the posted block below resumes it only after its content is
        // loaded.
        webView?.onStop()
        val config = RichWebView.RichWebViewConfig()
        config.paddingRight = 0
        config.paddingLeft = 0
        config.textColor = if (BaseFragmentActivity.sIsDarkMode) "#cfcfcf" else "#ffffff"
        val layoutParams = webView!!.layoutParams as FrameLayout.LayoutParams
        // Bottom margin on the web view inside the frame.
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.sl_210_dp)
        webView!!.layoutParams = layoutParams
        webView!!.setURLClickListener { url ->
            LogUtil.logDebug("AlbumIntroDialog", "RichWebView url = $url")
            // App scheme links go through the router, web links open in a page.
            if (SchemeRouter.isItingKidUrl(url)) {
                SchemeRouter.openUrl(context as? KidActivity, url)
            } else {
                if (url != null
                    && (url.startsWith("http") || url.startsWith("https"))) {
                    Navigator.openUrlInCurrent(url)
                }
            }
            false
        }
        // Runs on a later main-thread turn, after the new view has been added. If the view was
        // destroyed in between, the binding check drops the load.
        webView?.post {
            if (binding == null) return@post
            webView?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
                // The text color is read again here, so the value used is the dark mode flag at
                // the time the block runs.
                config.textColor = if (BaseFragmentActivity.sIsDarkMode) "#cfcfcf" else "#ffffff"
                config.showImage = true
                config.maxWidth = 15
                config.maxHeight = 13
                config.fontSize = 15
                config.justify = true
                config.marginRight = 16
                config.marginLeft = 16
                RichWebViewHelper.loadContent(webView, context, content, config)
                webView?.onResume3()
            }
        }
    }

    private fun initCloseButton() {
        // The close icon dismisses even after state is saved.
        binding!!.iconImage.setOnClickListener { dismissAllowingStateLoss() }
    }

    // Opens the sheet collapsed at 80% of the screen height.
    private fun initDialogListener() = dialog?.setOnShowListener {
        val d = it as BottomSheetDialog
        // The sheet container is looked up only once the dialog is shown; if it is absent, the
        // default height stays.
        val bottomSheet = d.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet?.let {
            val behavior = BottomSheetBehavior.from(bottomSheet)
            // For a screen 2400 pixels tall, peekHeight is 2400 × 0.8 = 1920 pixels.
            behavior.peekHeight = (resources.displayMetrics.heightPixels * 0.8f).toInt()
            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }
}
