/*
 * Base for third-party account binding. bind checks the activity, stores the caller's callback and
 * asks the subclass for a bind key, passing this object as that callback. Subclasses report
 * through onBindError or onBindInfoCallBack; each forwards to the stored callback once and then
 * clears it, so any later result is dropped. appIsInstall lets subclasses test whether a package
 * is installed.
 */
package com.ximalaya.ting.android.loginservice.bindstrategy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * 第三方绑定策略抽象类
 */
public abstract class AbBindStrategy implements IBindCallBack {
    /**
     * Caller's callback for the bind in progress; null before bind and after the first result.
     */
    private IBindCallBack mBindCallBack;

    /**
     * Returns false for null inputs, a missing PackageManager or an unknown package
     * (NameNotFoundException), and true only when package info is found.
     */
    public boolean appIsInstall(Context context,String pakageName){
        if(context==null || pakageName == null){
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if(packageManager == null){
            return false;
        }
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(pakageName, 0);
            if(packageInfo != null){
                return true;
            }else{
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void bind(Activity activity, IBindCallBack callBack){
        // 没有回调时不做activity检查
        if((activity == null || activity.isFinishing()) && callBack != null){
            // Code 1 reports the unusable activity straight to the caller's callback; nothing is
            // stored and getBindKey is not called.
            callBack.onBindError(BindFailMsg.createBindFailMsgByCode(1));
            return;
        }
        // Stored before getBindKey, so a subclass that reports synchronously already finds it.
        this.mBindCallBack = callBack;
        //拿key
        getBindKey(activity, this);
    }

    /**
     * 获取绑定用的key
     */
    public abstract void getBindKey(Activity activity, IBindCallBack callBack);

    /**
     * Forwards at most once per bind; after clearing, a second error or info from the SDK reaches
     * no one.
     */
    @Override
    public void onBindError(BindFailMsg bindFailMsg) {
        if(mBindCallBack != null){
            mBindCallBack.onBindError(bindFailMsg);
        }
        mBindCallBack = null;
    }

    @Override
    public void onBindInfoCallBack(Map<String , String> params) {
        if(mBindCallBack != null){
            mBindCallBack.onBindInfoCallBack(params);
        }
        mBindCallBack = null;
    }
}
