/*
 * Supplies the pay-action factory for WeChat payment requests: each createPayAction call wraps the
 * given Activity in a new WxPayChannel.
 */
package com.ximalaya.ting.android.pay.wxpay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import app.pay.wx.WxPayChannel;

public class ReflectWXPayActionFactory implements IPayActionFactory<WxPayRequest> {

    @Override
    public PayAction<WxPayRequest> createPayAction(Activity activity) {
        return new WxPayChannel(activity);
    }
}
