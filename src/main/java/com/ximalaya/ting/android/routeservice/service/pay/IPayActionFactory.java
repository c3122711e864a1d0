package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

/**
 * 获取相应支付渠道PayAction的工厂
 */
public interface IPayActionFactory<T> {

    /**
     * 创建支付的PayAction
     * @param mActivity Activity
     * @return PayAction
     */
    PayAction<T> createPayAction(Activity mActivity);

}
