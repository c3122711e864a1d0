// Stands in for the MobTech one-tap login SDK's verify result (the SDK is not served by any
// registry).
package cn.fly.verify.pure.entity;

public class VerifyResult {
    private final String token;
    private final String opToken;
    private final String operator;

    public VerifyResult(String token, String opToken, String operator) {
        this.token = token;
        this.opToken = opToken;
        this.operator = operator;
    }

    public String getToken() {
        return token;
    }

    public String getOpToken() {
        return opToken;
    }

    public String getOperator() {
        return operator;
    }
}
