package com.ximalaya.ting.kid.playerservice.context;

import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.playerservice.model.Media;

/**
 * Its Creator rebuilds the Media subtype whenever Media is read from a Parcel.
 */
public interface MediaCreatorProvider {

    /**
     * the provided {@code Media} {@code Creator}, should not be null
     */
    @NonNull
    Parcelable.Creator<? extends Media> getMediaCreator();
}
