/*
 * Checked exception that carries an optional integer code. The no-argument constructor sets the
 * code to -1, while the message-only and cause-only constructors leave it at 0.
 */
package app.error;

public class ApiException2 extends Exception {

    private int code;

    public ApiException2() {
        this(-1);
    }

    public ApiException2(int code) {
        this(code, null);
    }

    public ApiException2(String detailMessage) {
        super(detailMessage);
    }

    public ApiException2(int code, String detailMessage) {
        super(detailMessage);
        this.code = code;
    }

    public ApiException2(Throwable throwable) {
        super(throwable);
    }

    public int getCode() {
        return code;
    }
}
