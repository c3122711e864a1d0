// Stands in for the JiGuang one-tap login SDK's result callback (the sign-in SDK is replaced here).
package cn.jiguang.verifysdk.api;

public interface RequestCallback<T> {
    void onResult(int code, T result);
}
