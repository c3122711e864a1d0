/*
 * Declares one query that lets media report whether playing duration should be ignored.
 */
package com.ximalaya.ting.kid.xmplayeradapter.media;

public interface IgnorePlayingDuration {

    boolean shouldIgnorePlayingDuration();

}
