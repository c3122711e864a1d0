/*
 * Combines the public player handle with the extra internal operations.
 */
package com.ximalaya.ting.kid.playerservice.internal;

import com.ximalaya.ting.kid.playerservice.PlayerHandle;

public interface XPlayerHandle extends PlayerHandle, XPlayerHandleSupport {

}
