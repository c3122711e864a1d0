/*
 * Base for third-party login strategies. login checks the activity, keeps the AuthCodeCallBack and
 * the input info, then asks the subclass for an auth code. Subclasses finish by calling
 * loginSuccess or loginFail. Each hands the result to the stored callback and then clears it, so
 * only the first outcome of a login is delivered.
 */
package com.ximalaya.ting.android.loginservice.loginstrategy;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.base.ILoginStrategy;
import com.ximalaya.ting.android.loginservice.base.LoginFailMsg;

public abstract class AbLoginStrategy implements ILoginStrategy {
    private AuthCodeCallBack authCodeCallBack;
    /**
     * Input info from the latest login call, kept for subclasses to read while fetching the auth
     * code.
     */
    protected XmLoginInfo.InputLoginInfo inputLoginInfo;
    /**
     * Same check as in AbBindStrategy: false for null inputs, a missing PackageManager or
     * NameNotFoundException.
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

    /**
     * Starts the platform authorization; its result reaches the caller only through loginSuccess
     * or loginFail.
     */
    public abstract void getAuthCode(Activity activity);

    @Override
    public void login(Activity activity, XmLoginInfo.InputLoginInfo inputLoginInfo, AuthCodeCallBack authCodeCallBack) {
        // 没有回调时不做activity检查
        if((activity == null || activity.isFinishing()) && authCodeCallBack != null){
            // Failure code 3 means a null or finishing activity. With a null callback this check
            // is skipped and getAuthCode runs anyway.
            authCodeCallBack.onFail(new LoginFailMsg(3 , "activity不能为空"));
            return;
        }
        // Both are set before getAuthCode, so a synchronous result already finds them.
        this.authCodeCallBack = authCodeCallBack;
        this.inputLoginInfo = inputLoginInfo;
        getAuthCode(activity);
    }

    @Override
    public void loginFail(LoginFailMsg loginFailMsg) {
        if(authCodeCallBack != null){
            authCodeCallBack.onFail(loginFailMsg);
        }
        authCodeCallBack = null;
    }

    @Override
    public void loginSuccess(XmLoginInfo xmLoginInfo) {
        if(authCodeCallBack != null){
            authCodeCallBack.onSuccess(xmLoginInfo);
        }
        authCodeCallBack = null;
    }
}
