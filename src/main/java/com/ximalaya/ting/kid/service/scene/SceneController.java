/*
 * Resumes scene playback when the player runs out of media. The class tracks the current media and
 * the last scene info published through the player's environment. When a source-5 track completes,
 * or fails as not on sale with nothing queued next, it requests a fresh scene playlist in the
 * background. registerPlayerHandleListener must be called first so the handle and both listeners
 * get wired up; until then playerHandle stays null. Scene info is saved in the data store under
 * "last_scene_info" and reloaded in the constructor, and the isGoingOn flag stops a second request
 * while one is pending.
 */
package com.ximalaya.ting.kid.service.scene;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;

import app.util4.LogUtil;

import params.ScenePlaylistRequest;

import scene.SceneInfo;
import scene.ScenePlaylistHistory;

import java.util.concurrent.Executor;

import listener.EnvListener;
import listener.PlayerStateListener;

public class SceneController {

    public static final String TAG = "a";

    public TingApplication application;
    /**
     * Records sub-scene and playlist ids through prepareScene and playlists through
     * handlePlaylist, and builds the next request from that record in createPlaylistRequest.
     */
    public ScenePlaylistHistory sceneRequestConverter;

    /**
     * Updated by onMediaChanged; while it is null, startSceneIfNeeded returns at once.
     */
    public Media currentMedia;
    /**
     * Set in onPlayerHandleCreated, which is also where the state listeners that dereference it
     * are attached to this handle.
     */
    public PlayerHandle playerHandle;
    /**
     * Loaded from the data store at construction and replaced on every environment change; a scene
     * is resumed only while it is non-null.
     */
    public SceneInfo lastSceneInfo;
    /**
     * True while a SceneGoingOnTask is pending; set in startSceneIfNeeded and cleared by
     * taskListener on success or error.
     */
    public boolean isGoingOn = false;
    public SceneGoingOnTask goingOnTask;
    public Executor executor;

    public SceneController(TingApplication tingApplication, Executor executor){
        this.application = tingApplication;
        this.sceneRequestConverter = new ScenePlaylistHistory();
        this.executor = executor;
        // Restores the scene info that envListener saved, so a scene can resume after the
        // controller is recreated.
        this.lastSceneInfo = (SceneInfo) application.getDataStoreCompat().get("last_scene_info");

        LogUtil.instance.logDebug(TAG, "scene info:" + lastSceneInfo);
    }

    public void registerPlayerHandleListener(){
        // Listeners are attached lazily: whenPlayerReady hands the handle to playerHandleListener,
        // which then registers envListener and playerStateListener.
        application.getPlayerHelper().whenPlayerReady(playerHandleListener);
    }

    /**
     * Called on all-complete and on not-on-sale errors; it proceeds only for a ConcreteTrack with
     * source 5, no pending task and a known last scene, so for example a track with source 3
     * returns immediately.
     */
    public void startSceneIfNeeded(){
        // 仅当当前曲目的来源为 5 时续播场景
        if(currentMedia == null
                || !(currentMedia instanceof ConcreteTrack)
                || ((ConcreteTrack)currentMedia).getSource() != 5){
            return;
        }

        // Guards against a second request while one is still pending, since both onAllComplete and
        // onError can call this method.
        if(isGoingOn){
            LogUtil.instance.logDebug(TAG, "is going on...return...");
            return;
        }

        if(lastSceneInfo != null){
            isGoingOn = true;
            ConcreteTrack goingOnTrack = (ConcreteTrack)currentMedia;

            // Records the current track's sub-scene and playlist ids before the snapshot below is
            // taken, so the request includes where playback stopped.
            prepareScene(goingOnTrack.getSubSceneId(), goingOnTrack.getScenePlaylistId());

            // A new task is built for each run because an AsyncTask instance can be executed only
            // once.
            goingOnTask = new SceneGoingOnTask(playerHandle, application.getServiceManager().getSceneService(), taskListener);
            // Runs on the injected executor; the request is built from the last scene's current
            // sub-scene.
            goingOnTask.executeOnExecutor(executor, createPlaylistRequest(lastSceneInfo.getCurSubScene()));
        }
    }

    public EnvListener envListener = new EnvListener() {
        @Override
        public void onEnvChanged(String key, Env env) {
            // Overwrites lastSceneInfo with the environment's "cur_scene" value on any environment
            // change, whatever the key.
            lastSceneInfo = (SceneInfo) env.getProp("cur_scene");
            LogUtil.instance.logDebug(TAG, "scene info:" + lastSceneInfo + ", key:" + key);

            //保存最近一次的sceneInfo
            application.getDataStoreCompat().put("last_scene_info", lastSceneInfo);
        }
    };

    public PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle playerHandle) {
            // Stores the handle before adding listeners, because playerStateListener callbacks
            // dereference playerHandle.
            SceneController.this.playerHandle = playerHandle;
            SceneController.this.playerHandle.addEnvListener(envListener);
            SceneController.this.playerHandle.addPlayerStateListener(playerStateListener);
        }
    };

    /**
     * Both callbacks reset isGoingOn, so a later completion can start another scene request.
     */
    public SceneGoingOnTask.Listener taskListener = new SceneGoingOnTask.Listener() {
        @Override
        public void onError(Throwable error) {
            LogUtil.instance.logError(TAG, error);
            isGoingOn = false;
        }

        @Override
        public void onSuccess() {
            synchronized(SceneController.this){
                isGoingOn = false;
            }
        }
    };

    public PlayerStateListener playerStateListener = new PlayerStateListener() {

        @Override
        public void onAllComplete() {
            startSceneIfNeeded();
        }

        @Override
        public void onMediaChanged(Media media) {
            currentMedia = media;
        }

        @Override
        public void onPlayingMedia(Media media) {

            // 场景曲目保留当前场景信息
            if(media instanceof ConcreteTrack && ((ConcreteTrack) media).getSource() == 5){
                return;
            }

            // Any media that is not a source-5 ConcreteTrack clears "cur_scene" from the
            // environment, so moving to other content drops the scene context.
            playerHandle.removeEnv("cur_scene");
        }

        @Override
        public void onError(Media media, PlayerError error) {
            if(!(media instanceof ConcreteTrack)){
                return;
            }

            // A not-on-sale failure on the last queued source-5 track is treated like the end of
            // the list: playback cannot move on, so a new scene playlist is requested.
            if(error.getError() instanceof MediaNotOnSaleException
                    && ((ConcreteTrack) media).getSource() == 5
                    && !playerHandle.hasNextMedia()){

                startSceneIfNeeded();
            }
        }

    };

    /**
     * Forwards the ids to the history so the next snapshot includes them.
     */
    public void prepareScene(long subSceneId, long scenePlaylistId){
        sceneRequestConverter.recordPlaylistId(subSceneId, scenePlaylistId);
    }

    /**
     * Records a scene playlist in the same history that createPlaylistRequest reads.
     */
    public void handlePlaylist(ScenePlaylist playlist){
        sceneRequestConverter.recordPlaylist(playlist);
    }

    public SceneInfo getLastSceneInfo(){
        return lastSceneInfo;
    }

    /**
     * Builds the request from the recorded history plus the given sub-scene.
     */
    public ScenePlaylistRequest createPlaylistRequest(SubScene lastSubScene){
       return sceneRequestConverter.snapshot(lastSubScene);
    }
}
