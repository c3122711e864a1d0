package app.auth;

import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMResponseBean;
import com.ximalaya.ting.kid.util.sign.Constant;
import com.ximalaya.ting.kid.util.sign.PublicMethod;

public class OsTokenStore {
    
    public static String osAccessToken;

    
    public static void saveOsTokens(XMResponseBean.ResponseBean.DataBean ssoTokenBean) {
        setOsAccessToken(ssoTokenBean.getOsAccessToken());
        Constant.saveAccessToken(ssoTokenBean.getOsAccessToken());
        Constant.saveRefreshToken(ssoTokenBean.getOsRefreshToken());
        // Stores an absolute expiry: current time plus the token lifetime. For example, 1,000 plus
        // 7,200 gives 8,200, in whatever unit both share.
        Constant.saveExpiresIn(PublicMethod.getSystemTimelong() + ssoTokenBean.getOsExpiresIn());
    }

    public static void setOsAccessToken(String osAccessToken) {
        OsTokenStore.osAccessToken = osAccessToken;
    }
}
