/*
 * Wires a SceneFragment to its inflated layout: the constructor looks up each required view,
 * stores it in the fragment's fields, and attaches debounced click handlers for the favorite
 * toggle, sleep timer, next-track and play/pause buttons. Each handler reads the fragment's
 * current state (login, tagged SceneTrack, scene playlist, player handle) when it runs, not when
 * it is bound, so the fragment must fill those fields before the user can tap. unbind must run
 * once, after the constructor, to clear the fragment's view fields and detach the four listeners.
 */
package com.ximalaya.ting.kid.fragment.scene;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.adapter.TimerAdapter;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.scene.SubScenesView;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;

import app.util5.Logger2;
import internal.ting.kid.app.domain.usecase.content.favorite.AddFavoriteUseCase;
import internal.ting.kid.app.domain.usecase.content.favorite.RemoveFavoriteUseCase;
import internal.ting.kid.app.fragment.scene.AddFavoriteErrorCallback;
import internal.ting.kid.app.fragment.scene.AddFavoriteSuccessCallback;
import internal.ting.kid.app.fragment.scene.RemoveFavoriteErrorCallback;
import internal.ting.kid.app.fragment.scene.RemoveFavoriteSuccessCallback;
import internal.ting.kid.app.fragment.scene.TimerSelectedListener;
import internal.ting.kid.app.support.CustomerCareHelper;
import internal.ting.kid.app.util.player.PlayerUtils;
import internal.ting.kid.app.widget.dialog.TimerDialog;

import java.util.ArrayList;

public class SceneFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; a null value is how a second unbind call is
     * detected.
     */
    public SceneFragment target;
    /**
     * The four clickable views are kept here only so unbind can remove their listeners.
     */
    public View favoriteView;
    public View timerView;
    public View nextTrackView;
    public View playPauseView;

    /**
     * Runs on the UI thread; a missing or wrongly typed view makes the Utils lookups throw, so the
     * layout must contain every id used below.
     */
    @UiThread
    public SceneFragment_ViewBinding(final SceneFragment t, View view) {
        this.target = t;
        t.mImgDecor = Utils.findRequiredViewAsType(view, R.id.img_decor, "field 'mImgDecor'", LottieAnimationView.class);
        t.mSubScenesView = Utils.findRequiredViewAsType(view, R.id.sub_scenes_view, "field 'mSubScenesView'", SubScenesView.class);
        t.mImgPlayingIndicator = Utils.findRequiredViewAsType(view, R.id.img_indicator, "field 'mImgPlayingIndicator'", AnimationImageView.class);
        View view2 = Utils.findRequiredView(view, R.id.tgl_favorite, "field 'mTglFavorite' and method 'onButtonFavoriteClick'");
        t.mTglFavorite = Utils.castView(view2, R.id.tgl_favorite, "field 'mTglFavorite'", ToggleButton.class);
        this.favoriteView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Favorite changes need a logged-in account; otherwise the fragment is asked to
                // start login instead.
                if (!t.getAccountService().hasLogin()) {
                    t.onLoginRequired(false);
                    // A ToggleButton flips its own checked state before the click listener runs,
                    // so flipping it back restores what was shown before the tap.
                    t.mTglFavorite.setChecked(!t.mTglFavorite.isChecked());
                } else if (t.mTglFavorite.getTag() != null) {
                    SceneTrack sceneTrack = (SceneTrack) t.mTglFavorite.getTag();
                    // After the automatic flip, checked means the user wants the track added;
                    // unchecked means removed.
                    boolean checked = t.mTglFavorite.isChecked();
                    // Disabling the toggle before executing keeps a further tap from sending a
                    // second request for the same track.
                    t.mTglFavorite.setEnabled(false);
                    if (checked) {
                        AddFavoriteUseCase useCase = t.addFavoriteProvider.get();
                        // Add and remove build the same ResId from the track's source id and album
                        // id, so both calls name the same item.
                        useCase.resId = new ResId(6, sceneTrack.trackSourceId, sceneTrack.albumId);
                        useCase.execute(new AddFavoriteSuccessCallback(t, sceneTrack), new AddFavoriteErrorCallback(t, sceneTrack));
                    } else {
                        RemoveFavoriteUseCase useCase = t.removeFavoriteProvider.get();
                        useCase.resId = new ResId(6, sceneTrack.trackSourceId, sceneTrack.albumId);
                        useCase.execute(new RemoveFavoriteSuccessCallback(t, sceneTrack), new RemoveFavoriteErrorCallback(t, sceneTrack));
                    }
                }
            }
        });
        t.mTxtTrackName = Utils.findRequiredViewAsType(view, R.id.txt_track_name, "field 'mTxtTrackName'", TextView.class);
        t.mTxtPart = Utils.findRequiredViewAsType(view, R.id.txt_part, "field 'mTxtPart'", TextView.class);
        t.mGrpFocus = Utils.findRequiredViewAsType(view, R.id.grp_focus, "field 'mGrpFocus'", ViewGroup.class);
        t.mImgBuffering = Utils.findRequiredViewAsType(view, R.id.img_buffering, "field 'mImgBuffering'", ImageView.class);
        View view3 = Utils.findRequiredView(view, R.id.btn_timer, "field 'mBtnTimer' and method 'onButtonTimerClick'");
        t.mBtnTimer = view3;
        this.timerView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The dialog is built once, on the first tap, and reused; later taps only show it
                // again, so its list and preselected timer reflect the state at that first tap.
                if (t.timerDialog == null) {
                    t.timerDialog = new TimerDialog(t.baseActivity);
                    TimerAdapter adapter = t.timerDialog.timerAdapter;
                    ArrayList<Timer> timers = new ArrayList<>();
                    // A fresh list replaces the adapter's data before entries are added, and
                    // notifyDataSetChanged is needed because the adapter already exists.
                    adapter.timers = timers;
                    // leading entry without a timer
                    timers.add(null);
                    // Five preset timers follow the empty entry, in ascending order of their
                    // second argument.
                    adapter.timers.add(new Timer(2, 600));
                    adapter.timers.add(new Timer(2, 1200));
                    adapter.timers.add(new Timer(2, 1800));
                    adapter.timers.add(new Timer(2, 3600));
                    adapter.timers.add(new Timer(2, 5400));
                    adapter.notifyDataSetChanged();
                    TimerDialog dialog = t.timerDialog;
                    dialog.onTimerSelectedListener = new TimerSelectedListener(t);
                    // Routes list item clicks in the adapter to the dialog's own click handler,
                    // which in turn reaches the TimerSelectedListener set just above.
                    dialog.timerAdapter.onItemClickListener = dialog.onTimerClickListener;
                    try {
                        // Preselects whatever timer the player currently has; if the player call
                        // throws, the exception is dropped.
                        dialog.setTimer(t.playerHandle.getTimer());
                    } catch (Exception e) {
                        // the dialog stays without a selected timer
                    }
                }
                t.timerDialog.show();
            }
        });
        t.mTxtTimer = Utils.findRequiredViewAsType(view, R.id.txt_timer, "field 'mTxtTimer'", TextView.class);
        View view4 = Utils.findRequiredView(view, R.id.btn_next_track, "field 'mBtnNextTrack' and method 'onButtonNextTrackClick'");
        t.mBtnNextTrack = view4;
        this.nextTrackView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                try {
                    // Moves forward in the player's queue when there is a following item; on the
                    // last item the tap pauses playback instead of doing nothing.
                    if (t.playerHandle.hasNextMedia()) {
                        t.playerHandle.schedule(SchedulingType.FORWARD);
                    } else {
                        TingApplication.instance.playerManager.pause();
                    }
                } catch (Exception e) {
                    // Any player error is logged under the fragment's log tag and the tap is
                    // otherwise ignored.
                    Logger2.error(t.logTag, e);
                }
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.btn_play_pause, "field 'mBtnPlayPause' and method 'onButtonPlayPauseClick'");
        t.mBtnPlayPause = view5;
        this.playPauseView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                try {
                    if (t.sceneTrack == null) {
                        long sourceId = t.currentTrack.sourceId;
                    }
                    // When the player is not yet playing this scene, the tap starts it from the
                    // scene's data rather than toggling pause.
                    if (!t.isCurrentSceneLoaded()) {
                        SceneTrack sceneTrack = t.sceneTrack;
                        ConcreteTrack track;
                        if (sceneTrack == null) {
                            // Without a scene track, the fragment's current track is played as is.
                            track = t.currentTrack;
                        } else {
                            ScenePlaylist playlist = t.scenePlaylist;
                            // Builds a playable track by copying the scene track's album and track
                            // fields and adding the scene, sub-scene and playlist ids from the
                            // fragment's scene playlist.
                            track = new ConcreteTrack();
                            track.sourceType = 5;
                            track.albumTitle = sceneTrack.albumTitle;
                            track.albumCoverPath = sceneTrack.albumCoverPath;
                            track.albumUid = sceneTrack.albumUid;
                            track.albumId = sceneTrack.albumId;
                            track.vipType = sceneTrack.vipType;
                            track.duration = sceneTrack.duration;
                            track.title = sceneTrack.title;
                            track.trackNo = sceneTrack.no;
                            track.sourceId = sceneTrack.trackSourceId;
                            track.tryOut = sceneTrack.isTryOut;
                            track.sceneId = playlist.sceneId;
                            track.subSceneId = playlist.subSceneId;
                            track.playlistId = playlist.id;
                            track.viewTitle = sceneTrack.viewTitle;
                        }
                        t.playTrack(track);
                    } else {
                        // With this scene already loaded, the tap follows the player state:
                        // playing pauses, stopped restarts from a newly built track, and any other
                        // state resumes.
                        PlayerState playerState = t.playerHandle.getPlayerState();
                        if (playerState.isPlaying()) {
                            TingApplication.instance.playerManager.pause();
                        } else if (playerState.isStopped()) {
                            ScenePlaylist playlist = t.scenePlaylist;
                            SceneTrack sceneTrack = t.sceneTrack;
                            // Same field-by-field copy as the branch above, here always taken from
                            // the scene track.
                            ConcreteTrack track = new ConcreteTrack();
                            track.sourceType = 5;
                            track.albumTitle = sceneTrack.albumTitle;
                            track.albumCoverPath = sceneTrack.albumCoverPath;
                            track.albumUid = sceneTrack.albumUid;
                            track.albumId = sceneTrack.albumId;
                            track.vipType = sceneTrack.vipType;
                            track.duration = sceneTrack.duration;
                            track.title = sceneTrack.title;
                            track.trackNo = sceneTrack.no;
                            track.sourceId = sceneTrack.trackSourceId;
                            track.tryOut = sceneTrack.isTryOut;
                            track.sceneId = playlist.sceneId;
                            track.subSceneId = playlist.subSceneId;
                            track.playlistId = playlist.id;
                            track.viewTitle = sceneTrack.viewTitle;
                            t.playTrack(track);
                        } else {
                            PlayerUtils.resume(t.playerHandle);
                        }
                    }
                } catch (Exception e) {
                    // Failures from the player or from building the track are logged, so a bad tap
                    // never escapes the click handler.
                    Logger2.error(t.logTag, e);
                }
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call finds target already null and throws rather than clearing twice.
        SceneFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the fragment's view fields drops its references to the destroyed layout.
        target.mImgDecor = null;
        target.mSubScenesView = null;
        target.mImgPlayingIndicator = null;
        target.mTglFavorite = null;
        target.mTxtTrackName = null;
        target.mTxtPart = null;
        target.mGrpFocus = null;
        target.mImgBuffering = null;
        target.mBtnTimer = null;
        target.mTxtTimer = null;
        target.mBtnNextTrack = null;
        target.mBtnPlayPause = null;
        // Listeners are removed before the views are dropped so the views no longer hold handlers
        // that reference the fragment.
        this.favoriteView.setOnClickListener(null);
        this.favoriteView = null;
        this.timerView.setOnClickListener(null);
        this.timerView = null;
        this.nextTrackView.setOnClickListener(null);
        this.nextTrackView = null;
        this.playPauseView.setOnClickListener(null);
        this.playPauseView = null;
    }
}
