/*
 * Receives per-item and batch events from the DelayedRequest contract: add, wait, start, progress,
 * pause, complete, delete and error. Each event carries a DownloadItem or a list of them. The
 * overrides redeclare those methods with @NonNull on their item arguments. The interface adds two
 * preparation callbacks that are not part of DelayedRequest.
 */
package com.ximalaya.ting.kid.domain.service.listener;

import androidx.annotation.NonNull;

import download.DownloadItem;
import download.DelayedRequest;

import java.util.List;

public interface IKidDownloadTaskCallback extends DelayedRequest {

    @Override
    void onAdd(@NonNull DownloadItem downloadItem);

    @Override
    void onAdd(@NonNull List<DownloadItem> downloadItems);

    @Override
    void onComplete(@NonNull DownloadItem downloadItem);

    @Override
    void onDelete(@NonNull DownloadItem downloadItem);

    @Override
    void onDelete(@NonNull List<DownloadItem> downloadItems);

    @Override
    void onDownloadProgress(@NonNull DownloadItem downloadItem);

    @Override
    void onDownloadProgress(@NonNull List<DownloadItem> downloadItems);

    @Override
    void onError(@NonNull DownloadItem downloadItem, int errorCode, String errorMessage);

    @Override
    void onPause(@NonNull DownloadItem downloadItem);

    @Override
    void onPause(@NonNull List<DownloadItem> downloadItems);

    /**
     * Not an override; it reports the preparation stage for an item.
     */
    void onPrepare(@NonNull DownloadItem downloadItem);

    /**
     * Takes only a track id, not a DownloadItem, so it can report a failure without an item
     * object.
     */
    void onPrepareError(long trackId);

    @Override
    void onStart(@NonNull DownloadItem downloadItem);

    @Override
    void onWait(@NonNull DownloadItem downloadItem);

    @Override
    void onWait(@NonNull List<DownloadItem> downloadItems);
}
