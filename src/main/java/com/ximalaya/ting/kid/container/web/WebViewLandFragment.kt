/*
 * Shows web content in a landscape, immersive fragment with no toolbar. It can display an optional
 * loading image taken from the arguments, hides its content layout once the page finishes, and
 * consumes back presses. The view binding lives from onCreateView to onDestroyView, and the
 * binding getter throws outside that window.
 */
package com.ximalaya.ting.kid.container.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.binding.WebViewBinding
import com.tencent.smtt.sdk.WebView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragment.WebViewFragment

class WebViewLandFragment : WebViewFragment() {

    companion object {

    }

    /**
     * Backing field for binding; it is non-null only between onCreateView and onDestroyView.
     */
    private var _binding: WebViewBinding? = null

    /**
     * When the arguments are null, lack arg_loading_bg_res, or hold 0, the icon is hidden; a
     * positive resource id is shown instead.
     */
    fun applyLoadingBackground() {
        this.webView?.setBackgroundColor(0)  // 将 WebView 背景设置为透明
        val background = this.webView?.background
        if (background != null) {
            background.alpha = 0  // 将透明度设为0
        }
        // 从Fragment参数中获取背景资源ID
        val backgroundResId = arguments?.getInt("arg_loading_bg_res") ?: 0
        if (backgroundResId > 0) {
            binding.iconImage.visibility = View.VISIBLE
            binding.iconImage.setImageResource(backgroundResId)
        } else {
            binding.iconImage.visibility = View.GONE
        }
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        // 页面加载完成，隐藏 loadingView
        if (binding.contentLayout.visibility == View.VISIBLE) {
            binding.contentLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before delegating to super so the binding getter does not throw if it is
        // reached during base setup; the returned view still comes from super.
        _binding = WebViewBinding.inflate(layoutInflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after super.onViewCreated, when binding is already set.
        applyLoadingBackground()
        setupListeners()
        showLoading2()
    }

    private fun setupListeners() {
    }

    // Helper property to access the binding
    private val binding: WebViewBinding get() = _binding!!

    /**
     * 返回 WebView 的容器
     */
    override fun getCustomContentView(): FrameLayout {
        return binding.root
    }

    /**
     * 是否全屏
     */
    override fun isImmersive(): Boolean = true

    /**
     * 布局文件
     */
    override fun getContentLayoutRes(): Int = R.layout.web_view

    /**
     * 设置类型
     */
    fun getWebViewType(): Int = 3

    /**
     * 是否竖屏
     */
    override fun isPortrait(): Boolean = false

    /**
     * 工具栏是否启用
     */
    override fun isToolbarEnabled(): Boolean = false

    /**
     * 状态栏是否深色图标
     */
    override fun isLightStatusBar(): Boolean = true

    /**
     * 拦截返回键
     */
    override fun onBackPressed(): Boolean {
        // Always reports the back press as handled.
        return true
    }
}
