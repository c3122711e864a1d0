/*
 * Hosts the EvtaRia web page and ties it to the app account. onViewCreated records whether the
 * account is logged in, opens the login screen if not, and registers account and children
 * listeners that only set needsReload. onHiddenChanged consumes that flag when the page is shown
 * again. onPageFinished triggers loginEvtaRia, which attaches a foreground listener and a new
 * request manager. onDestroy detaches the listeners, clears the request manager and resets the
 * shared XYConstant.isCreateEvtaRiaWebView flag set in onViewCreated.
 */
package com.ximalaya.ting.kid.fragment;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.sylador.xiaoyasmartdevice.bleconnect.callback.WebExternalCallback;
import com.sylador.xiaoyasmartdevice.http.XYRequestManager;
import com.ximalaya.ting.android.framework.handler.HandlerManager;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener;
import com.ximalaya.ting.kid.fragment.oauth.EvtaRiaAuthorizeFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.listener.IAppForeground;

import app.device2.LogUtil;

import app.navigation.Navigator;

/**
 * Web page for the EvtaRia device. It logs into EvtaRia once a page fully loads while the account is
 * logged in. After account or child changes it reloads the next time it is shown.
 */
public class EvtaRiaWebViewFragment extends WebViewFragment implements WebExternalCallback {

    /**
     * Read from the "from_home_tab" argument; when true the page has no left icon and isChild
     * returns true.
     */
    public boolean fromHomeTab = false;
    /**
     * True from onViewCreated until onStop; onResume uses it to tell a return from another screen
     * apart from the first resume.
     */
    public boolean viewActive;
    /**
     * Snapshot of hasLogin, taken in onViewCreated and again in onResume while still false; it
     * gates the EvtaRia login in onPageFinished.
     */
    public boolean loggedIn;
    public boolean needsReload = false;

    public XYRequestManager requestManager;

    public final XYRequestManager.ILoginState loginStateListener = new XYRequestManager.ILoginState() {
        @Override
        public void onFault() {
            LogUtil.error("EvtaRiaWebViewFragment", "小雅登录失败");
        }

        @Override
        public void onSuccess() {
            LogUtil.info("EvtaRiaWebViewFragment", "小雅登录成功");
        }
    };

    public final IAppForeground foregroundListener = EvtaRiaWebViewFragment::logForeground;

    public final ChildrenListener childrenListener = this::markNeedsReload;

    /**
     * A change only marks a reload while an account is logged in; a logout leaves the flag
     * unchanged.
     */
    public final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            if (getAccountService().hasLogin()) {
                needsReload = true;
            }
        }

        @Override
        public void onAccountStateChanged() {
        }
    };

    @Override
    public int getLeftIconRes() {
        if (fromHomeTab) {
            // -1 is returned in place of a drawable resource when the page is opened from the home
            // tab.
            return -1;
        } else {
            return super.getLeftIconRes();
        }
    }

    @Override
    public void onConnectState(BluetoothDevice device, boolean isSuccess) {
    }

    @Override
    public void onCloseDeviceDialog() {
    }

    @Override
    public boolean isChild() {
        return fromHomeTab;
    }

    /**
     * Each call adds the foreground listener and replaces requestManager, so only the latest
     * manager has its login state removed in onDestroy.
     */
    public final void loginEvtaRia() {
        TingApplication.getInstance().addForegroundListener(foregroundListener);
        requestManager = new XYRequestManager();
        requestManager.loginXY(loginStateListener);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        int progress = webView.getProgress();
        Log.i("EvtaRiaWebViewFragment", "onPageFinished: progress=" + progress);

        // Only a fully loaded page (progress 100) with a logged-in account starts the EvtaRia
        // login, posted to the main thread.
        if (progress == 100 && loggedIn) {
            HandlerManager.obtainMainHandler().post(this::loginOnPageReady);
        }
    }

    private void loginOnPageReady() {
        loginEvtaRia();
    }

    @Override
    public boolean onBackPressed() {
        // Going back to an authorize page restarts it with CLEAR_TOP and the pop-back extra and
        // consumes the key; any other case returns false.
        if (getPrevFragment() instanceof EvtaRiaAuthorizeFragment) {
            Intent intent = new Intent(mBaseActivity, EvtaRiaAuthorizeFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra(BaseFragment.INTENT_EXTRA_POP_BACK, true);
            startFragment(intent);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromHomeTab = getArguments().getBoolean("from_home_tab");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TingApplication.getInstance().removeForegroundListener(foregroundListener);
        if (requestManager != null) {
            requestManager.removeLoginState();
            requestManager = null;
        }
        if (getAccountService() != null) {
            getAccountService().unregisterAccountListener(accountListener);
            getAccountService().unregisterChildrenListener(childrenListener);
        }
        XYConstant.isCreateEvtaRiaWebView = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.i("EvtaRiaWebViewFragment", "onHiddenChanged: hidden=" + hidden);
        // Only a shown page with pending changes runs onLoadFinished, and the flag is cleared so
        // the next show does not repeat it.
        if (!hidden && needsReload) {
            needsReload = false;
            onLoadFinished();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: opened while logged out, onViewCreated opens the login screen; if that stops
        // this fragment, viewActive turns false, so the next onResume rechecks hasLogin and either
        // runs onLoadFinished or pops this page off on the UI thread.
        if (!loggedIn && !viewActive) {
            loggedIn = getAccountService().hasLogin();
            if (loggedIn) {
                onLoadFinished();
            } else {
                HandlerManager.postOnUIThread(this::popBack);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        viewActive = false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewActive = true;
        XYConstant.isCreateEvtaRiaWebView = true;
        loggedIn = getAccountService().hasLogin();
        if (!loggedIn) {
            Navigator.openLoginDefault();
        }
        if (getAccountService() != null) {
            getAccountService().registerAccountListener(accountListener);
            getAccountService().registerChildrenListener(childrenListener);
        }
    }

    private void markNeedsReload() {
        needsReload = true;
    }

    private static void logForeground(boolean foreground) {
        LogUtil.info("EvtaRiaWebViewFragment", "onForeground =" + foreground);
    }
}
