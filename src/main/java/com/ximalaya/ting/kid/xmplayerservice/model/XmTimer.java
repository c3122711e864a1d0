/*
 * Holds a pair of ints, mode and duration, that compares by value and can be written to and
 * rebuilt from a Parcel.
 */
package com.ximalaya.ting.kid.xmplayerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

public class XmTimer implements Parcelable {

    private int mode;
    private int duration;

    public XmTimer(int mode, int duration) {
        this.mode = mode;
        this.duration = duration;
    }

    public int getMode() {
        return mode;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object obj) {
        // Null and objects that are not XmTimer are unequal. Two timers are equal only when mode
        // and duration both match, so (1, 30) differs from (1, 60).
        if (obj == null || !(obj instanceof XmTimer)) return false;
        XmTimer timer = (XmTimer) obj;
        return mode == timer.mode && duration == timer.duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Mode is written before duration, and the Parcel constructor reads them in the same
        // order. Swapping the order on either side would swap the two values.
        parcel.writeInt(mode);
        parcel.writeInt(duration);
    }

    protected XmTimer(Parcel parcel) {
        mode = parcel.readInt();
        duration = parcel.readInt();
    }

    public static final Creator<XmTimer> CREATOR = new Creator<XmTimer>() {
        @Override
        public XmTimer createFromParcel(Parcel source) {return parseParcel(source);}

        @Override
        public XmTimer[] newArray(int size) {return createArray(size);}

        public XmTimer parseParcel(Parcel source) {
            return new XmTimer(source);
        }

        public XmTimer[] createArray(int size) {
            return new XmTimer[size];
        }
    };
}
