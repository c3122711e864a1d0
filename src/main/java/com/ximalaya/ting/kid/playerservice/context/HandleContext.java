package com.ximalaya.ting.kid.playerservice.context;

import androidx.annotation.NonNull;

/**
 * Lifecycle hooks around init and release, plus the source of Media's Parcelable creator.
 */
public interface HandleContext {

    void init();

    void release();

    /**
     * returns the provider of the {@code Media} {@code Parcelable.Creator}, should not be null
     */
    @NonNull
    MediaCreatorProvider getMediaCreatorProvider();
}
