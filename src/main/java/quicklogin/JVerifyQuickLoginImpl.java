/*
 * Implements the quick-login verifier on top of the JVerification SDK. login initializes the SDK
 * with the configured key. preVerify pre-fetches the masked number and picks the carrier's terms
 * title and link. verify obtains a login token, and handleVerifyResult sends that token to the
 * login service. Each SDK step reports asynchronously through its callback, and success depends on
 * one fixed result code per step; any other code goes to onFailure with the SDK's code and
 * message.
 */
package quicklogin;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.jiguang.verifysdk.api.JVerificationConfig;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;
import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.LoginRequest;
import com.ximalaya.ting.android.loginservice.LoginService;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

import app.util5.Logger2;

import login.InitCallback;
import login.LoginVerifier;
import login.PreVerifyCallback;
import login.VerifyCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 极光认证实现
 */
public class JVerifyQuickLoginImpl implements LoginVerifier<QuickLoginConfig> {

    /**
     * Passed as the second argument to all three SDK calls in this class.
     */
    private static final int LOGIN_AUTH_CODE = 5001;


    @Override
    public void login(Context context, @NonNull  QuickLoginConfig config,  @NonNull final InitCallback callback) {
        JVerificationConfig jConfig = new JVerificationConfig();
        jConfig.setjAppKey(config.getJAppKey());

        JVerificationInterface.init(context, LOGIN_AUTH_CODE, jConfig, new RequestCallback<String>() {
            @Override
            public void onResult(int i, String s) {
                Logger2.log( "JVerificationQuickLoginImpl : init  code=" + i + ";result=" + s);
                // Only code 8000 counts as a successful init.
                if (i == 8000) {
                    callback.onInitSuccess();
                } else {
                    callback.onInitError(i, s);
                }
            }
        });
    }

    @Override
    public void preVerify(Context context, @NonNull  final PreVerifyCallback callback) {

        JVerificationInterface.preLogin(context, LOGIN_AUTH_CODE, new PreLoginListener() {

            @Override
            public void onResult(int i, String s, String operator, String phoneNumber, JSONObject jsonObject) {
                // Logging happens only when the extra JSON is present; the callback below runs
                // either way.
                if (jsonObject != null) {
                    Logger2.log( "JVerificationQuickLoginImpl : preLogin  code=" + i
                            + ";content=" + s
                            + ";operator=" + operator
                            + ";phoneNumber=" + phoneNumber
                            + ";jsonObject=" + jsonObject.toString());

                }
                if (i == 7000) {//预取号成功
                    String operatorUrl = "";
                    String operatorName = "";
                    // An operator code outside these three leaves the title and link as empty
                    // strings, and the result still succeeds.
                    switch (operator) {
                        case "CM":
                            operatorUrl = "https://wap.cmpassport.com/resources/html/contract.html";
                            operatorName = "中国移动认证服务条款";
                            break;
                        case "CU":
                            operatorUrl = "https://msv6.wosms.cn/html/oauth/protocol2.html";
                            operatorName = "中国联通认证服务协议";
                            break;
                        case "CT":
                            operatorUrl = "https://e.189.cn/sdk/agreement/detail.do";
                            operatorName = "天翼账号服务与隐私协议";
                            break;
                        default:
                            break;
                    }
                    // The number is passed through exactly as the SDK returned it.
                    callback.onSuccess(new PreVerifyResult(phoneNumber, operator, operatorName, operatorUrl));
                } else {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    @Override
    public void verify(Context context, @NonNull final VerifyCallback callback) {

        JVerificationInterface.loginAuth(context, LOGIN_AUTH_CODE, new VerifyListener() {
            @Override
            public void onResult(int i, String s, String operator, JSONObject operatorReturn) {
                if (operatorReturn != null) {
                    // 成功时 content 为登录 token，不写入日志
                    Logger2.log( "JVerificationQuickLoginImpl : verify  code=" + i
                            + ";content=" + (i == 6000 ? "***" : s)
                            + ";operator=" + operator
                            + ";operatorReturn=" + operatorReturn.toString());
                }
                // Only code 6000 is success, and the content string becomes the VerifyResult
                // token.
                if (i == 6000) {
                    callback.onSuccess(new VerifyResult(s));
                } else {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    @Override
    public void handleVerifyResult(VerifyResult verifyResult, IDataCallBackUseLogin<LoginInfoModelNew> callback) {
        Map<String, String> map = new HashMap();
        // Only the token is sent; no app key or operator goes with it here.
        map.put("token", verifyResult.getToken());
        // LoginRequest delivers the server's reply to the given callback.
        LoginRequest.jVerificationQuickLogin(LoginService.getInstance().getRquestData(),
                        map,
                        callback);
    }


}
