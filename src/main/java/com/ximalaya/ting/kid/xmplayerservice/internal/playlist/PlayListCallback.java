/*
 * Delivers the result of a playlist load: the tracks on success, or an XmPlayerException on
 * failure.
 */
package com.ximalaya.ting.kid.xmplayerservice.internal.playlist;

import com.ximalaya.ting.kid.xmplayerservice.model.XmPlayerException;
import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.util.List;

public interface PlayListCallback {

    void onSuccess(List<XmTrack> tracks);

    void onError(XmPlayerException e);
}
