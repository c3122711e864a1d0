/*
 * Runs one timer for the player and reports it to remote ITimerListener callbacks. setTimer clears
 * any earlier state first. It then either starts a one-second tick on a handler bound to the
 * player looper, or starts a PreviewTask on the executor, whose result returns through setPreview
 * into updateProgress. The tick, the preview result and the playback calls onMediaPlayed and
 * updateProgress all share the countdown, the played media list and the last play position. The
 * OnTimerReachListener must be set before any timer can expire, because tick and onMediaPlayed
 * call it without a null check.
 */
package com.ximalaya.ting.kid.playerservice.internal.timer;

import android.os.Handler;
import android.os.RemoteCallbackList;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.playerservice.internal.camera.MediaCamera;
import com.ximalaya.ting.kid.playerservice.listener.ITimerListener;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.Timer;

import app.playback.MediaPreview;

import app.util2.AsyncTaskBase;
import app.util2.Logger2;
import app.util2.Preconditions;

import player2.PlayerContextHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * Holds at most one timer. Type 2 counts down once a second on the handler; type 1 stops after a
 * number of played media and shows the remaining play time as a countdown, using a preview of the
 * coming media. Either way the countdown is in milliseconds, as ITimerListener takes it.
 */
public class TimerManager {

    public static final String TAG = TimerManager.class.getSimpleName();

    /**
     * The timer exactly as the caller set it; getTimer hands out a copy carrying the remaining
     * amount instead.
     */
    public Timer timer;
    /**
     * Last preview loaded by a PreviewTask. Null means none is loaded yet, so updateProgress
     * starts a task; MediaPreview.EMPTY makes the next onMediaPlayed fire a type 1 timer.
     */
    public MediaPreview preview;


    public RemoteCallbackList<ITimerListener> listeners = new RemoteCallbackList<>();
    public OnTimerReachListener onTimerReachListener;
    public MediaCamera mediaCamera;
    /**
     * Remaining time in milliseconds. For type 2 it starts at value * 1000 and drops by 1000 per
     * tick; for type 1 updateProgress recomputes it from play progress plus the preview's total
     * duration.
     */
    public int countdown;
    /**
     * Media played since the timer was set; comparing its size with the timer value decides when a
     * type 1 timer fires.
     */
    public List<Media> playedMedia;
    /**
     * Last progress passed to updateProgress, kept so that setPreview can recompute the countdown
     * when a preview arrives; onMediaPlayed resets both to 0.
     */
    public int playPosition;
    public int playDuration;
    public PreviewTask previewTask;
    public Handler handler;
    public ExecutorService executor;
    /**
     * A single Runnable instance, so that removeCallbacks in clearTimer can cancel the tick that
     * scheduleTick posted.
     */
    public Runnable tickRunnable = this::tick;

    public TimerManager(@NonNull ExecutorService executor) {
        // Tick callbacks run on the player looper, and this same handler is passed to each
        // PreviewTask.
        handler = new Handler(PlayerContextHolder.getLooper());
        this.executor = executor;
        playedMedia = new ArrayList<>();
    }

    /**
     * Synchronized, like notifyCountdownChanged on the same monitor, because RemoteCallbackList
     * allows only one broadcast at a time. A listener that throws is skipped so the rest still
     * hear the change.
     */
    public final synchronized void notifyTimerChanged() {
        int count = listeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                listeners.getBroadcastItem(i).onTimerChanged(timer);
            } catch (Exception e) {
                // ignored
            }
        }
        listeners.finishBroadcast();
    }

    public final void cancelPreviewTask() {

        if (previewTask != null) {
            previewTask.cancel();
        }
    }

    public void setTimer(@NonNull Timer timer) {

        Logger2.log(TAG, "setTimer:" + timer);
        // Clearing first cancels the old preview task and any pending tick, and tells listeners
        // the timer is gone before the new one is announced; a null argument therefore only
        // clears.
        clearTimer();
        if (timer == null) {
            return;
        }
        this.timer = timer;

        notifyTimerChanged();
        // type 2 counts down once per second, the other types wait for the preview of the coming media
        if (timer.getType() == 2) {
            startCountdown();
        } else {
            loadPreviewIfReady();
        }
    }

    public void clearTimer() {
        Logger2.log(TAG, "clear timer...");
        cancelPreviewTask();
        handler.removeCallbacks(tickRunnable);
        playedMedia.clear();
        timer = null;
        preview = null;
        countdown = 0;
        notifyCountdownChanged();
        notifyTimerChanged();
    }

    /**
     * Builds a copy whose second argument is what is left: for type 2 the countdown in whole
     * seconds (59500 ms gives 59), otherwise the value minus played media (value 3 after one media
     * gives 2). Returns null when no timer is set.
     */
    public synchronized Timer getTimer() {
        Timer readOnlyTimer = null;
        if (timer != null) {
            if (timer.getType() == 2) {
                readOnlyTimer = new Timer(timer, countdown / 1000);
            } else {
                readOnlyTimer = new Timer(timer, timer.getValue() - playedMedia.size());
            }
        }
        return readOnlyTimer;
    }

    public synchronized boolean registerListener(ITimerListener listener) {
        Preconditions.checkNotNull(listener);
        // Sends the current timer, plus the countdown when a timer is set, straight to the new
        // listener before registering it; if that call throws, the error is only logged and the
        // listener is still registered.
        try {
            listener.onTimerChanged(timer);
            if (timer != null) {
                listener.onCountdownChanged(countdown);
            }
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
        return listeners.register(listener);
    }

    public synchronized boolean unregisterListener(ITimerListener listener) {
        Preconditions.checkNotNull(listener);
        return listeners.unregister(listener);
    }

    public class PreviewTask extends AsyncTaskBase<Void, Void, MediaPreview> {
        public int position;
        public MediaCamera camera;

        public PreviewTask(@Nullable Handler handler, MediaCamera camera, int position) {
            super(handler);
            this.position = position;
            this.camera = camera;
        }

        @Override
        public MediaPreview doInBackground(Void... params) {
            MediaPreview preview;
            try {
                // Position 0 gives an empty preview without asking the camera, and any error from
                // the camera also yields EMPTY, which makes the next finished media fire the
                // timer.
                if (position == 0) {
                    preview = MediaPreview.EMPTY;
                } else {
                    preview = camera.getPreview(position);
                }
            } catch (Throwable e) {
                preview = MediaPreview.EMPTY;
            }
            return preview;
        }

        @Override
        public void onPostExecute(MediaPreview result) {
            Logger2.log(TimerManager.getTag(), "catch media preview:" + result);
            // The result goes through setPreview, which recomputes the countdown from the stored
            // play position and duration.
            TimerManager.applyPreview(TimerManager.this, result);
        }
    }

    public final void setPreview(MediaPreview preview) {
        this.preview = preview;
        updateProgress(playPosition, playDuration);
    }

    public final void startCountdown() {
        // The value is in seconds: 30 gives 30000 ms, which is reported at once, before the first
        // tick.
        countdown = timer.getValue() * 1000;
        notifyCountdownChanged();
        scheduleTick();
    }

    public final void scheduleTick() {
        // One tick per 1000 ms; a type 2 timer's value is in seconds.
        handler.postDelayed(tickRunnable, 1000);
    }

    public final synchronized void notifyCountdownChanged() {
        int count = listeners.beginBroadcast();
        for (int i = 0; i < count; i++) {
            try {
                listeners.getBroadcastItem(i).onCountdownChanged(countdown);
            } catch (Exception e) {
                // ignored
            }
        }
        listeners.finishBroadcast();
    }

    private void tick() {
        // With countdown 2000, the first tick leaves 1000, notifies and reschedules; the second
        // reaches 0, calls the reach listener and then clears the timer.
        countdown -= 1000;
        if (countdown <= 0) {
            onTimerReachListener.onTimerReach(timer);
            clearTimer();
        } else {
            notifyCountdownChanged();
            scheduleTick();
        }
    }

    public void onMediaPlayed(Media media) {
        // type 1 stops after a given number of played media
        if (timer == null || timer.getType() != 1 || mediaCamera == null) {
            return;
        }
        playedMedia.add(media);
        playPosition = 0;
        playDuration = 0;
        // Fires when the count of played media reaches the timer value, or when the last preview
        // was EMPTY. For example, value 2 fires on the second call.
        if (playedMedia.size() == timer.getValue() || MediaPreview.EMPTY == preview) {
            onTimerReachListener.onTimerReach(timer);
            clearTimer();
        }
        // Dropping the preview makes the next updateProgress start a fresh PreviewTask for the new
        // remaining count.
        preview = null;
    }

    public final void loadPreviewIfReady(){
        // No preview can be made without a camera; setMediaCamera starts the task once a camera is
        // supplied.
        if (mediaCamera == null) {
            return;
        }
        startPreviewTask();
    }

    public void setMediaCamera(MediaCamera mediaCamera) {
        this.mediaCamera = mediaCamera;
        if (timer == null || timer.getType() == 2) {
            return;
        }
        startPreviewTask();
        Logger2.log(TAG, "updateMediaCamera");
    }

    public final void startPreviewTask() {
        cancelPreviewTask();
        // Asks for the preview at one less than the remaining amount from getTimer, so a timer
        // must already be set; any running task is cancelled first.
        previewTask = new PreviewTask(handler, mediaCamera, getTimer().getCurrent() - 1);
        previewTask.executeOnExecutor(executor);
    }

    public static String getTag() {
        return TAG;
    }

    public static void applyPreview(TimerManager manager, MediaPreview mediaPreview) {
        manager.setPreview(mediaPreview);
    }

    public void updateProgress(int position, int duration) {
        this.playPosition = position;
        this.playDuration = duration;
        if (timer == null || timer.getType() != 1) {
            return;
        }
        // With no preview yet, a task is started, and its result calls back into this method
        // through setPreview.
        if (preview == null) {
            startPreviewTask();
        } else {
            // Remaining time is what is left of the current media plus the preview's total. For
            // example, duration 180000, position 60000 and total 300000 give 420000 ms.
            countdown = duration - position + (int) preview
                    .totalDuration();
            notifyCountdownChanged();
        }
    }

    public void refreshPreview() {
        // Type 2 timers never use previews.
        if (timer == null || timer.getType() == 2) {
            return;
        }
        startPreviewTask();
    }

    public TimerManager setOnTimerReachListener(@NonNull OnTimerReachListener onTimerReachListener){
        this.onTimerReachListener = onTimerReachListener;
        return this;
    }

    /**
     * Called when a timer expires, from tick or onMediaPlayed, just before the timer is cleared.
     */
    public interface OnTimerReachListener {

        void onTimerReach(Timer timer);
    }

}
