/*
 * Shows one scene's screen, with its list of sub-scenes, the track info, the play, next, timer and
 * subscribe controls, and an animation, all tied to a shared player. Once the player is ready, the
 * handle is cached and player-state and timer listeners call refreshControls and showCurrentTrack.
 * Those switch the controls between an idle mode and a mode driven by the player's track, used
 * when that track belongs to this scene. Each sub-scene gets one PlaylistViewModel and, on its
 * first tap, one cached popup; the current sub-scene's playlist feeds playlistObserver until a
 * player source is set. Playing-info changes are posted to the UI thread, re-sync the matching
 * sub-scene playlist and are forwarded to every popup. Listeners, callbacks and popups set up in
 * onViewCreated are torn down in onDestroyView, and binding is nulled in onDestroy, which is why
 * posted callbacks check it.
 */
package com.ximalaya.ting.kid.fragment.scene;

import app.collection.AddCollectTask;
import app.collection.RemoveCollectTask;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import viewmodel.DownloadViewModel;
import viewmodel.PlaylistViewModel;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import com.ximalaya.ting.kid.domain.model.scene.Scene;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.domain.model.scene.SubScene;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.listener.OnItemClickListener;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;
import com.ximalaya.ting.kid.service.play.PlayingInfoManager;
import com.ximalaya.ting.kid.widget.scene.ScenePlaylistView;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import app.binding.FragmentSceneBinding;
import app.download3.DownloadTaskCallback;
import app.download4.TrackDownloadCallback;
import app.navigation.Navigator;
import app.playlist.ScenePlaylistPopup;
import app.playlist.TimerPopup;
import app.preload2.PlaybackControls;
import app.preload2.TrackConverter;
import app.util3.DateTimeUtils;
import app.util4.LogUtil;

import lanlalia.PlayingInfo;

import params.ScenePlaylistRequest;

import download.DownloadItem;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import listener.PlayerStateListener;
import listener.TimerListener;

import scene.SceneInfo;

import observer.ResourceObserver;

public class SceneFragment extends AnalyticFragment {
    /**
     * Set in onCreateView and nulled in onDestroy, so delayed runnables and timer callbacks test
     * it before touching views.
     */
    public FragmentSceneBinding binding;

    /**
     * Created lazily by showTimerPopup and reused afterwards; released and cleared in
     * onDestroyView.
     */
    public TimerPopup timerPopup;

    /**
     * Templates for collect requests: toggleSubscribe issues a copy for each tap, and both
     * templates are cancelled in onDestroy.
     */
    public AddCollectTask addCollectTask = new AddCollectTask();
    public RemoveCollectTask removeCollectTask = new RemoveCollectTask();

    public List<Scene> scenes;

    public Scene scene;

    public SubScene currentSubScene;

    /**
     * Playlist last delivered by playlistObserver or chosen in a popup; paired with currentTrack
     * to build a ConcreteTrack when this screen starts playback.
     */
    public ScenePlaylist currentPlaylist;

    /**
     * Track shown while nothing from this scene plays; null when the loaded playlist is empty or
     * failed, in which case togglePlay falls back to playingTrack.
     */
    public SceneTrack currentTrack;

    /**
     * Player's current media captured when the handle is created, and only if it was this scene's
     * track.
     */
    public ConcreteTrack playingTrack;

    public DownloadViewModel downloadViewModel;

    /**
     * Null until the player is ready; methods that dereference it without a check assume
     * playerHandleCreatedListener has already run.
     */
    public PlayerHandle playerHandle;

    /**
     * One popup per sub-scene, created on the first tap and reused; findPopup looks entries up
     * with an id-only SubScene key.
     */
    public Map<SubScene,ScenePlaylistPopup> scenePopups = new HashMap<>();

    /**
     * One view model per sub-scene, filled by getPlaylistViewModel; removePlaylistObservers walks
     * these values to detach playlistObserver.
     */
    public Map<SubScene, PlaylistViewModel> playlistViewModels = new HashMap<>();

    /**
     * Playing-info updates are reposted to the UI thread through postPlayingInfoChanged before any
     * view changes.
     */
    public final PlayingInfoManager.PlayingInfoListener playingInfoListener = t -> postPlayingInfoChanged(t);

    /**
     * Runs once the shared player is ready. The current media is saved only when it is this
     * scene's track. The listeners are then attached so that later state, media and timer changes
     * update the screen, and the controls and subscribe state are aligned with whatever is already
     * playing. Any exception is logged rather than thrown.
     */
    public PlayerHelper.OnPlayerHandleCreatedListener playerHandleCreatedListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
            try {
                if(isCurrentSceneMedia()) {
                    playingTrack = (ConcreteTrack)playerHandle.getCurrentMedia();
                }
                playerHandle.addPlayerStateListener(playerStateListener);
                playerHandle.addTimerListener(timerListener);
                refreshControls();
                // showCurrentTrack returns early on null media, so an empty player leaves the
                // subscribe tag as updateTrackView set it.
                showCurrentTrack((ConcreteTrack) playerHandle.getCurrentMedia());
            } catch(Exception e) {
                LogUtil.instance.logError(logTag,e);
            }
        }
    };

    /**
     * Receives the current sub-scene's playlist until a player source is set. On success the first
     * track is shown; a null or empty track list, or a failed load, hides the track info.
     */
    public ResourceObserver<ScenePlaylist> playlistObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<ScenePlaylist>() {
        @Override
        public void onStart() { }
        @Override
        public void onSuccess(ScenePlaylist playlist) {
            currentPlaylist = playlist;
            updateTrackView(playlist.tracks == null || playlist.tracks.size() == 0 ? null : playlist.tracks.get(0));
        }
        @Override
        public void onError(Throwable e) {
            updateTrackView(null);
        }
        @Override
        public void onFinish() {}
    });

    /**
     * Only ConcreteTrack media, or no media at all, refresh the controls, so other media kinds in
     * the shared player leave this screen unchanged.
     */
    public final PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState state) {
            Media currentMedia = playerHandle.getCurrentMedia();
            if (currentMedia == null || currentMedia instanceof ConcreteTrack) {
                refreshControls();
            }
        }

        @Override
        public void onMediaChanged(Media media) {
            if (!(media instanceof ConcreteTrack)) {
                return;
            }
            showCurrentTrack((ConcreteTrack) playerHandle.getCurrentMedia());
        }
    };

    public TimerListener timerListener = new TimerListener() {
        @Override
        public void onCountdownChanged(long remaining) {
            if (binding == null) {
                return;
            }
            // Remaining time arrives in milliseconds and is passed on as whole seconds, so 90500
            // becomes 90.
            binding.tvTimer.setText(DateTimeUtils.formatHms(remaining / 1000));
        }

        @Override
        public void onTimerChanged(Timer timer) {
            if (binding == null) {
                return;
            }
            refreshControls();
        }
    };

    /**
     * Posted by updateLoadingVisibility; both runnables return early once the binding is gone.
     */
    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (binding == null) {
                return;
            }
            binding.loadingView.setVisibility(View.VISIBLE);
        }
    };

    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (binding == null) {
                return;
            }
            binding.loadingView.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // newInstance writes these keys; a fragment built without arguments throws here because
        // getArguments returns null.
        scene = (Scene)getArguments().getSerializable("arg.scene");
        scenes = (List<Scene>)getArguments().getSerializable("arg.scenes");
    }

    public static SceneFragment newInstance(List<Scene> scenes, Scene scene) {
        Bundle args = new Bundle();
        args.putSerializable("arg.scene",scene);
        // The list is cast to Serializable, so the list passed in must be serializable at runtime.
        args.putSerializable("arg.scenes",(Serializable)scenes);
        SceneFragment fragment = new SceneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is inflated here while super's view is returned; getCustomContentView
        // exposes the binding root.
        binding = FragmentSceneBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().setBackgroundColor(scene.color);
        // These initial states match the idle branch of refreshControls, which takes over once the
        // player reports this scene's track.
        binding.btnPlay.setSelected(true);
        binding.btnTimer.setEnabled(false);
        binding.btnNext.setEnabled(false);
        binding.subSceneListView.setData(scene.subScenes);
        binding.subSceneListView.setOnItemClickListener(subSceneClickListener);
        binding.btnPlay.setOnClickListener(this::onPlayButtonClick);
        binding.btnSubscribe.setOnClickListener(this::onSubscribeButtonClick);
        binding.btnNext.setOnClickListener(this::onNextButtonClick);
        binding.btnTimer.setOnClickListener(this::onTimerButtonClick);
        initAnimation();
        // Runs after the sub-scene list has its data, because it sets focus on an entry of that
        // list.
        initCurrentSubScene();
        getDownloadTrackService2().registerDownloadCallback(downloadCallback);
        downloadViewModel = ViewModelProviders.of(this).get(DownloadViewModel.class);
        // Handle setup, listener registration and the first control refresh all happen inside
        // playerHandleCreatedListener.
        getTingApplication().getPlayerHelper().whenPlayerReady(playerHandleCreatedListener);
        getTingApplication().getPlayingInfoManager().addPlayingInfoListener(playingInfoListener);
        // Syncs the playlist with the current playing info right away, in addition to the updates
        // delivered to the listener added above.
        adjustPlayingInfo();
    }

    @Override
    public void onDestroyView() {
        if(downloadCallback != null) {
            getDownloadTrackService2().unregisterDownloadCallback(downloadCallback);
        }
        try {
            // Any failure here, including a handle that was never created, is logged so the rest
            // of the teardown still runs.
            playerHandle.release();
        } catch (Exception e) {
            LogUtil.instance.logError(logTag, e);
        }
        releasePopups();
        if (timerPopup != null) {
            timerPopup.release();
            timerPopup = null;
        }
        getTingApplication().getPlayingInfoManager().removePlayingInfoListener(playingInfoListener);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        addCollectTask.cancel();
        removeCollectTask.cancel();
        super.onDestroy();
        // Nulled after super, so runnables still queued and timer callbacks that arrive later
        // return early.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the animation only while the fragment is visible to the user; onResumeView and
        // onPauseView handle visibility changes after that.
        if(getUserVisibleHint()) {
            binding.animationView.playAnimation();
        }
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }

    @Override
    public View getTopPaddingView() {
        return getView();
    }

    @Override
    public void onStop() {
        binding.animationView.pauseAnimation();
        super.onStop();
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        binding.animationView.playAnimation();
    }

    @Override
    public void onPauseView() {
        binding.animationView.pauseAnimation();
        super.onPauseView();
    }

    @Override
    public boolean isChild() {
        return true;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public View getCustomContentView() {
        return binding.getRoot();
    }

    @Override
    public int getContentLayoutRes() {
        return 2131558763;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    public void togglePlay() {
        try {
            long trackId = currentTrack == null ? playingTrack.getTrackId() : currentTrack.trackSourceId;
            // If the player holds something other than this scene's track, a tap starts this
            // scene. It uses the shown playlist track if there is one, else the track captured
            // when the handle was created; if both are null, the exception is caught and logged.
            if(!isCurrentSceneMedia()) {
                setPlayerSource(currentTrack == null ?
                                playingTrack : TrackConverter.instance.fromSceneTrack(currentPlaylist, currentTrack));
                return;
            }
            PlayerState playerState = playerHandle.getPlayerState();
            // For this scene's track: in the first state the scene controller is asked to start, a
            // stopped player is given the shown track again, and any other state toggles playback.
            if (playerState.isFirstStateOrdinal()) {
                getTingApplication().getSceneController().startSceneIfNeeded();
            } else if (playerState.isStopped()) {
                setPlayerSource(TrackConverter.instance.fromSceneTrack(currentPlaylist, currentTrack));
            } else {
                PlaybackControls.togglePlayback(playerHandle);
            }
        } catch (Exception e) {
            LogUtil.instance.logError(logTag,e);
        }
    }

    public void toggleSubscribe() {
        // isChecked already reflects the tap, so logged-out users get the box reset before being
        // sent to login.
        if (!getAccountService().hasLogin()) {
            setSubscribeChecked(false);
            Navigator.openLoginDefault();
            return;
        }
        // The tag holds the track being shown; without one there is nothing to collect.
        if (binding.btnSubscribe.getTag() == null) {
            return;
        }

        final SceneTrack track = (SceneTrack) binding.btnSubscribe.getTag();
        final boolean checked = binding.btnSubscribe.isChecked();

        // Stays disabled until a success or error callback reaches setSubscribeChecked, which
        // re-enables it, so taps cannot overlap requests.
        binding.btnSubscribe.setEnabled(false);

        // checked is the state after the tap: true adds the track to collections and false removes
        // it.
        if (checked) {
            addCollectTask.copy()
                    .setResId(new ResId(6, track.trackSourceId, track.albumId))
                    .subscribe(
                            result -> onAddCollectSuccess(track, result),
                            error -> onAddCollectError(track, error)
                    );
        } else {
            removeCollectTask.copy()
                    .setResId(new ResId(6, track.trackSourceId, track.albumId))
                    .subscribe(
                            result -> onRemoveCollectSuccess(track, result),
                            error -> onRemoveCollectError(track, error)
                    );
        }
    }

    public void playNext() {
        try {
            // Moves forward in the player's queue; at the end of the queue it falls back to the
            // scene controller's startSceneIfNeeded.
            if (playerHandle.hasNextMedia()) {
                playerHandle.schedule(SchedulingType.FORWARD);
            } else {
                getTingApplication().getSceneController().startSceneIfNeeded();
            }
        } catch (Exception e) {
            LogUtil.instance.logError(logTag,e);
        }
    }

    private void postPlayingInfoChanged(PlayingInfo playingInfo) {
        postToUi(() -> onPlayingInfoChanged(playingInfo));
    }

    private void onPlayingInfoChanged(PlayingInfo playingInfo) {
        LogUtil.instance.logDebug(logTag,"on playing info changed...");
        // Only a prepared state re-syncs the playlist, so intermediate states cause no reloads;
        // every popup still receives the info.
        if(playingInfo.getPlayerState().isPrepared()) {
            adjustPlayingInfo();
        }
        for(ScenePlaylistPopup popup : scenePopups.values()) {
            popup.setPlayingInfo2(playingInfo);
        }
    }

    private void onPlayButtonClick(View v) {
        togglePlay();
    }

    private void onSubscribeButtonClick(View v) {
        toggleSubscribe();
    }

    /**
     * Each result goes through updateSubscribe, so only the track still shown changes. Success
     * keeps the requested state, while the error callbacks restore the opposite one.
     */
    private void onAddCollectSuccess(SceneTrack track, Boolean result) throws Exception {
        showToast(2131953106);
        updateSubscribe(true, track.trackSourceId);
    }

    /**
     * A failed add unchecks the box, and a failed remove below checks it again.
     */
    private void onAddCollectError(SceneTrack track, Throwable error) throws Exception {
        showToast(2131953105);
        updateSubscribe(false, track.trackSourceId);
    }

    private void onRemoveCollectSuccess(SceneTrack track, Boolean result) throws Exception {
        showToast(2131953334);
        updateSubscribe(false, track.trackSourceId);
    }

    private void onRemoveCollectError(SceneTrack track, Throwable error) throws Exception {
        showToast(2131953333);
        updateSubscribe(true, track.trackSourceId);
    }

    private void onNextButtonClick(View v) {
        playNext();
    }

    private void onTimerButtonClick(View v) {
        openTimerPopup();
    }

    public final void showCurrentTrack(ConcreteTrack concreteTrack) {
        if (concreteTrack == null) {
            return;
        }
        // Rebuilds a SceneTrack from the playing track so the subscribe tag matches what the
        // player plays; toggleSubscribe reads the ids from it.
        SceneTrack track = SceneTrack.obtainBuilder()
                .setTrackSourceId(concreteTrack.getTrackId())
                .setAlbumId(concreteTrack.getAlbumId())
                .setVipType(concreteTrack.getType())
                .build();
        binding.btnSubscribe.setTag(track);
        checkSubscribeState(
                concreteTrack.getAlbumId(), concreteTrack.getTrackId(), concreteTrack.getType()
        );
    }

    public final void checkSubscribeState(long albumId, long trackId, int vipType) {
        // Logged-out users see an unchecked, enabled box without any request being made.
        if (!getAccountService().hasLogin()) {
            setSubscribeChecked(false);
            return;
        }
        Track track = Track.createBuilder().setAlbumId(albumId).setId(trackId).setType(vipType)
                .build();
        // Subscription state comes from the download-info lookup's isSubscribe flag and is posted
        // to the UI thread before the button changes; on error the button is left as it is.
        getContentService2().getDownloadInfo(track, new TingService.ServiceCallback<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo result) {
                postToUi(() -> applySubscribe(result));
            }

            @Override
            public void doOnError(Throwable error) {
            }

            private void applySubscribe(PlayInfo result) {
                setSubscribeChecked(result.isSubscribe);
            }
        });
    }

    public final void releasePopups() {
        for (ScenePlaylistPopup popup : scenePopups.values()) {
            popup.release();
        }
        scenePopups.clear();
    }

    public final void updateLoadingVisibility(boolean loading) {
        // Both pending runnables are dropped first, so only the latest call counts. Showing waits
        // 300 ms while hiding runs at once, so a load that ends within 300 ms never shows the
        // indicator. For example, true followed by false 100 ms later removes the pending show and
        // posts the hide.
        removeUiCallback(hideRunnable);
        removeUiCallback(showRunnable);
        if (uiHandler != null) {
            uiHandler.postDelayed(loading ? showRunnable : hideRunnable, loading ? 300L : 0L);
        }
    }

    /**
     * Env and configuration are read, changed and written back before setSource, so the player
     * holds the "cur_scene" info and the play mode when the track is set. Afterwards the playlist
     * observers are detached, because the player's track now drives the track view through
     * refreshControls. findSubScene yields null for a sub-scene outside this scene, and that null
     * goes into SceneInfo.
     */
    public final void setPlayerSource(ConcreteTrack track) {
        try {
            Env env = playerHandle.getEnv();
            env.putProp("cur_scene", new SceneInfo(scenes, scene, findSubScene(track.getSubSceneId())));
            playerHandle.setEnv(env);
            Configuration configuration = playerHandle.getConfiguration();
            configuration.setPlayMode(new PlayMode(0));
            playerHandle.setConfiguration(configuration);
            LogUtil.instance.logDebug(logTag,"set player source:" + track);
            playerHandle.setSource(track);
            removePlaylistObservers();
        } catch (Exception e) {
            LogUtil.instance.logError(logTag,e);
        }
    }

    public final void setSubscribeChecked(boolean checked) {
        // Re-enables the button that toggleSubscribe disabled.
        binding.btnSubscribe.setEnabled(true);
        binding.btnSubscribe.setChecked(checked);
    }

    public final void initAnimation() {
        String uri = scene.anim;
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        // A path such as "a.svga" becomes "a.json"; replace changes every occurrence.
        if (uri.contains("svga")) {
            uri = uri.replace("svga", "json");
        }
        binding.animationView.setAnimation(uri);
        binding.animationView.playAnimation();
    }

    public void openTimerPopup() {
        showTimerPopup();
    }

    public final void showTimerPopup() {
        // Built once and seeded with the player's current timer, and a failure reading it leaves
        // the popup without one; later timer changes reach it through refreshControls.
        if (timerPopup == null) {
            timerPopup = new TimerPopup(mBaseActivity);
            timerPopup.setChecked(false);
            timerPopup.setItemClickListener2(this::applyTimer);
            try {
                timerPopup.setTimer(playerHandle.getTimer());
            } catch (Exception e) {
            }
        }
        timerPopup.showInPlace();
    }

    private void applyTimer(Timer timer) {
        try {
            // A null choice clears the timer; the popup is dismissed only when the player call
            // succeeds.
            if (timer == null) {
                playerHandle.clearTimer();
            } else {
                playerHandle.setTimer(timer);
            }
            timerPopup.dismiss();
        } catch (Exception e) {
            LogUtil.instance.logError(logTag,e);
        }
    }

    public final void updateTrackView(@Nullable SceneTrack track) {
        this.currentTrack = track;
        if (track == null) {
            binding.trackInfoGroup.setVisibility(View.INVISIBLE);
        } else {
            binding.trackInfoGroup.setVisibility(View.VISIBLE);
            binding.tvTrackNo.setText(String.valueOf(track.no));
            binding.tvTrackTitle.setText(track.viewTitle);
            binding.btnSubscribe.setTag(track);
            // check subscribe state while the player has no media yet
            if (playerHandle != null && playerHandle.getCurrentMedia() == null) {
                checkSubscribeState(track.albumId, track.trackSourceId, track.vipType);
            }
        }
    }

    public final void initCurrentSubScene() {
        SubScene currentSubScene = resolveSubScene();
        this.currentSubScene = currentSubScene;
        binding.subSceneListView.setFocus(currentSubScene);
        // Detaching from every sub-scene first leaves only the chosen sub-scene's playlist driving
        // the track view.
        removePlaylistObservers();
        getPlaylistViewModel(currentSubScene).getPlaylistData().observe(this,playlistObserver);
        getPlaylistViewModel(currentSubScene).loadPlaylist(getPlaylistRequest(currentSubScene));
    }

    public final void refreshControls() {
        // Idle mode, used whenever the player holds anything but this scene's track: the track
        // number shows, the indicator and timer hide, timer and next are disabled, loading hides,
        // and any popup's timer is cleared.
        if(!isCurrentSceneMedia()) {
            binding.tvTrackNo.setVisibility(View.VISIBLE);
            binding.playingIndicator.setVisibility(View.INVISIBLE);
            binding.tvTimer.setVisibility(View.INVISIBLE);
            binding.btnTimer.setSelected(false);
            binding.btnTimer.setEnabled(false);
            binding.btnPlay.setSelected(true);
            binding.btnNext.setEnabled(false);
            updateLoadingVisibility(false);
            if(timerPopup != null) {
                timerPopup.setTimer(null);
            }
            return;
        }
        // Playing mode; isCurrentSceneMedia has already confirmed the current media is a
        // ConcreteTrack.
        Timer timer = playerHandle.getTimer();
        PlayerState playerState = playerHandle.getPlayerState();
        ConcreteTrack concreteTrack = (ConcreteTrack) playerHandle.getCurrentMedia();
        if (timer == null) {
            binding.tvTimer.setText(null);
            binding.tvTimer.setVisibility(View.INVISIBLE);
            binding.btnTimer.setSelected(false);
        } else {
            binding.tvTimer.setVisibility(View.VISIBLE);
            binding.btnTimer.setSelected(true);
        }
        if (timerPopup != null) {
            timerPopup.setTimer(timer);
        }
        // Detached here so that playlist loads no longer overwrite the track info, which now
        // follows the player.
        removePlaylistObservers();
        if (binding.trackInfoGroup.getVisibility() != View.VISIBLE) {
            binding.trackInfoGroup.setVisibility(View.VISIBLE);
        }
        updateLoadingVisibility(PlaybackControls.isLoading(playerHandle));
        binding.playingIndicator.setPaused(!playerState.isPlaying());
        binding.tvTrackNo.setText(String.valueOf(concreteTrack.getEpisodeNo()));
        binding.tvTrackTitle.setText(concreteTrack.getName());
        binding.btnPlay.setSelected(PlaybackControls.isPlaying(playerHandle));
        binding.btnTimer.setEnabled(true);
        binding.btnNext.setEnabled(true);
        // The track number is hidden and the playing indicator takes its place.
        binding.tvTrackNo.setVisibility(View.INVISIBLE);
        binding.playingIndicator.setVisibility(View.VISIBLE);
    }

    public final void adjustPlayingInfo() {
        LogUtil.instance.logDebug(logTag,"adjust playing info...");
        // Reads the app's playing info rather than the handle, so it also works before the handle
        // exists.
        ConcreteTrack curTrack = getTingApplication().getPlayingInfo().getTrack();
        // source 5: track played from a scene
        if(curTrack == null || curTrack.getSource() != 5) {
            return;
        }
        loadCurrentScenePlaylist(curTrack.getSubSceneId(),
                                 curTrack.getScenePlaylistId());
    }

    /**
     * Skips the load when the sub-scene is not in this scene, when the view model's last request
     * equals this one, or when its loaded playlist already has this id. For example, subSceneId 12
     * and playlistId 40 with playlist 40 already loaded cause no reload.
     */
    public final void loadCurrentScenePlaylist(long subSceneId, long playlistId) {
        LogUtil.instance.logDebug(logTag,"load current scene playlist...");

        if(!hasSubScene(subSceneId)) {
            return;
        }
        // On its first use, getPlaylistViewModel itself starts a load with the default request,
        // before the specific request below.
        PlaylistViewModel playlistViewModel = getPlaylistViewModel(findSubScene(subSceneId));
        ScenePlaylistRequest request = new ScenePlaylistRequest(subSceneId,playlistId);
        if(request.equals(playlistViewModel.getRequest())) {
            return;
        }
        if(isPlaylistLoaded(playlistId,playlistViewModel)) {
            return;
        }
        LogUtil.instance.logDebug(logTag,"load playlist, trigger by sync playing info, subSceneId:" + subSceneId);
        playlistViewModel.loadPlaylist(request);
    }

    public final boolean isCurrentSceneMedia() {
        Media currentMedia = playerHandle.getCurrentMedia();
        if(!(currentMedia instanceof ConcreteTrack)) {
            return false;
        }
        // Only source 5 tracks whose scene id equals this scene's id count, so a track from
        // another scene puts this screen in idle mode.
        return currentMedia != null && ((ConcreteTrack)currentMedia).getSource() == 5 && ((ConcreteTrack)currentMedia).getSceneId() == scene.id;
    }

    public final void updateSubscribe(boolean subscribed, long trackId) {
        // A null tag or a matching id applies the state, so a late callback for track 7 is ignored
        // once the tag has moved to track 9.
        SceneTrack tag = (SceneTrack) binding.btnSubscribe.getTag();
        if (tag == null || tag.trackSourceId == trackId) {
            setSubscribeChecked(subscribed);
        }
    }

    public final void removePlaylistObservers() {
        for (PlaylistViewModel viewModel : playlistViewModels.values()) {
            viewModel.getPlaylistData().removeObserver(playlistObserver);
        }
    }

    public final SubScene findPlayingSubScene() {
        SceneInfo sceneInfo = getTingApplication().getSceneController().getLastSceneInfo();
        if(sceneInfo == null) {
            return null;
        }
        // The last scene info counts only when it refers to this scene.
        if(!scene.isSameScene(sceneInfo.getCurScene())) {
            return null;
        }
        return sceneInfo.getCurSubScene();
    }

    public final SubScene resolveSubScene() {
        SubScene subScene = findPlayingSubScene();
        // The playing sub-scene must also be in this scene's list. With none, and no current
        // sub-scene, the first entry is used, so subScenes must not be empty.
        if (subScene != null && scene.subScenes.contains(subScene)) {
            return subScene;
        }
        if (currentSubScene != null) {
            return currentSubScene;
        }
        return scene.subScenes.get(0);
    }

    public final PlaylistViewModel getPlaylistViewModel(SubScene subScene) {
        PlaylistViewModel viewModel = playlistViewModels.get(subScene);
        if (viewModel == null) {
            // Keyed by the sub-scene id string in this fragment's view model store, so each id
            // gets its own instance, and its first creation starts a load with the controller's
            // default request.
            viewModel = ViewModelProviders.of(this).get(String.valueOf(subScene.id),
                                                        PlaylistViewModel.class);
            LogUtil.instance.logDebug(logTag,"load playlist, trigger by init, sub scene:" + subScene);
            viewModel.loadPlaylist(getPlaylistRequest(subScene));
            playlistViewModels.put(subScene, viewModel);
        }
        return viewModel;
    }

    public final ScenePlaylistRequest getPlaylistRequest(SubScene subScene) {
        return getTingApplication().getSceneController().createPlaylistRequest(subScene);
    }

    public final ScenePlaylistPopup findPopup(ScenePlaylistRequest request) {
        // The key is an id-only SubScene, so the lookup matches only when SubScene equality and
        // hashing depend on the id alone.
        return scenePopups.get(new SubScene(request.subSceneId, null, null));
    }

    public final SubScene findSubScene(long subSceneId) {
        // Linear scan that returns null for ids not in this scene.
        for(SubScene subScene : scene.subScenes) {
            if(subScene.id == subSceneId) {
                return subScene;
            }
        }
        return null;
    }

    public final boolean hasSubScene(long subSceneId) {
        return findSubScene(subSceneId) != null;
    }

    public final boolean isPlaylistLoaded(long playlistId, PlaylistViewModel playlistViewModel) {
        // The LiveData holds a resource wrapper; no value or no data counts as not loaded, and
        // loaded data must also match the playlist id.
        if(playlistViewModel.getPlaylistData().getValue() == null) {
            return false;
        }

        ScenePlaylist playlist = playlistViewModel.getPlaylistData().getValue().getData();
        return playlist != null && playlist.id == playlistId;
    }

    public final boolean isCurrentPlaylist(ScenePlaylist scenePlaylist) {
        // Compares the scene and sub-scene ids of the playing source 5 track rather than the
        // playlist id, so any playlist of the playing sub-scene counts as current.
        ConcreteTrack curTrack = getTingApplication().getPlayingInfo().getTrack();
        return curTrack != null &&
               curTrack.getSource() == 5 &&
               scenePlaylist.sceneId == curTrack.getSceneId() &&
               scenePlaylist.subSceneId == curTrack.getSubSceneId();
    }

    public OnItemClickListener<SubScene> subSceneClickListener = new OnItemClickListener<SubScene>() {
        @Override
        public void onItemClick(SubScene item) {
            // Each new popup gets a dismiss listener that restarts the animation paused below.
            ScenePlaylistPopup existPopup = scenePopups.get(item);
            if(existPopup == null) {
                ScenePlaylistPopup popup = new ScenePlaylistPopup(mBaseActivity);
                popup.setOnDismissListener(new SubScenePopupDismissListener(popup));
                popup.bindData(getPlaylistViewModel(item),
                        downloadViewModel,
                        SceneFragment.this).setEventListener(eventListener);
                // New popups are seeded with the current playing info; later changes arrive
                // through onPlayingInfoChanged.
                popup.setPlayingInfo2(getTingApplication().getPlayingInfo());
                scenePopups.put(item, popup);
                existPopup = popup;
            }
            binding.animationView.pauseAnimation();
            existPopup.showInPlace();
        }
    };

    /**
     * Set by onRefreshClick when the refreshed playlist belongs to the playing sub-scene, and
     * consumed by playerSourceObserver on the next non-empty load.
     */
    public boolean pendingSource = false;

    public ScenePlaylistView.EventListener eventListener = new ScenePlaylistView.EventListener() {
        @Override
        public void onCancelClick(ScenePlaylistRequest request, ScenePlaylist playlist) {
            ScenePlaylistPopup existPopup = findPopup(request);
            if(existPopup != null) {
                existPopup.dismiss();
            }
        }

        @Override
        public void onDownloadClick(ScenePlaylistRequest request, ScenePlaylist playlist,
                                    SceneTrack track) {
            // getActivity is null once detached, and the host is expected to be MainActivity.
            if (getActivity() != null) {
                ((MainActivity) getActivity())
                        .downloadTrack(track.albumId, track.trackSourceId, track.no);
            }
        }

        @Override
        public void onRefreshClick(ScenePlaylistRequest request, ScenePlaylist playlist) {
            SubScene subScene = new SubScene(request.subSceneId, null, null);
            // The flag is reset and then set only for the playing sub-scene. If sub-scene 3 is
            // playing, refreshing sub-scene 3 makes the reload's first track the player source,
            // while refreshing sub-scene 4 only reloads.
            if(playlist != null) {
                pendingSource = false;
                getTingApplication().getSceneController().handlePlaylist(playlist);
                if(isCurrentPlaylist(playlist)) {
                    pendingSource = true;
                }
                LogUtil.instance.logDebug(logTag, "setSource:" + pendingSource);
                LogUtil.instance.logDebug(logTag,"load play list trigger by clicking refresh button, cur playlist:" + playlist);
            }
            getPlaylistViewModel(subScene).loadPlaylist(getPlaylistRequest(subScene));
            getPlaylistViewModel(subScene).getPlaylistData().observe(SceneFragment.this,playerSourceObserver);
        }

        @Override
        public void onSceneTrackClick(ScenePlaylistRequest request, ScenePlaylist playlist,
                                      SceneTrack track) {
            try {
                // Selection state and list focus are updated before the source changes, so the
                // screen matches the chosen track.
                SceneFragment.this.currentPlaylist = playlist;
                SceneFragment.this.currentTrack = track;
                SceneFragment.this.currentSubScene = findSubScene(request.subSceneId);
                binding.subSceneListView.setFocus(currentSubScene);
                setPlayerSource(TrackConverter.instance.fromSceneTrack(playlist,track));
            } catch(Exception e) {
                LogUtil.instance.logError(logTag,e);
            }
        }
    };

    public ResourceObserver<ScenePlaylist> playerSourceObserver = new ResourceObserver<>(new ResourceObserver.ResultCallback<ScenePlaylist>() {
        @Override
        public void onStart() { }
        @Override
        public void onSuccess(ScenePlaylist result) {
            // Empty loads leave pendingSource untouched, so a later non-empty load can still
            // consume it; an error clears it.
            if(result.tracks == null || result.tracks.size() == 0) {
                return;
            }
            // Needs both the flag and a result that still belongs to the playing sub-scene; then
            // the first track becomes the source and the flag is cleared.
            if(pendingSource) {
                if(isCurrentPlaylist(result)) {
                    pendingSource = false;
                    LogUtil.instance.logDebug(logTag,"set player source, track:" + result.tracks.get(0));
                    setPlayerSource(TrackConverter.instance.fromSceneTrack(result,
                            result.tracks.get(0)));
                }
            }
        }
        @Override
        public void onError(Throwable e) {
            pendingSource = false;
        }
        @Override
        public void onFinish() {}
    });

    /**
     * Registered in onViewCreated and unregistered in onDestroyView; single and batch download
     * results both feed the download view model the popups are bound to.
     */
    public TrackDownloadCallback downloadCallback = new TrackDownloadCallback(new DownloadTaskCallback() {
        @Override
        public void handleItem(DownloadItem result) {
            downloadViewModel.addDownloadTrack((DownloadTrack) result);
        }

        @Override
        public void handleBatch(List<DownloadItem> result) {
            for (DownloadTrack track : DownloadTrack.convertIModels(result)) {
                downloadViewModel.addDownloadTrack(track);
            }
        }
    });

    /**
     * Attached to each sub-scene popup; on dismiss it restarts the animation that was paused when
     * the popup opened.
     */
    public class SubScenePopupDismissListener implements PopupWindow.OnDismissListener {
        public ScenePlaylistPopup popup;

        public SubScenePopupDismissListener(ScenePlaylistPopup popup) {
            this.popup = popup;
        }

        @Override
        public void onDismiss() {
            ScenePlaylist scenePlaylist = popup.getPlaylist();
            Event.Item item = new Event.Item()
                    .setItem("cancel")
                    .setModule("listen-list");
            if (scenePlaylist != null) {
                item.setModuleName(scenePlaylist.name)
                        .setModuleId(scenePlaylist.id);
            }
            binding.animationView.playAnimation();
        }
    }
}
