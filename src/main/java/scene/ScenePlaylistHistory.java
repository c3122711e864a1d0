/*
 * Keeps, for each sub-scene, a RecentLongQueue of recorded playlist ids and turns that history
 * into a ScenePlaylistRequest. Recording goes through recordPlaylist or recordPlaylistId, and both
 * end in historyFor, which creates a queue on first use.
 */
package scene;

import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;

import collection.RecentLongQueue;
import params.ScenePlaylistRequest;

import java.util.HashMap;
import java.util.Map;

public class ScenePlaylistHistory {

    public Map<SubScene, RecentLongQueue<Long>> historyBySubScene = new HashMap<>();

    /**
     * Because queues are created on demand, a snapshot of an unseen sub-scene also adds an empty
     * entry to the map.
     */
    public final RecentLongQueue<Long> historyFor(SubScene subScene) {
        RecentLongQueue<Long> history = historyBySubScene.get(subScene);
        if (history == null) {
            history = new RecentLongQueue<>(20);
            historyBySubScene.put(subScene, history);
        }
        return history;
    }

    public void recordPlaylistId(long subSceneId, long playlistId) {
        // The key is a SubScene built from the id alone, so it matches entries made from full
        // SubScene objects only through SubScene's equals and hashCode.
        historyFor(new SubScene(subSceneId, null, null)).add(playlistId);
    }

    public void recordPlaylist(ScenePlaylist scenePlaylist) {
        // A null playlist is ignored and nothing is recorded.
        if (scenePlaylist == null) {
            return;
        }
        recordPlaylistId(scenePlaylist.subSceneId, scenePlaylist.id);
    }

    public ScenePlaylistRequest snapshot(SubScene subScene) {
        return new ScenePlaylistRequest(subScene.id, historyFor(subScene).toList());
    }
}
