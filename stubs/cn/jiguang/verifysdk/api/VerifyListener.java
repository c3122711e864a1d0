// Stands in for the JiGuang one-tap login SDK's login callback (the sign-in SDK is replaced here).
package cn.jiguang.verifysdk.api;

import org.json.JSONObject;

public interface VerifyListener {
    void onResult(int code, String content, String operator, JSONObject operatorReturn);
}
