/*
 * Reports the login state and the current user profile to a page. When logged out, the reply is
 * just isLogin false. When logged in, it adds the account id and token, the selected child's
 * avatar and name, and the VIP flag.
 */
package com.ximalaya.ting.kid.jsapi.jssdk.actions;

import com.ximalaya.ting.android.hybridview.provider.JsAbility;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.AccountService;

import org.json.JSONObject;

import api.response.BridgeHost;
import api.response.Response2;

/**
 *
 * 获取用户信息
 *
 */
public class JsSdkGetUserInfoAction extends JsAbility {

    @Override
    public void doAction(BridgeHost host, JSONObject jsonObject, JsAbility.ActionCallback callback, String requestId) {
        super.doAction(host, jsonObject, callback, requestId);
        AccountService accountService = TingApplication.getInstance().getServiceManager().getAccountService();
        JSONObject object = new JSONObject();
        // Any exception while reading the account, for example from a null child, is caught. The
        // partly filled object is still sent as a success.
        try {
            if (!accountService.hasLogin()) {
                object.put("isLogin", false);
            } else {
                Account account = accountService.getCurrentAccount();
                Child child = accountService.getSelectedChild();
                object.put("isLogin", true);
                object.put("uid", account.getId());
                object.put("imgUrl", child.getAvatar());
                object.put("token", account.getBasicInfo().token);
                object.put("nickName", child.getName());
                object.put("isVip", accountService.isCurrentAccountVip());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.dispatch(Response2.success(object));
    }
}
