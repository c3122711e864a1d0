/*
 * A compact player bar for a ConstraintLayout: a rotating cover, a play/pause button, a circular
 * progress ring, a Lottie animation and an optional close button. Once privacy consent is granted
 * it binds to the shared player and updates its cover, texts, progress and rotation from player
 * callbacks for the media types isSupported accepts. Until media is bound, callers can fill it
 * with a PlayerData snapshot through setPlayData. Its position and visibility run through a small
 * ViewState machine that setPlayerGravity drives, and the hidden state records which state to
 * restore on the next player event.
 */
package com.ximalaya.ting.kid.widget.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import coil.request.ImageRequest;
import coil.target.Target;

import com.airbnb.lottie.LottieAnimationView;
import com.talreto.common.android.lib.widget.CircularProgressView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import app.image.ImageLoadListener;

import app.trace2.ChannelTracker;

import app.util4.ResourceUtils;
import app.util4.ScreenUtils;
import app.util4.ViewUtil2;
import app.util4.BitmapHelper;
import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

import util2.DisplayUtils;

import app.preload2.PlaybackControls;

import listener.PlayerStateListener;
import listener.ProgressListener;

public class PlayerLayout extends ConstraintLayout {

    /**
     * Shared by every instance; each constructor overwrites it with a dimension resource in
     * pixels.
     */
    public static int coverMargin = 15;

    /**
     * Held in a field so the same Runnable instance that setCover posts can be removed in
     * onDetachedFromWindow; a fresh method reference would not match.
     */
    public final Runnable resetCoverTask;

    /**
     * One reusable Runnable whose bitmap is replaced on each load, so a post that runs late shows
     * the newest bitmap.
     */
    public final CoverSetter coverSetter = new CoverSetter();
    public RotateCircleImgView coverView;
    public ImageView playButton;
    public CircularProgressView progressView;
    public LottieAnimationView lottieView;
    public OnPlayClickListener playClickListener;

    /**
     * One instance of each state per layout, created in initStates; curState is the one that
     * receives transition calls.
     */
    public ViewState shownState;
    public ViewState hideFadeState;
    public ViewState showingState;
    public ViewState slideOutState;
    public ViewState hiddenState;
    public ViewState curState;
    /**
     * Last cover URL accepted by setCover, used to skip reloading the same image.
     */
    public String coverUrl;
    /**
     * True while the cover rotates and the Lottie animation runs; pausePlaying sets it and
     * resumePlaying clears it.
     */
    public volatile boolean paused;
    public PlayerHandle playerHandle;
    public PlayerData playData;
    /**
     * Once true, setPlayData ignores caller snapshots because the live player supplies the data.
     */
    public boolean mediaBound;
    public OnClickListener closeClickListener;
    /**
     * Translations in pixels for the slid-out (negative, upward) and collapsed positions; only the
     * two-argument constructor sets them.
     */
    public float offsetTop;
    public float offsetBottom;

    /**
     * Progress from the player is applied only to supported media; a ConcreteTrack of type 7
     * returns early, before the type chain.
     */
    public final ProgressListener progressListener = new ProgressListener() {
        @Override
        public void onProgress(int position, int duration) {

            Media source = playerHandle.getSource();

            if (!isSupported(source)) {
                return;
            }

            if (source instanceof ConcreteTrack) {
                updateProgress(position, duration);
            } else if (source instanceof DalteNixMedia) {
                updateProgress(position, duration);
            } else if (source instanceof PlayerRadioMedia) {
                updateProgress(position, duration);
            } else if (source instanceof PlayerIpRadioMedia) {
                updateProgress(position, duration);
            }
        }

    };

    /**
     * Any state change first ends a hidden state through syncState, then updates rotation, cover
     * and texts for supported media.
     */
    public final PlayerStateListener playerStateListener = new PlayerStateListener() {
        @Override
        public void onPlayerStateChanged(PlayerState playerState) {
            syncState();
            // Not playing stops the rotation through resumePlaying; playing starts it through
            // pausePlaying.
            if (PlaybackControls.isNotPlaying(playerHandle)) {
                resumePlaying();
            } else {
                pausePlaying();
            }

            Media currentMedia = playerHandle.getCurrentMedia();

            if (!isSupported(currentMedia)) {
                return;
            }

            if (currentMedia != null) {
                // This runs after the branch above, so it stops a rotation that branch may have
                // just started.
                if (currentMedia instanceof DalteNixMedia && (playerState.isStateP() || playerState.isStateG())) {
                    //绘本在这两种状态下停止封面转动
                    resumePlaying();
                }
                // setCover skips a URL equal to the current one, so repeated state events do not
                // reload the image.
                setCover(getCoverPath(currentMedia));
                setTexts(getTitle2(currentMedia), getSubtitle(currentMedia));
            }
        }

        @Override
        public void onIdle(Media media) {
            Media currentMedia = playerHandle.getCurrentMedia();
            if (!isSupported(currentMedia)) {
                return;
            }
            resetPlayback();
        }
    };

    /**
     * Null is never supported because every instanceof test fails on it.
     */
    public final boolean isSupported(Media media) {
        return media instanceof ConcreteTrack && ((ConcreteTrack) media).getType() != 7
                || media instanceof DalteNixMedia
                || media instanceof PlayerRadioMedia
                || media instanceof PlayerIpRadioMedia;
    }

    public PlayerLayout(Context context) {
        this(context, null);
    }

    /**
     * Both the one- and two-argument paths end here; a direct call to the three-argument
     * constructor skips the offsets, the default cover, the initial hide and the privacy listener.
     */
    public PlayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

        offsetTop = DisplayUtils.dp2px(getContext(), -10f);
        offsetBottom = DisplayUtils.dp2px(getContext(), 50f);
        // Needs coverView, which the chained constructor has already inflated.
        setCoverImageRes(2131232294);
        // Needs curState from initStates; afterwards the layout is invisible in hiddenState, with
        // shownState to be restored.
        hideInitially();

        // The player is bound only after consent; until then no player listeners are registered.
        PrivacyService.INSTANCE.addListener(this::onPrivacyGrant);
    }

    public PlayerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An empty snapshot, so updateProgress and setTexts can write into playData before any
        // caller supplies one.
        playData = PlayerData.newBuilder().build();
        coverMargin = ResourceUtils.instance.getDimensionPixelSize(2131165398);
        mediaBound = false;
        resetCoverTask = this::resetCover;
        // initView must come first: the states and the later cover calls use the inflated views.
        initView(context);
        initStates();
    }

    public void hideInitially() {
        curState.hideImmediately();
    }

    public void syncState() {
        curState.onSync();
    }

    public final void initStates() {
        hideFadeState = new HideFadeState();
        shownState = new ShownState();
        showingState = new ShowingState();
        slideOutState = new SlideOutState();
        hiddenState = new HiddenState();
        setCurState(shownState);
    }

    /**
     * Inflation attaches to this layout, so rootView is the layout itself and the lookups search
     * its new children.
     */
    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(2131559430, this, true);
        coverView = rootView.findViewById(R.id.iv_cover);
        setTranslationY(0);
        progressView = rootView.findViewById(R.id.dv_progress);
        playButton = rootView.findViewById(R.id.ib_play_bar);
        lottieView = rootView.findViewById(R.id.lottie_view);
        lottieView.pauseAnimation();
        // A selected button is the idle look; pausePlaying clears it while playback runs.
        playButton.setSelected(true);
        playButton.setOnClickListener(this::togglePlay);
        rootView.findViewById(R.id.ib_close).setOnClickListener(this::onCloseClick);
    }

    /**
     * Selected means idle, so a click on it starts playback and deselects it; otherwise it pauses
     * and reselects. Without a listener the click is ignored and the selection stays unchanged.
     */
    private void togglePlay(View view) {
        if (playClickListener == null) {
            return;
        }
        if (view.isSelected()) {
            view.setSelected(false);
            playClickListener.onPlay();
        } else {
            view.setSelected(true);
            playClickListener.onPause();
        }
    }

    private void onCloseClick(View v) {
        if (closeClickListener != null) {
            closeClickListener.onClick(v);
        }
    }

    /**
     * Any state other than GRANTED is ignored; binding waits until the player helper reports
     * ready.
     */
    private void onPrivacyGrant(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState state) {
        if (state == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
            PlayerHelper.getInstance().whenPlayerReady(this::bindPlayer);
        }
    }

    /**
     * Registers both listeners, then syncs at once if media is already loaded, which also locks
     * out later setPlayData calls.
     */
    private void bindPlayer(PlayerHandle player) {
        playerHandle = player;
        playerHandle.addPlayerStateListener(playerStateListener);
        playerHandle.addProgressListener(progressListener);
        if (playerHandle.getCurrentMedia() != null) {
            mediaBound = true;
            refreshState();
        }
    }

    /**
     * Pulls the full current state from the player at bind time, covering what listener callbacks
     * would only report on the next change.
     */
    public final void refreshState() {
        syncState();
        if (PlaybackControls.isNotPlaying(playerHandle)) {
            resumePlaying();
        } else {
            pausePlaying();
        }
        Media curMedia = playerHandle.getCurrentMedia();
        if (curMedia == null || !isSupported(curMedia)) {
            return;
        }
        setCover(getCoverPath(curMedia));
        setTexts(getTitle2(curMedia), getSubtitle(curMedia));
        updateProgress(playerHandle.getPlayingPosition(), playerHandle.getMediaDuration());
    }

    /**
     * Computed in float so position * 100 cannot overflow int. For example, 30000 of 120000 gives
     * 25. With duration 0 the progress is 0.
     */
    public void updateProgress(int position, int duration) {
        progressView.setProgress(duration == 0 ? 0 : (int) (position * 100f / duration));
        // Kept in playData so getPosition reports the latest position.
        playData.position = position;
        playData.duration = duration;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops pending cover updates so they do not run after the view leaves the window.
        removeCallbacks(coverSetter);
        removeCallbacks(resetCoverTask);
        if (playerHandle != null) {
            playerHandle.release();
        }
    }

    /**
     * Loads a cover asynchronously; the decoded bitmap reaches the view through a post on the UI
     * thread.
     */
    private void setCover(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Skips loading for a destroyed Activity, which the image request would otherwise use as
        // its context.
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return;
        }

        if (coverUrl != null && coverUrl.equals(url)) {
            return;
        }

        // Recorded before the load finishes, so further calls with the same URL during the load
        // are also skipped.
        coverUrl = url;
        playData.coverPath = url;

        // This special value takes a bundled image and skips the network request.
        if(url.equals("local.radio_media")){
            Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), 2131232596);
            coverSetter.setBitmap(bitmap);
            post(coverSetter);
        }else {
            ImageRequest.Builder builder = new ImageRequest.Builder(getContext());
            builder.data(ImageUrlResizer.INSTANCE.resizeFull(url));
            // RGB_565 uses two bytes per pixel instead of four and has no alpha; disabling
            // hardware bitmaps makes Coil return a software bitmap.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.allowHardware(false);
            builder.target(new Target() {
                @Override
                public void onSuccess(@NonNull Drawable drawable) {
                    // Target callbacks may fire off the main thread, so the view update is posted
                    // instead of applied directly.
                    coverSetter.setBitmap(BitmapHelper.toBitmap(drawable));
                    post(coverSetter);
                }

                @Override
                public void onStart(@Nullable Drawable drawable) {

                }

                @Override
                public void onError(@Nullable Drawable drawable) {
                    // On failure the default cover is restored and coverUrl is cleared, so the
                    // same URL can be requested again.
                    post(resetCoverTask);
                }
            });
            ImageUtil.INSTANCE.executeRequest(builder);
        }
    }

    /**
     * Only stores the texts in playData; no view in this layout displays them here.
     */
    public final void setTexts(String title, String subtitle) {
        playData.title = title;
        playData.subtitle = subtitle;
    }

    /**
     * Applies a caller snapshot when no player media is bound; it does nothing for a destroyed
     * Activity or after bindPlayer found media. The passed object becomes playData and is updated
     * in place afterwards.
     */
    public PlayerLayout setPlayData(PlayerData playerData) {
        if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
            return this;
        }

        if (mediaBound) {
            return this;
        }

        playData = playerData;

        // Clears rotation and progress first, then restores the snapshot's progress; with duration
        // 0 the ring stays at 0.
        resetPlayback();
        updateProgress(playerData.position, playerData.duration);
        setTexts(playerData.title, playerData.subtitle);
        setCover(playerData.coverPath);

        // Ends a hidden state just as a player event would.
        syncState();
        return this;
    }

    /**
     * Stops the rotation, returns the cover to its start angle and zeroes the ring; the final
     * assignment holds even when resumePlaying returned early.
     */
    public final void resetPlayback() {
        resumePlaying();
        coverView.resetRotation();
        progressView.setProgress(0);
        paused = false;
    }

    /**
     * Acts only while paused is true, so repeated calls do not restart the view animations.
     */
    public final void resumePlaying() {
        if (!paused) {
            return;
        }
        coverView.stopRotate();
        lottieView.pauseAnimation();
        playButton.setSelected(true);
        paused = false;
    }

    /**
     * Acts only while paused is false, so repeated player events do not restart the rotation.
     */
    public final void pausePlaying() {
        if (paused) {
            return;
        }
        coverView.startRotate();
        lottieView.resumeAnimation();
        playButton.setSelected(false);
        paused = true;
    }

    /**
     * While hidden, a layout pass would otherwise leave the translation stale; this puts the view
     * where the state to be restored expects it.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (curState.getType() == 4) {
            //隐藏状态下尺寸变化时，按隐藏后要恢复的状态设置位置
            switch (((HiddenState) curState).nextState.getType()) {
                case 2:
                    setTranslationY(offsetTop);
                    break;
                case 1:
                case 3:
                    setTranslationY(offsetBottom);
                    break;
                case 0:
                    setTranslationY(0);
                    break;
            }
        }
    }

    private void setCurState(ViewState curState) {
        this.curState = curState;
    }

    /**
     * Overload used by CoverSetter for an already decoded bitmap.
     */
    private void setCover(Bitmap bitmap) {
        coverView.setCoverImage(bitmap);
    }

    /**
     * The resource must be a bitmap drawable, otherwise the cast throws ClassCastException.
     */
    private void setCoverImageRes(int resId) {
        coverView.setCoverImage(((BitmapDrawable) getContext().getResources().getDrawable(resId)).getBitmap());
    }

    public void setOnCloseClickListener(OnClickListener listener) {
        closeClickListener = listener;
    }

    /**
     * Albums give the subtitle for tracks and radio names give it for radio media; radio media
     * without a radio object, or any other type, yields null.
     */
    public final String getSubtitle(Media currentMedia) {
        String subTitle = null;
        if (currentMedia instanceof ConcreteTrack) {
            ConcreteTrack concreteTrack = (ConcreteTrack) currentMedia;
            subTitle = concreteTrack.getAlbumName();
        } else if (currentMedia instanceof DalteNixMedia) {
            subTitle = ((DalteNixMedia) currentMedia).getDalteNixTitle();
        } else if (currentMedia instanceof PlayerRadioMedia) {
            if (((PlayerRadioMedia) currentMedia).getRadioMedia() != null)
                subTitle = ((PlayerRadioMedia) currentMedia).getRadioMedia().getRadioName();
        } else if (currentMedia instanceof PlayerIpRadioMedia) {
            if (((PlayerIpRadioMedia) currentMedia).getRadioMedia() != null)
                subTitle = ((PlayerIpRadioMedia) currentMedia).getRadioMedia().getRadioName();
        }
        return subTitle;
    }

    public void setPlayActionSelected(Boolean isSelected) {
        playButton.setSelected(isSelected);
    }

    public void setPlayClickListener(OnPlayClickListener playClickListener) {
        this.playClickListener = playClickListener;
    }

    /**
     * Gravity codes: 0 slide in, 1 collapse, 2 slide out, 3 fade out, 4 hide at once; other values
     * are ignored. Only the first three log a channel slip event.
     */
    public void setPlayerGravity(int gravity) {
        switch (gravity) {
            case 0:
                curState.slideIn();
                ChannelTracker.INSTANCE.trackChannelSlipLog();
                break;
            case 1:
                curState.collapse();
                ChannelTracker.INSTANCE.trackChannelSlipLog();
                break;
            case 2:
                curState.slideOut();
                ChannelTracker.INSTANCE.trackChannelSlipLog();
                break;
            case 3:
                curState.hideAnimated();
                break;
            case 4:
                curState.hideImmediately();
                break;
        }
    }

    /**
     * Same dispatch as getSubtitle, taking the display title or name instead; unknown types and
     * radio media without a radio object yield null.
     */
    public final String getTitle2(Media currentMedia) {
        String title = null;
        if (currentMedia instanceof ConcreteTrack) {
            ConcreteTrack concreteTrack = (ConcreteTrack) currentMedia;
            title = concreteTrack.getDisplayTitle();
        } else if (currentMedia instanceof DalteNixMedia) {
            title = ((DalteNixMedia) currentMedia).getDalteNixName();
        } else if (currentMedia instanceof PlayerRadioMedia) {
            if (((PlayerRadioMedia) currentMedia).getRadioMedia() != null)
                title = ((PlayerRadioMedia) currentMedia).getRadioMedia().getTitle();
        } else if (currentMedia instanceof PlayerIpRadioMedia) {
            if (((PlayerIpRadioMedia) currentMedia).getRadioMedia() != null)
                title = ((PlayerIpRadioMedia) currentMedia).getRadioMedia().getTitle();
        }
        return title;
    }

    public void setShowClose(boolean isShowClose) {
        View ibClose = findViewById(R.id.ib_close);
        View mClContent = findViewById(R.id.cl_content);
        if (isShowClose) {
            // The content area is 30dp wider when the close button is visible.
            ViewUtil2.setWidth(mClContent, ScreenUtils.instance.dpToPx(128F));
            ibClose.setVisibility(View.VISIBLE);
        } else {
            ViewUtil2.setWidth(mClContent, ScreenUtils.instance.dpToPx(98F));
            ibClose.setVisibility(View.GONE);
        }
    }

    /**
     * Picture-book media without detail and any unknown type give null, which setCover ignores.
     */
    public final String getCoverPath(Media currentMedia) {
        String coverPath = null;
        if (currentMedia instanceof ConcreteTrack) {
            ConcreteTrack concreteTrack = (ConcreteTrack) currentMedia;
            coverPath = concreteTrack.getCoverImageUrl();
        } else if (currentMedia instanceof DalteNixMedia) {
            DalteNixDetail detail = ((DalteNixMedia) currentMedia).getDalteNixDetail();
            coverPath = detail == null ? null : detail.getCoverPath();
        } else if (currentMedia instanceof PlayerRadioMedia) {
            coverPath = ((PlayerRadioMedia) currentMedia).getCoverPath();
        } else if (currentMedia instanceof PlayerIpRadioMedia) {
            coverPath = ((PlayerIpRadioMedia) currentMedia).getCoverPath();
        }
        return coverPath;
    }

    public int getPosition() {
        return playData.position;
    }

    /**
     * Plain snapshot of what the bar shows; PlayerLayout changes position, duration, texts and
     * cover on the instance it holds.
     */
    public static class PlayerData {

        public String title;
        public String subtitle;
        public String coverPath;
        public int position;
        public int duration;
        public ResId resId;

        public PlayerData(Builder builder) {
            title = builder.title;
            subtitle = builder.subtitle;
            coverPath = builder.coverPath;
            position = builder.position;
            duration = builder.duration;
            resId = builder.resId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        @Override
        public String toString() {
            return "Data{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", coverPath='" + coverPath + '\'' +
                    ", position=" + position +
                    ", duration=" + duration +
                    ", resId=" + resId +
                    '}';
        }

        /**
         * Fields left unset stay null or 0, and the build copies them into a new PlayerData.
         */
        public static final class Builder {
            public String title;
            public String subtitle;
            public String coverPath;
            public int position;
            public int duration;
            public ResId resId;

            public Builder() {
            }

            public PlayerLayout.PlayerData build() {
                return new PlayerLayout.PlayerData(this);
            }

            public PlayerLayout.PlayerData.Builder setCoverPath(String val) {
                coverPath = val;
                return this;
            }

            public PlayerLayout.PlayerData.Builder setDuration(int val) {
                duration = val;
                return this;
            }

            public PlayerLayout.PlayerData.Builder setPosition(int val) {
                position = val;
                return this;
            }

            public PlayerLayout.PlayerData.Builder setResId(ResId resId) {
                this.resId = resId;
                return this;
            }

            public PlayerLayout.PlayerData.Builder setSubtitle(String val) {
                subtitle = val;
                return this;
            }

            public PlayerLayout.PlayerData.Builder setTitle(String val) {
                title = val;
                return this;
            }
        }
    }

    /**
     * Called by togglePlay: onPlay when the button was idle, onPause otherwise.
     */
    public interface OnPlayClickListener {
        void onPlay();

        void onPause();
    }

    /**
     * Type 0: fully visible at rest, translation 0.
     */
    public class ShownState extends ViewState {

        @Override
        public void hideAnimated() {
            // A 300ms fade to alpha 0, after which the view is GONE; the next state is
            // showingState, which fades the view back in.
            ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 1, 0f);
            AnimatorSet alphaOutSet = new AnimatorSet();
            alphaOutSet.play(alphaOutAnimator);
            alphaOutSet.setDuration(300);
            alphaOutSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }
            });
            alphaOutSet.start();
            setCurState(showingState);
        }

        @Override
        public void slideOut() {
            // Animates from the current translation to offsetTop over 100ms.
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetTop);
            slideOutAnimator.setDuration(100);
            slideOutAnimator.start();
            setCurState(slideOutState);
        }

        @Override
        public void collapse() {
            // Ends a fade-in still running from ShowingState.slideIn, so alpha reaches 1 before
            // the bar moves down.
            cancelAnimation();
            ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetBottom);
            alphaOutAnimator.setDuration(200);
            alphaOutAnimator.start();
            setCurState(hideFadeState);
        }

        @Override
        public void slideIn() {
            // Already in place, so the view only has to be made visible.
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
            }
        }

        @Override
        public int getType() {
            return 0;
        }
    }

    /**
     * Base of the position state machine; each transition runs its animation and then sets the
     * next state at once, without waiting for the animation to end.
     */
    public abstract class ViewState {

        public Animator animator;

        public abstract int getType();

        /**
         * Skips animation. The state it leaves is recorded as hiddenState's next state, unless it
         * is hiddenState itself, so the next sync restores it.
         */
        public void hideImmediately() {
            setVisibility(View.INVISIBLE);
            if (hiddenState instanceof HiddenState && this != hiddenState) {
                ((HiddenState) hiddenState).setNextState(this);
            }
            setCurState(hiddenState);
        }

        public abstract void slideIn();

        public void onSync() {

        }

        public void collapse() {
        }

        public void hideAnimated() {
        }

        public void slideOut() {
        }

        public void setAnimator(Animator animator) {
            this.animator = animator;
        }

        /**
         * end() jumps a running animator to its final values before the reference is dropped; an
         * animator that has finished stays referenced.
         */
        public void cancelAnimation() {
            if (animator != null && animator.isRunning()) {
                animator.end();
                animator = null;
            }
        }
    }

    /**
     * Type 4: invisible. Transitions only record the target state and set its translation without
     * animating, and onSync applies that state.
     */
    public class HiddenState extends ViewState {

        /**
         * State to restore on the next sync; null falls back to shownState.
         */
        public ViewState nextState;

        @Override
        public void hideAnimated() {
            // Fade-out target: when restored, the view stays hidden in showingState, placed at the
            // bottom offset.
            nextState = showingState;
            setTranslationY(offsetBottom);
        }

        @Override
        public void slideOut() {
            nextState = slideOutState;
            setTranslationY(offsetTop);
        }

        @Override
        public void collapse() {
            nextState = hideFadeState;
            setTranslationY(offsetBottom);
        }

        @Override
        public void slideIn() {
            nextState = shownState;
            setTranslationY(0);
        }

        @Override
        public int getType() {
            return 4;
        }

        /**
         * Any player event ends the hidden state. The view becomes visible again unless the
         * restored state is showingState, which fades the view in itself.
         */
        @Override
        public void onSync() {
            if (nextState == null) {
                nextState = shownState;
            }
            setCurState(nextState);
            if (curState != showingState && getVisibility() == INVISIBLE) {
                setVisibility(VISIBLE);
            }
        }

        public void setNextState(ViewState state) {
            nextState = state;
        }
    }

    /**
     * Type 2: raised to offsetTop.
     */
    public class SlideOutState extends ViewState {

        @Override
        public void hideAnimated() {
            // Moves down to offsetBottom while fading out, then becomes GONE.
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetTop, offsetBottom);
            ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 1, 0f);
            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }
            });
            set.play(slideOutAnimator).with(alphaAnimatorOut);
            set.setDuration(200);
            set.start();
            setCurState(showingState);
        }

        @Override
        public void collapse() {
            ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetTop, offsetBottom);
            alphaOutAnimator.setDuration(200);
            alphaOutAnimator.start();
            setCurState(hideFadeState);
        }

        @Override
        public void slideIn() {
            ObjectAnimator slideInAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetTop, 0);
            slideInAnimator.setDuration(100);
            slideInAnimator.start();
            setCurState(shownState);
        }

        @Override
        public int getType() {
            return 2;
        }
    }

    /**
     * Type 1: collapsed at offsetBottom.
     */
    public class HideFadeState extends ViewState {

        @Override
        public void collapse() {
            super.collapse();
            // Also reached from ShowingState.collapse, which fades in without moving, so a
            // repeated collapse snaps the view to the bottom offset.
            if (getTranslationY() != offsetBottom) {
                setTranslationY(offsetBottom);
            }
        }

        @Override
        public void hideAnimated() {

            // Fades from alpha 1 to 0 over 200ms and becomes GONE; the translation stays at the
            // bottom.
            ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 1, 0f);
            alphaAnimatorOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                }
            });
            alphaAnimatorOut.setDuration(200);
            alphaAnimatorOut.start();
            setCurState(showingState);
        }

        @Override
        public void slideOut() {
            ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetBottom, offsetTop);
            alphaOutAnimator.setDuration(200);
            alphaOutAnimator.start();
            setCurState(slideOutState);
        }

        @Override
        public void slideIn() {
            ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetBottom, 0);
            alphaInAnimator.setDuration(200);
            alphaInAnimator.start();
            setCurState(shownState);
        }

        @Override
        public int getType() {
            return 1;
        }
    }

    /**
     * Type 3: faded out and GONE after a fade; each transition fades alpha back from 0 and makes
     * the view visible when the animation starts.
     */
    public class ShowingState extends ViewState {

        public ShowingState() {
        }

        @Override
        public void slideOut() {
            ObjectAnimator slideOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "translationY", offsetTop);
            // Fades in while rising to offsetTop.
            ObjectAnimator alphaAnimatorOut = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 0, 1f);
            AnimatorSet set = new AnimatorSet();
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            set.play(slideOutAnimator).with(alphaAnimatorOut);
            set.setDuration(200);
            set.start();

            setCurState(slideOutState);
        }

        @Override
        public void collapse() {
            // Fades in without changing the translation; HideFadeState.collapse corrects it later.
            ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 0, 1f);
            alphaOutAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            alphaOutAnimator.setDuration(200);
            alphaOutAnimator.start();
            setCurState(hideFadeState);
        }

        @Override
        public void slideIn() {

            ObjectAnimator alphaAnimatorIn = ObjectAnimator.ofFloat(PlayerLayout.this, "alpha", 0, 1f);

            final AnimatorSet set = new AnimatorSet();
            // Snaps to rest position at once so only the fade animates.
            if (getTranslationY() != 0) {
                setTranslationY(0);
            }
            set.play(alphaAnimatorIn);
            set.setDuration(300);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);
                }
            });
            // Stored on shownState so a collapse right after can end this fade first through
            // cancelAnimation.
            shownState.setAnimator(set);
            set.start();
            setCurState(shownState);
        }

        @Override
        public int getType() {
            return 3;
        }
    }

    /**
     * Clearing coverUrl lets a later setCover with the failed URL try again.
     */
    private void resetCover() {
        coverUrl = null;
        setCoverImageRes(2131232294);
    }

    /**
     * Runs on the UI thread via post and applies the last stored bitmap.
     */
    public class CoverSetter implements Runnable {

        public Bitmap bitmap;

        @Override
        public void run() {
            // A bitmap that was never set, or a null from conversion, leaves the cover unchanged.
            if (bitmap != null) {
                PlayerLayout.this.setCover(bitmap);
            }
        }

        public void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
        }
    }
}
