/*
 * Static helpers for RichWebView. loadContent loads HTML text with scrollbars off, or a fixed
 * placeholder text when the context or text is missing. matchWidthWrapHeight sets match-parent
 * width and wrap-content height on the inner view of a com.tencent.smtt.sdk.WebView, whether it is
 * passed directly or held as a RichWebView's child.
 */
package com.ximalaya.ting.kid.widget.richwebview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;

public class RichWebViewHelper {

    public static void loadContent(RichWebView webView, Context context, String contentText, RichWebView.RichWebViewConfig webViewConfig){
        if (null==webView) {
            return;
        }
        // The context is only checked here, never used. A null context or a null text both lead to
        // the placeholder.
        if (context != null && contentText != null) {
            // Scrollbars are turned off only on this path. The placeholder path leaves them as
            // they were.
            webView.setHorizontalScrollBarEnabled(false);
            webView.setVerticalScrollBarEnabled(false);

            webView.loadData(contentText, webViewConfig);
        } else {
            // The placeholder goes through loadData with the same config, so it is styled like
            // real content and is replayed after a child rebuild.
            webView.loadData("暂无内容", webViewConfig);
        }
    }

    /**
     * 设置WebView的宽度为match_parent，高度为wrap_content
     */
    public static void matchWidthWrapHeight(View webView){

        if (webView instanceof WebView) {
            // The layout params changed are those of the view returned by getView(), not of the
            // WebView object itself. Nothing happens when getView() returns null.
            if (((WebView) webView).getView() != null) {
                ViewGroup.LayoutParams viewGroupLayoutParams = ((WebView) webView).getView().getLayoutParams();
                viewGroupLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroupLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                ((WebView) webView).getView().setLayoutParams(viewGroupLayoutParams);
            }
        } else if (webView instanceof RichWebView) {
            RichWebView webView1 = (RichWebView) webView;
            // Applies only when the child is a com.tencent.smtt.sdk.WebView with a non-null inner
            // view. Any other child, or a null one during a rebuild, is left untouched.
            if (webView1.getContentView() instanceof com.tencent.smtt.sdk.WebView && ((com.tencent.smtt.sdk.WebView) webView1.getContentView()).getView() != null) {
                com.tencent.smtt.sdk.WebView webView2 = (com.tencent.smtt.sdk.WebView) webView1.getContentView();
                ViewGroup.LayoutParams viewGroupLayoutParams = webView2.getView().getLayoutParams();
                viewGroupLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                viewGroupLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                webView2.getView().setLayoutParams(viewGroupLayoutParams);
            }
        }
    }
}
