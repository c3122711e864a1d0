/*
 * Numeric codes that BaseObserver reports for client-side failures: 121 to 127 by exception type
 * and 120 for anything else. There is also a code and message for a license whose trial period has
 * ended. isHttpErr groups the codes that count as HTTP errors.
 */
package com.dravaren.vtloginsdk.network.base;

public class HttpErrCode {
    public static final int CODE_ERR_BASE = 120;            /*未知异常*/
    public static final int CODE_CONNECT_EXCEPTION = 121;   /*连接异常*/
    public static final int CODE_TIMEOUT_EXCEPTION = 122;   /*请求超时*/
    public static final int CODE_NETWORK_ERROR_EXCEPTION = 123;/*网络错误异常*/
    public static final int CODE_UNKNOWN_HOST_EXCEPTION = 124;  /*未知主机异常*/
    public static final int CODE_PARSE_EXCEPTION = 125;         /*解析异常*/
    public static final int CODE_HTTP_EXCEPTION = 126;      /*http异常*/
    public static final int CODE_SSL_HANDSHAKE_EXCEPTION = 127; /*ssl握手异常*/
    public static final int CODE_QRCODE_OVERDUE_ERROR = 311; /*二维码过期错误*/

    //二维码过期错误码和错误
    public static final String MSG_QRCODE_OVERDUE_ERROR = "此授权码已过试用期";

    /**
     * 根据错误码 判断是否是http错误
     * @param errCode
     * @return
     */
    public static boolean isHttpErr(int errCode){
        // True only for 120 through 126; for example, isHttpErr(125) is true, while isHttpErr(127)
        // and isHttpErr(311) are false.
        if (CODE_ERR_BASE == errCode || CODE_CONNECT_EXCEPTION == errCode ||
                CODE_TIMEOUT_EXCEPTION == errCode || CODE_NETWORK_ERROR_EXCEPTION == errCode ||
                CODE_UNKNOWN_HOST_EXCEPTION == errCode || CODE_PARSE_EXCEPTION == errCode ||
                CODE_HTTP_EXCEPTION == errCode){

            return true;
        }

        return false;
    }
}
