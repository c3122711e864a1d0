/*
 * Gives the config center the common parameters, request headers and signature it needs for its
 * requests. getCommonSignatureElement builds device, login, version, channel, device-id and
 * package fields from the account service and the web service environment; getRequestHeader takes
 * the cookie and user agent from the ServiceHttpClient; createSignature signs a parameter map
 * through EncryptUtil. The context, HTTP client and account service are set in the constructor and
 * read again on each call.
 */
package com.ximalaya.ting.kid.service.configcenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.configurecenter.base.ICreateSignature;
import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil;
import com.ximalaya.ting.android.encryptservice.EncryptUtil;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.AccountService;

import app.webenv.ServiceEnvManager;

import java.util.HashMap;
import java.util.Map;

public class SignatureCreator implements ICreateSignature {

    public Context context;
    public ServiceHttpClient httpHelper;
    public AccountService accountService;

    public SignatureCreator(Context context, ServiceHttpClient httpHelper,
                            AccountService accountService) {
        this.context = context;
        this.httpHelper = httpHelper;
        this.accountService = accountService;
    }

    @NonNull
    @Override
    public Map<String, String> getCommonSignatureElement() {
        Map<String, String> params = new HashMap<>();

        params.put("device", "android");

        WebServiceEnv env = ServiceEnvManager.getInstance(context).getWebServiceEnv();
        Account currentUser = accountService.getCurrentAccount();

        // uid falls back to 0 without an account, but it is only put when hasLogin is true; the
        // token also needs a non-null account.
        long uid = currentUser != null ? currentUser.getId() : 0L;

        if(accountService.hasLogin()){
            params.put("uid", uid + "");

            if(currentUser != null){
                params.put("token", currentUser.getBasicInfo().token);
            }
        }

        // If reading the version throws, the key is left out and building goes on.
        try{
            params.put("version", env.getClientInfo().getVersion());
        } catch (Exception e){
            e.printStackTrace();
        }
        params.put("channel", env.getClientInfo().getChannel());
        // With a null context the map is returned without deviceId and impl.
        if(context == null){
            return params;
        }

        String deviceToken = DeviceTokenUtil.getDeviceToken(context);
        params.put("deviceId", deviceToken);
        params.put("impl", context.getPackageName());
        return params;
    }

    @NonNull
    @Override
    public Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        try {
            // Headers are put in order, so a failure partway keeps the ones already added, for
            // example the cookie without the user agent.
            String cookie = httpHelper.buildCookie();
            header.put("Cookie", cookie);
            header.put("Accept", "*/*");
            header.put("user-agent", httpHelper.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return header;
    }

    @NonNull
    @Override
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new HashMap<>();
        params.put("appId", "YOUR_APP_ID");
        return params;
    }

    @Override
    public String createSignature(Map<String, String> params) {
        // The whole parameter map passed in is signed as given.
        String signature = EncryptUtil.getInstance(context).signParamsV4(context, params);
        return signature;
    }
}
