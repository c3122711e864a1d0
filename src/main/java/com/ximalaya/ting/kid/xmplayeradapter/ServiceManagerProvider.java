/*
 * Declares one method that supplies a ServiceManager instance to callers.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import analytics.ServiceManager;

public interface ServiceManagerProvider {
    ServiceManager provideServiceManager();
}
