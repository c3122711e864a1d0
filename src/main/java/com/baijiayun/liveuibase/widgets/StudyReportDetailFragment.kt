/*
 * Shows one study report in a WebView and lets the hosting screen swap in another report or step
 * back through the page's history. newInstance puts the URL and report number into the fragment
 * arguments, and init reads them back when the view is bound. init then sets up the toolbar, a
 * JavaScript bridge, caching and a page-load hook, and loads the URL with two query fields added.
 * setIsPad and setIsShowToolbar only take effect if called before init runs.
 */
package com.baijiayun.liveuibase.widgets

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.WebSettings

import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentLayoutWhiteStudyReportDetailBinding
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.ximalaya.ting.android.xmtrace.PluginAgent

class StudyReportDetailFragment : BasePadFragment() {
    companion object {
        const val REPORT_URL = "report_url"
        const val REPORT_NO = "report_no"

        /**
         * Null values are stored as given, so a null url leads to a null URL being loaded.
         */
        fun newInstance(url: String?, reportNo: String?): StudyReportDetailFragment {
            val arg = Bundle()
            arg.putString(REPORT_URL, url)
            arg.putString(REPORT_NO, reportNo)
            val fragment = StudyReportDetailFragment()
            fragment.arguments = arg
            return fragment
        }
    }

    private var binding: FragmentLayoutWhiteStudyReportDetailBinding? = null

    /**
     * isPad and isShowToolBar are read only in init, so later changes do not alter the toolbar.
     */
    private var isPad: Boolean = false;
    private var isShowToolBar: Boolean = false;
    private var reportUrl: String? = null;
    private var reportNumber: String? = null;
    /**
     * Set by updateReportUrl and cleared by onPageFinished, so history is cleared only once per
     * update.
     */
    private var clearHistoryPending: Boolean = false

    /**
     * Name under which the bridge object is exposed to the page's script.
     */
    private val WINDOW_NAME = "bjlapp";
    private var showBlackboardImageListener: ShowBlackboardImageListener? = null;

    interface ShowBlackboardImageListener {
        fun requestImageAndShow(reportNo: String?);
    }

    fun setShowImageListener(listener: ShowBlackboardImageListener) {
        this.showBlackboardImageListener = listener
    }

    private val appendAppFieldUrl: String?
        get() = reportUrl?.run {
            val param = StringBuilder(this)
                .append("&").append("is_webview=1")
                .append("&").append("argType=1").toString()
            param
        }


    override fun getLayoutId(): Int {
        return R.layout.fragment_layout_white_study_report_detail
    }

    override fun init(view: View) {
        reportUrl = arguments?.getString(REPORT_URL)
        reportNumber = arguments?.getString(REPORT_NO)
        binding = FragmentLayoutWhiteStudyReportDetailBinding.bind(view)

        binding?.apply {
            if (isShowToolBar) {
                toolbarBackIv.visibility = View.VISIBLE
                toolbarBackIv.setOnClickListener {
                    PluginAgent.click(it)
                    activity?.finish()
                }
                toolbarTitleTv.visibility = View.VISIBLE;
                toolbarTitleTv.gravity = if (isPad) Gravity.CENTER_VERTICAL else Gravity.CENTER;
            } else {
                toolbarBackIv.visibility = View.GONE
                toolbarTitleTv.visibility = View.GONE
            }
        }

        // Nothing is loaded if the layout has no detailWebView.
        binding?.detailWebView?.let {
            it.enableJavaScript(
                JSObj {
                    // The page's message is parsed as JSON, and the listener is asked for the
                    // image only when preview_blackboard_img equals 1.
                    it?.run {
                        val jsonResult = LPJsonUtils.toJsonObject(it)
                        if (jsonResult?.get("preview_blackboard_img")?.asInt == 1) {
                            showBlackboardImageListener?.requestImageAndShow(reportNumber)
                        }
                    }
                }, WINDOW_NAME
            )
            it.enableCache()
            it.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW//兼容http和https
            // Clearing history after the new page finishes means goBack cannot return to the
            // previous report.
            it.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    if (clearHistoryPending) {
                        clearHistoryPending = false
                        view?.clearHistory()
                    }
                }
            }
            it.loadUrl(appendAppFieldUrl)
        }
    }

    /**
     * goBack and canGoBack let the host route its back action through the page history first.
     */
    fun goBack() {
        binding?.detailWebView?.goBack()
    }

    fun canGoBack(): Boolean {
        return binding?.detailWebView?.canGoBack() ?: false
    }

    fun setIsPad(isPad: Boolean) {
        this.isPad = isPad
    }

    fun setIsShowToolbar(isShowToolbar: Boolean) {
        this.isShowToolBar = isShowToolbar
    }

    /**
     * If this is called before init, init replaces both values with the ones from the arguments.
     */
    fun updateReportUrl(url: String, reportNumber: String) {
        this.reportUrl = url;
        this.reportNumber = reportNumber;
        binding?.detailWebView?.let {
            // Drops the previous report's history once the new one has loaded.
            clearHistoryPending = true
            it.loadUrl(appendAppFieldUrl)
        }
    }

    override fun onDestroy() {
        // The WebView is destroyed before the fragment is torn down.
        binding?.detailWebView?.destroy()
        super.onDestroy()
    }


}
