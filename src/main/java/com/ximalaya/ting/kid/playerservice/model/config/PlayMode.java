/*
 * Immutable pair of an integer mode and a reversed flag, compared by value and sent through a
 * Parcel as an int followed by a byte. An instance is never changed in place; reverse builds a new
 * one.
 */
package com.ximalaya.ting.kid.playerservice.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayMode implements Parcelable {

    public final int mode;
    public final boolean reversed;

    /**
     * The one-argument form defaults reversed to true, so new PlayMode(0) equals new PlayMode(0,
     * true).
     */
    public PlayMode(int mode) {
        this(mode, true);
    }

    public PlayMode(int mode, boolean reversed) {
        this.mode = mode;
        this.reversed = reversed;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof PlayMode)) {
            return false;
        }
        PlayMode o = (PlayMode) obj;
        return mode == o.mode && reversed == o.reversed;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.mode);
        dest.writeByte(this.reversed ? (byte) 1 : (byte) 0);
    }

    public PlayMode(Parcel in) {
        this.mode = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 or 0 that writeToParcel writes.
        this.reversed = in.readByte() != 0;
    }

    public static final Creator<PlayMode> CREATOR = new Creator<PlayMode>() {
        @Override
        public PlayMode createFromParcel(Parcel source) {
            return new PlayMode(source);
        }

        @Override
        public PlayMode[] newArray(int size) {
            return new PlayMode[size];
        }
    };

    public int getMode() {
        return mode;
    }

    /**
     * 返回与原始设置相反方向的播放模式。
     */
    public PlayMode reverse() {
        // Flips only the flag: PlayMode(2, true) yields PlayMode(2, false), and reversing that
        // again gives an instance equal to the first.
        return new PlayMode(mode, !reversed);
    }

    public boolean isReversed() {
        return reversed;
    }

    @Override
    public String toString() {
        return "PlayMode{" +
                "mode=" + mode +
                ", isReversed=" + reversed +
                '}';
    }
}
