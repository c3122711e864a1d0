/*
 * Parcelable holder for four integer receiver properties: player, play mode, rotation angle and a
 * support flag.
 */
package com.hpplay.sdk.source.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接收端信息bean
 */

public class ReceiverProperties implements Parcelable {


    /**
     * Leaves all four fields at 0.
     */
    public ReceiverProperties() {
    }

    public int player;
    public int playMode;
    public int rotateAngle;
    public int isSupport;

    @Override
    public String toString() {
        // Lists isSupport first, unlike the parcel order; this has no effect on parceling.
        return "ReceiverProperties{" +
                "isSupport=" + isSupport +
                ", player=" + player +
                ", playMode=" + playMode +
                ", rotateAngle=" + rotateAngle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is player, playMode, rotateAngle, isSupport. The Parcel constructor must
        // read in exactly this order, because the values carry no tags.
        dest.writeInt(this.player);
        dest.writeInt(this.playMode);
        dest.writeInt(this.rotateAngle);
        dest.writeInt(this.isSupport);
    }

    public ReceiverProperties(Parcel in) {
        this.player = in.readInt();
        this.playMode = in.readInt();
        this.rotateAngle = in.readInt();
        this.isSupport = in.readInt();
    }

    /**
     * Required by Parcelable; createFromParcel builds each instance through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ReceiverProperties> CREATOR = new Parcelable.Creator<ReceiverProperties>() {
        @Override
        public ReceiverProperties createFromParcel(Parcel source) {
            return new ReceiverProperties(source);
        }

        @Override
        public ReceiverProperties[] newArray(int size) {
            return new ReceiverProperties[size];
        }
    };
}
