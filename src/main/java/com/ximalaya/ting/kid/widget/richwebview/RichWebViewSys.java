/*
 * Renders HTML fragments in a platform WebView. loadContent rewrites inline strong and link styles
 * according to config flags, puts a generated head stylesheet before the content, appends an image
 * and anchor click script, and loads the result with a null base URL. configureSettings runs
 * before every load to attach the WebViewClient and the JsInterface bridge, and removeJsBridges
 * runs after it. Text selection goes through a custom action menu whose clicks run script that
 * calls back into JsBridge.callback and then actionSelectListener. Drawing and invalidation
 * compare content height with lastContentHeight to notify a listener, and release or destroy tear
 * down page, bridge and parent link.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import app.mainthread.MainThreadHandler;
import app.util5.ActivityUtil;
import app.util5.Logger2;

public class RichWebViewSys extends WebView {

    /**
     * Appended after the content by loadContent, so it runs once the content's img and a elements
     * exist. Any img with data-preview gets that value as its src. Clicking an img builds a JSON
     * array over every img on the page, using data-large or else src, plus data-origin, and passes
     * it with the clicked index to JsInterface.click. Anchor clicks have propagation stopped in
     * the capture phase. It depends on the "JsInterface" name registered in configureSettings.
     */
    public final String clickScript = "<script type=\"text/javascript\">\n" +
            "    var imgs = document.getElementsByTagName('img');\n" +
            "    function registerEvent(img) {\n" +
            "        img.addEventListener('click',\n" +
            "        function() {\n" +
            "            var imgs = [];\n" +
            "            var obj = img;\n" +
            "            if (obj.src == null) {\n" +
            "                return;\n" +
            "            }\n" +
            "            var x = document.getElementsByTagName('img');\n" +
            "            var index = -1;\n" +
            "            for (var i = 0; i < x.length; i++) {\n" +
            "                if (x[i] == obj) {\n" +
            "                    index = i;\n" +
            "                }\n\n" +
            "                var imageUrl = {};\n" +
            "                if (x[i].getAttribute('data-large') != null) {\n" +
            "                    imageUrl['data-large'] = x[i].getAttribute('data-large');\n" +
            "                } else {\n" +
            "                    imageUrl['data-large'] = x[i].getAttribute('src');\n" +
            "                }\n\n" +
            "                imageUrl['data-origin'] = x[i].getAttribute('data-origin');\n\n" +
            "                imgs.push(imageUrl);\n" +
            "            }\n" +
            "            JsInterface.click(JSON.stringify(imgs), index);\n" +
            "        })\n" +
            "    }\n" +
            "    for (var i = 0; i < imgs.length; i++) {\n" +
            "        if (imgs[i].getAttribute(\"data-preview\") != null) {\n" +
            "            imgs[i].setAttribute(\"src\", imgs[i].getAttribute(\"data-preview\"));\n" +
            "        }\n" +
            "        registerEvent(imgs[i]);\n" +
            "    }\n" +
            "\n" +
            "    var aTags = document.getElementsByTagName('a');\n" +
            "    function registerEventForATag(aTag) {\n" +
            "        aTag.addEventListener('click', function(event) {\n" +
            "            event.stopPropagation();\n" +
            "            return false;\n" +
            "        }, true)\n" +
            "    }\n" +
            "    for (var i = 0; i < aTags.length; i++) {\n" +
            "        registerEventForATag(aTags[i])\n" +
            "    }\n" +
            "</script>";

    /**
     * Titles placed in the selection menu by setupActionMode. Each title returns as postName in
     * JsBridge.callback, so listeners must match these exact strings.
     */
    public List<String> actionList = new ArrayList<>();

    public RichWebView.ActionSelectListener actionSelectListener;
    public RichWebView.URLClickListener urlClickListener;
    /**
     * Menu for the current selection, kept so that finishActionMode can close it; null when none
     * is open.
     */
    public ActionMode actionMode;

    public RichWebView.IOnImageClickListener imageClickListener;
    public RichWebView.IOnPageFinishedListener pageFinishedListener;
    public RichWebView.IRenderProcessListener renderProcessListener;

    /**
     * Read by getTopFadingEdgeStrength; with the default true, no top fade is drawn.
     */
    public boolean disableTopFading = true;
    /**
     * When true, onTouchEvent returns false without passing the event to the WebView.
     */
    public boolean interceptScroll = false;
    /**
     * init reads this only when it runs, and each constructor calls init while it is still false.
     * buildStyleSheet reads it again on every load.
     */
    public boolean nightMode = false;

    /**
     * Installed by configureSettings on every load.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, the page measures its body height and passes it to
            // JsBridge.resize, which only logs it.
            view.loadUrl("javascript:JsInterface.resize(document.body.getBoundingClientRect().height)");

            if (pageFinishedListener != null) {
                pageFinishedListener.onFinished();
            }
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            Logger2.debug("webview_test", "RichWebViewSys: onRenderProcessGone: " + renderProcessListener);
            if (renderProcessListener != null) {
                Logger2.debug("webview_test", "RichWebViewSys: onRenderProcessGone: listener is not null");
                return renderProcessListener.onRenderProcessGone(true);
            }
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (urlClickListener != null) {
                urlClickListener.urlClick(url);
            }
            return true;
        }
    };

    public final void onInitialized() {
    }

    /**
     * Called from each constructor. Blocking descendant focus stops the WebView's own child views
     * from taking focus, and onInitialized is an empty hook.
     */
    public final void init() {
        if (nightMode) {
            setBackgroundColor(0xFF121212);
        }
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        onInitialized();
    }

    /**
     * Runs on every loadContent and loadUrl call, so the client and bridge are set again each
     * time. It also turns JavaScript back on even after enableActionMenu has turned it off.
     */
    public final void configureSettings() {
        setWebViewClient(webViewClient);

        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);

            settings.setSavePassword(false);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);

            settings.setAllowFileAccess(false);
            settings.setDomStorageEnabled(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            // Any throwable from this setting is swallowed so that the bridge is still added
            // below.
            try {
                settings.setMediaPlaybackRequiresUserGesture(false);
            } catch (Throwable ignored) {

            }

            try {
                // This name is the one that clickScript, the onPageFinished resize call and
                // requestSelectedText all call into.
                addJavascriptInterface(new JsBridge(), "JsInterface");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * These are passed to replaceAll as regexes, which is why strongRgbTag escapes its
     * parentheses. The first two differ only by the space and final semicolon in font-weight, so
     * each spelling needs its own pattern.
     */
    public String strongStyleTag = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight: normal;\">";
    public String strongNormalTag = "<strong style=\"color:#FC5832;word-break:break-all;font-family:Helvetica,Arial,sans-serif;font-weight:normal\">";
    public String strongRgbTag = "<strong style=\"color: rgb\\(252, 88, 50\\); word-break: break-all; font-family: Helvetica, Arial, sans-serif; font-weight: normal;\">";

    /**
     * The lazy group captures each span's text separately, so adjacent spans are not merged into
     * one replacement.
     */
    public String strongSpanPattern = "<span data-flag=\"strong\" style=\"color:#FC5832;word-break:break-all\">(.*?)</span>";

    /**
     * Link openings recolored by applyStrongStyle. Only the first captures an href to carry over;
     * the other two are rewritten literally.
     */
    public String linkHrefPattern = "<a href=\"(.*?)\" style=\"text-decoration: none;color:#4990E2\">";
    public String blankLinkPattern = "<a target=\"_blank\" style=\"text-decoration: none;color:#4990E2\">";
    public String plainLinkPattern = "<a style=\"text-decoration: none;color:#4990E2\">";

    /**
     * $1 is the href and $2 is the link text, captured in that order by each of the four regexes
     * below.
     */
    public String linkReplacement = "<a href=\"$1\" style=\"color:#FFFFFF;text-decoration:underline;\">$2</a>";

    /**
     * All four match a complete anchor and differ only in attribute order and colour notation.
     * Each variant therefore ends up in the same white, underlined form.
     */
    public String linkHrefStyleRegex = "<a href=\"(.*?)\" style=\"color:#4990E2;text-decoration:none;\">(.*?)</a>";
    public String linkRgbRegex = "<a href=\"(.*?)\" style=\"color:rgb\\(73, 144, 226\\);\">(.*?)</a>";
    public String linkStyleFirstRegex = "<a style=\"color:#4990E2;text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";
    public String linkRgbStyleFirstRegex = "<a style=\"color:rgb\\(73, 144, 226\\);text-decoration:none;\" href=\"(.*?)\">(.*?)</a>";

    /**
     * Returns content unchanged when it is empty, when config is null, or when showImage is false.
     * Otherwise strong tags and blue links are recolored white. For example, a data-flag strong
     * span around "Hi" becomes the white strong tag, then "Hi", then a closing strong tag.
     */
    public final String applyStrongStyle(String content, RichWebView.RichWebViewConfig config) {
        if (TextUtils.isEmpty(content) || config == null) {
            return content;
        }

        if (!config.showImage) {
            return content;
        }

        String strongStyle = "<strong style=\"color:#FFFFFF;word-break:break-all;font-family:Helvetica,Arial,sans-serif;\">";

        // Each pattern must match the markup character for character, including spaces, or that
        // tag is left as it was.
        content = content.replaceAll(strongStyleTag, strongStyle)
                .replaceAll(strongNormalTag, strongStyle)
                .replaceAll(strongRgbTag, strongStyle)
                .replaceAll(strongSpanPattern, strongStyle + "$1</strong>")
                .replaceAll(linkHrefPattern, "<a href=\"$1\" style=\"color:#FFFFFF\">")
                .replaceAll(blankLinkPattern, "<a target=\"_blank\" style=\"color:#FFFFFF\">")
                .replaceAll(plainLinkPattern, "<a style=\"color:#FFFFFF\">");
        return content;
    }

    /**
     * Gated on config.justify rather than showImage, with the same empty and null rule. For
     * example, an anchor with href "u", style "color:#4990E2;text-decoration:none;" and text "t"
     * comes back with href "u", white colour, underline, and text "t".
     */
    public final String applyLinkStyle(String content, RichWebView.RichWebViewConfig config) {
        if (TextUtils.isEmpty(content) || config == null) {
            return content;
        }

        if (!config.justify) {
            return content;
        }

        content = content
                .replaceAll(linkHrefStyleRegex, linkReplacement)
                .replaceAll(linkRgbRegex, linkReplacement)
                .replaceAll(linkStyleFirstRegex, linkReplacement)
                .replaceAll(linkRgbStyleFirstRegex, linkReplacement);

        return content;
    }

    /**
     * Builds the head element. It changes the caller's config.textColor, adding a leading "#" and
     * in night mode possibly replacing the colour, so the same config object reads differently
     * afterwards. A null config yields an empty string.
     */
    public final String buildStyleSheet(RichWebView.RichWebViewConfig config) {
        if (config == null) {
            return "";
        }
        // For example, "333333" becomes "#333333"; "#333333" is left as it is.
        if (!config.textColor.startsWith("#")) {
            config.textColor = "#" + config.textColor;
        }

        StringBuilder sb = new StringBuilder();
        String bgColor = "";
        // A non-empty config.title is used as the body background colour and takes precedence over
        // the night-mode colour.
        if (!TextUtils.isEmpty(config.title)) {
            bgColor = "background-color:" + config.title + ";";
        } else if (nightMode) {
            bgColor = "background-color : #121212;";
        }

        // The body rule is one declaration list. With fontSize 16 and textColor #333333 it starts
        // "font-size : 16px;color :#333333;". Each padding and margin side takes the config field
        // named on its line.
        sb.append("font-size : ").append(config.fontSize).append("px;");
        sb.append("color :").append(config.textColor).append(";");
        sb.append("line-height : ").append(config.lineHeight).append("px;");
        sb.append("padding-top:").append(config.spacing).append("px;");
        sb.append("padding-right:").append(config.marginLeft).append("px;");
        sb.append("padding-bottom:").append(config.indent).append("px;");
        sb.append("padding-left:").append(config.marginRight).append("px;");
        sb.append("margin-top:").append(config.marginBottom).append("px;");
        sb.append("margin-right:").append(config.paddingLeft).append("px;");
        sb.append("margin-bottom:").append(config.marginTop).append("px;");
        sb.append("margin-left:").append(config.paddingRight).append("px;");
        sb.append(bgColor);

        String p = "";
        // Here maxWidth and maxHeight set the font sizes of p and blockquote. A value of zero or
        // below leaves that rule out.
        if (config.maxWidth > 0) {
            p = " p { font-size: " + config.maxWidth + "px !important;}\n";
        }

        String blockquote = "";
        if (config.maxHeight > 0) {
            blockquote = " blockquote { font-size: " + config.maxHeight + "px !important;}\n";
        }

        // When override holds, p gets the text colour with !important, which outranks inline
        // colours in the content.
        boolean override = nightMode || config.showImage;

        // In night mode, unless bold is set, every colour except #888888 becomes #cfcfcf. #888888
        // is kept, so the span rule below can still use it.
        if (nightMode) {
            if (!config.bold) {
                if (!"#888888".equals(config.textColor)) {
                    config.textColor = "#cfcfcf";
                }
            }
        }

        String textColor = override ? ("p { margin: 0px; color: " + config.textColor + " !important;}\n") : "p { margin: 0px; }\n";
        // These three night-mode rules are emitted only when showImage is off.
        String p_hr = nightMode && !config.showImage ? "hr {background: #2a2a2a !important;}\n" : "";
        String quote_left = nightMode && !config.showImage ? " blockquote { border-left: 5px solid #2a2a2a !important; }\n" : "";
        String quote = nightMode && !config.showImage ? " blockquote p { color:   #888888 !important; }\n" : "";

        String temp = "";
        // Only when the final colour is #888888 and override holds are spans inside paragraphs
        // forced to that colour as well.
        if ("#888888".equals(config.textColor) && override) {
            temp = "p span" + "{color: " + config.textColor + " !important;}\n";
        }

        String span_color = "";
        String pBackground = "";
        // With showImage, spans take the text colour and both spans and paragraphs get transparent
        // backgrounds.
        if (config.showImage) {
            span_color = " span { color: " + config.textColor + " !important; background-color: rgba(0,0,0,0) !important;}\n";
            pBackground = " p {background-color: rgba(0,0,0,0) !important;}\n";
        }

        // The #rich_album_header margins are the negatives of paddingRight and paddingLeft, the
        // same fields used for the body's left and right margins. The header therefore cancels the
        // body margin on each side, but not its padding. The viewport meta fixes the scale at 1
        // and disables user zoom.
        String h = "    <head>\n" +
                "        <style type=\"text/css\">\n" +
                "*{text-align:justify;text-justify:distribute-all-lines;}\n" +
                "            body { "
                + sb.toString() + " word-wrap : break-word }\n"
                + textColor
                + p_hr
                + quote_left
                + quote
                + temp
                + span_color
                + p
                + blockquote
                + pBackground
                + "ol {counter-reset: li;}\n"
                + "ol li {position: relative;padding-left: 30px;}\n"
                + "            img { margin: 10px 0px; max-width: 100%;}\n"
                + "            .xbtn { margin: 5px 15px; }\n"
                + "            body\n"
                + "            {\n"
                + "                -webkit-touch-callout:none ;\n"
                + "            }\n"
                + "#rich_album_header {\n"
                + "\tmargin-left: -" + config.paddingRight + "px;\n"
                + "\tmargin-right: -" + config.paddingLeft + "px;"
                + "\tbackground-color: " + (nightMode ? "#1e1e1e" : "f3f4f5") + ";\n"
				+ "\theight: 9px;\n"
				+ "}\n"
                + ".rich_album_wrapper{\n"
                + "\ttext-align: center;\n"
                + "\tpadding:20px 15px; \n"
                + "}\n"
                + ".rich_album_tit-con{\n"
                + "\tdisplay: inline-block;\n"
				+ "\tposition: relative;\n"
				+ "\tpadding: 0 30px;\n"
				+ "\ttext-align: center;\n"
                + "}\n"
                + ".rich_album_title{\n"        
                + "\tfont-size: 16px;\n"
				+ "color: " + (nightMode ? "#cfcfcf" : "#000") + ";"
				+ "font-weight:bold;"
				+ "\tposition: relative;\n"
				+ "\tpadding:5px 20px;\n"
				+ "\tbackground-color: " + (nightMode ? "#121212" : "#fff") + "; \n"
                + "\ttext-align: center;\n"
                + "}\n"
                + ".rich_album_tit-con:before{\n"
                + "\tposition: absolute;\n"
                + "\ttop:50%;\n"
                + "\tleft: 0;\n"
                + "\tright: 0;\n"
                + "\tcontent:'';\n"
                + "\theight: 1px;\n"
                + "\tmargin:0 auto;\n"
                + "\tbackground-color: " +  (nightMode ? "#2a2a2a" : "#b3b3b3") + ";\n"
				+ "}"
				+ "#rich_album_bottom {\n"
				+ "\theight: 10px;\n"
				+ "\tbackground-color: #0000;\n"
				+ "}"
                + "        </style>\n" +
                "        <meta charset=\"UTF-8\">\n" +
                "            <title>preview</title>\n" +
                "            <meta name=\"viewport\" content=\"initial-scale=1.0,user-scalable=no,maximum-scale=1,width=device-width\"></head>";
        return h;
    }

    /**
     * Returns silently on a thread without a Looper, and a null config is replaced by a default
     * one. The steps run in order: settings, the two rewrites, the load, then making the view
     * unfocusable and removing extra bridges. A failed load is only printed, and the final steps
     * still run.
     */
    public void loadContent(String html, RichWebView.RichWebViewConfig config) {
        Looper looper = Looper.myLooper();

        if (looper == null) {
            return;
        }

        configureSettings();

        if (config == null) {
            config = new RichWebView.RichWebViewConfig();
        }

        // Both rewrites see the already-prefixed textColor only later, because buildStyleSheet is
        // the step that changes config.
        html = applyStrongStyle(html, config);
        html = applyLinkStyle(html, config);

        try {
            // The page is the head markup, then the content, then clickScript. Running the script
            // last lets getElementsByTagName find every image and link in the content.
            loadDataWithBaseURL(null, buildStyleSheet(config) + html + clickScript, "text/html", "utf-8", null);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        setFocusable(false);
        // Runs after each load and removes three fixed names only; JsInterface stays registered.
        removeJsBridges();
    }

    @Override
    public void loadUrl(@NonNull String url) {
        Looper looper = Looper.myLooper();
        if (looper == null) {
            return;
        }
        configureSettings();
        super.loadUrl(url);
        setFocusable(false);
        removeJsBridges();
    }

    public void setURLClickListener(RichWebView.URLClickListener urlClickListener) {
        this.urlClickListener = urlClickListener;
    }

    /**
     * Methods exposed to page script as JsInterface. Calls from JavaScript arrive on a WebView
     * background thread, not the main thread.
     */
    public class JsBridge {
        @JavascriptInterface
        public void resize(final float height) {
            Logger2.info("mark123123", "value = " + height);
        }

        @JavascriptInterface
        public void callback(String selectText, String postName) {
            if (actionSelectListener != null) {
                actionSelectListener.onClick(postName, selectText);
            }
        }

        @JavascriptInterface
        public void click(String currentImgUrls, int position) {
            if (TextUtils.isEmpty(currentImgUrls)) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    public void setOnPageFinishedListener(RichWebView.IOnPageFinishedListener pageFinishedListener) {
        this.pageFinishedListener = pageFinishedListener;
    }

    public void setInterceptScroll(boolean interceptScroll) {
        this.interceptScroll = interceptScroll;
    }

    public void setRenderProcessListener(RichWebView.IRenderProcessListener renderProcessListener) {
        this.renderProcessListener = renderProcessListener;
    }

    public void setOnImageClickListener(RichWebView.IOnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setActionSelectListener(RichWebView.ActionSelectListener actionSelectListener) {
        this.actionSelectListener = actionSelectListener;
    }

    /**
     * Replaces the list reference; the new titles appear the next time an action mode is set up.
     */
    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public RichWebViewSys(Context context) {

        super(context);

        init();
    }

    /**
     * A menu with only the copy action and no share listener.
     */
    public void enableDefaultActionMenu() {
        enableActionMenu(false, null);
    }

    /**
     * Sets the menu titles and a listener that handles them. JavaScript is switched off here, but
     * any later loadContent or loadUrl turns it back on, and the selection script in
     * requestSelectedText needs it to call back.
     */
    public void enableActionMenu(boolean hasShare, RichWebView.IShareSelectListener shareSelectListener) {
        List<String> actionList = new ArrayList<>();
        actionList.add("复制");
        if (hasShare) {
            actionList.add("分享");
        }
        setActionList(actionList);

        this.getSettings().setBuiltInZoomControls(true);
        this.getSettings().setDisplayZoomControls(false);
        this.getSettings().setJavaScriptEnabled(false);
        this.getSettings().setDomStorageEnabled(true);
        this.getSettings().setSavePassword(false);

        this.getSettings().setAllowFileAccess(false);
        setActionSelectListener(new RichWebView.ActionSelectListener() {
            @Override
            public void onClick(String actionName, String selectText) {
                if ("复制".equals(actionName)) {
                    // The first label copies the selected text through ActivityUtil, directly on
                    // the thread that delivered the callback.
                    ActivityUtil.copyToClipboard(getContext().getApplicationContext(), actionName, selectText);
                } else if ("分享".equals(actionName)) {
                    if (TextUtils.isEmpty(selectText)) {
                        return;
                    }
                    MainThreadHandler.removeCallbacksFor(this);
                    // Sharing is posted 100 ms later through MainThreadHandler instead of running
                    // on the bridge thread. An empty selection is dropped before this point.
                    MainThreadHandler.postDelayed2(() -> shareText(shareSelectListener, selectText), 100L);
                }
            }
        });
    }

    /**
     * A null listener is ignored. A selection longer than 300 characters is cut to its first 300,
     * so 450 characters arrive as 300.
     */
    private static void shareText(RichWebView.IShareSelectListener listener, String selectText) {
        if (listener != null) {
            listener
                    .onShareSelect(selectText.length() > 300 ? selectText.substring(0, 300) : selectText);
        }
    }

    public RichWebViewSys(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RichWebViewSys(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback) {
        ActionMode mode = super.startActionMode(callback);
        return setupActionMode(mode);
    }

    @Override
    public ActionMode startActionMode(ActionMode.Callback callback, int type) {
        ActionMode mode = null;
        try {
            mode = super.startActionMode(callback, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return setupActionMode(mode);
    }

    /**
     * A non-null mode has its menu cleared and refilled from actionList. The field is assigned
     * even when the mode is null, which drops any previous mode reference.
     */
    public final ActionMode setupActionMode(ActionMode actionMode) {

        if (actionMode != null) {

            final Menu menu = actionMode.getMenu();

            this.actionMode = actionMode;

            /**
             * remove system default actions including copy, paste, cut etc.
             */
            menu.clear();

            for (int i = 0; i < actionList.size(); i++) {
                menu.add(actionList.get(i));
            }

            // Walks the menu rather than actionList. Because the menu was cleared first, these are
            // exactly the titles just added.
            for (int i = 0; i < menu.size(); i++) {
                menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The selection script is queued before the mode is finished. The item
                        // title becomes postName in the callback.
                        requestSelectedText((String) item.getTitle());
                        finishActionMode();
                        return true;
                    }
                });
            }

        }

        this.actionMode = actionMode;

        return actionMode;
    }

    /**
     * 回调被选文字，具体请参考JsBridge类
     */
    public final void requestSelectedText(String menuItemName) {
        // The title is placed inside a double-quoted script literal. The script tries three
        // selection APIs in turn and passes whichever text it finds to JsInterface.callback.
        String script = "(function getSelectedText() {" +
                "var txt;" +
                "var title = \"" + menuItemName + "\";" +
                "if (window.getSelection) {" +
                "txt = window.getSelection().toString();" +
                "} else if (window.document.getSelection) {" +
                "txt = window.document.getSelection().toString();" +
                "} else if (window.document.selection) {" +
                "txt = window.document.selection.createRange().text;" +
                "}" +
                "JsInterface.callback(txt,title);" +
                "})()";
        runJavascript(script);
    }

    public final void runJavascript(String javascript) {
        // Prefixes "javascript:" to the script and discards its result.
        evaluateJavascript("javascript:" + javascript, null);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger2.debug("webviewtag", "richWebView onDraw " + getContentHeight() + ", " + lastContentHeight);

        notifyContentHeightChange();
    }

    /**
     * Height at the last notification. It starts at 0, so the first draw with a content height
     * above 5 triggers a notification.
     */
    public int lastContentHeight = 0;

    /**
     * Notifies only when the height has moved by more than 5. For example, from 100 to 103 nothing
     * happens and 100 is kept, while 106 notifies and stores 106. The listener runs on the main
     * thread through runOnMain, and both onDraw and invalidate call this.
     */
    public final void notifyContentHeightChange() {
        if (Math.abs(getContentHeight() - lastContentHeight) > 5) {
            MainThreadHandler.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (mContentChangeListener != null) {
                        mContentChangeListener.onContentChange();
                    }
                }
            });
            lastContentHeight = getContentHeight();
            Logger2.info("webviewtag", "contentHeight: " + lastContentHeight + ", height: " + getHeight());
        }
    }

    public RichWebView.IContentChangeListener mContentChangeListener = null;

    public void setOnContentChangeListener(RichWebView.IContentChangeListener listener) {
        mContentChangeListener = listener;
    }

    @Override
    public int getContentHeight() {
        try {
            return super.getContentHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void hideActionMode() {
        finishActionMode();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideActionMode();
        MainThreadHandler.removeCallbacksFor(this);
    }

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (interceptScroll) {
			return false;
		}
		return super.onTouchEvent(event);
	}

    /**
     * Safe to call repeatedly; after the first call the field is null and later calls do nothing.
     */
    public final void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
            actionMode = null;
        }
    }

    @Override
    public void setOverScrollMode(int overScrollMode) {
        try {
            super.setOverScrollMode(overScrollMode);
        } catch (Throwable throwable) {
            // ignore
        }
    }

    @Override
    public float getTopFadingEdgeStrength() {
        if (disableTopFading) {
            return 0f;
        }
        return super.getTopFadingEdgeStrength();
    }

    public void setDisableTopFading(boolean disableTopFading) {
        this.disableTopFading = disableTopFading;
    }

    /**
     * Returns null, so the scroll-bar and fading-edge overrides below act only on this view.
     */
    private View getX5WebView() {
        return null;
    }

    /**
     * Failures are printed and ignored so that loading continues.
     */
    public final void removeJsBridges() {
        try {
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
        if (getX5WebView() == null) {
            super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        } else {
            getX5WebView().setVerticalScrollBarEnabled(verticalScrollBarEnabled);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (getX5WebView() != null) {
            getX5WebView().setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
        }
        super.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setFadingEdgeLength(int length) {
        if (getX5WebView() != null) {
            getX5WebView().setFadingEdgeLength(length);
        }
        super.setFadingEdgeLength(length);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        notifyContentHeightChange();
    }

    /**
     * Loading about:blank goes through the overridden loadUrl, which registers JsInterface again
     * and enables JavaScript. The bridge removal and JavaScript shutdown therefore have to come
     * after it to take effect. Finally the view detaches from a ViewGroup parent.
     */
    public final void release() {
        loadUrl("about:blank");
        finishActionMode();
        removeJavascriptInterface("JsInterface");
        if (this.getSettings() != null) {
            this.getSettings().setJavaScriptEnabled(false);
        }
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public void destroy() {
        release();
        super.destroy();
    }

}
