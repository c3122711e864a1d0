/*
 * A clickable button inside a firework, holding its jump target and type, an optional action and
 * the rectangle it covers from (x1, y1) to (x2, y2). It travels as a Parcelable with fields read
 * in the same order they are written.
 */
package com.ximalaya.ting.android.firework.model;

import android.os.Parcel;
import android.os.Parcelable;

public class FireworkButton implements Parcelable {
    public String jumpUrl;
    public String action;
    public int jumpType;

    public float x1;
    public float y1;
    public float x2;
    public float y2;

    /**
     * Used for fallback buttons: no action and the default rectangle from 0 to 1 on both axes.
     */
    public FireworkButton(String jumpUrl, int jumpType) {
        this.jumpUrl = jumpUrl;
        this.jumpType = jumpType;
        this.action = null;
        x1 = 0;
        y1 = 0;
        x2 = 1.0f;
        y2 = 1.0f;
    }

    /**
     * The order must match writeToParcel exactly.
     */
    public FireworkButton(Parcel in) {
        jumpUrl = in.readString();
        action = in.readString();
        jumpType = in.readInt();
        x1 = in.readFloat();
        y1 = in.readFloat();
        x2 = in.readFloat();
        y2 = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(jumpUrl);
        dest.writeString(action);
        dest.writeInt(jumpType);
        dest.writeFloat(x1);
        dest.writeFloat(y1);
        dest.writeFloat(x2);
        dest.writeFloat(y2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FireworkButton> CREATOR = new Creator<FireworkButton>() {
        @Override
        public FireworkButton createFromParcel(Parcel in) {
            return new FireworkButton(in);
        }

        @Override
        public FireworkButton[] newArray(int size) {
            return new FireworkButton[size];
        }
    };
}
