/*
 * Checked exception that carries a public numeric error code and message, with a static table
 * mapping known codes to default message texts, filled in an anonymous HashMap subclass's
 * initializer.
 */
package app.config2;

import java.util.HashMap;
import java.util.Map;

public class ApiException2 extends Exception {
    public static final Map<Integer, String> ERROR_MESSAGES = new HashMap<Integer, String>() {
        {
            put(1001, "request url is empty");
            put(1002, "");
            put(1012, "request url parse error");
            put(1011, "http error");
            put(1015, "没有初始化 CreateSignature，请调用init传入非空实例");
        }
    };

    public int errorCode;
    public String errorMessage;

    public ApiException2(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

}
