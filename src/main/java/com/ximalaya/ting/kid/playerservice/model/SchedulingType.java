/*
 * Enumerates four scheduling types, each of which can be sent through a Parcel and rebuilt by
 * CREATOR.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 调度类型，按 ordinal 写入 Parcel
 */
public enum SchedulingType implements Parcelable {

    NEXT,

    BACKWARD,

    FORWARD,

    HEAD
    ;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The ordinal follows declaration order, so reordering constants or inserting one changes
        // what an already written parcel decodes to.
        dest.writeInt(ordinal());
    }

    public static final Creator<SchedulingType> CREATOR = new Creator<SchedulingType>() {
        @Override
        public SchedulingType createFromParcel(Parcel in) {
            // Indexes values() with the int that was read; a value outside 0 to 3 raises
            // ArrayIndexOutOfBoundsException.
            return SchedulingType.values()[in.readInt()];
        }

        @Override
        public SchedulingType[] newArray(int size) {
            return new SchedulingType[size];
        }
    };
}
