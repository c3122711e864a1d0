/*
 * Declares how pay-type strings map to factories that build PayAction instances for an activity,
 * and how payment result callbacks are registered.
 */
package com.ximalaya.ting.android.routeservice.service.pay;

import android.app.Activity;

import com.ximalaya.ting.android.routeservice.base.IService;

import java.util.List;

/**
 * 第三方支付管理器
 */
public interface IThirdPayManager extends IService {
    void registerPayCallBack(PayAction.PayResultCallback payResultCallback);

    void unRegisterPayCallBack(PayAction.PayResultCallback payResultCallback);

    PayAction.PayResultCallback getRegisterPayCallBack();

    void addPayAction(String payType, IPayActionFactory factory);

    PayAction getPayActionForType(Activity context, String payType);

    List<String> getSupportPayTypeList();
}
