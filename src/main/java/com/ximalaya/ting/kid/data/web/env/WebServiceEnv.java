/*
 * Environment settings: Android Context, the ClientInfo source, a numeric environment id,
 * environment flags and per-service host names; BaseTingService passes it to UrlProvider, and
 * ServiceHttpClient writes the id into cookies.
 */
package com.ximalaya.ting.kid.data.web.env;

import android.content.Context;

public interface WebServiceEnv {

    Context getContext();

    ClientInfo getClientInfo();

    int getEnvironmentId();

    String getXdcsHost();

    boolean isUatEnv();

    boolean isProductEnv();

    String getBaseHost();

    String getXxmHost();

    String getPassportHost();

    String getUploadHost();

    String getOAuthHost();

    String getZenriVexHost();

    String getNonceHost();

    String getWebHost();

    String getHybrid();
}
