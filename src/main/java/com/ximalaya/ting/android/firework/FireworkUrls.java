/*
 * Builds the endpoint URLs for the firework portal, event and callback services from an
 * environment code. Each getter maps env 1 and env 4 to their own hosts and sends any other value
 * to a third host, so an unknown code selects that fallback rather than failing. The app-scoped
 * getters append appId as a query parameter.
 */
package com.ximalaya.ting.android.firework;

import time.TimeUtils2;

public class FireworkUrls {
    public static String getRegistryUrl(int env, int appId) {
        if (env == 1) {
            return "http://mobile.app.example/firework-portal/v2/registry?appId=" + appId;
        } else if (env == 4) {
            return "http://mobile.test.app.example/firework-portal/v2/registry?appId=" + appId;
        } else {
            return "http://mobile.uat.app.example/firework-portal/v2/registry?appId=" + appId;
        }
    }

    /**
     * Uses the same three-way host choice as getRegistryUrl, pointing at the v7 sync path.
     */
    public static String getSyncUrl(int env, int appId) {
        if (env == 1) {
            return "http://mobile.app.example/firework-portal/v7/sync?appId=" + appId;
        } else if (env == 4) {
            return "http://mobile.test.app.example/firework-portal/v7/sync?appId=" + appId;
        } else {
            return "http://mobile.uat.app.example/firework-portal/v7/sync?appId=" + appId;
        }
    }

    public static String getEventUrl(int env, int appId) {
        if (env == 1) {
            return "http://mobile.app.example/firework-event/v2/event?appId=" + appId;
        } else if (env == 4) {
            return "http://mobile.test.app.example/firework-event/v2/event?appId=" + appId;
        } else {
            return "http://mobile.uat.app.example/firework-event/v2/event?appId=" + appId;
        }
    }

    public static String getPortalUrl(int env, int appId) {
        if (env == 1) {
            return "http://mobile.app.example/firework-portal/native?appId=" + appId;
        } else if (env == 4) {
            return "http://mobile.test.app.example/firework-portal/native?appId=" + appId;
        } else {
            return "http://mobile.uat.app.example/firework-portal/native?appId=" + appId;
        }
    }

    /**
     * Takes no appId. The path ends in the current TimeUtils2.now() value, so two calls at
     * different times build different URLs.
     */
    public static String getCallbackUrl(int env) {
        if (env == 1) {
            return "http://mobile.app.example/firework-callback/v2/ad/popup/" + TimeUtils2.now();
        } else if (env == 4) {
            return "http://mobile.test.app.example/firework-callback/v2/ad/popup/" + TimeUtils2.now();
        } else {
            return "http://mobile.uat.app.example/firework-callback/v2/ad/popup/" + TimeUtils2.now();
        }
    }
}
