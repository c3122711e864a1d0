/*
 * Value object naming a sub-scene plus either one playlist id or a list of earlier playlist ids.
 * equals and hashCode both cover all three fields, so they agree with each other.
 */
package params;

import java.util.List;

public class ScenePlaylistRequest {

    public final long subSceneId;
    public final long playlistId;
    public final List<Long> playlistHistory;

    /**
     * In this playlist-id form, playlistHistory stays null.
     */
    public ScenePlaylistRequest(long subSceneId, long playlistId) {
        this.subSceneId = subSceneId;
        this.playlistId = playlistId;
        playlistHistory = null;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ScenePlaylistRequest)) {
            return false;
        }
        ScenePlaylistRequest another = (ScenePlaylistRequest) obj;
        if (subSceneId != another.subSceneId || playlistId != another.playlistId) {
            return false;
        }
        // Two null histories match, one null and one non-null never match, and two non-null lists
        // are compared with the list's own equals.
        if (playlistHistory == null && another.playlistHistory == null) {
            return true;
        }
        if (playlistHistory != null && another.playlistHistory != null) {
            return playlistHistory.equals(another.playlistHistory);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds each long's high and low halves into an int and combines the fields with
        // multiplier 31; a null history adds 0, which keeps this in step with equals.
        int result = (int) (subSceneId ^ (subSceneId >>> 32));
        result = 31 * result + (int) (playlistId ^ (playlistId >>> 32));
        result = 31 * result + (playlistHistory != null ? playlistHistory.hashCode() : 0);
        return result;
    }

    /**
     * In this history form, playlistId is fixed at -1, so two history requests for the same
     * sub-scene differ only by their lists.
     */
    public ScenePlaylistRequest(long subSceneId, List<Long> playlistHistory) {
        this.subSceneId = subSceneId;
        this.playlistHistory = playlistHistory;
        playlistId = -1;
    }

    @Override
    public String toString() {
        return "ScenePlaylistRequest{" +
                "subSceneId=" + subSceneId +
                ", playlistId=" + playlistId +
                ", playlistHistory=" + playlistHistory +
                '}';
    }
}
