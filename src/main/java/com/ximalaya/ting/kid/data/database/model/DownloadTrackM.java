/*
 * Stores a downloaded track as fifteen flat fields and converts it to and from the domain
 * DownloadTrack. from copies fourteen fields out of the domain object through its getters and
 * stamps downloadTime from the system clock. convert copies those same fourteen fields back into a
 * new DownloadTrack. downloadTime exists only on this side, because convert leaves it out.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;

public class DownloadTrackM implements Convertible<DownloadTrack> {

    private long albumId;
    private long contentLength;
    private int downloadPriority;
    private int downloadState;
    private String downloadUrl;
    /**
     * Public, and also reachable through getTrackId and setTrackId; both paths read and write this
     * same field.
     */
    public long trackId;
    private String savedFileToSdcardPath;
    private long duration;
    private String title;
    private int episodeNo;
    private int type;
    private String name;
    /**
     * The domain type names this flag isTryOut and setTryOut, while this class uses getIsTryOut
     * and setIsTryOut; convert and from bridge the two names.
     */
    private boolean isTryOut;
    private long downloadedSize;
    /**
     * Milliseconds from System.currentTimeMillis, set by from at the moment of conversion; convert
     * does not carry it out.
     */
    private long downloadTime;

    /**
     * Parameters run trackId, albumId, downloadState, downloadPriority, contentLength,
     * downloadedSize and onward, an order that differs from the field declarations. Several
     * neighbours share a type (long next to long, int next to int), so a swapped argument still
     * compiles and lands in the wrong field; callers must match this signature position by
     * position.
     */
    public DownloadTrackM(long trackId, long albumId, int downloadState,
            int downloadPriority, long contentLength, long downloadedSize,
            String downloadUrl, String savedFileToSdcardPath, long duration,
            String title, int episodeNo, int type, String name, boolean isTryOut,
            long downloadTime) {
        this.trackId = trackId;
        this.albumId = albumId;
        this.downloadState = downloadState;
        this.downloadPriority = downloadPriority;
        this.contentLength = contentLength;
        this.downloadedSize = downloadedSize;
        this.downloadUrl = downloadUrl;
        this.savedFileToSdcardPath = savedFileToSdcardPath;
        this.duration = duration;
        this.title = title;
        this.episodeNo = episodeNo;
        this.type = type;
        this.name = name;
        this.isTryOut = isTryOut;
        this.downloadTime = downloadTime;
    }

    public DownloadTrackM() {
    }

    @Override
    public DownloadTrack convert() {
        // Reads every value through this object's getters and returns a new DownloadTrack on each
        // call, so edits to the result do not reach this entity.
        DownloadTrack downloadTrack = new DownloadTrack();
        downloadTrack.setContentLength(getContentLength());
        downloadTrack.setDownloadedSize(getDownloadedSize());
        downloadTrack.setDownloadPriority(getDownloadPriority());
        downloadTrack.setDownloadUrl(getDownloadUrl());
        downloadTrack.setDownloadState(getDownloadState());
        downloadTrack.setSavedFileToSdcardPath(getSavedFileToSdcardPath());
        downloadTrack.setTrackId(getTrackId());
        downloadTrack.setAlbumId(getAlbumId());
        downloadTrack.setDuration(getDuration());
        downloadTrack.setTitle(getTitle());
        downloadTrack.setEpisodeNo(getEpisodeNo());
        downloadTrack.setType(getType());
        downloadTrack.setName(getName());
        downloadTrack.setTryOut(getIsTryOut());
        return downloadTrack;
    }

    /**
     * The argument must be non-null because its getters are called directly. Each call builds a
     * new entity from the no-argument constructor.
     */
    public static DownloadTrackM from(DownloadTrack download) {
        DownloadTrackM downloadTrackM = new DownloadTrackM();
        downloadTrackM.setContentLength(download.getContentLength());
        downloadTrackM.setDownloadedSize(download.getDownloadedSize());
        downloadTrackM.setDownloadPriority(download.getDownloadPriority());
        downloadTrackM.setDownloadUrl(download.getDownloadUrl());
        downloadTrackM.setDownloadState(download.getDownloadState());
        downloadTrackM.setSavedFileToSdcardPath(download.getSavedFileToSdcardPath());
        downloadTrackM.setTrackId(download.getTrackId());
        downloadTrackM.setAlbumId(download.getAlbumId());
        downloadTrackM.setDuration(download.getDuration());
        downloadTrackM.setTitle(download.getTitle());
        downloadTrackM.setEpisodeNo(download.getEpisodeNo());
        downloadTrackM.setType(download.getType());
        downloadTrackM.setName(download.getName());
        downloadTrackM.setIsTryOut(download.isTryOut());
        // The stamp is taken here and not read from the domain object, so converting the same
        // track twice gives two different times.
        downloadTrackM.setDownloadTime(System.currentTimeMillis());
        return downloadTrackM;
    }

    public long getAlbumId() {
        return albumId;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getDownloadPriority() {
        return downloadPriority;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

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

    public boolean getIsTryOut() {
        return isTryOut;
    }

    public String getName() {
        return name;
    }

    public String getSavedFileToSdcardPath() {
        return savedFileToSdcardPath;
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

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public void setDownloadPriority(int downloadPriority) {
        this.downloadPriority = downloadPriority;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadTime(long downloadTime) {
        this.downloadTime = downloadTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setIsTryOut(boolean isTryOut) {
        this.isTryOut = isTryOut;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSavedFileToSdcardPath(String savedFileToSdcardPath) {
        this.savedFileToSdcardPath = savedFileToSdcardPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
