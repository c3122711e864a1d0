/*
 * Carries a type code, a timestamp, a Bundle of extras and an enabled flag across processes as the
 * Parcelable argument of writeValue. writeToParcel and the Parcel constructor must handle the
 * fields in the same order: type, timestamp, extras, enabled. If the orders differ, every later
 * field is read from the wrong bytes.
 */
package com.ximalaya.ting.android.xmlymmkv.aidlbean;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ValueInfo implements Parcelable {

    public int type;
    public long timestamp;
    public Bundle extras;
    public boolean enabled;

    public ValueInfo() {

    }

    /**
     * The Binder stub calls CREATOR to rebuild an instance from the incoming Parcel.
     */
    public static final Creator<ValueInfo> CREATOR = new Creator<ValueInfo>() {
        @Override
        public ValueInfo createFromParcel(Parcel source) {
            return new ValueInfo(source);
        }

        @Override
        public ValueInfo[] newArray(int size) {
            return new ValueInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(timestamp);
        dest.writeBundle(extras);
        // The boolean is sent as int 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(enabled ? 1 : 0);
    }

    public ValueInfo(Parcel in) {
        type = in.readInt();
        timestamp = in.readLong();
        extras = in.readBundle();
        enabled = (in.readInt() == 1);
    }

    public int getType() {
        return type;
    }

    public Bundle getExtras() {
        return extras;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
