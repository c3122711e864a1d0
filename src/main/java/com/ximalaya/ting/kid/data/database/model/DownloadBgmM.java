/*
 * Maps a background-music download between the domain DownloadBgm and a flat four-field form. from
 * copies track id, URL, saved file path and download state in from the domain object, and convert
 * copies the same four out into a new DownloadBgm, so a round trip returns equal values for all
 * four.
 */
package com.ximalaya.ting.kid.data.database.model;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;

public class DownloadBgmM implements Convertible<DownloadBgm>{

    /**
     * Public, and also reachable through getTrackId and setTrackId; both paths read and write this
     * same field.
     */
    public long trackId;
    private String downloadUrl;
    private String savedFileToSdcardPath;
    private int downloadState;

    public DownloadBgmM(long trackId, String downloadUrl,
            String savedFileToSdcardPath, int downloadState) {
        this.trackId = trackId;
        this.downloadUrl = downloadUrl;
        this.savedFileToSdcardPath = savedFileToSdcardPath;
        this.downloadState = downloadState;
    }

    public DownloadBgmM() {
    }

    /**
     * Returns a new DownloadBgm on each call, so changes made to the returned object do not flow
     * back into this one.
     */
    @Override
    public DownloadBgm convert() {
        DownloadBgm bgm = new DownloadBgm();
        bgm.setTrackId(trackId);
        bgm.setDownloadUrl(downloadUrl);
        bgm.setSavedFileToSdcardPath(savedFileToSdcardPath);
        bgm.setDownloadState(downloadState);
        return bgm;
    }

    /**
     * Builds through the no-argument constructor and the setters; the argument must be non-null
     * because its getters are called directly.
     */
    public static DownloadBgmM from(DownloadBgm downloadBgm){
        DownloadBgmM downloadBgmM = new DownloadBgmM();
        downloadBgmM.setDownloadState(downloadBgm.getDownloadState());
        downloadBgmM.setDownloadUrl(downloadBgm.getDownloadUrl());
        downloadBgmM.setSavedFileToSdcardPath(downloadBgm.getSavedFileToSdcardPath());
        downloadBgmM.setTrackId(downloadBgm.getTrackId());
        return downloadBgmM;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getSavedFileToSdcardPath() {
        return savedFileToSdcardPath;
    }

    public long getTrackId() {
        return trackId;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setSavedFileToSdcardPath(String savedFileToSdcardPath) {
        this.savedFileToSdcardPath = savedFileToSdcardPath;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }
}
