/*
 * Hosts a landscape, full-screen web page over a transparent web view, with a loading overlay and
 * back and retry buttons. onCreateView inflates the layout and looks up each required child view
 * in a fixed order. It builds the binding only if all of them exist, then hands off to the base
 * fragment. onViewCreated wires the listeners, keeps the screen on and copies the page parameters
 * from the arguments into the page state. The binding exists only between onCreateView and
 * onDestroyView, and the methods that force-unwrap it rely on being called in that window.
 */
package com.ximalaya.ting.kid.cocos

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.client.main.core.cocos.BackClickListener
import app.client.main.core.cocos.CloseClickListener
import app.client.main.core.cocos.PageRetryClickListener
import app.client.main.core.databinding.FragmentWebViewLandBinding
import com.ximalaya.ting.kid.cocos.view.ReadingLoadingView
import com.ximalaya.ting.kid.fragment.WebViewFragment
import com.ximalaya.ting.kid.ort.R
import com.ximalaya.ting.kid.widget.XWebView
import java.util.HashMap

class CocosWebViewLandFragment : WebViewFragment() {

    /**
     * Set only after every required view is found and cleared in onDestroyView. getContentView and
     * onViewCreated unwrap it with !!, so calling them outside that window throws.
     */
    private var binding: FragmentWebViewLandBinding? = null

    override fun getContentView(): View {
        return binding!!.root
    }

    override fun onRefresh() {
        reload(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The fragment's own layoutInflater is used here, not the inflater passed in.
        val root = layoutInflater.inflate(R.layout.fragment_web_view_land, container, false)
        // id of the view being looked up, reported if it is missing
        var missingViewId = R.id.loading_layout
        val loadingLayout = root.findViewById<ReadingLoadingView?>(R.id.loading_layout)

        if (loadingLayout != null) {
            missingViewId = R.id.texture_view
            val textureView = root.findViewById<TextureView?>(R.id.texture_view)

            if (textureView != null) {
                missingViewId = R.id.web_view
                val webView = root.findViewById<XWebView?>(R.id.web_view)

                if (webView != null) {
                    missingViewId = R.id.container_root
                    val containerRoot = root.findViewById<FrameLayout?>(R.id.container_root)
                    if (containerRoot != null) {
                        missingViewId = R.id.pause_container
                        val pauseContainer = root.findViewById<FrameLayout?>(R.id.pause_container)
                        if (pauseContainer != null) {
                            // The binding is assigned before the base class's onCreateView runs,
                            // so anything it calls that reads the binding already sees it.
                            binding = FragmentWebViewLandBinding(
                                root as FrameLayout,
                                loadingLayout,
                                textureView,
                                webView,
                                containerRoot,
                                pauseContainer
                            )
                            return super.onCreateView(inflater, container, savedInstanceState)
                        }
                    }
                }
            }
        }

        // The id is turned into its resource name so the error message shows a readable name
        // instead of a number.
        val missingId = root.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keep-screen-on flag set in onViewCreated is cleared here, before the binding is
        // dropped.
        view?.keepScreenOn = false
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Making the web view and its background transparent lets the layers behind it show
        // through.
        webView?.setBackgroundColor(Color.TRANSPARENT)
        webView?.background?.alpha = 0

        // The loading overlay starts at zero progress and hidden, and the close, back and retry
        // controls get their listeners.
        binding!!.run {
            //初始化loadingView
            loadingLayout.setProgress(0.0f)
            setLoadingVisible(false)
            this@CocosWebViewLandFragment.view?.keepScreenOn = true
            loadingLayout.setOnCloseClickListener(CloseClickListener(this@CocosWebViewLandFragment))
            this@CocosWebViewLandFragment.view?.findViewById<View?>(R.id.iv_back)
                ?.setOnClickListener(BackClickListener(this@CocosWebViewLandFragment))
            this@CocosWebViewLandFragment.view?.findViewById<View?>(R.id.btn_retry)
                ?.setOnClickListener(PageRetryClickListener(this@CocosWebViewLandFragment))
        }

        initData()

        // If the "arg.param" argument is missing or not a HashMap, null is stored as the
        // page-state params.
        val params = arguments?.getSerializable("arg.param") as? HashMap<*, *>
        paramHolder?.getPageState()?.params = params
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_web_view_land
    override fun isFullScreen(): Boolean = true
    override fun isAutoRotateAllowed(): Boolean = false

    /**
     * Both the web view type and the back-press result are fixed values returned by these
     * overrides.
     */
    override val webViewType: Int get() = 3
    override val hasTitleBar: Boolean get() = false
    override fun onBackPressed(): Boolean = true

    override val isImmersive: Boolean get() = true
}
