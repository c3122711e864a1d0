/*
 * Registers the ubtSource action name, so page calls under that name are handled by
 * UbtSourceFetchAction.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.UbtSourceFetchAction;

public class JsSdkStatisticProvider extends AuthorizedProvider {
    public JsSdkStatisticProvider() {
        addAction("ubtSource", UbtSourceFetchAction.class);
    }
}
