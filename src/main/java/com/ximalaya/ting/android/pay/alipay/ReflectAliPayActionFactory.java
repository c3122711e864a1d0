/*
 * Builds an AliPayProvider bound to the given Activity as the Alipay PayAction; its implicit
 * no-argument constructor lets ThirdPayManager create it from its class name.
 */
package com.ximalaya.ting.android.pay.alipay;

import android.app.Activity;

import app.pay.alipay.AliPayProvider;

import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

/**
 * 支付行为的反射执行入口
 * 此类会在反射时传一个Activity，用于创建AliPayProvider。
 */

public class ReflectAliPayActionFactory implements IPayActionFactory<AliPayRequest> {

    @Override
    public PayAction<AliPayRequest> createPayAction(Activity activity) {
        return new AliPayProvider(activity);
    }
}
