package com.ximalaya.ting.android.routeservice.service;

/**
 * Constants of the running app that services read through the service router.
 */
public interface IConstantReadManager {

    /**
     * Whether this is the tablet build of the app.
     */
    boolean isPad();
}
