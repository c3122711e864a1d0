/*
 * Hosts one web-rendering child, either RichWebViewSys or RichWebViewX5, which initWebView picks
 * from useSysWebView and QbSdk.getIsSysWebViewForcedByOuter(). Loading, lifecycle, listener and
 * scroll calls are forwarded to the child after an instanceof check on its type. loadData and
 * loadUrl2 record what was last loaded in state, contentData, config and url. If the child reports
 * that its render process is gone, renderProcessListener removes and destroys it. One second later
 * retryRunnable builds a new child, re-attaches the cached listeners and replays the recorded
 * load. While webView is null, forwarding calls do nothing and getContentHeight returns 0.
 */
package com.ximalaya.ting.kid.widget.richwebview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.QbSdk;
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity;

import app.util5.Logger2;

public class RichWebView extends FrameLayout {

    /**
     * Holds one of the two child types. It is null from a render-process loss until retryRunnable
     * runs. It is also null while the FrameLayout superclass constructor runs, before initWebView,
     * and the null guards in the overridden View setters cover that window too.
     */
    public View webView;

    /**
     * retryRunnable reads this to decide what to replay. In state 0 nothing is reloaded.
     */
    public int state = 0; //0 未加载,1 content加载, 2 Url加载
    /**
     * Recorded by loadData and loadUrl2 so the same content can be loaded into a rebuilt child.
     * The values that don't match the current state are left as they were but are not read.
     */
    public String contentData = null;
    public RichWebViewConfig config = null;
    public String url = null;
    /**
     * Set only by the boolean constructor. Both initWebView and retryRunnable read it.
     */
    public boolean useSysWebView;
    /**
     * Written only when useSysWebView is false, so it stays false whenever the system WebView was
     * requested directly.
     */
    public boolean sysForced;
    /**
     * Cached by their setters so retryRunnable can attach them to a rebuilt child.
     */
    private IContentChangeListener contentChangeListener;
    private IOnPageFinishedListener pageFinishedListener;
    private URLClickListener urlClickListener;

    /**
     * Installed on every child, so each render-process loss starts a rebuild. Both branches detach
     * the child from this layout before destroying it and clear the field.
     */
    public IRenderProcessListener renderProcessListener = new IRenderProcessListener() {
        @Override
        public boolean onRenderProcessGone(boolean b) {

            Logger2.log("lumo_test", "RichWebView: onRenderProcessGone: "+b);

            if (webView instanceof RichWebViewSys) {
                Logger2.log("lumo_test", "RichWebView: onRenderProcessGone: SysWebView remove");
                removeView(webView);
                ((RichWebViewSys) webView).destroy();
                webView = null;
            } else if (webView instanceof RichWebViewX5){
                Logger2.log("lumo_test", "RichWebView: onRenderProcessGone: X5WebView remove");
                removeView(webView);
                ((RichWebViewX5) webView).destroy();
                webView = null;
            }

            // Cancelling any pending rebuild first means repeated losses within the delay leave a
            // single scheduled retry, not several stacked children.
            removeCallbacks(retryRunnable);
            // Waits 1000 ms before rebuilding. During that gap the public methods find no child.
            postDelayed(retryRunnable,1000);
            return true;
        }
    };

    public Runnable retryRunnable = new Runnable() {
        @Override
        public void run() {

            // The replacement follows useSysWebView, or sysForced as last read in initWebView.
            if (useSysWebView || sysForced){
                // Without the sysForced check, a device where system WebView use is forced would
                // get an X5 child after a rebuild.
                webView = new RichWebViewSys(getContext());
            } else {
                webView = new RichWebViewX5(getContext());
            }

            // Uses the same layout params as initWebView, so the rebuilt child sizes like the
            // first one.
            addView(webView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Registered again so a second render-process loss in the new child also triggers
            // recovery.
            setRenderProcessListener(renderProcessListener);
            // These setters also store the listener again, which only reassigns the same
            // reference.
            if (contentChangeListener != null) {
                setOnContentChangeListener(contentChangeListener);
            }
            if (pageFinishedListener != null) {
                setOnPageFinishedListener(pageFinishedListener);
            }
            if (urlClickListener != null) {
                setURLClickListener(urlClickListener);
            }

            // State 1 replays content with its saved config, and state 2 reloads the saved url. A
            // load call made during the gap was recorded, so it is the one replayed here.
            if (state == 1){
                loadData(contentData,config);
            } else if (state == 2){
                loadUrl2(url);
            }

        }
    };

    /**
     * Leaves useSysWebView false, so the child is X5 unless QbSdk reports that the system WebView
     * is forced.
     */
    public RichWebView(@NonNull Context context) {
        super(context);
        initWebView();
    }

    public RichWebView(@NonNull Context context, boolean useSysWebView) {
        super(context);
        // Must be assigned before initWebView, which reads it to pick the child type.
        this.useSysWebView = useSysWebView;
        initWebView();
    }

    public RichWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public RichWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    public interface IContentChangeListener {
        void onContentChange();
    }

    public interface IShareSelectListener {
        void onShareSelect(String url);
    }

    public static class RichWebViewConfig {
        public String title;
        public int fontSize = 16;
        /**
         * The colour is chosen from BaseFragmentActivity.sIsDarkMode when the config object is
         * created. A config built before a theme change keeps the colour it started with.
         */
        public String textColor = BaseFragmentActivity.sIsDarkMode ? "#cfcfcf" : "#333";
        public int lineHeight = 30;
        public int maxWidth = -1;
        public int maxHeight = -1;
        public boolean justify;
        public int paddingLeft = 20;
        public int paddingRight = 20;
        public boolean showImage;

        public int marginTop = 0, marginBottom= 0, marginLeft= 0, marginRight= 0;
        public int indent = 0, spacing= 0;

        public boolean bold;
    }

    public static interface ActionSelectListener {
        void onClick(String text, String html);
    }

    public static interface URLClickListener {
        boolean urlClick(String url);
    }

    public static interface IRenderProcessListener {
        boolean onRenderProcessGone(boolean b);
    }


    public static interface IOnPageFinishedListener {
        void onFinished();
    }

    public static interface IOnImageClickListener {
    }

    /**
     * Asks whichever child is present, and gives 0 when there is no child.
     */
    public int getContentHeight() {
        if (webView instanceof RichWebViewSys){
            return ((RichWebViewSys) webView).getContentHeight();
        } else if (webView instanceof RichWebViewX5){
            return ((RichWebViewX5) webView).getContentHeight();
        } else {
            return 0;
        }
    }

    /**
     * Destroys only the current child. The field, the child's place in this layout and any pending
     * retryRunnable are left as they are.
     */
    public void destroyWebView() {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).destroy();
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).destroy();
        }
    }

    /**
     * The two child types are reset with different menu calls: the system one restores its default
     * action menu and the X5 one switches to its copy-only menu.
     */
    public void onStop() {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).enableDefaultActionMenu();
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).enableCopyOnlyMenu();
        }
    }

    /**
     * Final because every constructor calls it, so a subclass override would run before the
     * subclass's own fields were set up.
     */
    public final void initWebView() {

        if (useSysWebView){
            webView = new RichWebViewSys(getContext());
        } else {
            // Read only in this branch, and the value is kept for retryRunnable.
            sysForced = QbSdk.getIsSysWebViewForcedByOuter();
            if (sysForced){
                webView = new RichWebViewSys(getContext());
            } else {
                webView = new RichWebViewX5(getContext());
            }
        }

        // MATCH_PARENT width with WRAP_CONTENT height lets the child grow to its content, which
        // matters where getContentHeight is used to size the page.
        addView(webView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Attached before any load, so a crash during the first load is already handled.
        setRenderProcessListener(renderProcessListener);

    }

    /**
     * The state and url are recorded before forwarding. If the call comes during the rebuild gap
     * nothing is forwarded, but retryRunnable still loads this url.
     */
    public void loadUrl2(String url) {
        state = 2;
        this.url = url;
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).loadUrl(url);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).loadUrl(url);
        }
    }

    /**
     * Forwards the pause to the child and does nothing when no child exists. onResume3 mirrors it.
     */
    public void onPause3() {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).onPause();
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).onPause();
        }
    }

    public void onResume3() {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).onResume();
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).onResume();
        }
    }

    /**
     * The system child takes the content through loadContent and the X5 child through
     * loadRichHtml, with the same arguments. Like loadUrl2, it records first, so a call during the
     * gap is replayed later.
     */
    public void loadData(String contentData, RichWebViewConfig config) {
        state = 1;
        this.contentData = contentData;
        this.config = config;
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).loadContent(contentData,config);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).loadRichHtml(contentData,config);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }
        webView.setBackgroundColor(color);
    }


    /**
     * Not stored, so it applies only to the current child.
     */
    public void setDisableTopFading(boolean disableTopFading) {

        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setDisableTopFading(disableTopFading);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setDisableTopFading(disableTopFading);
        }
    }


    @Override
    public void setFadingEdgeLength(int length) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }
            webView.setFadingEdgeLength(length);
    }


    @Override
    public void setHorizontalFadingEdgeEnabled(boolean enable) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }
        webView.setHorizontalFadingEdgeEnabled(enable);
    }

    @Override
    public void setHorizontalScrollBarEnabled(boolean enable) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }webView.setHorizontalScrollBarEnabled(enable);
}


    public void setInterceptScroll(boolean interceptScroll) {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setInterceptScroll(interceptScroll);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setInterceptScroll(interceptScroll);
        }
    }


    /**
     * Listeners set here go only to the current child. retryRunnable re-registers the render,
     * content-change, page-finished and URL-click listeners, so a rebuilt child has none of the others.
     */
    public void setOnContentChangeListener(IContentChangeListener onContentChangeListener) {
        this.contentChangeListener = onContentChangeListener;
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setOnContentChangeListener(onContentChangeListener);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setOnContentChangeListener(onContentChangeListener);
        }
    }

    public void setOnImageClickListener(IOnImageClickListener onImageClickListener) {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setOnImageClickListener(onImageClickListener);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setOnImageClickListener(onImageClickListener);
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setOnLongClickListener(l);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setOnLongClickListener(l);
        }
    }

    public void setOnPageFinishedListener(IOnPageFinishedListener onPageFinishedListener) {
        this.pageFinishedListener = onPageFinishedListener;
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setOnPageFinishedListener(onPageFinishedListener);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setOnPageFinishedListener(onPageFinishedListener);
        }
    }

    /**
     * Not cached. retryRunnable always installs renderProcessListener, so any other listener
     * passed here is dropped after a rebuild. Passing one also replaces the recovery handler on
     * the current child.
     */
    public void setRenderProcessListener(IRenderProcessListener listener){
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setRenderProcessListener(listener);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setRenderProcessListener(listener);
        }
    }

    public void setURLClickListener(URLClickListener listener) {
        this.urlClickListener = listener;
        if (webView instanceof RichWebViewSys){
            ((RichWebViewSys) webView).setURLClickListener(listener);
        } else if (webView instanceof RichWebViewX5){
            ((RichWebViewX5) webView).setURLClickListener(listener);
        }
    }

    @Override
    public void setVerticalFadingEdgeEnabled(boolean verticalFadingEdgeEnabled) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }
            webView.setVerticalFadingEdgeEnabled(verticalFadingEdgeEnabled);
    }

    @Override
    public void setVerticalScrollBarEnabled(boolean enable) {
        if (null==webView) {
            // WebView or X5WebView
            return;
        }
        webView.setVerticalScrollBarEnabled(enable);
    }

    /**
     * Returns the current child, which is null during the rebuild gap.
     */
    public View getContentView() {
        return webView;
    }
}
