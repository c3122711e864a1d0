/*
 * Hosts a YouzanBrowser that loads the page passed in the "extra_url" argument, and ties the
 * shop's login and sharing to the app account. onCreate reads the url and finishes the fragment
 * when it is null or empty. onViewCreated loads the page, registers an account listener and
 * subscribes to share events, turning goods data into a WeChat share message. onLoadFinished
 * subscribes to auth events. On an auth event a logged-in user goes through syncYouZanLogin, which
 * either pushes the stored cookie into the SDK and the browser or first logs in to YouZan through
 * a callback. Anyone not logged in is sent to the login screen.
 */
package com.ximalaya.ting.kid.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdk.event.AbsShareEvent;
import com.youzan.androidsdk.model.goods.GoodsShareModel;
import com.youzan.androidsdkx5.YouzanBrowser;

import app.kid.modules.base.share.WxShareMessage;
import app.kid.modules.main.config.ShareConfig;
import app.util.AppLogger;
import app.kid.modules.main.share.WeixinShareHelper;
import app.navigation.Navigator;
import app.kid.modules.main.fragment.AccountChangedRunnable;
import app.kid.modules.main.fragment.AccountStateChangedRunnable;
import app.kid.modules.main.fragment.YouZanLoginCallback;

public class YouZanFragment extends UpstairsFragment {

    public YouzanBrowser webView;

    public String url;

    /**
     * Created on the first share event and reused for later shares.
     */
    public WeixinShareHelper shareHelper;

    /**
     * Assigned in onViewCreated. The auth and share callbacks and onDestroyView depend on it being
     * set there.
     */
    public AccountService accountService;

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_you_zan;
    }

    @Override
    public void onLoadFinished() {
        showLoading2();
        webView.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean forceLogin) {
                log(logTag, "after auth."
                        + "User login state " + accountService.hasLogin());
                // Login is checked again when the event fires, because the account may have
                // changed since the subscription was made.
                if (accountService.hasLogin()) {
                    syncYouZanLogin(forceLogin);
                } else {
                    Navigator.openLoginWithOptions(false, false);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Web history is walked back first and the result of pageGoBack is returned. Only when the
        // browser cannot go back does the default back handling run, and false is returned.
        if (webView.canGoBack()) {
            return webView.pageGoBack();
        }
        super.onBackPressed();
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("extra_url");
        }

        if (url == null || url.isEmpty()) {
            AppLogger.error(logTag, "cannot load you zan web with empty url");
            finish();
        }
    }

    public int getFloatingBarState() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView = (YouzanBrowser) findView(R.id.web_view);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // The title is taken from the fragment's own browser, and only while that field is
                // set.
                if (YouZanFragment.this.webView != null) {
                    title = YouZanFragment.this.webView.getTitle();
                    titleView.setText(title);
                }
            }
        });
        log(logTag, "load url:" + url);
        if (!YouzanSDK.isReady()) {
            log(logTag, "YouZan sdk is not ready");
        }
        webView.loadUrl(url);
        accountService = TingApplication
                .getTingApplication().getServiceManager().getAccountService();
        accountService.registerAccountListener(accountListener);
        webView.subscribe(new AbsShareEvent() {
            @Override
            public void call(Context context, GoodsShareModel goodsShareModel) {
                if (shareHelper == null) {
                    shareHelper = new WeixinShareHelper(mBaseActivity);
                }

                String title = goodsShareModel.getTitle();
                String description = goodsShareModel.getDesc();
                String url = goodsShareModel.getLink();
                String shareKey = ShareConfig.SHARE_KEY;
                String imgUrl = goodsShareModel.getImgUrl();
                // The thumbnail can come back in several forms. A byte array becomes raw thumb
                // data, an Integer becomes a resource id and a String becomes a thumbnail url. Any
                // other value, including null, stops the share with an IllegalArgumentException.
                Object thumbnail = ((ShareConfig.Holder) null).imageLoader.getThumbData(imgUrl, 0.35f);
                WxShareMessage message = new WxShareMessage();
                message.type = 3;
                message.url = url;
                if (thumbnail instanceof byte[]) {
                    message.thumbData = (byte[]) thumbnail;
                } else if (thumbnail instanceof Integer) {
                    message.setThumbRes((Integer) thumbnail);
                } else if (thumbnail instanceof String) {
                    message.thumbUrl = (String) thumbnail;
                } else {
                    throw new IllegalArgumentException("thumbData not support, value=" + thumbnail);
                }
                message.title = title;
                message.description = description;
                message.source = "youzan";
                message.external = true;
                shareHelper.share(message, "weixin");
            }
        });
    }

    /**
     * Both callbacks post their runnable to the UI handler with no delay, so the reaction to an
     * account change runs on the UI thread.
     */
    public AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            postToUiHandler(new AccountChangedRunnable(YouZanFragment.this), 0);
        }

        @Override
        public void onAccountStateChanged() {
            postToUiHandler(new AccountStateChangedRunnable(YouZanFragment.this), 0);
        }
    };

    @Override
    public void onDestroyView() {
        accountService.unregisterAccountListener(accountListener);
        super.onDestroyView();
    }

    /**
     * Does nothing for a user who is not logged in, because the cookie sync and the YouZan login
     * both need the current account.
     */
    public void syncYouZanLogin(boolean forceLogin) {
        if (!accountService.hasLogin()) {
            return;
        }

        // 已有有赞用户信息且不要求强制登录时直接同步，否则重新登录有赞
        if (accountService.getCurrentAccount().getYouZanUserInfo() != null
                && !forceLogin) {
            syncUserInfo();
        } else {
            log(logTag, "before login YouZan");
            accountService.loginYouZan(new YouZanLoginCallback(this));
        }
    }

    /**
     * Builds a token from the account's YouZan cookie key and value. The token goes to the SDK
     * with the application context and then to this browser, so both share the same logged-in
     * state.
     */
    public void syncUserInfo() {
        YouzanToken token = new YouzanToken();
        String cookieKey = accountService.getCurrentAccount().getYzCookieKey();
        String cookieValue = accountService.getCurrentAccount().getYzCookieValue();

        token.setCookieKey(cookieKey);
        token.setCookieValue(cookieValue);

        YouzanSDK.sync(TingApplication.getAppContext(), token);
        webView.sync(token);

        log(logTag, "Sync User Info "
                + accountService.getCurrentAccount().getYzCookieKey());
    }
}
