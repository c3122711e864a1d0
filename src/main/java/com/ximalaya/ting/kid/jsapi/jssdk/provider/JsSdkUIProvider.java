/*
 * Registers five UI action names. alert is bound to ConfirmAction from this package, which shows a
 * dialog with one to three buttons, while toast, showLoading, hideLoading and input each go to
 * their own classes.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkHideLoadingAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkInputAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkShowLoadingAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkToastAction;

public class JsSdkUIProvider extends AuthorizedProvider {

    public JsSdkUIProvider() {
        addAction("alert", ConfirmAction.class);
        addAction("toast", JsSdkToastAction.class);
        addAction("showLoading", JsSdkShowLoadingAction.class);
        addAction("hideLoading", JsSdkHideLoadingAction.class);

        addAction("input", JsSdkInputAction.class);
    }
}
