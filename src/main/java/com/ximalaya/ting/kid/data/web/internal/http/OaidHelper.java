package com.ximalaya.ting.kid.data.web.internal.http;

/**
 * The app's start-up name for marking this install as a new user; the mark itself is kept by
 * ApiCallback, which reports it with each request.
 */
public final class OaidHelper {

    private OaidHelper() {
    }

    public static void markAsNewUser() {
        ApiCallback.markAsNewUser();
    }
}
