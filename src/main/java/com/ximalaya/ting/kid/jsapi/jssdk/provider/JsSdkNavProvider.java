/*
 * Registers two action names, setLeft and close, and binds each in the constructor to its own
 * action class.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkCloseAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkSetLeftAction;

public class JsSdkNavProvider extends AuthorizedProvider {

    public JsSdkNavProvider() {
        addAction("setLeft", JsSdkSetLeftAction.class);
        addAction("close", JsSdkCloseAction.class);
    }

}
