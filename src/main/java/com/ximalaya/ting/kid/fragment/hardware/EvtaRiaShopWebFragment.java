/*
 * Hosts a shop web page that follows the user's login state. onViewCreated marks the fragment
 * visible, sets the shared XYConstant flag, records login, asks for login if needed and registers
 * account and children listeners. onDestroy removes those listeners and clears the flag. A login
 * seen by the account listener sets pendingRefresh, which triggers one reload when the fragment is
 * next shown. onResume reloads if a login happened while the fragment was stopped. Back navigation
 * returns to EvtaRiaAuthorizeFragment when that was the previous fragment.
 */
package com.ximalaya.ting.kid.fragment.hardware;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragment.WebViewFragment;
import com.ximalaya.ting.kid.fragment.oauth.EvtaRiaAuthorizeFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;

import app.util5.Logger2;
import shared.kid.app.main.helper.CustomerCareHelper;
import shared.kid.app.main.fragment.hardware.ShopPageLoadedTask;
import shared.kid.app.main.fragment.hardware.ShopChildrenListener;
import shared.kid.app.main.fragment.hardware.ShopResumeTask;

public class EvtaRiaShopWebFragment extends WebViewFragment {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Read from the "from_home_tab" argument in onCreate; it selects the layout id and is reported
     * by isFromHomeTab.
     */
    public boolean fromHomeTab = false;
    /**
     * Set by the account listener on login and cleared by onHiddenChanged when it reloads.
     */
    public boolean pendingRefresh = false;
    /**
     * True from onViewCreated until onStop; onResume only rechecks login while this is false.
     */
    public boolean isVisible;
    /**
     * Gates both the task posted from onPageFinished and the login recheck in onResume.
     */
    public boolean hasLoggedIn;

    public final ChildrenListener childrenListener = new ShopChildrenListener(this);

    public final AccountListener accountListener = new AccountListener() {

        @Override
        public void onAccountChanged() {
            // Only a change that leaves the user logged in schedules a refresh; a logout leaves
            // pendingRefresh as it was.
            if (getAccountService().hasLogin()) {
                pendingRefresh = true;
            }
        }


        @Override
        public void onAccountStateChanged() {
        }
    };

    @Override
    public int getLayoutId() {
        return fromHomeTab ? -1 : 2131231640;
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        int progress = webView.getProgress();
        Logger2.log("EvtaRiaShopWebFragment", "onPageFinished: progress=" + progress);
        // Both conditions must hold: a page finishing at progress 80, or one loaded while logged
        // out, posts nothing.
        if (progress == 100 && hasLoggedIn) {
            // Page fully loaded while logged in
            HandlerManager.obtainMainHandler().post(ShopPageLoadedTask.INSTANCE);
        }
    }

    @Override
    public boolean isFromHomeTab() {
        return fromHomeTab;
    }

    @Override
    public boolean onBackPressed() {
        // Back is handled here only when the previous fragment is EvtaRiaAuthorizeFragment, by
        // restarting it with CLEAR_TOP and the need-back extra. The method then returns true; in
        // every other case it returns false.
        if (getPreFragment() instanceof EvtaRiaAuthorizeFragment) {
            Intent intent = new Intent(mBaseActivity, EvtaRiaAuthorizeFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BaseFragment.EXTRA_NEED_BACK_FRAGMENT, true);
            BaseFragment.startFragment(mBaseActivity, intent,
                    this, -1);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, fromHomeTab keeps its default of false.
        if (getArguments() != null) {
            fromHomeTab = getArguments().getBoolean("from_home_tab");
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getAccountService() != null) {
            getAccountService().unregisterAccountListener(accountListener);
            getAccountService().unregisterChildrenListener(childrenListener);
        }
        // Resets the shared flag that onViewCreated set to true.
        XYConstant.isCreateEvtaRiaWebView = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger2.log("EvtaRiaShopWebFragment", "onHiddenChanged: hidden=" + hidden);
        // pendingRefresh is cleared before reloading, so later show events do not reload again
        // until another login.
        if (!hidden && pendingRefresh) {
            pendingRefresh = false;
            reloadWebView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: after onStop sets isVisible to false, a resume while still logged out rechecks
        // login. If the user has logged in since, the page reloads; otherwise ShopResumeTask is
        // posted on the UI thread. Once hasLoggedIn is true, this block is skipped for good.
        if (!hasLoggedIn && !isVisible) {
            hasLoggedIn = getAccountService().hasLogin();
            if (hasLoggedIn) {
                reloadWebView();
            } else {
                HandlerManager.postOnUIThread(new ShopResumeTask(this));
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        isVisible = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isVisible = true;
        XYConstant.isCreateEvtaRiaWebView = true;
        hasLoggedIn = getAccountService().hasLogin();
        if (!hasLoggedIn) {
            CustomerCareHelper.requestLogin(false, false, false);
        }

        if (getAccountService() != null) {
            getAccountService().registerAccountListener(accountListener);
            getAccountService().registerChildrenListener(childrenListener);
        }
    }
    @Override
    public boolean isTitleBarHidden() {
        return false;
    }
}
