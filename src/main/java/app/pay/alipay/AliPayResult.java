/*
 * Carries either the fields of an Alipay result map or the exception raised while building it, for
 * AliPayProvider to read. The map constructor copies only the resultStatus, result and memo keys
 * and ignores others. A null map leaves every field null.
 */
package app.pay.alipay;

import android.text.TextUtils;

import java.util.Map;

public class AliPayResult {
    public String resultStatus;
    public String result;
    public String memo;
    public Exception exception;

    public AliPayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }

        for (String key : rawResult.keySet()) {
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
    }

    public AliPayResult(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }

    public String getMemo() {
        return memo;
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
