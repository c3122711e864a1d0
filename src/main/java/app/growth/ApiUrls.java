/*
 * Builds the growth service endpoint URLs by putting a base host, chosen from DelayedRequest's
 * environment value, in front of each path. The four constants are computed once, when the class
 * initializes, so they keep the host chosen at that moment. The base-URL methods read the
 * environment again on every call.
 */
package app.growth;

import request.DelayedRequest;

/**
 * 统一管理接口地址
 */
public final class ApiUrls {
    public static final String ACTIVE_URL = getMobileBaseUrl() + "device-mobile/v3/active";
    public static final String UPDATE_URL = getMobileBaseUrl() + "device-mobile/v3/update";
    public static final String EXT_UPDATE_URL = getMobileBaseUrl() + "device-mobile/v1/ext/update";
    public static final String DEEPLINK_URL = getApiBaseUrl() + "growth/link/deeplink";

    public static final String getActiveUrl() {
        return ACTIVE_URL;
    }

    public static final String getUpdateUrl() {
        return UPDATE_URL;
    }

    /**
     * Environment 4 yields the test host, 6 the uat host, and any other value the production host.
     */
    public static final String getApiBaseUrl() {
        switch (DelayedRequest.INSTANCE.getEnvironment()) {
            case 4:
                return "https://api.test.listenapp.example/";
            case 6:
                return "https://api.uat.listenapp.example/";
        }
        return "https://api.listenapp.example/";
    }

    public static final String getMobileBaseUrl() {
        switch (DelayedRequest.INSTANCE.getEnvironment()) {
            case 4:
                return "https://mobile.test.listenapp.example/";
            case 6:
                return "https://mobile.uat.listenapp.example/";
            default:
                return "https://mobile.listenapp.example/";
        }
    }

}
