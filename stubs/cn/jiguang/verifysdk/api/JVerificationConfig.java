// Stands in for the JiGuang one-tap phone login SDK's settings (the sign-in SDK is replaced here).
package cn.jiguang.verifysdk.api;

public class JVerificationConfig {
    private String jAppKey;

    public void setjAppKey(String jAppKey) {
        this.jAppKey = jAppKey;
    }

    public String getjAppKey() {
        return jAppKey;
    }
}
