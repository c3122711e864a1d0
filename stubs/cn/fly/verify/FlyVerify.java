// Stands in for the MobTech one-tap phone login SDK (FlyVerify), which no registry serves. There is
// no carrier network here: the grant is recorded and every pre-verify and verify call fails.
package cn.fly.verify;

import cn.fly.verify.common.callback.OperationCallback;
import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.pure.entity.PreVerifyResult;
import cn.fly.verify.pure.entity.VerifyResult;

public class FlyVerify {
    private static final int NO_CARRIER = 6119000;
    private static volatile boolean policyGranted;

    public static void submitPolicyGrantResult(boolean granted) {
        policyGranted = granted;
    }

    public static void preVerify(OperationCallback<PreVerifyResult> callback) {
        callback.onFailure(unavailable());
    }

    public static void verify(OperationCallback<VerifyResult> callback) {
        callback.onFailure(unavailable());
    }

    private static VerifyException unavailable() {
        return new VerifyException(NO_CARRIER, policyGranted
                ? "one-tap login is not available on this device" : "privacy policy not granted");
    }
}
