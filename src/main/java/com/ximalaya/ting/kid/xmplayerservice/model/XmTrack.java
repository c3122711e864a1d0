/*
 * Declares a track type whose own Parcel write stores nothing. Building instances from a Parcel is
 * handed to the creator obtained from ContextInitializer.getCreator().
 */
package com.ximalaya.ting.kid.xmplayerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.xmplayerservice.internal.ContextInitializer;

import java.io.Serializable;

public class XmTrack implements Parcelable, Serializable {

    public XmTrack() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    protected XmTrack(Parcel parcel) {
    }

    public static final Creator<XmTrack> CREATOR = new Creator<XmTrack>() {
        @Override
        public XmTrack createFromParcel(Parcel source){
            return parseParcel(source);
        }

        @Override
        public XmTrack[] newArray(int size) {
            return createArray(size);
        }

        public XmTrack parseParcel(Parcel source) {
            // The result is cast to XmTrack, so the returned creator must produce XmTrack objects
            // or this throws ClassCastException. createArray casts its arrays the same way.
            return (XmTrack) ContextInitializer.getCreator().createFromParcel(source);
        }

        public XmTrack[] createArray(int size) {
            return (XmTrack[]) ContextInitializer.getCreator().newArray(size);
        }
    };
}
