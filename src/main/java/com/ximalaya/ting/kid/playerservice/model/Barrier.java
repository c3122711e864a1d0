/*
 * A parcelable playback barrier built through the nested Builder, whose settings the constructor
 * copies after running the Preconditions checks on type and resume TTL. The parcel constructor and
 * writeToParcel move the same six fields in one fixed order, so a new field has to go in at the
 * same position in both. Priority travels through parcels and drives compareTo, but nothing in the
 * Builder path sets it, so a built barrier keeps 0 until a caller writes the public field.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.util2.Preconditions;

/**
 * 播放器的阻断条件，按 priority 比较先后，按 type 判断是否相等。
 */
public class Barrier implements Parcelable, Comparable<Barrier> {

    /**
     * Known type strings; nothing in this class checks a barrier's type against this array, so
     * setType accepts any string.
     */
    public static final String[] barrierTypes = new String[] {
            "BARRIER_PHONE_CALL",
            "BARRIER_AUDIO_FOCUS_LOSS",
            "BARRIER_AUDIO_FOCUS_LOSS_TRANSIENT",
            "BARRIER_HEADSET_EVENT"
    };


    public String type;

    public boolean isBreakable;

    public boolean resumeOnBreak;

    public int resumeTtl;

    public long resumeBefore;

    public int priority;

    /**
     * The checks run before any field is assigned. Priority is not copied because the Builder
     * holds no priority, so it stays at the int default of 0.
     */
    public Barrier(Builder builder) {
        Preconditions.checkNotNull(Builder.getType(builder));
        Preconditions.checkNonNegative(Builder.getResumeTtl(builder));

        this.type = Builder.getType(builder);
        this.isBreakable = Builder.isBreakable(builder);
        this.resumeOnBreak = Builder.isResumeOnBreak(builder);
        this.resumeTtl = Builder.getResumeTtl(builder);
        this.resumeBefore = Builder.getResumeBefore(builder);
    }

    /**
     * Reads in exactly the order writeToParcel writes: a string, two bytes read as booleans where
     * any non-zero byte is true, an int, a long and an int.
     */
    public Barrier(Parcel in) {
        type = in.readString();
        isBreakable = in.readByte() != 0;
        resumeOnBreak = in.readByte() != 0;
        resumeTtl = in.readInt();
        resumeBefore = in.readLong();
        priority = in.readInt();
    }

    public static final Creator<Barrier> CREATOR = new Creator<Barrier>() {
        @Override
        public Barrier createFromParcel(Parcel in) {
            return new Barrier(in);
        }

        @Override
        public Barrier[] newArray(int size) {
            return new Barrier[size];
        }
    };

    public static Builder newBuilder() {
        return new Builder();
    }

    public long getResumeBefore() {
        return resumeBefore;
    }

    public int getResumeTtl() {
        return resumeTtl;
    }

    public String getType() {
        return type;
    }

    public boolean isBreakable() {
        return isBreakable;
    }

    public boolean isResumeOnBreak() {
        return resumeOnBreak;
    }

    /**
     * The only setter on a built barrier; it returns this so calls can be chained.
     */
    public Barrier setResumeBefore(long resumeBefore) {
        this.resumeBefore = resumeBefore;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeByte((byte) (isBreakable ? 1 : 0));
        dest.writeByte((byte) (resumeOnBreak ? 1 : 0));
        dest.writeInt(resumeTtl);
        dest.writeLong(resumeBefore);
        dest.writeInt(priority);
    }

    @Override
    public String toString() {
        return "Barrier{" +
                "type='" + type + '\'' +
                ", isBreakable=" + isBreakable +
                ", resumeOnBreak=" + resumeOnBreak +
                ", resumeTtl=" + resumeTtl +
                ", resumeBefore=" + resumeBefore +
                ", priority=" + priority +
                '}';
    }

    /**
     * Defaults are breakable true, resumeOnBreak false, resumeTtl 0 and resumeBefore 500. The type
     * stays null until setType is called, so without that call the constructor's not-null check
     * receives null.
     */
    public static final class Builder {
        public String type;
        public boolean breakable = true;
        public boolean resumeOnBreak = false;
        public int resumeTtl = 0;
        /**
         * Held as an int and widened to the long field. There is no setter for it, so a built
         * barrier gets 500 unless this public field is written directly.
         */
        public int resumeBefore = 500;

        public Builder() {
        }

        public static String getType(Builder builder) {
            return builder.type;
        }

        public static int getResumeTtl(Builder builder) {
            return builder.resumeTtl;
        }

        public static boolean isBreakable(Builder builder) {
            return builder.breakable;
        }

        public static boolean isResumeOnBreak(Builder builder) {
            return builder.resumeOnBreak;
        }

        public static int getResumeBefore(Builder builder) {
            return builder.resumeBefore;
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setBreakable(boolean breakable) {
            this.breakable = breakable;
            return this;
        }

        public Builder setResumeOnBreak(boolean resumeOnBreak) {
            this.resumeOnBreak = resumeOnBreak;
            return this;
        }

        public Builder setResumeTtl(int resumeTtl) {
            this.resumeTtl = resumeTtl;
            return this;
        }

        public Barrier build() {
            return new Barrier(this);
        }
    }

    @Override
    public int compareTo(Barrier barrier) {
        // A null argument compares as this priority against zero, e.g. priority 3 returns 3 and
        // priority -2 returns -2.
        if (barrier == null) {
            return priority;
        }
        // The sign of the difference orders the barriers, e.g. priorities 2 and 5 give -3, so the
        // lower priority comes first in an ascending sort.
        return priority - barrier.priority;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof Barrier)) {
            return false;
        }
        // Two barriers of one type but different priorities are equal, yet compareTo does not
        // return 0 for them, so sorted and hashed collections can treat them differently.
        return type.equals(((Barrier) o).type);
    }

    @Override
    public int hashCode() {
        // Hashes the type alone, which matches equals.
        return type.hashCode();
    }
}
