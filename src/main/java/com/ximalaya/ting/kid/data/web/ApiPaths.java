package com.ximalaya.ting.kid.data.web;

import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;

import app.request3.UrlProvider;

/**
 * Addresses of the payment, scene and copyright requests, on the base host of the current
 * WebServiceEnv. Nothing here names a fixed host.
 */
public final class ApiPaths {

    private ApiPaths() {
    }

    private static String base() {
        WebServiceEnv env = UrlProvider.getInstance().getEnv();
        String host = env == null ? null : env.getBaseHost();
        if (host == null) {
            return "";
        }
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }

    public static String getXiPointSkusUrl() {
        return base() + "/kids/payment/xipoint/skus";
    }

    public static String getPlaceOrderUrl() {
        return base() + "/kids/payment/order/album";
    }

    public static String getPlacePepOrderUrl() {
        return base() + "/kids/payment/order/pep";
    }

    public static String getPaidOrdersUrl() {
        return base() + "/kids/payment/order/paid";
    }

    public static String getRechargeOrderUrl() {
        return base() + "/kids/payment/order/recharge";
    }

    public static String getPlaceProductOrderUrl() {
        return base() + "/kids/payment/order/product";
    }

    public static String getScenePlaylistUrl() {
        return base() + "/kids/scene/playlist";
    }

    public static String getScenesUrl() {
        return base() + "/kids/scene/list";
    }

    public static String copyrightPath() {
        return base() + "/kids/content/copyright";
    }
}
