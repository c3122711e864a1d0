/*
 * Wraps a media identifier of type T with a map of string extras, and parcels both for transfer.
 * The identifier goes through its own Parcelable form and the extras go through a map, and both
 * are read back in the same order. The type argument T is not written, so the parcel constructor
 * casts whatever MediaId subtype the parcel holds.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述播放器当前媒介的信息
 */
public class Media<T extends MediaId> implements Serializable, Parcelable {


    public T mediaId;

    /**
     * 扩展字段
     */
    public HashMap<String, String> extras = new HashMap<>();

    public Media(T mediaId) {
        this.mediaId = mediaId;
    }

    public void putExtra(String key, String value) {
        // The check covers the public extras field being set to null by a caller; in that case the
        // value is dropped without notice.
        if (extras != null) {
            extras.put(key, value);
        }
    }

    public Media(Parcel in) {
        mediaId = (T) in.readParcelable(MediaId.class.getClassLoader());
        // Reads into the map made by the field initializer, which has already run before this
        // body.
        in.readMap(extras, String.class.getClassLoader());
    }

    public static final Creator<Media> CREATOR = new Creator<Media>() {
        @Override
        public Media createFromParcel(Parcel in) {
            return new Media(in);
        }

        @Override
        public Media[] newArray(int size) {
            return new Media[size];
        }
    };

    public String getExtra(String key) {
        if (extras == null) {
            // With no extras map an empty string is returned, but a key missing from an existing
            // map gives null.
            return "";
        } else {
            return extras.get(key);
        }
    }

    public T getMediaId() {
        return mediaId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mediaId, flags);
        // Parcels a fresh copy of the extras map rather than the field itself.
        dest.writeMap(new HashMap<>(extras));
    }

    @Override
    public String toString() {
        // Prints only the identifier; the extras are left out.
        return "Media{" +
                "mediaId=" + mediaId +
                '}';
    }
}
