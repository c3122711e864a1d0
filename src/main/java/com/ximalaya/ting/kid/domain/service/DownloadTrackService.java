/*
 * Declares the download manager for tracks, albums and background music: starting, pausing,
 * resuming and deleting downloads, and querying what has been stored. Task events go to
 * IKidDownloadTaskCallback objects registered through registerDownloadCallback. Query results go
 * to DownLoadTrackListener, either passed to a single query or registered with
 * registerTrackDbListener. queryTracks, queryDownloadTrack and queryDownloadBgmSync return their
 * result directly, while the other queries return void.
 */
package com.ximalaya.ting.kid.domain.service;

import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.service.listener.DownLoadTrackListener;
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback;

import download.DownloadItem;

import java.util.List;

public interface DownloadTrackService {
    void registerDownloadCallback(IKidDownloadTaskCallback callback);

    void unregisterDownloadCallback(IKidDownloadTaskCallback callback);

    void clearCallback();

    void tryRecoverDownloadAlbumAfterException();

    /**
     * Takes only a trackId, while start, resume and delete take the DownloadTrack itself.
     */
    void pauseDownloadTrack(long trackId);

    void startDownloadTrack(DownloadTrack downloadTrack);

    void resumeDownloadTrack(DownloadTrack downloadTrack);

    void pauseDownloadTracks();

    /**
     * Takes DownloadItem entries, not DownloadTrack, unlike delDownloadTrack below.
     */
    void delDownloadTracks(List<DownloadItem> downloadItems);

    void delDownloadTrack(DownloadTrack downloadTrack);

    List<DownloadBgm> queryDownloadBgmSync();

    void delDownloadBgms(List<DownloadBgm> downloadBgms);

    void downloadBgm(DownloadBgm downloadBgm);

    /**
     * completeState is an int filter. The overload further down applies it across all albums.
     */
    List<DownloadTrack> queryTracks(long albumId, int completeState);

    void queryCompleteTracksFromDb(long albumId, DownLoadTrackListener downLoadTrackListener);

    void queryCompleteTracks(DownLoadTrackListener dataManagerListener);

    void queryAlbum(long albumId, DownLoadTrackListener dataManagerListener);

    /**
     * Overload without a listener argument, as with queryAlbums.
     */
    void queryAlbum(long albumId);

    void delAlbum(DownloadAlbum downloadAlbum);

    void queryTrackFromDb(long trackId, DownLoadTrackListener dataManagerListener);

    void queryAlbums();

    List<DownloadTrack> queryTracks(int completeState);

    DownloadTrack queryDownloadTrack(long trackId);

    void registerTrackDbListener(DownLoadTrackListener downLoadTrackListener);

    void unregisterTrackDbListener(DownLoadTrackListener downLoadTrackListener);
}
