/*
 * Shows a web page in a toolbox window. A teacher or assistant enters a URL, previews it, and
 * publishes or withdraws it for the room through the tool-box view model. Users without those
 * rights get no search bar or footer, and they open a page only if one is already published when
 * the window is built. Pages load in one of two ways. The default loads the URL straight into the
 * WebView. In iframe mode, the WebView first loads a partner template page, and URLs and room
 * broadcasts are handed to its JavaScript `onReceiveMessage`. The template answers through `send`.
 * Messages and the URL that arrive before the template reports that it has loaded are held back
 * and replayed once it does.
 */
package com.baijiayun.liveuibase.toolbox.browser;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.bjyutils.keyboard.KeyboardUtils;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPWebPageInfoModel;
import com.baijiayun.livecore.utils.CommonUtils;
import com.baijiayun.livecore.utils.LPJsonUtils;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseTitleWindow2;
import com.baijiayun.liveuibase.base.BaseWindow;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 浏览器页面交互
 * <p>
 * 1、如果合作方开启配置enableOpenWebPageWithIframe=true, 合作方需要有一个HTML模板来接收转码后的网页,并实现与Native交互的协议
 * <p>
 * 2、不采用模板渲染，直接加载原始网页
 */
public class BrowserWindow extends BaseTitleWindow2 {
    /**
     * These are message names exchanged with the template page. Each one is carried in the `name`
     * field of the JSON string the page passes to `send`.
     */
    private static final String BROADCAST_CACHE_REQ = "broadcast_cache_req";
    private static final String BROADCAST_SEND = "broadcast_send";
    private static final String TEMPLATE_LOAD_SUCCESS = "template_load_success";
    /**
     * This is the single room-broadcast key for shared page state. It is used both when sending
     * and when filtering incoming broadcasts and cached broadcasts.
     */
    private static final String BJY_EXPLORER_PAGE_INFO = "bjy_explorer_page_info";
    /**
     * This is the message key under which `openUrl` delivers the decorated target URL to the
     * template.
     */
    private static final String WEB_PAGE_INFO = "web_page_info";
    public final String TAG = BrowserWindow.class.getCanonicalName();
    private LinearLayout flSearch;
    private Button btnPublish;
    private TextView tvTips;
    /**
     * This holds the latest URL requested in iframe mode before the template loaded. It is
     * replayed and reset to empty on `TEMPLATE_LOAD_SUCCESS`. Local variables and parameters named
     * `url` shadow it elsewhere.
     */
    private String url = "";
    /**
     * This tracks whether this window's page is currently published. The publish button toggles it
     * at once, and page-info updates from the view model also set it.
     */
    private boolean isPublished;
    public EditText etUrl;
    private CheckBox allowOperateCb;
    private ImageView ivRefresh;
    public BJWebViewImpl webView;
    /**
     * This is a per-key buffer for messages that arrive before the template has loaded. A later
     * message with the same key replaces the earlier one, so only the newest per key is replayed.
     */
    private final Map<String, LPKVModel> caches = new ConcurrentHashMap<>();
    public boolean enableOpenWebPageWithIframe;//使用网页转码
    /**
     * This flag only becomes true when the template sends `TEMPLATE_LOAD_SUCCESS`. Until then,
     * `receive` and `openUrl` hold their data back instead of calling into the page.
     */
    private boolean templateLoadSuccess;
    private CompositeDisposable disposables;

    /**
     * The publish button sets this to true when it publishes a page and to false when it withdraws
     * one.
     */
    public boolean isAdd;

    /**
     * The touch listener returns this value, and true means the WebView never sees the touch. It
     * returns true only for a student when page info exists and `allowOperate` is not 1. For
     * example, a student with `allowOperate` 0 is blocked, while a teacher always gets false.
     */
    private boolean canTouch() {
        LPWebPageInfoModel webPageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        return webPageInfoModel != null && webPageInfoModel.allowOperate != 1
                && routerListener.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student;
    }

    private void initListener(Context context) {
        // The reposition listener is registered only for users with rights at construction, and
        // each callback checks those rights again. This means move and scale events are reported
        // only by users who can control the shared window.
        if (hasTeacherOrAssistantAuth()) {
            setOnWindowRepositionListener(new BaseWindow.OnWindowRepositionListener() {
                @Override
                public void onWindowMove(int x, int y) {
                    // Moves are not reported while the window is maximized to full screen. The
                    // tuple carries the kind, the page id from `getId`, and the coordinates.
                    if (!isMaxInFull && hasTeacherOrAssistantAuth()) {
                        BrowserChangeListener changeListener = getBrowserChangeListener();
                        if (changeListener != null) {
                            changeListener.onRepositionWebpage(new Tuple("move", getId(), x, y));
                        }
                    }
                }

                @Override
                public void OnWindowScale(int scaleX, int scaleY) {
                    if (!isMaxInFull && hasTeacherOrAssistantAuth()) {
                        BrowserChangeListener changeListener = getBrowserChangeListener();
                        if (changeListener != null) {
                            changeListener.onRepositionWebpage(new Tuple("scale", getId(), scaleX, scaleY));
                        }
                    }
                }
            });
        }

        // Closing a published page asks the listener to close the browser, and closing an
        // unpublished one goes through `onOpenBrowser(false)`. Users without rights do nothing
        // here.
        ivClose.setOnClickListener(v -> {
            BrowserChangeListener changeListener = getBrowserChangeListener();
            if (hasTeacherOrAssistantAuth() && changeListener != null) {
                if (isPublished) {
                    changeListener.onCloseBrowser();
                } else {
                    changeListener.onOpenBrowser(false);
                }
            }
        });

        ivRefresh.setOnClickListener(v -> {
            openUrl(etUrl.getText().toString().trim());
        });

        etUrl.addTextChangedListener(new SimpleTextWatcher());
        // Pressing Go on the keyboard loads the typed address, hides the keyboard, and enables
        // refresh and publish. Any other editor action is left to default handling.
        etUrl.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_GO) {
                openUrl(v.getText().toString().trim());
                KeyboardUtils.hideSoftInput(etUrl);
                ivRefresh.setEnabled(true);
                btnPublish.setEnabled(true);
                return true;
            }
            return false;
        });

        btnPublish.setOnClickListener(v -> {
            // This reuses the room's current page info if it exists, or starts a new model. A
            // missing id falls back to the current user's number, the same fallback `getId` uses.
            LPWebPageInfoModel webPageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
            if (webPageInfoModel == null) {
                webPageInfoModel = new LPWebPageInfoModel();
            }
            webPageInfoModel.allowOperate = allowOperateCb.isChecked() ? 1 : 0;
            if (TextUtils.isEmpty(webPageInfoModel.id)) {
                webPageInfoModel.id = routerListener.getLiveRoom().getCurrentUser().getNumber();
            }

            // The button toggles the state locally before the server replies. `actionType` 0 marks
            // a publish or withdraw, which the subscriber in `subscribe` tells apart from 1, a
            // permission change.
            if (isPublished) { //下架
                webPageInfoModel.status = 0;
                isPublished = false;
                isAdd = false;
            } else { //上架
                webPageInfoModel.status = 1;
                String url = etUrl.getText().toString().trim();
                webPageInfoModel.url = !url.startsWith("http://") && !url.startsWith("https://") ? "https://" + url : url;
                isPublished = true;
                isAdd = true;
            }
            webPageInfoModel.actionType = 0;
            routerListener.getLiveRoom().getToolBoxVM().requestOpenWebPage(webPageInfoModel);
            BrowserChangeListener changeListener = getBrowserChangeListener();
            if (changeListener != null) {
                changeListener.onOpenWebpage(this);
            }

            LPLogger.d(TAG, "requestOpen : " + webPageInfoModel.url);
        });
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    private void initView(Context context) {
        templateLoadSuccess = false;
        // Iframe mode needs both the partner flag and a non-empty template URL. Otherwise the
        // window falls back to loading pages directly.
        enableOpenWebPageWithIframe = routerListener.getLiveRoom().getPartnerConfig().enableOpenWebPageWithIframe
                && !TextUtils.isEmpty(routerListener.getLiveRoom().getPartnerConfig().toolboxOpenUrlTemplateWebpage);

        ivRefresh = $.id(R.id.window_publish_browser_iv_refresh).view();
        flSearch = $.id(R.id.window_publish_browser_layout_search).view();
        webView = $.id(R.id.window_publish_browser_web_view).view();
        btnPublish = $.id(R.id.window_publish_browser_btn_publish).view();
        tvTips = $.id(R.id.window_publish_browser_tv_tips).view();
        etUrl = $.id(R.id.window_publish_browser_et_url).view();
        allowOperateCb = $.id(R.id.window_publish_browser_cb).view();
        $.id(R.id.window_publish_browser_clear).clicked(v -> {
            etUrl.setText("");
        });

        //清除缓存和历史
        webView.clearCache(true);
        webView.clearHistory();

        // This passes this window to the WebView under the name `bridge`. `send` is the method
        // marked as a JavaScript interface, through which the template page reports back.
        webView.enableJavaScript(this, "bridge");

        //允许 https 页面加载 http 资源
        webView.getSettings().setMixedContentMode(0);

        // "Mobile" is added to the user agent only when it is absent, by rewriting "Safari" to
        // "Mobile Safari". A user agent without "Safari" is left unchanged.
        String userAgent = webView.getSettings().getUserAgentString();
        if (!userAgent.contains("Mobile")) {
            userAgent = userAgent.replace("Safari", "Mobile Safari");
            webView.getSettings().setUserAgentString(userAgent);
        }

        // In iframe mode the template loads first. Target URLs wait in `url` until it signals that
        // it has loaded.
        if (enableOpenWebPageWithIframe) {
            webView.loadUrl(routerListener.getLiveRoom().getPartnerConfig().toolboxOpenUrlTemplateWebpage);
        }

        allowOperateCb.setVisibility(routerListener.getLiveRoom().getPartnerConfig().enableStudentOperateWebpage ?
                View.VISIBLE : View.GONE);

        // The touch listener's return value decides whether the event is consumed. `canTouch` is
        // evaluated on each touch, so it reads the current page info.
        webView.setOnTouchListener((v, event) ->
                // 如果不可点击则吃掉事件
                canTouch());

        webView.setWebViewClient(new BJWebViewImpl.BJWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    // In iframe mode the finished URL is the template itself, so the address bar
                    // keeps the user's target URL instead.
                    if (!enableOpenWebPageWithIframe) {
                        etUrl.setText(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "onPageFinished : " + e.getLocalizedMessage());
                }
            }

            /**
             * 内联方式打开 http 链接，非 http 链接交给系统打开
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                // The method always returns true, so the WebView never navigates on its own. Links
                // starting with "http" (which includes https) are loaded explicitly. Other schemes
                // go to the system as a browsable `ACTION_VIEW` intent with its component and
                // selector cleared. Failures, such as no app handling the link, are only logged.
                try {
                    //非 http 链接交给系统打开
                    if (!request.getUrl().toString().startsWith("http")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl().toString()));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        context.startActivity(intent);
                    } else {
                        //内联方式打开
                        BrowserWindow.this.webView.loadUrl(request.getUrl().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "shouldOverrideUrlLoading: " + e.getLocalizedMessage());
                }
                return true;
            }
        });

        // The starting state comes from the page info that exists when the window is built. Later
        // changes arrive through the subscription in `subscribe`.
        LPWebPageInfoModel webPageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        if (hasTeacherOrAssistantAuth()) {
            flSearch.setVisibility(View.VISIBLE);
            if (webPageInfoModel != null) {
                // When a page is already published, the button shows the take-back label and the
                // page loads with the search bar and tips hidden. Otherwise the publish label
                // shows and the search bar stays visible.
                btnPublish.setText(context.getString(webPageInfoModel.isOpenStatus() ? R.string.bjy_base_browser_take_back : R.string.bjy_base_browser_publish));
                if (webPageInfoModel.isOpenStatus()) { //已上架
                    isPublished = true;
                    openUrl(webPageInfoModel.url);
                    btnPublish.setEnabled(true);
                    flSearch.setVisibility(View.GONE);
                    tvTips.setVisibility(View.GONE);
                }
            }
        } else {
            //无界面，等待接收消息
            rlFooterContainer.setVisibility(View.GONE);
            // Viewers cannot maximize, sync, or close the window. They only display what has been
            // published.
            ivMaxFull.setVisibility(View.GONE);
            ivMaxSync.setVisibility(View.GONE);
            showClose(false);
            if (webPageInfoModel != null && webPageInfoModel.isOpenStatus()) {
                //进房间时网页已上架
                openUrl(webPageInfoModel.url);
            }
        }
        title(context.getString(R.string.bjy_base_browser_title));

        // The "not open" tip shows when an authorized user has not published, or whenever iframe
        // mode is off. Otherwise, meaning iframe mode while published or for a viewer, the loading
        // text shows.
        $.id(R.id.window_publish_browser_tips).text(!isPublished && hasTeacherOrAssistantAuth() || !enableOpenWebPageWithIframe ?
                R.string.bjy_base_browser_not_open_tips : R.string.string_gc_user_loading);

    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "https://" + url;
        }

        if (enableOpenWebPageWithIframe) {
            //转码方式打开
            if (!templateLoadSuccess) {
                // Before the template is ready, only the newest URL is kept, and this call ends
                // without touching the address bar or the WebView's visibility.
                this.url = url;
                return;
            }

            etUrl.setText(url);

            IUserModel me = routerListener.getLiveRoom().getCurrentUser();
            StringBuilder sb = new StringBuilder(url);
            if (url.contains("?")) {
                sb.append("&");
            } else {
                sb.append("?");
            }
            sb.append("userNumber=")
                    .append(me.getNumber())
                    .append("&userName=")
                    .append(CommonUtils.encodeUTF8(me.getName()))
                    .append("&classId=")
                    .append(routerListener.getLiveRoom().getRoomInfo().roomId)
                    .append("&userType=")
                    .append(me.getType().getType());

            JsonObject model = new JsonObject();
            model.addProperty("url", CommonUtils.encodeUTF8(sb.toString()));
            LPKVModel pageInfoModel = new LPKVModel();
            pageInfoModel.key = WEB_PAGE_INFO;
            pageInfoModel.value = model;
            receive(pageInfoModel);
        } else {
            //非转码方式打开
            webView.loadUrl(url);
        }
        // This makes sure a hidden WebView becomes visible once a page is requested.
        if (webView.getVisibility() == View.GONE) {
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When `webView` is null, meaning after `onDestroy`, this does nothing. Before the template
     * loads, messages are cached by key. After that, each message is posted to the WebView's
     * thread and passed as name and data to the page's `onReceiveMessage`.
     */
    private void receive(LPKVModel kvModel) {
        if (webView == null) {
            return;
        }

        if (!templateLoadSuccess) {
            caches.put(kvModel.key, kvModel);
            return;
        }

        // 把消息转发给模板页面
        webView.post(() -> {
            // This checks again because `onDestroy` may null the WebView between posting and
            // running.
            if (webView != null) {
                StringBuilder sb = new StringBuilder("javascript:")
                        .append("onReceiveMessage(name,data)");
                webView.stringJavaScript(sb.toString(), kvModel.key, kvModel.value);
            }
        });
    }

    /**
     * The expected input is `{"name": …, "data": {"key": …, "value": …}}`. A message without
     * `name` is ignored, and a name that matches no case is dropped. A `data` field that is not a
     * JSON object makes `getAsJsonObject` throw.
     */
    private void sendInMainThread(String message) {
        JsonObject object = LPJsonUtils.toJsonObject(message);

        if (object.has("name")) {
            String sName = object.get("name").getAsString();
            JsonObject sData = object.get("data").getAsJsonObject();

            LPKVModel model = LPJsonUtils.parseJsonObject(sData, LPKVModel.class);
            switch (sName) {
                // A cache request from the page asks the room for the cached broadcast under the
                // fixed key. The reply arrives through the broadcast-cache stream merged in
                // `subscribe`.
                case BROADCAST_CACHE_REQ: {
                    if (enableOpenWebPageWithIframe && model != null && !TextUtils.isEmpty(model.key)) {
                        routerListener.getLiveRoom().requestBroadcastCache(BJY_EXPLORER_PAGE_INFO);
                    }
                }
                break;
                case BROADCAST_SEND: {
                    // 判断用户是有当前互动网页广播权限的人
                    if (enableOpenWebPageWithIframe && model != null && !TextUtils.isEmpty(model.key) && hasTeacherOrAssistantAuth()) {
                        routerListener.getLiveRoom().sendBroadcast(BJY_EXPLORER_PAGE_INFO, model.value, true);
                    }
                }
                break;
                case TEMPLATE_LOAD_SUCCESS:
                    // The flag is set before the replay so that `receive` forwards each cached
                    // message instead of caching it again. The cache is cleared afterward. The
                    // deferred URL is replayed last and now goes straight to the template.
                    templateLoadSuccess = true;
                    for (LPKVModel kvModel : caches.values()) {
                        receive(kvModel);
                    }
                    caches.clear();
                    if (!TextUtils.isEmpty(url)) {
                        openUrl(url);
                        url = "";
                    }
                    break;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void subscribe(Context context) {
        disposables = new CompositeDisposable();

        // Clicks on the permission checkbox are throttled to one per 500 ms. Each click sends the
        // new `allowOperate` as a permission-only update with `actionType` 1, and only when page
        // info already exists.
        disposables.add(RxUtils.clicks(allowOperateCb)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(integer -> {
                            LPWebPageInfoModel webPageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
                            if (webPageInfoModel != null) {
                                webPageInfoModel.allowOperate = allowOperateCb.isChecked() ? 1 : 0;
                                webPageInfoModel.actionType = 1;
                                routerListener.getLiveRoom().getToolBoxVM().requestOpenWebPage(webPageInfoModel);
                            }
                        }
                ));

        // A publish or withdraw update refreshes only the controls of users with rights. Any other
        // action type syncs the checkbox and reinstalls the touch interceptor for everyone.
        disposables.add(routerListener.getLiveRoom().getToolBoxVM().getObservableOfWebPageInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(webPageInfoModel -> {
                    if (webPageInfoModel.actionType == 0) {  // 上下架
                        if (hasTeacherOrAssistantAuth()) {
                            btnPublish.setText(context.getString(webPageInfoModel.isOpenStatus() ? R.string.bjy_base_browser_take_back : R.string.bjy_base_browser_publish));
                            btnPublish.setEnabled(true);
                            if (webPageInfoModel.isOpenStatus()) { //已上架
                                isPublished = true;
                                openUrl(webPageInfoModel.url);
                                flSearch.setVisibility(View.GONE);
                                tvTips.setVisibility(View.GONE);
                            } else { //已下架
                                // Withdrawing stops loading but leaves the last page shown. The
                                // search bar and tips come back so a new URL can be entered.
                                webView.stopLoading();
                                isPublished = false;
                                flSearch.setVisibility(View.VISIBLE);
                                tvTips.setVisibility(View.VISIBLE);
                            }
                        }
                    } else { // 学生操作权限
                        allowOperateCb.setChecked(webPageInfoModel.allowOperate == 1);
                        //按权限重新设置触摸拦截
                        webView.setOnTouchListener((v, event) ->
                                canTouch()
                        );
                    }
                }));

        if (enableOpenWebPageWithIframe) {
            // Live broadcasts and cached broadcasts are handled the same way. A string value is
            // first parsed as JSON. A message is passed to the template only when its key matches
            // and its value has `currentPage`.
            disposables.add(routerListener.getLiveRoom().getObservableOfBroadcast()
                    .mergeWith(routerListener.getLiveRoom().getObservableOfBroadcastCache())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(kvModel -> {
                        if (BJY_EXPLORER_PAGE_INFO.equals(kvModel.key)) {
                            if (kvModel.value instanceof JsonPrimitive) {
                                kvModel.value = LPJsonUtils.parseString(((JsonPrimitive) kvModel.value).getAsString(), Object.class);
                            }
                            if (kvModel.value != null && LPJsonUtils.toJsonObject(kvModel.value).has("currentPage")) {
                                receive(kvModel);
                            }
                        }
                    }));
        }
    }

    /**
     * This broadcasts an empty object under the shared key. Because it has no `currentPage`, the
     * filter in `subscribe` does not forward it to a template.
     */
    public void clearBroadcastCache() {
        Object emptyData = new Object();
        routerListener.getLiveRoom().sendBroadcast(BJY_EXPLORER_PAGE_INFO, emptyData, true);
    }

    /**
     * This returns null when no listener is set or when the set listener is not a
     * `BrowserChangeListener`. That is why callers check for null.
     */
    public BrowserChangeListener getBrowserChangeListener() {
        if (windowChangeListener instanceof BrowserChangeListener) {
            return (BrowserChangeListener) windowChangeListener;
        }
        return null;
    }

    public void setBrowserChangeListener(BrowserChangeListener windowChangeListener) {
        this.windowChangeListener = windowChangeListener;
    }

    /**
     * The order matters. `initView` binds the views and sets `enableOpenWebPageWithIframe`, and
     * `initListener` and `subscribe` then use both.
     */
    public BrowserWindow(Context context) {
        super(context);
        initView(context);
        initListener(context);
        subscribe(context);
    }

    @Override
    public String getId() {
        // The id is the shared page's id when it exists and is non-empty. Otherwise it is the
        // current user's number.
        LPWebPageInfoModel lpWebPageInfoModel = routerListener.getLiveRoom().getToolBoxVM().getWebPageInfo();
        if (lpWebPageInfoModel == null || TextUtils.isEmpty(lpWebPageInfoModel.id)) {
            return routerListener.getLiveRoom().getCurrentUser().getNumber();
        }
        return lpWebPageInfoModel.id;
    }

    @Override
    public void onCreateContentView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.window_publish_browser, rlContentContainer);
    }

    @Override
    public void onCreateFooterView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.bjy_base_broswer_fotter, rlFooterContainer);
    }

    @Override
    public void onDestroy() {
        if (disposables != null) {
            disposables.dispose();
        }
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * These are the callbacks through which the window reports moves, publishes, and close
     * requests to its host. They are stored in the inherited `windowChangeListener` field.
     */
    public interface BrowserChangeListener extends WindowChangeListener {
        void onRepositionWebpage(Tuple tuple);

        void onOpenWebpage(BrowserWindow browserWindow);

        void onCloseBrowser();

        void onOpenBrowser(boolean changeToUser);
    }

    @Override
    public void scaleTo(int width, int height) {
        super.scaleTo(width, height);
    }

    @JavascriptInterface
    public void send(String name) {
        if (webView == null) {
            return;
        }

        webView.post(() -> {
            if (webView != null) {
                sendInMainThread(name);
            }
        });
    }
}
