/*
 * Registers the notifyApp action name, so page calls under that name are handled by
 * NotifyAppAction.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.NotifyAppAction;

public class JsSdkBusiProvider extends AuthorizedProvider {

    public JsSdkBusiProvider() {
        addAction("notifyApp", NotifyAppAction.class);
    }
}
