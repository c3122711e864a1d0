// Stands in for the MobTech one-tap login SDK's pre-verify result (the SDK is not served by any
// registry).
package cn.fly.verify.pure.entity;

public class PreVerifyResult {
    private final String securityPhone;
    private final String operator;
    private final UiElement uiElement;

    public PreVerifyResult(String securityPhone, String operator, UiElement uiElement) {
        this.securityPhone = securityPhone;
        this.operator = operator;
        this.uiElement = uiElement;
    }

    public String getSecurityPhone() {
        return securityPhone;
    }

    public String getOperator() {
        return operator;
    }

    public UiElement getUiElement() {
        return uiElement;
    }
}
