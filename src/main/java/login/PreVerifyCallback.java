/*
 * Receives a pre-verification result, or a failure code and message.
 */
package login;

import com.ximalaya.ting.android.basequicklogin.PreVerifyResult;

public interface PreVerifyCallback {
    void onSuccess(PreVerifyResult result);

    void onFailure(int code, String msg);
}
