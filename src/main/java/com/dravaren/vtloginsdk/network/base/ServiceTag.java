/*
 * String keys naming backend services; ApiService uses TAG_CLIENT to look up its host.
 */
package com.dravaren.vtloginsdk.network.base;

public class ServiceTag {
    public static final String TAG_CLIENT = "client";

    public static final String TAG_CLIENT_BRS = "client_brs";

    public static final String TAG_CLOUD = "cloud";
}
