/*
 * Single access point that hands out a HandleContext to its callers.
 */
package com.ximalaya.ting.kid.playerservice.context;

public interface HandleContextProvider {

    HandleContext getHandleContext();
}
