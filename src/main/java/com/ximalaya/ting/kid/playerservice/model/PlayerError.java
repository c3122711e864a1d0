/*
 * Pairs the player state at the time of a failure with the Throwable behind it, and parcels both
 * so the error can cross a process boundary. Serializing a Throwable can itself throw, so
 * writeToParcel then rewinds the parcel and writes a plain Exception instead. Either way the
 * reader finds a state followed by one serialized Throwable.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * 播放器错误
 */
public class PlayerError implements Parcelable {

    public PlayerState state;

    public Throwable error;

    public PlayerError(@NonNull PlayerState state,
                       @NonNull Throwable error) {
        this.state = state;
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(state, flags);
        // Records where the throwable starts so that a failed write can be undone.
        int start = dest.dataPosition();
        try {
            dest.writeSerializable(error);
        } catch (Throwable t) {
            // Moving the position and cutting the size back to start drops any partial bytes, so
            // the fallback Exception sits where the throwable would have begun. The parceled copy
            // then loses the original type and message.
            dest.setDataPosition(start);
            dest.setDataSize(start);
            dest.writeSerializable(new Exception());
        }
    }

    public static final Creator<PlayerError> CREATOR = new Creator<PlayerError>() {
        @Override
        public PlayerError createFromParcel(Parcel in) {
            return new PlayerError(in);
        }

        @Override
        public PlayerError[] newArray(int size) {
            return new PlayerError[size];
        }
    };

    public PlayerError(Parcel in) {
        state = (PlayerState) in.readParcelable(PlayerState.class.getClassLoader());
        // Reads back either the original throwable or the fallback Exception, whichever was
        // written.
        error = (Throwable) in.readSerializable();
    }

    @NonNull
    public Throwable getError() {
        return error;
    }

    @NonNull
    public PlayerState getState() {
        return state;
    }
}
