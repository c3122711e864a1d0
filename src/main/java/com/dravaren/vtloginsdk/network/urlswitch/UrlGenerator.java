/*
 * Builds per-service base URLs from a shared server index that cycles 1, 2, 3.
 * HostSelectionInterceptor advances the index on DNS failures, and every later getServiceHost
 * call, for any service, uses the new value.
 */
package com.dravaren.vtloginsdk.network.urlswitch;

import android.annotation.SuppressLint;
import android.text.TextUtils;

public class UrlGenerator {

    public final static String TAG = "UrlGenerator";

    /**
     * Shared by every service tag, so a switch made for one service moves all of them.
     */
    private static volatile int currentIndex = 1;

    public static final int SERVER_NORMAL = 0;
    public static final int SERVER_QA = 1;


    private static final String NORMAL_SIMPALE_HOST_FORMAT = "https://%s-api%d.service.example/";
    private static final String NORMAL_HOST_FORMAT = "https://%s-api%d.service.example/api-%s/";

    private static final String QA_SIMPALE_HOST_FORMAT = "https://%s-api%d.service-qa.example/";
    private static final String QA_HOST_FORMAT = "https://%s-api%d.service-qa.example/api-%s/";

    public static synchronized void setIndex(){
        // Because 3 is the last index, the next switchHost wraps it to 1.
        currentIndex = 3;
    }

    public static int getCurrentIndex(){
        return currentIndex;
    }

    public static synchronized void switchHost(){
        if (currentIndex < 3) {
            currentIndex += 1;
        } else {
            currentIndex = 1;
        }
    }

    /**
     * Returns the first decimal digit found in the host, e.g. 2 for "client-api2.service.example".
     * An empty host or one with no digit gives 1. Only one digit is read, so "api12" gives 1.
     */
    public static int getIndex(String host){
        if(TextUtils.isEmpty(host) ){
            return 1;
        }
        for(int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            if(c>47&&c<58) {
                return Integer.parseInt(String.valueOf(c));
            }
        }
        return 1;
    }

    @SuppressLint("DefaultLocale")
    public static String getServiceHost(String serviceTag) {
        String url;

        if( "client_brs".equals(serviceTag) ){
            url =String.format(NORMAL_SIMPALE_HOST_FORMAT,"client",currentIndex);
        }else {
            url = String.format(NORMAL_HOST_FORMAT, serviceTag, currentIndex, serviceTag);
        }

        return url;
    }

}
