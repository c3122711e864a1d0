/*
 * Process-wide LoginVerifier that forwards every call to a delegate set at run time, so callers
 * can keep one fixed instance while the real implementation is plugged in later. Until setDelegate
 * receives a non-null verifier, each call does nothing and its callback is never invoked. The
 * instance is built lazily through the holder class on the first getInstance call.
 */
package login;

import android.content.Context;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.basequicklogin.VerifyResult;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;

public class LoginVerifierProxy implements LoginVerifier {
    /**
     * Holder idiom: class initialization creates INSTANCE exactly once, on first use.
     */
    private static final class Holder {

        private static final LoginVerifierProxy INSTANCE = new LoginVerifierProxy();

        public static LoginVerifierProxy getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Raw type, so options and callbacks are passed through without checking them against the
     * delegate's own options type.
     */
    private LoginVerifier delegate;

    private LoginVerifierProxy() {
    }

    public static LoginVerifierProxy getInstance() {
        return LoginVerifierProxy.Holder.getInstance();
    }

    public void setDelegate(LoginVerifier delegate) {
        this.delegate = delegate;
    }

    @Override
    public void handleVerifyResult(VerifyResult result, IDataCallBackUseLogin cb) {
        if (delegate != null) {
            delegate.handleVerifyResult(result, cb);
        }
    }

    @Override
    public void preVerify(Context context, PreVerifyCallback callback) {
        if (this.delegate != null) {
            this.delegate.preVerify(context, callback);
        }
    }

    @Override
    public void verify(Context context, VerifyCallback callback) {
        if (this.delegate != null) {
            this.delegate.verify(context, callback);
        }
    }

    @Override
    public void login(Context context, @NonNull SdkOptions option, @NonNull InitCallback callback) {
        if (this.delegate != null) {
            this.delegate.login(context, option, callback);
        }
    }

}
