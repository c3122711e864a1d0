/*
 * Saves the OS tokens from an SSO response: the access token goes into a static field, and the
 * access token, refresh token and an absolute expiry go into XYConstant storage.
 */
package app.auth;

import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMResponseBean;
import app.device2.AppInfoUtil;
import com.sylador.xiaoyasmartdevice.base.XYConstant;

public class OsTokenStore {
    
    public static String osAccessToken;

    
    public static void saveOsTokens(XMResponseBean.ResponseBean.DataBean ssoTokenBean) {
        setOsAccessToken(ssoTokenBean.getOsAccessToken());
        XYConstant.saveAccessToken(ssoTokenBean.getOsAccessToken());
        XYConstant.saveRefreshToken(ssoTokenBean.getOsRefreshToken());
        // The stored expiry is AppInfoUtil.currentTime() plus the response's relative expires-in
        // value, so both must use the same time unit.
        XYConstant.saveExpiresIn(AppInfoUtil.currentTime() + ssoTokenBean.getOsExpiresIn());
    }

    public static void setOsAccessToken(String osAccessToken) {
        OsTokenStore.osAccessToken = osAccessToken;
    }
}
