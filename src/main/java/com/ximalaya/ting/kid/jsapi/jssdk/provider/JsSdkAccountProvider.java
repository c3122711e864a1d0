/*
 * Registers the getUserInfo action name with JsSdkGetUserInfoAction, so page calls under that name
 * go to that class.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkGetUserInfoAction;

public class JsSdkAccountProvider extends AuthorizedProvider {
    public JsSdkAccountProvider() {
        addAction("getUserInfo", JsSdkGetUserInfoAction.class);
    }
}
