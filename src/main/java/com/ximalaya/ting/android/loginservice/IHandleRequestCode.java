package com.ximalaya.ting.android.loginservice;

import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.base.IRequestData;
import com.ximalaya.ting.android.loginservice.callback.IRequestCallBack;

import java.util.Map;

/**
 * 登录接口返回特殊返回码（账号冻结、未绑手机、需重置密码、需验证、已绑定、未设密码）时的处理。
 */
public interface IHandleRequestCode {

    void accountFroze(String accountId, long freezeTillTime);

    void alreadyBinded(LoginInfoModelNew loginInfosModel, IRequestData loginRequestCollectData,
                       String thriftToken, Map<String, String> map, IDataCallBackUseLogin callBack,
                       IRequestCallBack iRequestCallBack, String oauthToken);

    void gotoVerficate(LoginInfoModelNew loginInfosModel);

    void noBindPhone(LoginInfoModelNew loginInfosModel);

    void noSetPswd();

    void resetPsw(LoginInfoModelNew loginInfosModel);
}
