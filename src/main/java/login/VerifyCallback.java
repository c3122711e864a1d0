/*
 * Receives a verification result, or a failure code and message.
 */
package login;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;

public interface VerifyCallback {
    void onSuccess(VerifyResult result);

    void onFailure(int code, String msg);
}
