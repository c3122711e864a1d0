/*
 * Represents a background-music file as a DownloadItem, with equality and hashing keyed on
 * trackId. One constructor describes a file already on disk and marks it downloaded. The other
 * records a URL, a target path and a caller-chosen state for a download still to happen. Size,
 * priority and progress are filled in later through the DownloadItem setters.
 */
package com.ximalaya.ting.kid.domain.model.track;

import download.DownloadItem;

import java.util.Arrays;

public class DownloadBgm implements DownloadItem {
    public static final int NOT_DOWNLOAD = -1;

    private String title;
    private long trackId;
    private long duration;
    private long contentLength;
    private int downloadPriority;
    private int downloadState;
    private long downloadedSize;
    private String savedFileToSdcardPath;
    private String downloadUrl;

    /**
     * Leaves downloadState at 0 and every other field at its default.
     */
    public DownloadBgm() {

    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // The getClass check means a subclass instance never equals a DownloadBgm, even with the
        // same trackId.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        DownloadBgm that = (DownloadBgm) o;

        return trackId == that.trackId;
    }

    @Override
    public int hashCode() {
        // Hashes the decimal string of trackId inside a one-element array. Equal trackIds give
        // equal strings, so this stays consistent with equals.
        return Arrays.hashCode(new String[] {String.valueOf(trackId)});
    }

    /**
     * contentLength and downloadUrl stay at their defaults here.
     */
    public DownloadBgm(String title, String savedFileToSdcardPath, long duration, long trackId) {
        this.title = title;
        this.duration = duration;
        this.savedFileToSdcardPath = savedFileToSdcardPath;
        // already downloaded
        this.downloadState = 2;
        this.trackId = trackId;
    }

    /**
     * Leaves title, duration and contentLength at their defaults, and stores downloadState exactly
     * as passed.
     */
    public DownloadBgm(long trackId, String downloadUrl, String savedFileToSdcardPath, int downloadState) {
        this.trackId = trackId;
        this.downloadUrl = downloadUrl;
        this.savedFileToSdcardPath = savedFileToSdcardPath;
        this.downloadState = downloadState;
    }


    @Override
    public long getContentLength() {
        return contentLength;
    }

    @Override
    public int getDownloadPriority() {
        return downloadPriority;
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

    @Override
    public String getSavedFileToSdcardPath() {
        return savedFileToSdcardPath;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }

    @Override
    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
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

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public void setSavedFileToSdcardPath(String savedFileToSdcardPath) {
        this.savedFileToSdcardPath = savedFileToSdcardPath;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
