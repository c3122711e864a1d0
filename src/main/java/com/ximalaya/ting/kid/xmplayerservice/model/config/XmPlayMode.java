/*
 * Represents a play mode as an integer mode plus an ascending flag. It supports value equality, a
 * matching hash, a toggle that returns a copy, and Parcel support.
 */
package com.ximalaya.ting.kid.xmplayerservice.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class XmPlayMode implements Parcelable {

    private int mode;
    private boolean ascending;

    public XmPlayMode(int mode, boolean ascending) {
        this.mode = mode;
        this.ascending = ascending;
    }

    public XmPlayMode(int mode) {
        // Direction defaults to ascending.
        this(mode, true);
    }

    public XmPlayMode toggle() {
        // Returns a new object and leaves this one unchanged, so mode 3 ascending becomes mode 3
        // descending.
        return new XmPlayMode(mode, !ascending);
    }

    public int getMode() {
        return mode;
    }

    public boolean isAscending() {
        return ascending;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof XmPlayMode)) return false;
        XmPlayMode pm = (XmPlayMode) obj;
        return mode == pm.mode && ascending == pm.ascending;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal modes give equal hashes. Mode 2 ascending
        // gives 63, and mode 2 descending gives 62.
        return 31 * mode + (ascending ? 1 : 0);
    }

    @Override
    public String toString() {
        return "XmPlayMode{" +
                "mode=" + mode +
                ", asc=" + ascending +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(mode);
        // The boolean goes out as a single byte, 1 or 0. The reader treats any nonzero byte as
        // true and reads the int first and the byte second.
        parcel.writeByte(ascending ? (byte) 1 : (byte) 0);
    }

    public XmPlayMode(Parcel parcel) {
        mode = parcel.readInt();
        ascending = parcel.readByte() != 0;
    }

    public static final Creator<XmPlayMode> CREATOR = new Creator<XmPlayMode>() {
        @Override
        public XmPlayMode createFromParcel(Parcel source) { return parseParcel(source);}

        @Override
        public XmPlayMode[] newArray(int size) {return createArray(size);}

        public XmPlayMode parseParcel(Parcel source) {
            return new XmPlayMode(source);
        }

        public XmPlayMode[] createArray(int size) {
            return new XmPlayMode[size];
        }
    };
}
