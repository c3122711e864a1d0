/*
 * Carries one track's metadata across processes by writing its own fields after the parent
 * XmTrack's parcel data, and rebuilds itself from a parcel in the same order. It can also copy
 * every value into the adapter-side ConcreteTrack. The Parcel constructor and writeToParcel must
 * list the fields in exactly the same order, because a parcel holds no field names.
 */
package com.ximalaya.ting.kid.xmplayerbridge;

import android.os.Parcel;
import android.os.Parcelable;

import com.ximalaya.ting.kid.xmplayerservice.model.XmTrack;

import java.io.Serializable;

public class ConcreteTrack extends XmTrack implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Parcel factory that delegates to the Parcel constructor, so the parent state is read before
     * this class's fields.
     */
    public static final Parcelable.Creator<ConcreteTrack> CREATOR = new Creator<ConcreteTrack>() {

        @Override
        public ConcreteTrack createFromParcel(Parcel source) {
            return new ConcreteTrack(source);
        }

        @Override
        public ConcreteTrack[] newArray(int size) {
            return new ConcreteTrack[size];
        }

    };

    private int source;

    private long trackId;

    private long albumId;

    private long duration;

    private String name;

    private int episodeNo;

    private int type; // 音频类型

    private int total;

    private long albumUid;

    private String albumName;

    private String coverImageUrl;

    private boolean isDownloaded = false;

    private boolean isSample = false;

    private long recordId;

    public ConcreteTrack() {
    }

    /**
     * Reads the parent through super(in), then each field in the order writeToParcel wrote it;
     * adding, removing or reordering a field in only one of the two methods shifts every later
     * read and corrupts the values.
     */
    public ConcreteTrack(Parcel in) {
        super(in);
        source = in.readInt();
        trackId = in.readLong();
        albumId = in.readLong();
        duration = in.readLong();
        name = in.readString();
        episodeNo = in.readInt();
        type = in.readInt();
        total = in.readInt();
        albumUid = in.readLong();
        albumName = in.readString();
        coverImageUrl = in.readString();
        // Booleans travel as ints, 1 for true and 0 for false; on reading, any nonzero value
        // becomes true.
        isDownloaded = in.readInt() != 0;
        isSample = in.readInt() != 0;
        recordId = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The parent's data goes first because the Parcel constructor reads it first.
        super.writeToParcel(out, flags);
        out.writeInt(source);
        out.writeLong(trackId);
        out.writeLong(albumId);
        out.writeLong(duration);
        out.writeString(name);
        out.writeInt(episodeNo);
        out.writeInt(type);
        out.writeInt(total);
        out.writeLong(albumUid);
        out.writeString(albumName);
        out.writeString(coverImageUrl);
        out.writeInt(isDownloaded ? 1 : 0);
        out.writeInt(isSample ? 1 : 0);
        out.writeLong(recordId);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof ConcreteTrack)) {
            return false;
        }
        // Equality checks only trackId, so two tracks with the same id but different names or
        // albums compare equal; any instance of a subclass also passes the instanceof check.
        return trackId == ((ConcreteTrack) o).trackId;
    }

    /**
     * Builds a new adapter track and copies each field one-to-one through its chained setters;
     * total is passed to setTotalCount and the two flags to setDownloaded and setSample.
     */
    public com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack toAdapterTrack() {
        com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack track = new com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack();
        track.setSource(source)
                .setTrackId(trackId)
                .setAlbumId(albumId)
                .setDuration(duration)
                .setName(name)
                .setEpisodeNo(episodeNo)
                .setType(type)
                .setTotalCount(total)
                .setAlbumUid(albumUid)
                .setAlbumName(albumName)
                .setCoverImageUrl(coverImageUrl)
                .setDownloaded(isDownloaded)
                .setSample(isSample)
                .setRecordId(recordId);
        return track;
    }

    @Override
    public String toString() {
        return "ConcreteTrack{" +
                "source=" + source +
                ", trackId=" + trackId +
                ", albumId=" + albumId +
                ", duration=" + duration +
                ", name='" + name + '\'' +
                ", episodeNo=" + episodeNo +
                ", type=" + type +
                ", total=" + total +
                ", albumUid=" + albumUid +
                ", albumName='" + albumName + '\'' +
                ", coverImageUrl='" + coverImageUrl + '\'' +
                ", isDownloaded=" + isDownloaded +
                ", isSample=" + isSample +
                ", recordId=" + recordId +
                '}';
    }
}
