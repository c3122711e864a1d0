/*
 * Unchecked exception that carries an integer error code with its message, readable through
 * getCode.
 */
package app.logupload;

public class ErrorCodeException extends UnsupportedOperationException {
    public int code;
    public ErrorCodeException(String detailMessage,int errorCode) {
        super(detailMessage);
        code=errorCode;
    }

    public int getCode() {
        return code;
    }
}
