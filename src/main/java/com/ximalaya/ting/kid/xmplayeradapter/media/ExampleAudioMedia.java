package com.ximalaya.ting.kid.xmplayeradapter.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.MediaId;

/**
 * An audio of the example lessons: either a remote audio by id, whose play address is fetched on
 * init, or a path played on the given channel ("asRemote" or "local").
 */
public class ExampleAudioMedia extends Media<ExampleAudioMedia.Id> {

    private static final long serialVersionUID = 1L;

    public final Id id;

    public ExampleAudioMedia(Id id) {
        super(id);
        this.id = id;
    }

    /**
     * The id also carries the source: its type is the channel and its path the address.
     */
    public Id getSource() {
        return id;
    }

    public static class Id implements MediaId {

        public long trackId;
        public String path;
        public String type;

        /**
         * A remote audio by id; its address is looked up before playing.
         */
        public Id(long trackId) {
            this.trackId = trackId;
            this.type = "asRemote";
        }

        public Id(String path, String type) {
            this.path = path;
            this.type = type;
        }

        public Id(Parcel in) {
            trackId = in.readLong();
            path = in.readString();
            type = in.readString();
        }

        public long getTrackId() {
            return trackId;
        }

        public long getAlbumId() {
            return trackId;
        }

        public String getPath() {
            return path;
        }

        public String getPlayPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public String getType() {
            return type;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof Id)) {
                return false;
            }
            Id other = (Id) obj;
            return trackId == other.trackId
                    && (path == null ? other.path == null : path.equals(other.path))
                    && (type == null ? other.type == null : type.equals(other.type));
        }

        @Override
        public int hashCode() {
            return (int) trackId * 31 + (path == null ? 0 : path.hashCode());
        }

        @Override
        public String toString() {
            return "Id{trackId=" + trackId + ", path=" + path + ", type=" + type + '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Keep this order in step with Id(Parcel).
            dest.writeLong(trackId);
            dest.writeString(path);
            dest.writeString(type);
        }

        public static final Parcelable.Creator<Id> CREATOR = new Parcelable.Creator<Id>() {
            @Override
            public Id createFromParcel(Parcel in) {
                return new Id(in);
            }

            @Override
            public Id[] newArray(int size) {
                return new Id[size];
            }
        };
    }
}
