/*
 * Callback told when an album's subscription state changes, with the new state and the album id.
 */
package com.ximalaya.ting.kid.domain.service.listener;

public interface SubsAlbumStateListener {

    void onSubsAlbumStateChanged(boolean isSubscribed, long albumId);

}
