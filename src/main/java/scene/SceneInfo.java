/*
 * Holds the list of available scenes together with the current scene and sub-scene as one
 * serializable value.
 */
package scene;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.scene.Scene;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class SceneInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public List<Scene> scenes;
    public Scene curScene;
    public SubScene curSubScene;

    public SceneInfo(@NonNull List<Scene> list, @NonNull Scene curScene, @NonNull SubScene curSubScene) {
        // Wrapping gives a read-only view, so callers of getScenes cannot modify it, though later
        // changes made through the original list still show through.
        this.scenes = Collections.unmodifiableList(list);
        this.curScene = curScene;
        this.curSubScene = curSubScene;
    }

    public Scene getCurScene() {
        return curScene;
    }

    public SubScene getCurSubScene() {
        return curSubScene;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    @Override
    public String toString() {
        // Only the current sub-scene appears in the string form.
        return "SceneInfo{" +
                "mCurSubScene=" + curSubScene +
                '}';
    }
}
