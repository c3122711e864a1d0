/*
 * Process-wide holder for the reporting callback and the enable and debug switches, created lazily
 * on first getInstance.
 */
package com.ximalaya.ting.android.xmnetmonitor.networkperformance;

import app.callback2.ResultCallback;

public class NetworkPerformanceMonitor {

    /**
     * Read by each listener on every report, so replacing it takes effect at once.
     */
    private ResultCallback iNetMonitorLogger;

    /**
     * Listeners read this only in their constructor, so it must be set before they are created.
     */
    private  boolean isEnable = false;

    private boolean isDebug = false;

    private static volatile NetworkPerformanceMonitor sInstance = null;

    private NetworkPerformanceMonitor() {

    }


    public static NetworkPerformanceMonitor getInstance() {
        // Double-checked locking; the volatile field makes sure other threads see a fully
        // constructed instance.
        if (sInstance == null) {
            synchronized (NetworkPerformanceMonitor.class) {
                if (sInstance == null) {
                    sInstance = new NetworkPerformanceMonitor();
                }
            }
        }
        return sInstance;
    }

    public  ResultCallback getLogger(){
        return iNetMonitorLogger;
    }

    public boolean isDebug(){
        return isDebug;
    }

    public boolean isEnable(){
        return  isEnable;
    }

    public void setLogger(ResultCallback callback){
        iNetMonitorLogger = callback;
    }

    public void setEnable(boolean enable){
        isEnable = enable;
    }

    public void switchDebug(boolean res){
        isDebug = res;
    }



}
