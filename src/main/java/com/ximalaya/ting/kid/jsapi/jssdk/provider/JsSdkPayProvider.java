/*
 * Registers the payment action names a page may call and binds each to an action class in the
 * constructor. Besides the names for each payment channel, it registers isUnionPayInstalled,
 * getSupportPayType, autoRenew and getSignature.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.provider;

import com.ximalaya.ting.android.hybridview.provider.AuthorizedProvider;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.AbcPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.AliPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.AutoRenewAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.BocPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.CcbSdkPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.GetSignatureAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.GetSupportPayTypeAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.IsUnionPayInstalledAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.SpdbPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.UnionPayAction;
import com.ximalaya.ting.kid.jsapi.jssdk.actions.WxPayAction;

public class JsSdkPayProvider extends AuthorizedProvider {

    public JsSdkPayProvider() {
        addAction("isUnionPayInstalled", IsUnionPayInstalledAction.class);
        addAction("ccbPay", CcbSdkPayAction.class);
        addAction("bocPay", BocPayAction.class);


        // zf1 and wxPay are two names for the same class, so a page can use either one to reach
        // WxPayAction.
        addAction("zf1", WxPayAction.class);
        addAction("wxPay", WxPayAction.class);

        // Likewise, zf2 and aliPay both map to AliPayAction.
        addAction("zf2", AliPayAction.class);
        addAction("aliPay", AliPayAction.class);

        addAction("autoRenew", AutoRenewAction.class);

        addAction("abcPay", AbcPayAction.class);
        // 银联
        addAction("unionPay", UnionPayAction.class);

        // 浦发
        addAction("spdbPay", SpdbPayAction.class);

        addAction("getSupportPayType", GetSupportPayTypeAction.class);

        addAction("getSignature", GetSignatureAction.class);
    }
}
