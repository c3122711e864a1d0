package app.pay;

/**
 * Outcome of one payment through a pay channel (Alipay, WeChat Pay): the channel's result code,
 * its message and the channel name.
 */
public class PayResult {

    public int code;
    public String message;
    public String channel;

    public String getMessage() {
        return message;
    }
}
