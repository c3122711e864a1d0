/*
 * Holds a timer's type, its set value and a current count, and parcels the three ints in that
 * order. A new timer starts with current equal to value, and the copy constructor keeps type and
 * value while taking a new current. Equality compares type and value only.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 一个定时器
 */
public class Timer implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    public int type;
    public int value;
    public int current;

    public Timer(int type, int value) {
        this.type = type;
        this.value = value;
        // A fresh timer starts full, e.g. new Timer(1, 30) has current 30.
        current = value;
    }

    /**
     * Builds an updated timer from an existing one with a new current and leaves the original
     * unchanged, e.g. new Timer(t, 12) from a (1, 30) timer gives current 12.
     */
    public Timer(@NonNull Timer timer, int current) {
        this.type = timer.type;
        this.value = timer.value;
        this.current = current;
    }

    public Timer(Parcel in) {
        type = in.readInt();
        value = in.readInt();
        current = in.readInt();
    }

    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    public int getCurrent() {
        return current;
    }

    public int getType() {
        return type;
    }

    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Timer)) {
            return false;
        } else {
            Timer timer = (Timer) obj;
            // current is ignored, so a timer with type 1, value 30 and current 30 equals its copy
            // with current 12.
            return type == timer.type && value == timer.value;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(value);
        dest.writeInt(current);
    }

    @Override
    public String toString() {
        return "Timer{" +
                "type=" + type +
                ", value=" + value +
                ", current=" + current +
                '}';
    }
}
