/*
 * Holds playback channels keyed by type, plus string extras, and moves both across processes as a
 * parcel. The Builder collects channels and extras, and build() runs checkNotEmpty on the channel
 * map before the constructor takes it. A parceled copy is rebuilt by reading a count, then that
 * many key and channel pairs, then the extras map, which is the order writeToParcel uses.
 */
package com.ximalaya.ting.kid.playerservice.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.util2.Preconditions;

/**
 * 数据源集合
 */
public class DataSources implements Parcelable {

    public final Map<String, Channel> channels;

    public HashMap<String, String> extras = new HashMap<>();

    public DataSources(Builder builder) {
        // Wraps the builder's map in a read-only view rather than copying it, so channels added
        // later to the same builder still show through.
        channels = Collections.unmodifiableMap(Builder.getChannels(builder));
        // Takes the builder's extras map itself, so the builder and this object share one HashMap.
        extras = Builder.getExtras(builder);
    }


    public DataSources(Parcel in) {
        int size = in.readInt();
        // A parceled copy holds a plain HashMap, which is not wrapped read-only like the one a
        // built instance holds.
        channels = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            channels.put(
                    in.readString(),
                    (Channel) in.readParcelable(Channel.class.getClassLoader())
            );
        }
        // Fills the empty map made by the field initializer, which has already run before this
        // constructor body.
        in.readMap(extras, String.class.getClassLoader());
    }

    public static final Creator<DataSources> CREATOR = new Creator<DataSources>() {
        @Override
        public DataSources createFromParcel(Parcel in) {
            return new DataSources(in);
        }

        @Override
        public DataSources[] newArray(int size) {
            return new DataSources[size];
        }
    };

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Returns the map's live values view; on a built instance the view cannot be used to change
     * the map.
     */
    public Collection<Channel> getChannels() {
        return channels.values();
    }

    public HashMap<String, String> getExtras() {
        return extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the entry count first so the parcel constructor knows how many key and channel
        // pairs to read.
        dest.writeInt(channels.size());
        for (Map.Entry<String, Channel> entry : channels.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeMap(extras);
    }

    @Override
    public String toString() {
        // Prints only the channel map; the extras are left out.
        return "DataSources{" +
                "type2Channel=" + channels +
                '}';
    }

    public static final class Builder {
        public Map<String, Channel> channels = new HashMap<>();

        public HashMap<String, String> extras = new HashMap<>();

        public Builder() {
        }

        public static Map getChannels(Builder builder) {
            return builder.channels;
        }

        public static HashMap getExtras(Builder builder) {
            return builder.extras;
        }

        public Builder addExtra(String key, String value) {
            extras.put(key, value);
            return this;
        }

        /**
         * add channel
         *
         * @param type used both as the map key and as the type of the created Channel
         */
        public Builder addChannel(String type, String url) {
            Preconditions.checkNotNull(type, url);
            // A repeated type replaces the earlier channel, because the map holds one channel per
            // key.
            channels.put(type, new Channel(type, url));
            return this;
        }

        public DataSources build() {
            Preconditions.checkNotEmpty(channels);
            return new DataSources(this);
        }
    }
}
