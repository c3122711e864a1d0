/*
 * Registers three action names, startPage, pullToRefresh and stopPullToRefresh, and maps each to
 * its own action class, so a page call under any of these names reaches that class.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkStartPageAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.PullToRefreshAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.StopPullToRefreshAction;

public class JsSdkPageProvider extends AuthorizedProvider {

    public JsSdkPageProvider() {
        addAction("startPage", JsSdkStartPageAction.class);
        addAction("pullToRefresh", PullToRefreshAction.class);
        addAction("stopPullToRefresh", StopPullToRefreshAction.class);
    }
}
