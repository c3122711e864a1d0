// Stands in for the MobTech one-tap login SDK's carrier agreement entry (the SDK is not served by
// any registry).
package cn.fly.verify.pure.entity;

public class UiElement {
    private final String privacyName;
    private final String privacyUrl;

    public UiElement(String privacyName, String privacyUrl) {
        this.privacyName = privacyName;
        this.privacyUrl = privacyUrl;
    }

    public String getPrivacyName() {
        return privacyName;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
