/*
 * Renders rich HTML fragments inside an X5 WebView. loadRichHtml rewrites the markup with regex
 * replacements chosen by a RichWebViewConfig, puts a generated <head> style block in front of it,
 * and appends a script that wires image and anchor clicks to the JsInterface bridge. The page
 * client reports load completion, SSL outcomes, renderer loss and link clicks to listeners
 * registered through setters. Text-selection menus are filled from actionList; picking an item
 * runs JavaScript that sends the selected text back through JsBridge.callback to
 * actionSelectListener. Content-height changes seen in invalidate and onDraw are posted to
 * contentChangeListener, and destroy blanks the page and removes the bridge before tearing down.
 */
package com.ximalaya.ting.kid.widget.richwebview;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.ximalaya.ting.android.framework.handler.HandlerManager;

import java.util.ArrayList;
import java.util.List;

import app.util3.WebHttpsHelper;

import app.util5.ActivityUtil;
import app.util5.Logger2;

/**
 * 基于X5 WebView容器的富文本View，支持选中文字后的操作菜单
 * 点击URL会被回调
 */

public class RichWebViewX5 extends WebView {

    /**
     * Switches the dark palette: initView paints a dark background and buildStyleHeader emits
     * night colors when this is true.
     */
    private boolean nightMode = false;

    /**
     * Starts true, so getTopFadingEdgeStrength returns 0 and no top fade is drawn until
     * setDisableTopFading(false) is called.
     */
    private boolean disableTopFading = true;

    private RichWebView.IOnImageClickListener imageClickListener;
    private RichWebView.IOnPageFinishedListener pageFinishedListener;
    //url链接拦截监听器
    private RichWebView.URLClickListener urlClickListener;
    /**
     * Consulted by onRenderProcessGone; when set, its boolean becomes the return value of that
     * callback.
     */
    private RichWebView.IRenderProcessListener renderProcessListener;
    /**
     * Receives (menu title, selected text) from JsBridge.callback; enableActionMenu installs one
     * that copies or shares.
     */
    private RichWebView.ActionSelectListener actionSelectListener;

    public void setRenderProcessListener(RichWebView.IRenderProcessListener listener) {
        this.renderProcessListener = listener;
    }

    /**
     * Hook run at the end of initView from each constructor. An override runs while this class is
     * still constructing, so a subclass's own field initializers have not executed yet.
     */
    protected void onViewInit() {

    }

    public RichWebViewX5(Context context) {
        super(context);
        initView();

    }


    public RichWebViewX5(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RichWebViewX5(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Each constructor calls this after super(), so this class's field initializers have already
     * run.
     */
    private void initView() {
        if (nightMode) {
            setBackgroundColor(0xff121212);
        }
        // FOCUS_BLOCK_DESCENDANTS stops the child views hosted inside the WebView from taking
        // focus.
        setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        onViewInit();
    }

    @Override
    public void setOverScrollMode(int mode) {
        // Any Throwable from the parent implementation is swallowed, so a failing call leaves the
        // mode unchanged instead of propagating out of the view.
        try {
            super.setOverScrollMode(mode);
        } catch (Throwable e) {

        }
    }

    @Override
    public float getTopFadingEdgeStrength() {
        if (disableTopFading) return 0;
        return super.getTopFadingEdgeStrength();
    }

    public void setDisableTopFading(boolean disableTopFading) {
        this.disableTopFading = disableTopFading;
    }

    @Override
    public void destroy() {
        // Release runs before super.destroy so the page is blanked, the bridge removed and the
        // view detached while the engine is still alive.
        releaseWebView();
        super.destroy();
    }

    /**
     * Appended after the content so it runs once the content's elements are in the DOM. Images
     * with data-preview get that value as src. Clicking any image sends JsInterface.click a JSON
     * array of every image's {data-large (falling back to src), data-origin} plus the clicked
     * index; for example, clicking the second of three images sends three entries and index 1.
     * Anchors get a capturing click listener that stops propagation.
     */
    private static final String injectedScript = "<script type=\"text/javascript\">\n" + "    var imgs = document.getElementsByTagName('img');\n" + "    function registerEvent(img) {\n" + "        img.addEventListener('click',\n" + "        function() {\n" + "            var imgs = [];\n" + "            var obj = img;\n" + "            if (obj.src == null) {\n" + "                return;\n" + "            }\n" + "            var x = document.getElementsByTagName('img');\n" + "            var index = -1;\n" + "            for (var i = 0; i < x.length; i++) {\n" + "                if (x[i] == obj) {\n" + "                    index = i;\n" + "                }\n" + "\n" + "                var imageUrl = {};\n" + "                if (x[i].getAttribute('data-large') != null) {\n" + "                    imageUrl['data-large'] = x[i].getAttribute('data-large');\n" + "                } else {\n" + "                    imageUrl['data-large'] = x[i].getAttribute('src');\n" + "                }\n" + "\n" + "                imageUrl['data-origin'] = x[i].getAttribute('data-origin');\n" + "\n" + "                imgs.push(imageUrl);\n" + "            }\n" + "            JsInterface.click(JSON.stringify(imgs), index);\n" + "        })\n" + "    }\n" + "    for (var i = 0; i < imgs.length; i++) {\n" + "        if (imgs[i].getAttribute(\"data-preview\") != null) {\n" + "            imgs[i].setAttribute(\"src\", imgs[i].getAttribute(\"data-preview\"));\n" + "        }\n" + "        registerEvent(imgs[i]);\n" + "    }\n" + "\n" + "    var aTags = document.getElementsByTagName('a');\n" + "    function registerEventForATag(aTag) {\n" + "        aTag.addEventListener('click', function(event) {\n" + "            event.stopPropagation();\n" + "            return false;\n" + "        }, true)\n" + "    }\n" + "    for (var i = 0; i < aTags.length; i++) {\n" + "        registerEventForATag(aTags[i])\n" + "    }\n" + "</script>";

    /**
     * Installed by configureWebView before every load, so the callbacks below apply to each page.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        // After load, asks the page to report its body height through JsInterface.resize, then
        // notifies pageFinishedListener.
        public void onPageFinished(WebView webView, String str) {
            // 加载完成高度
            webView.loadUrl("javascript:JsInterface.resize(document.body.getBoundingClientRect().height)");

            if (pageFinishedListener != null) {
                pageFinishedListener.onFinished();
            }
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
            WebHttpsHelper webHttpsHelper = WebHttpsHelper.INSTANCE;
            // Proceeds only when WebHttpsHelper says SSL errors are ignored; otherwise the load is
            // cancelled and the page URL, the failing URL and the error text go to trackHttpUrl.
            if (webHttpsHelper.isSslErrorIgnored()) {
                handler.proceed();
            } else {
                handler.cancel();
                String mainHttpUrl = webView.getUrl();
                webHttpsHelper.trackHttpUrl(mainHttpUrl, sslError.getUrl(), sslError + "");
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Logger2.log("zimo_test","RichWebViewX5: onRenderProcessGone: "+detail.didCrash()+renderProcessListener);
            if (renderProcessListener != null) {
                // The listener's answer is returned as is; under the WebView contract, true means
                // the app has dealt with the lost renderer.
                return renderProcessListener.onRenderProcessGone(detail.didCrash());
            }
            // With no listener, the default handling applies.
            return super.onRenderProcessGone(view, detail);

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            // Each link navigation is reported to the listener and then cancelled by returning
            // true, so the rich text stays loaded and the listener decides what to open.
            if (urlClickListener != null) {
                urlClickListener.urlClick(str);
            }
            return true;
        }
    };

    /**
     * Registered as JsInterface by configureWebView; its methods are called from the WebView's
     * JavaScript bridge thread, not the UI thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void resize(final float height) {
            // The height reported by onPageFinished's script is only logged.
            Logger2.info("mark123123", "value = " + height);
        }

        //点击图片的JSBridge接口
        @JavascriptInterface
        public void click(final String data, int index) {
            // An empty or null JSON payload from the image click script is ignored.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });

        }

        @JavascriptInterface
        public void callback(String content, String type) {
            // Arguments are swapped to (type, content) to match onClick(title, value); type
            // carries the menu label set by evaluateSelectedText.
            if (actionSelectListener != null) {
                actionSelectListener.onClick(type, content);
            }
        }

    }

    /**
     * These strong-tag strings are used as regex patterns by applyDarkTextStyle; the rgb variant
     * escapes its parentheses so they match literally.
     */
    public static final String strongTagStyle = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight: normal;\">";
    public static final String strongTagNormalStyle = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight:normal\">";
    public static final String strongTagRgbStyle = "<strong style=\"color: rgb\\(252, 88, 50\\); word-break: break-all; font-family: Helvetica, Arial, sans-serif; font-weight: normal;\">";

    /**
     * Group 1 captures the span's inner text so applyDarkTextStyle can rewrap it in a strong tag.
     */
    public static final String spanStrongPattern = "<span data-flag=\"strong\" style=\"color:#FC5832;word-break:break-all\">(.*?)</span>";

    /**
     * Group 1 captures the href, which applyDarkTextStyle keeps in the white link it writes.
     */
    public static final String linkHrefPattern = "<a href=\"(.*?)\" style=\"text-decoration: none;color:#4990E2\">";
    public static final String linkTargetBlankPattern = "<a target=\"_blank\" style=\"text-decoration: none;color:#4990E2\">";
    public static final String linkPlainPattern = "<a style=\"text-decoration: none;color:#4990E2\">";

    /**
     * $1 is the href and $2 the link text, so it fits only the four patterns below that capture
     * both.
     */
    public static final String linkNormalizeReplacement = "<a href=\"$1\" style=\"color:#FFFFFF;text-decoration:underline;\">$2</a>";

    public static final String linkGrayPattern = "<a href=\"(.*?)\" style=\"color:#4990E2;text-decoration:none;\">(.*?)</a>";
    public static final String linkRgbPattern = "<a href=\"(.*?)\" style=\"color:rgb\\(73, 144, 226\\);\">(.*?)</a>";

    /**
     * Same link styles as above with the style attribute placed before href, since the regexes
     * match attribute order exactly.
     */
    public static final String linkColorFirstPattern = "<a style=\"color:#4990E2;text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
    public static final String linkRgbColorFirstPattern = "<a style=\"color:rgb\\(73, 144, 226\\);text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";


    /**
     * Height last forwarded to contentChangeListener; checkContentHeight compares against it.
     */
    private int lastContentHeight = 0;
    private RichWebView.IContentChangeListener contentChangeListener = null;


    /**
     * Callers null-check this inner view and fall back to this view's own behavior.
     */
    private View getX5WebView() {
        return this.getView();
    }


    @Override
    public void invalidate() {
        super.invalidate();
        // Checking on invalidate as well as onDraw catches height changes whether or not a draw
        // follows.
        checkContentHeight();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger2.log("zimotag", "richWebView onDraw " + getContentHeight() + ", " + lastContentHeight);
        checkContentHeight();

    }


    private void checkContentHeight() {
        // Only a change of more than 5 counts: with 400 stored, 403 posts nothing, while 410 posts
        // one event and stores 410.
        if (Math.abs(getContentHeight() - this.lastContentHeight) > 5) {
            // The listener always runs on the main thread via a post. The height is stored right
            // away, so repeated draws at the same height do not post again.
            HandlerManager.postOnMainAuto(new Runnable() {
                @Override
                public void run() {
                    if (contentChangeListener != null) {
                        contentChangeListener.onContentChange();
                    }
                }
            });
            this.lastContentHeight = getContentHeight();
            Logger2.info("zimotag", "contentHeight: " + lastContentHeight + ", height: " + getHeight());
        }
    }


    /**
     * 释放WebView对象
     */
    private void releaseWebView() {
        // This goes through the loadUrl override, which re-runs configureWebView and so registers
        // JsInterface and enables JavaScript again; the removal and disabling below must come
        // after it.
        loadUrl("about:blank");
        finishActionMode();
        removeJavascriptInterface("JsInterface");
        if (getSettings() != null) {
            getSettings().setJavaScriptEnabled(false);
        }
        // Detaching from the parent happens last, after the page and bridge are cleared.
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Clearing the field makes a second call a no-op.
     */
    private void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener listener) {
        this.pageFinishedListener = listener;
    }

    /**
     * Only with config.justify set, the four blue link styles become white underlined links that
     * keep their href and text, e.g. a gray-style link to "x" reading "more" becomes <a href="x"
     * style="color:#FFFFFF;text-decoration:underline;">more</a>. Empty input or a null config is
     * returned unchanged.
     */
    private String normalizeLinks(String raw, RichWebView.RichWebViewConfig config) {
        if (!TextUtils.isEmpty(raw) && config != null) {

            if (config.justify) {

                raw = raw.replaceAll(linkGrayPattern, linkNormalizeReplacement);
                raw = raw.replaceAll(linkRgbPattern, linkNormalizeReplacement);
                raw = raw.replaceAll(linkColorFirstPattern, linkNormalizeReplacement);
                raw = raw.replaceAll(linkRgbColorFirstPattern, linkNormalizeReplacement);

            }

        }
        return raw;
    }

    /**
     * Only with config.showImage set, the orange strong styles, the flagged span and the three
     * blue link openers are rewritten to white; empty input or a null config is returned
     * unchanged.
     */
    private String applyDarkTextStyle(String raw, RichWebView.RichWebViewConfig config) {
        if (!TextUtils.isEmpty(raw) && config != null) {
            if (config.showImage) {
                raw = raw.replaceAll(strongTagStyle,
                        "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">");
                raw = raw.replaceAll(strongTagNormalStyle,
                        "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">");
                raw = raw.replaceAll(strongTagRgbStyle,
                        "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">");
                raw = raw.replaceAll(spanStrongPattern,
                        "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">$1</strong>");

                raw = raw.replaceAll(linkHrefPattern, "<a href=\"$1\" style=\"color:#FFFFFF\">");
                raw = raw.replaceAll(linkTargetBlankPattern, "<a target=\"_blank\" style=\"color:#FFFFFF\">");
                raw = raw.replaceAll(linkPlainPattern, "<a style=\"color:#FFFFFF\">");

            }
        }
        return raw;
    }

    /**
     * Silently does nothing on a thread without a Looper. A null config is replaced by defaults
     * before the rewrites.
     */
    public void loadRichHtml(final String rawHTML, RichWebView.RichWebViewConfig config) {
        if (Looper.myLooper() == null) {
            return;
        }
        configureWebView();
        if (config == null) {
            config = new RichWebView.RichWebViewConfig();
        }

        // The dark-text rewrite runs first and the link normalization second, on its result.
        String realData = normalizeLinks(applyDarkTextStyle(rawHTML, config), config);
        try {
            // Output is style header + rewritten content + script, loaded with a null base URL;
            // any Throwable is printed and the call continues.
            loadDataWithBaseURL(null, buildStyleHeader(config) + realData + injectedScript, "text/html", "utf-8", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Focus and the unwanted bridges are dropped after every load.
        setFocusable(false);
        removeUnsafeJsInterfaces();
    }

    /**
     * If setWebViewClient throws, settings and the bridge are skipped entirely. It runs before
     * each load, so JsInterface is added again every time.
     */
    private void configureWebView() {
        try {
            setWebViewClient(webViewClient);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            settings.setSavePassword(false);
            settings.setSupportZoom(false);
            settings.setAllowFileAccess(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            settings.setAppCacheEnabled(false);

            try {
                // Any Throwable from this setting is ignored so the bridge is still added.
                settings.setMediaPlaybackRequiresUserGesture(false);
            } catch (Throwable e) {
            }

            try {
                addJavascriptInterface(new JsBridge(), "JsInterface");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every URL load, including the javascript: call in onPageFinished and the blank page in
     * releaseWebView, passes through this override and re-runs configureWebView. Loads from
     * threads without a Looper are dropped.
     */
    @Override
    public void loadUrl(final String url) {
        if (Looper.myLooper() == null) {
            return;
        }
        configureWebView();
        super.loadUrl(url);
        setFocusable(false);
        removeUnsafeJsInterfaces();
    }

    /**
     * Removes the three interface names that older system WebView builds register by default, so
     * only JsInterface remains from this class.
     */
    private void removeUnsafeJsInterfaces() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutates the passed config: a textColor such as "333333" becomes "#333333", and night mode
     * may replace it. textColor must be non-null because startsWith is called on it.
     */
    private String buildStyleHeader(RichWebView.RichWebViewConfig config) {
        if (config == null) {
            return "";
        }
        if (!config.textColor.startsWith("#")) {
            config.textColor = "#" + config.textColor;
        }

        String bgColor = "";
        // A non-empty config.title is written as the body's background-color value; otherwise
        // night mode uses #121212, and with neither none is set.
        if (!TextUtils.isEmpty(config.title)) {
            bgColor = "background-color:" + config.title + ";";
        } else if (nightMode) {
            bgColor = "background-color : #121212;";
        }
        // Each config value is appended with a px unit into the body rule, e.g. fontSize 16 gives
        // "font-size : 16px;".
        String bodyIntro = "font-size : " + config.fontSize + "px;" + "color :" + config.textColor + ";" + "line-height : " + config.lineHeight + "px;" + "padding-top:" + config.spacing + "px;" + "padding-right:" + config.marginLeft + "px;" + "padding-bottom:" + config.indent + "px;" + "padding-left:" + config.marginRight + "px;" + "margin-top:" + config.marginBottom + "px;" + "margin-right:" + config.paddingLeft + "px;" + "margin-bottom:" + config.marginTop + "px;" + "margin-left:" + config.paddingRight + "px;" + bgColor;

        String pStyle = "";
        // A positive maxWidth becomes a forced paragraph font size, e.g. 17 gives " p { font-size:
        // 17px !important;}".
        if (config.maxWidth > 0) {
            pStyle = " p { font-size: " + config.maxWidth + "px !important;}\n";
        }

        String blockquoteStyle = "";
        if (config.maxHeight > 0) {
            blockquoteStyle = " blockquote { font-size: " + config.maxHeight + "px !important;}\n";
        }

        // When true, the text color is forced onto paragraphs with !important so inline styles in
        // the content cannot override it.
        boolean reformat = nightMode || config.showImage;

        // 夜间模式下，除灰色文字外统一使用浅色文字
        if (nightMode) {
            // Bold text and the gray #888888 keep their color in night mode; everything else turns
            // #cfcfcf.
            if (!config.bold && !"#888888".equals(config.textColor)) {
                config.textColor = "#cfcfcf";
            }
        }

        /**
         * 一般文字样式修改
         */
        String pPre = "p { margin: 0px; }\n";
        if (reformat) {
            pPre = "p { margin: 0px; color: " + config.textColor + " !important;}\n";
        }

        String hr = "";
        if (nightMode && !config.showImage) {
            hr = "hr {background: #2a2a2a !important;}\n";
        }

        String blockquote = "";
        if (nightMode && !config.showImage) {
            blockquote = " blockquote { border-left: 5px solid #2a2a2a !important; }\n";
        }

        String blockquoteColor = "";
        if (nightMode && !config.showImage) {
            blockquoteColor = " blockquote p { color:   #888888 !important; }\n";
        }

        String pSpan = "";
        // Gray text also forces span color inside paragraphs, but only when reformatting.
        if ("#888888".equals(config.textColor) && reformat) {
            pSpan = "p span{color: " + config.textColor + " !important;}\n";
        }

        String flowSpan = "";
        // showImage forces span color and clears span and paragraph backgrounds to transparent.
        if (config.showImage) {
            flowSpan = " span { color: " + config.textColor + " !important; background-color: rgba(0,0,0,0) !important;}\n";
        }
        String flowPStyleFix = "";
        if (config.showImage) {
            flowPStyleFix = " p {background-color: rgba(0,0,0,0) !important;}\n";
        }

        // Colors for the album header strip and title, switched by night mode.
        String bgColor2 = "#f3f4f5";
        String titleColor = "#000";
        if (nightMode) {
            bgColor2 = "#1e1e1e";
            titleColor = "#cfcfcf";
        }
        String titleBg = "#fff";
        if (nightMode) {
            titleBg = "#121212";
        } else {
            titleBg = "#fff";
        }

        String headerPadding = "\tpadding:20px 15px; \n";

        String sepLineColor;
        if (nightMode) {
            sepLineColor = "#2a2a2a";
        } else {
            sepLineColor = "#b3b3b3";
        }

        // The album header's negative margins mirror the body margins built from the same fields
        // (margin-left from paddingRight, margin-right from paddingLeft), e.g. paddingRight 16
        // gives body margin-left 16px and header margin-left -16px, so the strip reaches both
        // edges.
        String header = "    <head>\n" + "        <style type=\"text/css\">\n" +
                //两端对齐
                "*{text-align:justify;text-justify:distribute-all-lines;}\n" + "            body { " + bodyIntro + " word-wrap : break-word }\n" + pPre + hr + blockquote + blockquoteColor + pSpan + flowSpan + pStyle + blockquoteStyle + flowPStyleFix + "ol {counter-reset: li;}\n" + "ol li {position: relative;padding-left: 0px;}\n" + "            img { margin: 10px 0px; max-width: 100%;}\n" + "            .xbtn { margin: 5px 15px; }\n" + "            body\n" + "            {\n" + "                -webkit-touch-callout:none ;\n" + "            }\n" + "#rich_album_header {\n" + "\tmargin-left: -" + config.paddingRight + "px;\n" + "\tmargin-right: -" + config.paddingLeft + "px;" + "\tbackground-color: " + bgColor2 + ";\n" + "\theight: 9px;\n" + "}\n" + ".rich_album_wrapper{\n" + "\ttext-align: center;\n" + headerPadding + "}\n" + ".rich_album_tit-con{\n" + "\tdisplay: inline-block;\n" + "\tposition: relative;\n" + "\tpadding: 0 30px;\n" + "\ttext-align: center;\n" + "}\n" + ".rich_album_title{\n" + "\tfont-size: 16px;\n" + "color: " + titleColor + ";" + "font-weight:bold;" + "\tposition: relative;\n" + "\tpadding:5px 20px;\n" + "\tbackground-color: " + titleBg + "; \n" + "\ttext-align: center;\n" + "}\n" + ".rich_album_tit-con:before{\n" + "\tposition: absolute;\n" + "\ttop:50%;\n" + "\tleft: 0;\n" + "\tright: 0;\n" + "\tcontent:'';\n" + "\theight: 1px;\n" + "\tmargin:0 auto;\n" + "\tbackground-color: " + sepLineColor + ";\n" +
                "}" + "#rich_album_bottom {\n" + "\theight: 10px;\n" + "\tbackground-color: #0000;\n" + "}" + "        </style>\n" + "        <meta charset=\"UTF-8\">\n" + "            <title>preview</title>\n" + "            <meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width\"></head>";
        return header;
    }


    /**
     * The labels 复制 (copy) and optional 分享 (share) replace actionList and show at the next text
     * selection. Settings are changed here too.
     */
    public void enableActionMenu(final boolean showShareAction, final RichWebView.IShareSelectListener shareListener) {

        List<String> actionList = new ArrayList<>();
        actionList.add("复制");
        if (showShareAction) {
            actionList.add("分享");
        }
        this.setActionList(actionList);

        WebSettings settings = getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccess(false);
        setActionSelectListener(new RichWebView.ActionSelectListener() {
            @Override
            public void onClick(String title, String value) {
                // Copy passes the label and the selected text to ActivityUtil.copyText; share
                // ignores empty selections and calls shareListener after a 100 ms delay.
                if (("复制").equals(title)) {
                    ActivityUtil.copyText(getContext().getApplicationContext(), title, value);
                } else if (("分享").equals(title)) {
                    if (TextUtils.isEmpty(value)) {
                        return;
                    }
                    // The tag here is the anonymous listener itself, not the view.
                    HandlerManager.onTagDestroy(this);
                    HandlerManager.postOnUIThreadDelay(() -> {
                        dispatchShare(shareListener, value);
                    }, 100);
                }
            }

            private void dispatchShare(RichWebView.IShareSelectListener shareListener, String value) {
                if (shareListener != null) {
                    // Shared text is cut to its first 300 characters, e.g. a 450-character
                    // selection sends characters 0 to 299. A null shareListener makes share a
                    // no-op.
                    if (value.length() > 300) {
                        value = value.substring(0, 300);
                    }
                    shareListener.onShareSelect(value);
                }

            }
        });
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        // Forwarded to the inner X5 view when present, otherwise to this view.
        if (getX5WebView() != null) {
            getX5WebView().setVerticalScrollBarEnabled(enabled);
        } else {
            super.setVerticalScrollBarEnabled(enabled);
        }
    }

    @Override
    public void setFadingEdgeLength(int length) {
        if (getX5WebView() != null) {
            // Applied to the inner view and then to this view as well.
            getX5WebView().setFadingEdgeLength(length);
        }
        super.setFadingEdgeLength(length);
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (getX5WebView() != null) {
            getX5WebView().setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
        }
        super.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }


    /**
     * @param title 菜单项标题，与选中内容一起回调给 JsInterface.callback
     */
    private void evaluateSelectedText(String title) {
        // title is placed inside a double-quoted JS string, so a label must not contain a double
        // quote or backslash. The selection is read with three fallbacks and sent to
        // JsInterface.callback(txt, title); txt stays undefined if none applies.
        String script = "(function getSelectedText() {" + "var txt;" + "var title = \"" + title + "\";" + "if (window.getSelection) {" + "txt = window.getSelection().toString();" + "} else if (window.document.getSelection) {" + "txt = window.document.getSelection().toString();" + "} else if (window.document.selection) {" + "txt = window.document.selection.createRange().text;" + "}" + "JsInterface.callback(txt,title);" + "})()";
        runJavascript(script);
    }

    private void runJavascript(String javascript) {
        // The script is prefixed with "javascript:" before going to evaluateJavascript.
        String javascriptUrl = "javascript:" + javascript;
        evaluateJavascript(javascriptUrl, null);
    }

    /**
     * Clears the system menu and adds one item per actionList label. Each item queues the
     * selection script with its label and then finishes the mode.
     */
    private ActionMode setupActionMenu(ActionMode mode) {
        if (mode != null) {
            Menu menu = mode.getMenu();
            actionMode = mode;
            menu.clear();
            for (int i = 0; i < actionList.size(); i++) {
                menu.add(actionList.get(i));
            }
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        evaluateSelectedText((String) item.getTitle());
                        finishActionMode();
                        return true;
                    }
                });
            }
        }
        // Also stored when mode is null, which drops any earlier reference.
        actionMode = mode;
        return actionMode;
    }

    /**
     * Package-visible and empty by default, so a selection menu has no items until
     * enableActionMenu or setActionList supplies labels.
     */
    List<String> actionList = new ArrayList<>();

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    private ActionMode actionMode;

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        // Each started mode passes through setupActionMenu so the custom items replace the
        // defaults.
        ActionMode mode = super.startActionMode(callback);
        return setupActionMenu(mode);
    }


    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = null;
        // An Exception from the typed variant is printed and a null mode is passed on, which
        // setupActionMenu accepts.
        try {
            mode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupActionMenu(mode);
    }

    private boolean interceptScroll = false;

    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }



    public void setOnContentChangeListener(RichWebView.IContentChangeListener contentChangeListener) {
        this.contentChangeListener = contentChangeListener;
    }

    public void setURLClickListener(RichWebView.URLClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    public void setActionSelectListener(RichWebView.ActionSelectListener listener) {
        this.actionSelectListener = listener;
    }

    @Override
    public void onPause() {
        // Pausing closes any open selection menu and calls HandlerManager.onTagDestroy with this
        // view as the tag.
        super.onPause();
        finishActionModeOnPause();
        HandlerManager.onTagDestroy(this);
    }

    /*
    在 生命周期中实现
    * */
    public void finishActionModeOnPause() {
        // Public so hosting lifecycle code can close the selection menu.
        finishActionMode();
    }


    public void enableCopyOnlyMenu() {
        // Copy-only menu: no share entry and no share listener.
        enableActionMenu(false, null);
    }


}
