/*
 * Shows web content as a full-screen, immersive landscape page with no title bar, a fixed page
 * type and auto-rotation reported as not allowed. onCreateView inflates its own layout, checks
 * each required child by numeric id, builds the binding from them and only then hands control to
 * the base class. onViewCreated makes the web view background transparent, shows or hides a
 * loading image chosen by argument and passes the serialized params to the page helper. The
 * loading layer stays up until a page finishes loading. binding is set in onCreateView and cleared
 * in onDestroyView, so its !! reads only work between those two callbacks.
 */
package com.ximalaya.ting.kid.cocos

import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.airbnb.lottie.LottieAnimationView
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.WebViewFragment
import com.ximalaya.ting.kid.widget.XWebView

import mobile.kidapp.core.ui.databinding.FragmentWebViewLandBinding

class WebViewLandFragment : WebViewFragment() {
    /**
     * Null before onCreateView and after onDestroyView; every binding!! read outside that window
     * throws.
     */
    private var binding: FragmentWebViewLandBinding? = null

    override fun getLayoutResId2(): Int {
        return R.layout.cocos_layout_fragment_webview_land
    }

    override fun getRootView(): View {
        return binding!!.root
    }

    override fun hasTitleBar(): Boolean {
        return false
    }

    override fun isFullscreen(): Boolean {
        return true
    }

    override fun isImmersive(): Boolean {
        return true
    }

    override fun getPageType(): Int {
        return 3
    }

    override fun onBackPressed(): Boolean {
        //禁止点击返回键
        return true
    }

    override fun isAutoRotateAllowed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = getLayoutInflater().inflate(R.layout.cocos_layout_fragment_webview_land, container, false)
        // missingId is advanced before each lookup, so when a child is absent the exception names
        // the first id that was not found.
        var missingId = 2131364644
        val imgLoading = root.findViewById<ImageView>(2131364644)
        if (imgLoading != null) {
            missingId = 2131364647
            val layoutLoading = root.findViewById<ConstraintLayout>(2131364647)
            if (layoutLoading != null) {
                missingId = 2131364661
                val lottieLoading = root.findViewById<LottieAnimationView>(2131364661)
                if (lottieLoading != null) {
                    missingId = 2131366693
                    val textureView = root.findViewById<TextureView>(2131366693)
                    if (textureView != null) {
                        missingId = 2131366841
                        val xWebView = root.findViewById<XWebView>(2131366841)
                        if (xWebView != null) {
                            missingId = 2131366838
                            val webContainer = root.findViewById<FrameLayout>(2131366838)
                            if (webContainer != null) {
                                missingId = 2131366839
                                val webOverlay = root.findViewById<FrameLayout>(2131366839)
                                if (webOverlay != null) {
                                    // The layout's root must be a FrameLayout for this cast.
                                    // binding is assigned before super.onCreateView so that
                                    // getRootView can return its root if the base class calls it
                                    // there.
                                    binding = FragmentWebViewLandBinding(
                                        root as FrameLayout, imgLoading, layoutLoading, lottieLoading,
                                        textureView, xWebView, webContainer, webOverlay
                                    )
                                    return super.onCreateView(inflater, container, savedInstanceState)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(missingId))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after the base has handled the view's destruction, dropping this fragment's
        // reference to the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A zero colour plus zero background alpha make the web view transparent, so whatever lies
        // beneath it stays visible.
        webView?.setBackgroundColor(0)
        webView?.background?.alpha = 0
        // The argument is used as a drawable resource id. Missing arguments or a value of 0 hide
        // the image, and any positive value is shown; for example, no arguments give 0 and the
        // image becomes GONE.
        var loadingIndex = arguments?.getInt("arg_loading_bg_res") ?: 0
        if (loadingIndex > 0) {
            binding!!.imgLoading.visibility = View.VISIBLE
            binding!!.imgLoading.setImageResource(loadingIndex)
        } else {
            binding!!.imgLoading.visibility = View.GONE
        }
        initPage()
        // Runs after initPage(). A missing or non-HashMap arg.param sets params to null, and
        // nothing is set when pageHelper or its page info is null.
        pageHelper?.getPageInfo()?.params = arguments?.getSerializable("arg.param") as? HashMap<*, *>
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // Hides the loading layer on the first finished page; later page loads find it already
        // GONE.
        if (binding!!.layoutLoading.visibility == View.VISIBLE) {
            binding!!.layoutLoading.visibility = View.GONE
        }
    }
}
