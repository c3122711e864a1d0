/*
 * Contract for a quick-login flow: a pre-verification step, a verification step, and a login that
 * takes options of type T, each answering through its callback interface. handleVerifyResult
 * passes a verification result on together with a callback typed for login info.
 */
package login;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

public interface LoginVerifier<T extends SdkOptions> {
    void preVerify(Context context, @NonNull PreVerifyCallback callback);

    void verify(Context context, @NonNull VerifyCallback callback);

    void login(Context context, @NonNull T option, @NonNull InitCallback callback);

    void handleVerifyResult(VerifyResult result, IDataCallBackUseLogin<LoginInfoModelNew> cb);
}
