/*
 * Told about a track before it is prepared, once its data-source string is known, and when it
 * fails.
 */
package com.ximalaya.ting.kid.xmplayerservice.internal.playlist;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

public interface PlayListManagerListener {

    void onPrePrepared(XmTrack track);

    void onPrepared(XmTrack track, String dataSource);

    void onError(XmTrack track, Throwable throwable);
}
