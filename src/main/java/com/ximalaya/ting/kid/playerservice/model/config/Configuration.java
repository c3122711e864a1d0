/*
 * Holds the player settings (play mode, network policy, time unit, speed, continue flag) and
 * carries them across processes through Parcel or Java serialization. The no-argument constructor
 * fills defaults through the same chainable setters that callers use. The Parcel constructor
 * rebuilds an instance by reading fields in exactly the order writeToParcel writes them.
 */
package com.ximalaya.ting.kid.playerservice.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.config.DurationUnit;
import app.config.NetworkPolicy;

public class Configuration implements Serializable, Parcelable {

    public PlayMode playMode;
    public NetworkPolicy networkType;
    public DurationUnit timeUnit;
    public float speed;
    public boolean continuePlay;

    public Configuration() {
        // Defaults are PlayMode(0), which has reversed set to true, WIFI_ONLY, SECOND, speed 1.0
        // and continuePlay false.
        setPlayMode(new PlayMode(0));
        setNetworkType(NetworkPolicy.WIFI_ONLY);
        setTimeUnit(DurationUnit.SECOND);
        setSpeed(1.0F);
        setContinuePlay(false);
    }

    /**
     * Two configurations are equal when the network policy's getValue matches, continuePlay
     * matches, PlayMode.equals holds and the speeds differ by less than 0.001.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Configuration)) {
            return false;
        }
        Configuration o = (Configuration) obj;
        return networkType.getValue() == o.networkType.getValue()
            && continuePlay == o.continuePlay
            && playMode.equals(o.playMode)
            && isSpeedSame(o)
            ;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as playMode, network ordinal, time-unit ordinal, speed and then the
        // continue flag, and the Parcel constructor must read them in that order. Enums travel as
        // ordinals, so the writing and reading sides need the same enum constant order.
        dest.writeParcelable(this.playMode, flags);
        // -1 marks a null enum. The reader maps -1 back to null for networkType and timeUnit.
        dest.writeInt(this.networkType == null ? -1 : this.networkType.ordinal());
        dest.writeInt(this.timeUnit == null ? -1 : this.timeUnit.ordinal());
        dest.writeFloat(this.speed);
        dest.writeInt(this.continuePlay ? 1 : 0);
    }

    public Configuration(Parcel in) {
        this.playMode = in.readParcelable(PlayMode.class.getClassLoader());
        int tmpNetworkType = in.readInt();
        this.networkType = tmpNetworkType == -1 ? null : NetworkPolicy.values()[tmpNetworkType];
        int tmpTimeUnit = in.readInt();
        this.timeUnit = tmpTimeUnit == -1 ? null : DurationUnit.values()[tmpTimeUnit];
        this.speed = in.readFloat();
        // The flag is stored as 1 or 0, so any value other than 1 reads back as false.
        this.continuePlay = in.readInt() == 1;
    }

    public static final Parcelable.Creator<Configuration> CREATOR = new Parcelable.Creator<Configuration>() {
        @Override
        public Configuration createFromParcel(Parcel source) {
            return new Configuration(source);
        }

        @Override
        public Configuration[] newArray(int size) {
            return new Configuration[size];
        }
    };

    public NetworkPolicy getNetworkType() {
        return networkType;
    }

    public PlayMode getPlayMode() {
        return playMode;
    }

    public float getSpeed() {
        return speed;
    }

    public DurationUnit getTimeUnit() {
        return timeUnit;
    }

    /**
     * Returns false for null. Otherwise speeds closer than 0.001 count as equal: 1.0 and 1.0005
     * (difference 0.0005) match, while 1.0 and 1.25 do not.
     */
    public boolean isSpeedSame(Configuration obj) {
        if (obj == null) {
            return false;
        }
        return Math.abs(speed - obj.speed) < 0.001F;
    }


    /**
     * A null argument is ignored and the current policy is kept; returns this for chaining.
     */
    public Configuration setNetworkType(NetworkPolicy networkType) {
        if (networkType != null) {
            this.networkType = networkType;
        }
        return this;
    }

    public Configuration setContinuePlay(boolean continuePlay) {
        this.continuePlay = continuePlay;
        return this;
    }

    /**
     * Follows the same null rule as setNetworkType, so null leaves the current mode in place.
     */
    public Configuration setPlayMode(PlayMode playMode) {
        if (playMode != null) {
            this.playMode = playMode;
        }
        return this;
    }

    public Configuration setSpeed(float speed) {
        this.speed = speed;
        return this;
    }

    /**
     * Unlike setNetworkType and setPlayMode, this accepts null and stores it.
     */
    public Configuration setTimeUnit(DurationUnit timeUnit) {
        this.timeUnit = timeUnit;
        return this;
    }
}
