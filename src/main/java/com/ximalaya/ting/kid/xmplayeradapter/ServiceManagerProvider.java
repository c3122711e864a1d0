package com.ximalaya.ting.kid.xmplayeradapter;

import com.ximalaya.ting.kid.domain.service.ServiceManager;

/**
 * Supplies a ServiceManager to code that only knows this interface.
 */
public interface ServiceManagerProvider {
    ServiceManager provideServiceManager();
}
