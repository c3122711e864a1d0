/*
 * Carries one track's catalog data along with its download progress. It acts as the DownloadItem
 * that DownloadAlbum groups. Equality and hashing use trackId alone, while natural ordering uses
 * episodeNo, so two tracks with the same episode number compare as 0 yet stay unequal. New
 * instances start with state NOT_DOWNLOAD and status 1, and state 2 means downloaded.
 */
package com.ximalaya.ting.kid.domain.model.track;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;

import download.DownloadItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadTrack implements DownloadItem, Serializable, Comparable<DownloadTrack> {

    public static final int NOT_DOWNLOAD = -1;

    private long trackId;
    private long albumId;
    private int episodeNo;
    private int type;
    /**
     * Starts at 1; isOutOfShelf reads 0 as out of shelf.
     */
    private int status = 1;
    private String name;
    private String title;
    private boolean isTryOut;
    private boolean isDel;
    private AlbumDetail albumDetail;

    private long contentLength;
    /**
     * Marked volatile so a change made on one thread is seen by readers on other threads. This
     * covers single reads and writes, not read-then-write sequences.
     */
    private volatile int downloadPriority;

    private volatile int downloadState = NOT_DOWNLOAD;
    private long downloadedSize;
    private String savedFileToSdcardPath;
    private String downloadUrl;
    private int no;
    private long duration;

    /**
     * Keeps only the DownloadTrack entries, in their order, and drops other DownloadItem types
     * such as DownloadBgm. The result is a new list. A null argument throws when the loop starts,
     * because the annotation is not enforced here.
     */
    public static List<DownloadTrack> convertIModels(@NonNull List<DownloadItem> iModelList) {
        List<DownloadTrack> infoList = new ArrayList<>();

        for (DownloadItem item : iModelList) {
            if (item instanceof DownloadTrack) {
                infoList.add((DownloadTrack) item);
            }
        }

        return infoList;
    }


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof DownloadTrack)) {
            return false;
        }

        DownloadTrack compared = (DownloadTrack) obj;

        return trackId == compared.getTrackId();
    }

    @Override
    public int hashCode() {
        // Uses the same long fold as DownloadAlbum.hashCode, which matches equals on trackId.
        return (int) (trackId ^ (trackId >>> 32));
    }

    @Override
    public int compareTo(@NonNull DownloadTrack o) {
        // Sorts ascending by episodeNo: episode 3 against episode 5 gives -2, so 3 sorts first.
        return episodeNo - o.episodeNo;
    }

    public DownloadTrack() {
    }

    /**
     * Copies catalog fields from a Track, with totalLength becoming contentLength and isSample
     * becoming isTryOut. downloadState stays NOT_DOWNLOAD and albumDetail stays null until set.
     */
    public DownloadTrack(Track track) {
        this.trackId = track.id;
        this.albumId = track.albumId;
        this.episodeNo = track.episodeNo;
        this.type = track.type;
        this.name = track.name;
        this.contentLength = track.totalLength;
        this.duration = track.duration;
        this.isTryOut = track.isSample;
    }

    public AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public long getAlbumId() {
        return albumId;
    }

    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public int getDownloadPriority() {
        return downloadPriority;
    }

    public int getDownloadProgress() {
        // Gives a percentage rounded toward zero: 512 of 2048 gives 25. The division is done in
        // double, so a contentLength of 0 raises no exception. In that case 0 downloaded yields 0
        // and any positive downloaded size yields Integer.MAX_VALUE.
        return (int) (getDownloadedSize() * 1.0 / getContentLength() * 100);
    }

    @Override
    public int getDownloadState() {
        return downloadState;
    }

    @Override
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public long getDuration() {
        return duration;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public String getName() {
        return name;
    }

    public int getNo() {
        return no;
    }

    @Override
    public String getSavedFileToSdcardPath() {
        return savedFileToSdcardPath;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }

    public int getType() {
        return type;
    }

    /**
     * This is the same state-2 test DownloadAlbum uses to split complete tracks.
     */
    public boolean hasDownloaded() {
        return downloadState == 2;
    }

    public boolean isDel() {
        return isDel;
    }

    public boolean isOutOfShelf() {
        return status == 0;
    }

    public boolean isTryOut() {
        return isTryOut;
    }

    /**
     * A type of 1 counts as VIP.
     */
    public boolean isVip() {
        return type == 1;
    }

    public DownloadTrack setAlbumDetail(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
        return this;
    }

    public DownloadTrack setAlbumId(long albumId) {
        this.albumId = albumId;
        return this;
    }

    @Override
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    @Override
    public void setDownloadPriority(int downloadPriority) {
        this.downloadPriority = downloadPriority;
    }

    @Override
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    @Override
    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public DownloadTrack setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public DownloadTrack setName(String name) {
        this.name = name;
        return this;
    }

    public void setNo(int no) {
        this.no = no;
    }

    @Override
    public void setSavedFileToSdcardPath(String savedFileToSdcardPath) {
        this.savedFileToSdcardPath = savedFileToSdcardPath;
    }

    public DownloadTrack setStatus(int status) {
        this.status = status;
        return this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public DownloadTrack setTrackId(long trackId) {
        this.trackId = trackId;
        return this;
    }

    public DownloadTrack setTryOut(boolean tryOut) {
        isTryOut = tryOut;
        return this;
    }

    public DownloadTrack setType(int type) {
        this.type = type;
        return this;
    }
}
