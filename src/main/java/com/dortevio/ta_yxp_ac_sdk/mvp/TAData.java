/*
 * Holds the current user id in one static field, shared process-wide, with a plain getter and
 * setter.
 */
package com.dortevio.ta_yxp_ac_sdk.mvp;

public class TAData {

    private static String currentUserId;

    public static String getCurrentUserId() {
        return currentUserId;
    }

    public static void setCurrentUserId(String currentUserId) {
        TAData.currentUserId = currentUserId;
    }
}
