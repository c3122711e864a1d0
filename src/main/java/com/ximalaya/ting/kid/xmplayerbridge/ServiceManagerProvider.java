package com.ximalaya.ting.kid.xmplayerbridge;

import analytics.ServiceManager;

/**
 * Provides the {@link ServiceManager}.
 */
public interface ServiceManagerProvider {

    /**
     * Lets the player bridge obtain the ServiceManager through this interface rather than through
     * a concrete class.
     */
    ServiceManager provideServiceManager();
}
