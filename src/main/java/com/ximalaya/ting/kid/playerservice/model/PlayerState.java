/*
 * Holds one integer player state whose values are constants on AbstractPlayer, and offers boolean
 * checks that compare it with those constants one at a time or in groups. It parcels as that
 * single int and also supports Java serialization. A no-argument instance starts at CODE_1, and
 * two shared static instances are built from CODE_15 and CODE_19.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.player6.AbstractPlayer;

import java.io.Serializable;

/**
 * 播放器状态
 */
public class PlayerState implements Parcelable, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Shared instance for which isStateB returns true, since both use CODE_15. Like SECOND_STATE,
     * it is public and static and not final.
     */
    public static PlayerState FIRST_STATE = new PlayerState(
            AbstractPlayer.CODE_15
    );

    /**
     * Holds CODE_19, the value that isStateF tests.
     */
    public static PlayerState SECOND_STATE = new PlayerState(
            AbstractPlayer.CODE_19
    );

    /**
     * Public and mutable, so a holder of any instance, the shared static ones included, can change
     * the value that every check reads.
     */
    public int state;

    /**
     * Starts at CODE_1, which isStateN tests and isInProgress excludes, so new
     * PlayerState().isInProgress() returns false.
     */
    public PlayerState() {
        this(AbstractPlayer.CODE_1);
    }

    public PlayerState(int state) {
        this.state = state;
    }

    public PlayerState(Parcel in) {
        state = in.readInt();
    }

    public static final Creator<PlayerState> CREATOR = new Creator<PlayerState>() {
        @Override
        public PlayerState createFromParcel(Parcel in) {
            return new PlayerState(in);
        }

        @Override
        public PlayerState[] newArray(int size) {
            return new PlayerState[size];
        }
    };

    public boolean isStateB() {
        return state == AbstractPlayer.CODE_15;
    }

    public boolean isStateA() {
        return state == AbstractPlayer.CODE_14;
    }

    public boolean isStateQ() {
        return state  == AbstractPlayer.CODE_4;
    }

    public boolean isStateS() {
        return state == AbstractPlayer.CODE_6;
    }

    public boolean isStateT() {
        return state == AbstractPlayer.CODE_7;
    }

    public boolean isStateR() {
        return state == AbstractPlayer.CODE_5;
    }

    /**
     * Compares by numeric order rather than equality, so the answer depends on how the
     * AbstractPlayer codes are numbered. Every value below CODE_10 counts, whether or not it has a
     * named check here.
     */
    public boolean isBeforeThreshold() {
        return state < AbstractPlayer.CODE_10;
    }

    /**
     * True for any state outside the seven listed, so a code not named here counts as in progress.
     * For example, a fresh PlayerState() at CODE_1 returns false.
     */
    public boolean isInProgress() {
        return !(
                state == AbstractPlayer.CODE_14 ||
                state == AbstractPlayer.CODE_15 ||
                state == AbstractPlayer.CODE_21 ||
                state == AbstractPlayer.CODE_22 ||
                state == AbstractPlayer.CODE_19 ||
                state == AbstractPlayer.CODE_18 ||
                state == AbstractPlayer.CODE_1
        );
    }

    public boolean isStateF() {
        return state == AbstractPlayer.CODE_19;
    }

    public boolean isFirstStateOrdinal() {
        return state == AbstractPlayer.CODE_22;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole state is one int, which the Parcel constructor reads back.
        dest.writeInt(state);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isStateH() {
        return state == AbstractPlayer.CODE_21;
    }

    public boolean isStateU() {
        return state == AbstractPlayer.CODE_8;
    }

    public boolean isStateV() {
        return state == AbstractPlayer.CODE_9;
    }

    /**
     * True exactly when isStateW or isStateZ is true.
     */
    public boolean isStateWOrZ() {
        return state == AbstractPlayer.CODE_10 ||
                state == AbstractPlayer.CODE_13;
    }

    public boolean isStateW() {
        return state == AbstractPlayer.CODE_10;
    }

    public boolean isStateZ() {
        return state == AbstractPlayer.CODE_13;
    }

    public boolean isStateE() {
        return state == AbstractPlayer.CODE_18;
    }

    public boolean isStateY() {
        return state == AbstractPlayer.CODE_12;
    }

    public boolean isStateX() {
        return state == AbstractPlayer.CODE_11;
    }

    public boolean isStateD() {
        return state == AbstractPlayer.CODE_17;
    }

    public boolean isStateC() {
        return state == AbstractPlayer.CODE_16;
    }

    public boolean isStateG() {
        return state == AbstractPlayer.CODE_20;
    }

    public boolean isStateN() {
        return state == AbstractPlayer.CODE_1;
    }

    public boolean isStateO() {
        return state == AbstractPlayer.CODE_2;
    }

    public boolean isStateP() {
        return state == AbstractPlayer.CODE_3;
    }

    // Named checks, one per state (AbstractPlayer.STATE_*), as the listeners and controllers ask.
    public boolean isIdle() {
        return state == AbstractPlayer.STATE_IDLE;
    }

    /**
     * Setting a source or scheduling: playback is about to start.
     */
    public boolean isStarting() {
        return state == AbstractPlayer.STATE_SETTING_SOURCE
                || state == AbstractPlayer.STATE_SCHEDULING;
    }

    /**
     * Loading the data sources or the channel of the media.
     */
    public boolean isLoading() {
        return state == AbstractPlayer.STATE_LOADING_DATA_SOURCES
                || state == AbstractPlayer.STATE_LOADING_CHANNEL;
    }

    public boolean isPreparing() {
        return state == AbstractPlayer.STATE_PREPARING;
    }

    public boolean isPrepared() {
        return state == AbstractPlayer.STATE_PREPARED;
    }

    /**
     * The player has what it needs and fills its buffer before the media plays.
     */
    public boolean isBuffering() {
        // Compares with STATE_PREPARED, the same constant that isPrepared uses, so the two methods
        // give the same answer for every state.
        return state == AbstractPlayer.STATE_PREPARED;
    }

    public boolean isPlaying() {
        return state == AbstractPlayer.STATE_PLAYING_MEDIA;
    }

    public boolean isPaused() {
        return state == AbstractPlayer.STATE_PAUSED;
    }

    public boolean isResuming() {
        return state == AbstractPlayer.STATE_RESUMING;
    }

    public boolean isStopped() {
        return state == AbstractPlayer.STATE_STOPPED;
    }

    public boolean isComplete() {
        return state == AbstractPlayer.STATE_COMPLETE;
    }

    public boolean isCompleted() {
        // Delegates to isComplete, so the two never differ.
        return isComplete();
    }

    public boolean isError() {
        return state == AbstractPlayer.STATE_ERROR;
    }

    @Override
    public String toString() {
        // Prints only the raw int, not the name of any constant.
        return "PlayerState{" +
                "playerState=" + state +
                '}';
    }
}
