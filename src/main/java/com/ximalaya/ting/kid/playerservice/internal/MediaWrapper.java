/*
 * Lets a single Media travel as a Parcelable: writeToParcel nests the media with the caller's
 * flags, and the Parcel constructor reads it back. Reading uses Media's class loader so the
 * concrete class can be resolved when unparcelling; a null media is written as null and read back
 * as null.
 */
package com.ximalaya.ting.kid.playerservice.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.playerservice.model.Media;

public class MediaWrapper implements Parcelable {

    public final Media media;

    public MediaWrapper(Media media) {
        this.media = media;
    }

    public MediaWrapper(Parcel in) {
        this.media = in.readParcelable(Media.class.getClassLoader());
    }

    public Media getMedia() {
        return media;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.media, flags);
    }

    public static final Parcelable.Creator<MediaWrapper> CREATOR = new Parcelable.Creator<MediaWrapper>() {
        @Override
        public MediaWrapper createFromParcel(Parcel source) {
            return new MediaWrapper(source);
        }

        @Override
        public MediaWrapper[] newArray(int size) {
            return new MediaWrapper[size];
        }
    };
}
