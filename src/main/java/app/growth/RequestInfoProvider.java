/*
 * Supplies the cookie, user agent and common DeviceParams for outgoing network requests.
 */
package app.growth;

public interface RequestInfoProvider {
    /**
     * 获取网络请求的cookie
     */
    String getCookie();

    /**
     * 获取网络请求的UA
     */
    String getUserAgent();

    /**
     * 获取网络请求的通用参数
     */
    DeviceParams getRequestParams();
}
