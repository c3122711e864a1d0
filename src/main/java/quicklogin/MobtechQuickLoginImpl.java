/*
 * Implements the same verifier on top of the FlyVerify SDK. login only stores the app key, submits
 * policy consent and reports success at once. preVerify and verify wrap FlyVerify results into the
 * shared result types. handleVerifyResult sends the app key, token, operator token and operator to
 * the login service. A null result or a null exception is turned into local codes 604 or 603.
 */
package quicklogin;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.fly.verify.FlyVerify;
import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.UiElement;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;
import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

import login.InitCallback;
import login.LoginVerifier;
import login.PreVerifyCallback;
import login.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Mobtech 一键登录实现
 */
public class MobtechQuickLoginImpl implements LoginVerifier<QuickLoginConfig> {

    /**
     * Set only in login, so calling handleVerifyResult before login sends a null appkey.
     */
    public String appKey;

    @Override
    public void handleVerifyResult(VerifyResult verifyResult, IDataCallBackUseLogin<LoginInfoModelNew> callback) {
        Map<String, String> map = new HashMap();
        map.put("appkey", appKey);
        map.put("token", verifyResult.getToken());
        map.put("optoken", verifyResult.getOpToken());
        map.put("operator", verifyResult.getOperator());
        LoginRequest.oneKeyLoginUseMobtech(LoginService.getInstance().getRquestData(),
                map, callback);
    }

    @Override
    public void login(Context context, QuickLoginConfig config, InitCallback initCallback) {
        this.appKey = config.getAppKey();
        // Consent is submitted as granted before any other FlyVerify call in this class.
        FlyVerify.submitPolicyGrantResult(true);
        // Success is reported synchronously; no SDK init result is awaited.
        initCallback.onInitSuccess();
    }

    @Override
    public void preVerify(Context context, @NonNull final PreVerifyCallback preVerifyCallback) {

        FlyVerify.preVerify(new OperationCallback<cn.fly.verify.pure.entity.PreVerifyResult>() {
            @Override
            public void onComplete(cn.fly.verify.pure.entity.PreVerifyResult result) {
                if (result != null) {
                    // The privacy title and link stay null when the result carries no UI element.
                    String privacyName = null;
                    String privacyUrl = null;
                    UiElement uiElement = result.getUiElement();
                    if (uiElement != null) {
                        privacyName = uiElement.getPrivacyName();
                        privacyUrl = uiElement.getPrivacyUrl();
                    }
                    PreVerifyResult preVerifyResult = new PreVerifyResult(result.getSecurityPhone(),
                            result.getOperator(),
                            privacyName,
                            privacyUrl);
                    preVerifyCallback.onSuccess(preVerifyResult);
                } else {
                    // Code 604 marks a null success result, while 603 below marks a null
                    // exception.
                    preVerifyCallback.onFailure(604, "未知错误");
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (e != null) {
                    // The SDK's own error code and message are passed through unchanged.
                    preVerifyCallback.onFailure(e.getCode(), e.getMessage());
                } else {
                    preVerifyCallback.onFailure(603, "未知错误");
                }
            }
        });
    }

    @Override
    public void verify(Context context, @NonNull final VerifyCallback callback) {

        FlyVerify.verify(new OperationCallback<cn.fly.verify.pure.entity.VerifyResult>() {
            @Override
            public void onComplete(cn.fly.verify.pure.entity.VerifyResult data) {
                if (data != null) {
                    // The token, operator token and operator are kept together so that
                    // handleVerifyResult can send all three.
                    VerifyResult verifyResult = new VerifyResult(data.getToken(),
                            data.getOpToken(),
                            data.getOperator());
                    callback.onSuccess(verifyResult);

                } else {
                    // Same local codes as preVerify: 604 for a null result, 603 for a null
                    // exception.
                    callback.onFailure(604, "未知错误");
                }
            }

            @Override
            public void onFailure(VerifyException e) {
                if (e != null) {
                    callback.onFailure(e.getCode(), e.getMessage());
                } else {
                    callback.onFailure(603, "未知错误");
                }
            }
        });
    }
}
