package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;

import app.scene.ScenePlaylistTask;
import mvvm.ViewModelBase;
import params.ScenePlaylistRequest;

/**
 * Loads the playlist of one sub scene. Each load passes through a loading state to the playlist
 * or the error, and remembers its request so a refresh can ask again.
 */
public class PlaylistViewModel extends ViewModelBase {

    private final MutableLiveData<Resource<ScenePlaylist>> playlistData = new MutableLiveData<>();
    private ScenePlaylistRequest request;
    private ScenePlaylistTask task;

    public LiveData<Resource<ScenePlaylist>> getPlaylistData() {
        return playlistData;
    }

    public ScenePlaylistRequest getRequest() {
        return request;
    }

    /**
     * A new load drops the answer of one still in flight.
     */
    public void loadPlaylist(ScenePlaylistRequest request) {
        this.request = request;
        if (task == null) {
            task = new ScenePlaylistTask();
        }
        playlistData.setValue(new Resource<>(true));
        task.setParams(request).subscribe(
                playlist -> playlistData.setValue(new Resource<>(playlist)),
                error -> playlistData.setValue(new Resource<>(error)));
    }

    @Override
    protected void onCleared() {
        if (task != null) {
            task.dispose();
        }
        super.onCleared();
    }
}
