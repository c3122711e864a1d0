/*
 * Single callback that hands an AlbumDetail object to the monitor.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

public interface AlbumDetailMonitor {

    void onAlbumDetailReceived(AlbumDetail albumDetail);

}
