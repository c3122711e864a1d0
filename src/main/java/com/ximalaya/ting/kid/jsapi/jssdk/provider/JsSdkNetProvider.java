/*
 * Registers the request action name, so page calls under that name are handled by
 * JsSdkRequestAction.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkRequestAction;

public class JsSdkNetProvider extends AuthorizedProvider {

    public JsSdkNetProvider() {
        addAction("request", JsSdkRequestAction.class);
    }
}
