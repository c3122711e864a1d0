/*
 * Wraps one integer playing-state code and answers category questions by comparing it with fixed
 * codes. It can travel as a Parcelable or as a Serializable.
 */
package com.ximalaya.ting.kid.xmplayerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class XmPlayerState implements Parcelable, Serializable {

    private int playingState;

    /**
     * Defaults to code 0, which isIdle reports as idle.
     */
    public XmPlayerState() {
        this(0);
    }

    public XmPlayerState(int playingState) {
        this.playingState = playingState;
    }

    public boolean isStarted() {
        return playingState == 50;
    }

    public boolean isStopped() {
        return playingState == 60;
    }

    /**
     * Code 25 counts here and also in isBuffering, so a buffering state is also active. Codes 50,
     * 60 and 80 are not active.
     */
    public boolean isActive() {
        return playingState == 10
                || playingState == 20
                || playingState == 25
                || playingState == 30
                || playingState == 40;
    }

    public boolean isBuffering() {
        return playingState == 25;
    }

    public boolean isIdle() {
        // Both 0 and 100 are idle. A code outside every listed set, such as 70, makes all of these
        // checks return false.
        return playingState == 0
                || playingState == 100;
    }

    public boolean isCompleted() {
        return playingState == 80;
    }

    @Override
    public String toString() {
        return "XmPlayerState{" +
                "playingState=" + playingState +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the code is written, and the Parcel constructor reads it back with a single
        // readInt.
        parcel.writeInt(playingState);
    }

    protected XmPlayerState(Parcel parcel) {
        playingState = parcel.readInt();
    }

    public static final Creator<XmPlayerState> CREATOR = new Creator<XmPlayerState>() {
        @Override
        public XmPlayerState createFromParcel(Parcel source) {return parseParcel(source);}

        @Override
        public XmPlayerState[] newArray(int size) {return createArray(size);}

        public XmPlayerState parseParcel(Parcel source) {
            return new XmPlayerState(source);
        }

        public XmPlayerState[] createArray(int size) {
            return new XmPlayerState[size];
        }
    };
}
