package com.ximalaya.ting.kid.playerservice.context;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;

import app.patch.MediaPatchCollection;

/**
 * Media supplier.
 *
 */
public interface MediaSupplier {

    /**
     * Get {@link DataSources} by media.
     *
     * @param media media
     * @return dataSources
     * @throws Throwable error during obtaining DataSources
     */
    @NonNull
    DataSources getDataSources(@NonNull Media media) throws Throwable;

    /**
     * Get {@link MediaSource} by media.
     *
     * @param media media
     * @return mediaSource
     */
    @NonNull
    MediaSource getMediaSource(@NonNull Media media);

    /**
     * Get media patches of media.
     *
     * @param media media
     * @return mediaPatchCollection
     */
    @Nullable
    MediaPatchCollection getMediaPatches(@NonNull Media media);

    /**
     * Get duration of media.
     *
     * @param media media
     * @return milliseconds
     */
    @IntRange(from = 0)
    int getDuration(@NonNull Media media);

    /**
     * Invalid all caches.
     */
    void invalid();
}
