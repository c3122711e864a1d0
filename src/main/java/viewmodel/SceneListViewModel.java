package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ximalaya.ting.kid.domain.model.scene.Scene;

import java.util.List;

import app.scene.SceneListTask;

/**
 * The list of scenes for the scenes page: loading, then the scenes or the error.
 */
public class SceneListViewModel extends ViewModel {

    /**
     * The loaded scenes, and the scene to show first when one is chosen (else null).
     */
    public static class SceneListState {
        public List<Scene> scenes;
        public Scene sceneId;

        public SceneListState(List<Scene> scenes, Scene sceneId) {
            this.scenes = scenes;
            this.sceneId = sceneId;
        }
    }

    private final MutableLiveData<Resource<SceneListState>> sceneListState = new MutableLiveData<>();
    private final SceneListTask sceneListTask = new SceneListTask();

    public LiveData<Resource<SceneListState>> getSceneListState() {
        return sceneListState;
    }

    public void loadSceneList() {
        sceneListState.setValue(new Resource<>(true));
        sceneListTask.subscribe(
                scenes -> sceneListState.postValue(new Resource<>(new SceneListState(scenes, null))),
                error -> sceneListState.postValue(new Resource<>(error)));
    }

    @Override
    protected void onCleared() {
        sceneListTask.release();
    }
}
