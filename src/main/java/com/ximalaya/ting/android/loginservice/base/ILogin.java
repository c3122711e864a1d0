/*
 * Declares the login service's public contract. It defines numeric flags for each login source and
 * a callback for login results. It also declares operations for password, SMS code,
 * encrypted-mobile, email and third-party login, and for binding QQ, Weibo and WeChat accounts.
 * Bind operations take an AbBindStrategy and report through IDataCallBackUseLogin, while login
 * operations report through LoginCallBack. init takes a Context and an IRequestData, and
 * getRquestData returns an IRequestData.
 */
package com.ximalaya.ting.android.loginservice.base;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.IntDef;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.XmLoginInfo;
import com.ximalaya.ting.android.loginservice.bindstrategy.AbBindStrategy;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface ILogin {
    /**
     * 喜马拉雅源
     */
    int LOGIN_FLAG_XIMALAYA = 0;
    /**
     * 微博源
     */
    int LOGIN_FLAG_WEIBO = 1;
    /**
     * QQ源
     */
    int LOGIN_FLAG_QQ = 2;
    /**
     * 人人
     */
    int LOGIN_FLAG_RENN = 3;
    /**
     * 微信源
     */
    int LOGIN_FLAG_WEIXIN = 4;
    /**
     * 手机号码登录
     */
    int LOGIN_FLAG_PHONE = 6;
    /**
     * 小米登录
     */
    int LOGIN_FLAG_XIAOMI = 11;
    /**
     * 魅族登录
     */
    int LOGIN_FLAG_MEIZU = 13;
    /**
     * 华为登录
     */
    int LOGIN_FLAG_HUAWEI = 22;
    /**
     * 邮箱登录
     */
    int LOGIN_FLAG_EMAIL = -1;

    /**
     * 一键登录传入的参数名
     */
    String ENCRYPTED_MOBILE = "encryptedMobile";

    /**
     * @see {@link #LOGIN_FLAG_HUAWEI }
     * @see {@link #LOGIN_FLAG_MEIZU}
     * @see {@link #LOGIN_FLAG_PHONE }
     * @see {@link #LOGIN_FLAG_QQ }
     * @see {@link #LOGIN_FLAG_RENN }
     * @see {@link #LOGIN_FLAG_WEIBO }
     * @see {@link #LOGIN_FLAG_EMAIL }
     * @see {@link #LOGIN_FLAG_XIAOMI }
     * @see {@link #LOGIN_FLAG_XIMALAYA }
     * @see {@link #LOGIN_FLAG_WEIXIN }
     */
    @IntDef({LOGIN_FLAG_HUAWEI, LOGIN_FLAG_MEIZU,
            LOGIN_FLAG_PHONE, LOGIN_FLAG_QQ,
            LOGIN_FLAG_RENN, LOGIN_FLAG_WEIBO,
            LOGIN_FLAG_EMAIL,
            LOGIN_FLAG_XIAOMI, LOGIN_FLAG_XIMALAYA,
            LOGIN_FLAG_WEIXIN,
    })
    @Retention(RetentionPolicy.SOURCE)
    @interface LoginStrategies {
    }

    /**
     * Listener for one login attempt; its three methods cover the start, a failure carrying a
     * LoginFailMsg, and a success carrying the resulting XmLoginInfo.
     */
    public interface LoginCallBack {
        void onLoginBegin();

        /**
         * 登录失败的回调
         * @param loginFailMsg 失败信息
         */
        void onLoginFailed(LoginFailMsg loginFailMsg);

        /**
         * 登录成功的回调
         * @param loginInfo 登录成功后的实体
         */
        void onLoginSuccess(XmLoginInfo loginInfo);
    }

    /**
     * 绑定qq
     */
    void bindQQ(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> dataCallback);

    /**
     * 绑定微博
     */
    void bindWeibo(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> dataCallback);

    /**
     * 绑定微信
     */
    void bindWx(Activity activity, AbBindStrategy bindStrategy, IDataCallBackUseLogin<BaseResponse> dataCallback);

    /**
     * 获取各个请求
     */
    IRequestData getRquestData();

    /**
     * Receives the Context and the IRequestData configuration that the implementation works with.
     */
    void init(Context context, IRequestData xmPlatformConfig);

    /**
     * 验证码登录
     */
    void loginQuick(FragmentActivity mFragment, String accountName, String code, LoginCallBack callBack);

    /**
     * 快捷登录，一键登录
     *
     * @param encryptedMobile 登录传的号码，是加密的
     */
    void loginQuickByEncryptedMobile(FragmentActivity mFragment, String encryptedMobile, String code, LoginCallBack callBack);

    /**
     * 邮箱登录
     */
    void loginWithEmail(FragmentActivity mFragment, String email, String pwd, LoginCallBack callBack);

    /**
     * 使用密码登录
     *
     * @param username  用户名/手机号
     * @param password  密码
     */
    void loginWithPswd(FragmentActivity mFragment, String username, String password, LoginCallBack callBack);

    void loginWithThirdSdk(@LoginStrategies int loginFlag, IThirdLoginStrategyFactory factory, FragmentActivity mActivity, LoginCallBack callBack);
    void release();

    /**
     * Registers an ILoginBeginCallBack, separate from the LoginCallBack given to each login call.
     */
    void setLoginBeginCallBack(ILoginBeginCallBack loginBeginCallBack);
}
