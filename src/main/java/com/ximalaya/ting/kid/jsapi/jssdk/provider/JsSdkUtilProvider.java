/*
 * Registers the encrypt and copyText action names and binds each in the constructor to its own
 * action class, so page calls reach it.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkCopyTextAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.JsSdkEncryptAction;

public class JsSdkUtilProvider extends AuthorizedProvider {

    public JsSdkUtilProvider() {
        addAction("encrypt", JsSdkEncryptAction.class);
        addAction("copyText", JsSdkCopyTextAction.class);
    }
}
