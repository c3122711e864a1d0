/*
 * Carries a channel's type, data source, optional description and availability flag between
 * processes as an Android Parcelable. The Parcel constructor must read fields in the same order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Channel implements Parcelable {

    public final String type;

    public final String dataSource;

    public final String description;

    /**
     * The only mutable field; the two-argument constructor starts it as true.
     */
    public boolean available;

    public Channel(String type, String dataSource) {
        this.type = type;
        this.dataSource = dataSource;
        // This constructor always leaves description null, and Parcel string writes and reads
        // carry that null through.
        this.description = null;
        this.available = true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Channel{" +
                "type='" + type + '\'' +
                ", dataSource='" + dataSource + '\'' +
                ", description='" + description + '\'' +
                ", isAvailable=" + available +
                ", extra=" + null +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeString(this.dataSource);
        dest.writeString(this.description);
        // Stores the flag as one byte, 1 or 0; reading treats any nonzero byte as true.
        dest.writeByte(this.available ? (byte) 1 : 0);
    }

    /**
     * The read order (type, dataSource, description, then the flag byte) must match writeToParcel,
     * or values land in the wrong fields.
     */
    public Channel(Parcel in) {
        this.type = in.readString();
        this.dataSource = in.readString();
        this.description = in.readString();
        this.available = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
