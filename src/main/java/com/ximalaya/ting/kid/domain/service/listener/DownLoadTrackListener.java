/*
 * Callbacks that deliver the results of deleting and querying downloaded albums and tracks, either
 * singly or as lists. callbackOnBackgroundThread lets an implementation answer whether it expects
 * these calls on a background thread.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

import java.util.List;

public interface DownLoadTrackListener {

    boolean callbackOnBackgroundThread();

    void delAlbum(DownloadAlbum downloadAlbum);

    void delTrack(DownloadTrack downloadTrack);

    void delTracks(List<DownloadTrack> list);

    void queryAlbum(DownloadAlbum downloadAlbum);

    void queryAlbums(List<DownloadAlbum> list);

    void queryTrack(DownloadTrack downloadTrack);

    void queryTracks(List<DownloadTrack> list);

}
