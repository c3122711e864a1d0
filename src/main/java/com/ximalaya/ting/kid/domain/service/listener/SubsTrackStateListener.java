/*
 * Callback reporting a boolean state change for the track with the given id.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface SubsTrackStateListener {

    void onSubsTrackStateChanged(boolean flag, long trackId);

}
