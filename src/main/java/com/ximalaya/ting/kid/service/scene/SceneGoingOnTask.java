/*
 * Fetches a scene playlist off the main thread and installs it as the player's source.
 * doInBackground calls the scene service with the first request and stores any thrown error
 * instead of letting it escape. onPostExecute then reports either that error or, after setting the
 * source to the playlist's first track, success. The listener is cleared after that single report,
 * so each run notifies it at most once.
 */
package com.ximalaya.ting.kid.service.scene;

import android.os.AsyncTask;

import app.preload2.TrackConverter;
import app.util4.LogUtil;

import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.service.SceneService;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;

import params.ScenePlaylistRequest;

public class SceneGoingOnTask extends AsyncTask<ScenePlaylistRequest, Integer, ScenePlaylist> {

    public static final String TAG = "SceneGoingOnTask";

    public PlayerHandle playerHandle;
    public SceneService sceneService;
    public Listener listener;
    /**
     * A non-null value marks failure; onPostExecute checks this field rather than the returned
     * playlist.
     */
    public Throwable error;

    public SceneGoingOnTask(PlayerHandle playerHandle,
                            SceneService sceneService,
                            Listener listener) {
        this.playerHandle = playerHandle;
        this.sceneService = sceneService;
        this.listener = listener;
    }

    @Override
    public ScenePlaylist doInBackground(ScenePlaylistRequest... requests) {
        LogUtil.instance.logDebug(TAG, "begin pulling scene playlist...");

        try{
            // Only requests[0] is used; catching Throwable turns any failure into a null result
            // plus a recorded error.
            return sceneService.getScenePlaylist(requests[0]);
        }catch (Throwable e){
            error = e;
            return null;
        }
    }

    public final void notifyError(){
        if(listener != null){
            LogUtil.instance.logDebug(TAG, "onError");
            listener.onError(error);
        }
    }

    public final void notifySuccess(){
        if(listener != null){
            LogUtil.instance.logDebug(TAG, "onSuccess");
            listener.onSuccess();
        }
    }

    @Override
    public void onPostExecute(final ScenePlaylist scenePlaylist) {
        LogUtil.instance.logDebug(TAG, "onPostExecute");

        if(error != null){
            notifyError();
        }else{
            try{
                // Starts from the first track; a null or empty playlist throws here and is
                // reported through notifyError instead.
                playerHandle.setSource(TrackConverter.instance.fromSceneTrack(scenePlaylist, scenePlaylist.tracks.get(0)));
                notifySuccess();
            }catch (Exception e){
                error = e;
                LogUtil.instance.logError(TAG, e);
                notifyError();
            }
        }

        // Dropping the listener after the single report keeps it from being called again by this
        // task.
        clearListener();
    }

    /**
     * Left empty, so a cancelled task notifies no listener.
     */
    @Override
    public void onCancelled() {
    }

    public final void clearListener(){
        listener = null;
    }

    public interface Listener{
        void onSuccess();
        void onError(Throwable error);
    }
}
