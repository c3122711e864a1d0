/*
 * Background task that returns the list of scenes from the inherited scene service.
 */
package app.scene;

import com.ximalaya.ting.kid.domain.model.scene.Scene;

import java.util.List;

public class SceneListTask extends BaseSceneTask<List<Scene>> {
    @Override
    public List<Scene> doInBackground() throws Throwable {
        return sceneService.getScenes();
    }
}
