/*
 * Bundles a play mode and a network policy, with chained setters that ignore null, value equality
 * and Parcel support. A new instance starts with play mode 0 ascending and WIFI_ONLY.
 */
package com.ximalaya.ting.kid.xmplayerservice.model.config;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.config.NetworkPolicy;

public class XmConfiguration implements Parcelable, Serializable {

    private XmPlayMode playMode;
    private NetworkPolicy networkPolicy;

    public XmConfiguration() {
        setPlayMode(new XmPlayMode(0));
        setNetworkPolicy(NetworkPolicy.WIFI_ONLY);
    }

    public XmPlayMode getPlayMode() {
        return playMode;
    }

    public XmConfiguration setPlayMode(XmPlayMode playMode) {
        // A null argument is ignored and the current mode is kept. The method returns this so
        // calls can be chained.
        if (playMode != null) this.playMode = playMode;
        return this;
    }

    public XmConfiguration setNetworkPolicy(NetworkPolicy networkPolicy) {
        if (networkPolicy != null) this.networkPolicy = networkPolicy;
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof XmConfiguration)) return false;
        XmConfiguration conf = (XmConfiguration) obj;
        // Policies are compared through getValue(). Play modes are compared through
        // XmPlayMode.equals, which checks both mode and direction.
        return networkPolicy.getValue() == conf.networkPolicy.getValue()
                && playMode.equals(conf.playMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(playMode, i);
        // The policy is sent as its enum ordinal, with -1 standing for null. The reader maps it
        // back through NetworkPolicy.values(), so both sides must share the same enum order.
        parcel.writeInt(networkPolicy == null ? -1 : networkPolicy.ordinal());
    }

    protected XmConfiguration(Parcel parcel) {
        // Reading follows the write order: the nested play mode first, then the ordinal int.
        playMode = parcel.readParcelable(XmPlayMode.class.getClassLoader());
        int np = parcel.readInt();
        networkPolicy = np == -1 ? null : NetworkPolicy.values()[np];
    }

    public static final Creator<XmConfiguration> CREATOR = new Creator<XmConfiguration>() {
        @Override
        public XmConfiguration createFromParcel(Parcel source) { return parseParcel(source);}

        @Override
        public XmConfiguration[] newArray(int size) {return createArray(size);}

        public XmConfiguration parseParcel(Parcel source) {
            return new XmConfiguration(source);
        }

        public XmConfiguration[] createArray(int size) {
            return new XmConfiguration[size];
        }
    };

}
