/*
 * Gathers the media, player state, progress numbers, timer, play mode and barrier into one object
 * with final fields, filled through the nested Builder. The parcel constructor reads in exactly
 * the order writeToParcel writes, and each nested object is parceled through its own Parcelable
 * form. The fields are final, but objects such as PlayerState and Timer have public mutable fields
 * of their own.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;

import java.io.Serializable;

/**
 * 播放器信息快照
 */
public class Snapshot implements Parcelable, Serializable {

    public final Media media;

    public final PlayerState playerState;

    /**
     * Filled from the builder's index, just as duration below is filled from its count. The
     * builder has no fields with these names, so setIndex and setCount are the way to set them.
     */
    public final int bufferingPercent;

    public final int duration;

    public final int offset;

    public final Timer timer;

    public final PlayMode playMode;

    public final Barrier barrier;

    /**
     * Copies the builder's values without any checks, so a field left unset arrives as null or 0.
     */
    public Snapshot(Builder builder) {
        media = Builder.getMedia(builder);
        playerState = Builder.getPlayerState(builder);
        bufferingPercent = Builder.getIndex(builder);
        duration = Builder.getCount(builder);
        offset = Builder.getOffset(builder);
        timer = Builder.getTimer(builder);
        playMode = Builder.getPlayMode(builder);
        barrier = Builder.getBarrier(builder);
    }

    /**
     * Each nested object is read with its own type's class loader, and a null that writeParcelable
     * wrote reads back as null.
     */
    public Snapshot(Parcel in) {
        media = (Media) in.readParcelable(Media.class.getClassLoader());
        playerState = (PlayerState) in.readParcelable(PlayerState.class.getClassLoader());
        bufferingPercent = in.readInt();
        duration = in.readInt();
        offset = in.readInt();
        timer = (Timer) in.readParcelable(Timer.class.getClassLoader());
        playMode = (PlayMode) in.readParcelable(PlayMode.class.getClassLoader());
        barrier = (Barrier) in.readParcelable(Barrier.class.getClassLoader());
    }

    public static final Creator<Snapshot> CREATOR = new Creator<Snapshot>() {
        @Override
        public Snapshot createFromParcel(Parcel in) {
            return new Snapshot(in);
        }

        @Override
        public Snapshot[] newArray(int size) {
            return new Snapshot[size];
        }
    };

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(media, flags);
        dest.writeParcelable(playerState, flags);
        dest.writeInt(bufferingPercent);
        dest.writeInt(duration);
        dest.writeInt(offset);
        dest.writeParcelable(timer, flags);
        dest.writeParcelable(playMode, flags);
        dest.writeParcelable(barrier, flags);
    }

    /**
     * Public fields with chainable setters; the Snapshot constructor reads them through the static
     * getters below.
     */
    public static final class Builder {

        public Media media;

        public PlayerState playerState;

        public int index;

        public int count;

        public int offset;

        public Timer timer;

        public PlayMode playMode;

        public Barrier barrier;

        public Builder() {
        }

        public static Media getMedia(Builder builder) {
            return builder.media;
        }

        public static PlayerState getPlayerState(Builder builder) {
            return builder.playerState;
        }

        /**
         * Source of the snapshot's bufferingPercent.
         */
        public static int getIndex(Builder builder) {
            return builder.index;
        }

        /**
         * Source of the snapshot's duration.
         */
        public static int getCount(Builder builder) {
            return builder.count;
        }

        public static int getOffset(Builder builder) {
            return builder.offset;
        }

        public static Timer getTimer(Builder builder) {
            return builder.timer;
        }

        public static PlayMode getPlayMode(Builder builder) {
            return builder.playMode;
        }

        public static Barrier getBarrier(Builder builder) {
            return builder.barrier;
        }

        public Builder setMedia(Media media) {
            this.media = media;
            return this;
        }

        public Builder setPlayerState(PlayerState playerState) {
            this.playerState = playerState;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return this;
        }

        public Builder setTimer(Timer timer) {
            this.timer = timer;
            return this;
        }

        public Builder setPlayMode(PlayMode playMode) {
            this.playMode = playMode;
            return this;
        }

        public Builder setBarrier(Barrier barrier) {
            this.barrier = barrier;
            return this;
        }

        /**
         * Each call makes a new Snapshot from the builder's current values, so one builder can
         * produce several snapshots that differ only in what was set between calls.
         */
        public Snapshot build() {
            return new Snapshot(this);
        }
    }
}
