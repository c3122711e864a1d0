/*
 * Maps pay mode names to factories that build a PayAction for an Activity, and holds one slot for
 * a pay result callback. init creates the map and fills the WxPay and Alipay entries by loading
 * their factory classes by name, so a mode whose class cannot be loaded is simply absent.
 * addPayAction adds further modes, and getPayActionForType looks a mode up and asks its factory
 * for an action each call.
 */
package com.ximalaya.ting.android.pay.basepay;

import android.app.Activity;
import android.content.Context;

import androidx.collection.ArrayMap;

import com.ximalaya.ting.android.routeservice.service.pay.IPayActionFactory;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.PayAction;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方支付管理者，用于获取支付提供者实例 以及管理支付结果回调
 *
 */

public class ThirdPayManager implements IThirdPayManager {

    private static final String WXPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.wxpay.ReflectWXPayActionFactory";
    private static final String ALIPAY_MODE_CONTROL_CLASS = "com.ximalaya.ting.android.pay.alipay.ReflectAliPayActionFactory";


    private ArrayMap<String, IPayActionFactory> mPayFactoryMap;

    private PayAction.PayResultCallback mCallBack;


    private ThirdPayManager() {

    }


    private void addPayActionInternal(String key, IPayActionFactory factory) {
        // Null factories are dropped, as is anything added before init creates the map; an
        // existing key is replaced.
        if (null != factory && null != mPayFactoryMap) {
            mPayFactoryMap.put(key, factory);
        }
    }

    /**
     * 利用反射获取PayActionFactory
     */
    private IPayActionFactory createPayFactory(String factoryClass) {
        // The class needs a public no-argument constructor; any failure is printed and yields
        // null, leaving that mode unregistered.
        IPayActionFactory factory = null;
        try {
            Class clazz = Class.forName(factoryClass);
            factory = (IPayActionFactory) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }

    @Override
    public void addPayAction(String mode, IPayActionFactory factory) {
        // The built-in names are reserved and throw; any other name replaces an earlier factory
        // under that name.
        if ("Alipay".equals(mode) || "WxPay".equals(mode) || "GooglePay".equals(mode)) {
            throw new RuntimeException("can't add PayActionFactory " + mode + "is exist");
        }
        addPayActionInternal(mode, factory);


    }


    @Override
    public PayAction getPayActionForType(Activity activity, String mode) {
        // Expects init to have run, since the map is read without a null check; an unknown mode
        // returns null.
        IPayActionFactory factory = mPayFactoryMap.get(mode);
        if (null != factory) {
            return factory.createPayAction(activity);
        }

        return null;
    }

    @Override
    public List<String> getSupportPayTypeList() {
        // Returns a new list on each call, empty before init.
        List<String> rst= new ArrayList<>();
        if(null!=mPayFactoryMap){
            return new ArrayList<>(mPayFactoryMap.keySet());
        }
        return rst;
    }

    @Override
    public void init(Context context) {
        mPayFactoryMap = new ArrayMap<>();
        initPayMode();
    }

    public void initPayMode() {
        //微信支付
        IPayActionFactory wxPayActionFactory = createPayFactory(WXPAY_MODE_CONTROL_CLASS);
        if (wxPayActionFactory != null) {
            addPayActionInternal("WxPay", wxPayActionFactory);
        }
        //阿里支付
        IPayActionFactory aliPayActionFactory = createPayFactory(ALIPAY_MODE_CONTROL_CLASS);
        if (aliPayActionFactory != null) {
            addPayActionInternal("Alipay", aliPayActionFactory);
        }
    }


    @Override
    public void registerPayCallBack(PayAction.PayResultCallback payResultCallback) {
        // A new registration replaces the previous callback.
        this.mCallBack = payResultCallback;
    }


    @Override
    public void unRegisterPayCallBack(PayAction.PayResultCallback payResultCallback) {
        // Cleared only for the same instance, so unregistering an old callback leaves a newer one
        // in place.
        if (mCallBack == payResultCallback) {
            mCallBack = null;
        }
    }


    @Override
    public PayAction.PayResultCallback getRegisterPayCallBack() {
        return mCallBack;
    }
}
