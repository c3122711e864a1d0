/*
 * A Serializable snapshot of what is playing: the current track, the player state, the album
 * details and an index, with fluent setters that return this for chaining. State queries delegate
 * to the held PlayerState, which starts as a fresh instance. The comparison methods match a given
 * track or scene playlist entry against the stored track.
 */
package lanlalia;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import java.io.Serializable;

/**
 * 播放信息
 */
public class PlayingInfo implements Serializable {
    /**
     * 正在播放的track对象
     */
    public ConcreteTrack track;
    /**
     * 播放器当前状态
     */
    public PlayerState playerState = new PlayerState();
    /**
     * track所属专辑详情
     */
    public AlbumDetail albumDetail;
    public int index;

    public PlayingInfo() {
    }

    @Nullable
    public Long getTrackId() {
        if (track != null) {
            return track.getAlbumId();
        } else if (albumDetail != null) {
            return albumDetail.id;
        }
        return null;
    }

    public AlbumDetail getAlbumDetail() {
        return albumDetail;
    }

    public ConcreteTrack getTrack() {
        return track;
    }

    public PlayerState getPlayerState() {
        return playerState;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Both status checks dereference playerState, so it must not be set to null through the
     * setter.
     */
    public boolean isPlaying() {
        return playerState.isInProgress();
    }

    /**
     * 加载中
     *
     * @return true表示加载中
     */
    public boolean isLoading() {
        return playerState.isStateWOrZ();
    }

    public PlayingInfo setAlbumDetail(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
        return this;
    }

    public PlayingInfo setTrack(ConcreteTrack concreteTrack) {
        this.track = concreteTrack;
        return this;
    }

    public PlayingInfo setPlayerState(PlayerState playerState) {
        this.playerState = playerState;
        return this;
    }

    public PlayingInfo setIndex(int index) {
        this.index = index;
        return this;
    }

    @Override
    public String toString() {
        // index is left out of the string form.
        return "PlayingInfo{" +
                "mConcreteTrack=" + track +
                ", mPlayerState=" + playerState +
                ", mAlbumDetail=" + albumDetail +
                '}';
    }

    public boolean isSameTrack(Track track) {
        // Returns false whenever either side is missing; otherwise it compares the given track's
        // id with the stored track id.
        if (track == null || this.track == null) {
            return false;
        }
        return track.id == this.track.getTrackId();
    }

    // 是否是课外内容的相同音频
    public boolean isSameTrackOutsideScene(Track track) {
        if (track == null || this.track == null) {
            return false;
        }
        // Stored tracks with source 5 are excluded, the reverse of isSameScenePlay, so an equal id
        // alone does not match them.
        if (this.track.getSource() == 5) {
            return false;
        }
        return track.id == this.track.getTrackId();
    }

    public boolean isSameScenePlay(SceneTrack track, ScenePlaylist playlist) {
        if (track == null || this.track == null) {
            return false;
        }
        if (this.track.getSource() != 5) {
            return false;
        }
        // All four ids must match: the scene track's source id against the track id, and the
        // playlist's id, scene and sub-scene against the track's own. playlist is dereferenced
        // without a check, so it must be non-null here.
        return track.trackSourceId == this.track.getTrackId()
                && playlist.id == this.track.getScenePlaylistId()
                && playlist.sceneId == this.track.getSceneId()
                && playlist.subSceneId == this.track.getSubSceneId();
    }

}
