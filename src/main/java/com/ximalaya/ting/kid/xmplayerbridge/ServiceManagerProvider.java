package com.ximalaya.ting.kid.xmplayerbridge;

import com.ximalaya.ting.kid.domain.service.ServiceManager;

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
