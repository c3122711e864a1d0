/*
 * Holds the hosts, client info, Android context and environment id of one web service environment
 * and returns them unchanged through the WebServiceEnv getters. The fields are public, so any
 * holder can reassign them, and the getters then return the new values. Only the two environment
 * checks derive anything: each compares the stored id with a fixed number.
 */
package app.env2;

import android.content.Context;

import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;

public class WebEnvConfig implements WebServiceEnv {

    public String baseHost;
    public String passportHost;
    public String nonceHost;
    public String xxmHost;
    public String xdcsHost;
    public String uploadHost;
    public String oauthHost;
    public String hybrid;
    public String webHost;

    public String zenriVexHost;

    public ClientInfo clientInfo;
    public Context context;
    public int environmentId;

    /**
     * Stores every argument exactly as given. A null or empty host is kept and later returned by
     * the matching getter.
     */
    public WebEnvConfig(Context context, String baseHost, String passportHost, String nonceHost,
                        String xxmHost, String xdcsHost, String uploadHost, String oauthHost,
                        String hybrid, String webHost, String zenriVexHost, ClientInfo clientInfo, int environmentId) {
        this.baseHost = baseHost;
        this.passportHost = passportHost;
        this.nonceHost = nonceHost;
        this.xxmHost = xxmHost;
        this.xdcsHost = xdcsHost;
        this.clientInfo = clientInfo;
        this.context = context;
        this.environmentId = environmentId;
        this.uploadHost = uploadHost;
        this.hybrid = hybrid;
        this.webHost = webHost;
        this.oauthHost = oauthHost;
        this.zenriVexHost = zenriVexHost;
    }

    @Override
    public String getBaseHost() {
        return baseHost;
    }

    @Override
    public String getXxmHost() {
        return xxmHost;
    }

    @Override
    public String getXdcsHost() {
        return xdcsHost;
    }

    @Override
    public String getNonceHost() {
        return nonceHost;
    }

    @Override
    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    @Override
    public int getEnvironmentId() {
        return environmentId;
    }

    @Override
    public String getPassportHost() {
        return passportHost;
    }

    @Override
    public String getUploadHost() {
        return uploadHost;
    }

    @Override
    public String getOAuthHost() {
        return oauthHost;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getWebHost() {
        return webHost;
    }

    @Override
    public String getHybrid() {
        return hybrid;
    }

    @Override
    public boolean isUatEnv() {
        // An id of 6 counts as UAT. The check goes through getEnvironmentId, so a subclass that
        // overrides that getter changes this answer as well.
        return getEnvironmentId() == 6;
    }

    @Override
    public boolean isProductEnv() {
        // Only an id of 1 counts as production. Any other id, 6 included, gives false, so both
        // checks can be false at once.
        return getEnvironmentId() == 1;
    }

    @Override
    public String getZenriVexHost() {
        return zenriVexHost;
    }
}
