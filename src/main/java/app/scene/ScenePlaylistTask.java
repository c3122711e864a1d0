/*
 * Background task that fetches one scene playlist for request parameters set before it runs.
 */
package app.scene;

import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;

import params.ScenePlaylistRequest;

public class ScenePlaylistTask extends BaseSceneTask<ScenePlaylist> {
    public ScenePlaylistRequest params;

    /**
     * Returns this so the call can be chained; the params are later passed to the service exactly
     * as stored here.
     */
    public ScenePlaylistTask setParams(ScenePlaylistRequest params) {
        this.params = params;
        return this;
    }

    @Override
    public ScenePlaylist doInBackground() throws Throwable {
        return sceneService.getScenePlaylist(params);
    }
}
