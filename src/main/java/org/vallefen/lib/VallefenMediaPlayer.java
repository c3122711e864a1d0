/*
 * Wraps one ExoPlayer to play one audio source at a time, tagged with an integer id that is passed
 * back when playback ends or fails. The listener attached in the constructor turns the player's
 * ended state and its errors into a single finish callback. play builds a progressive source from
 * a URI string and starts it. pause and resume track a manual-pause flag, so returning to the
 * foreground does not restart audio the user paused. release nulls the player, and the lifecycle
 * hooks and release itself check for that.
 */
package org.vallefen.lib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

public class VallefenMediaPlayer {

    // member field.
    public static final String TAG = "Xmccs2dxMediaPlayer";
    /**
     * Used by play to build the data source factory for each new source.
     */
    private Context mContext;
    private SimpleExoPlayer mPlayer;
    public int mAudioID;
    /**
     * Set by pause, cleared by resume, and read by onEnterForeground to decide whether to resume.
     */
    private boolean mManualPaused = false;
    private Player.Listener mEventListener = new Player.Listener() {
        @Override
        public void onPlayerError(PlaybackException error) {
            Log.d(TAG, "onPlayerError " + error.getMessage());
            // Errors report finish as false, with the error message.
            doPlayEnded(false, error.getMessage());
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            Log.d(TAG, "Player change state to " + playbackState + ", id = " + mAudioID);
            // Only STATE_ENDED triggers the callback; the other states are just logged.
            if (playbackState == Player.STATE_ENDED) {
                doPlayEnded(true, null);
            }
        }
    };

    public VallefenMediaPlayer(Context context) {
        mContext = context;
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayer.addListener(mEventListener);
    }

    // member method.
    private PlayFinishCallback mFinishCallback;
    public interface PlayFinishCallback {
        /**
         * finish is true for a natural end, with a null errorMsg, and false on a player error.
         */
        void onPlayFinish(int id, boolean finish, String errorMsg);
    }
    public void setFinishCallback(PlayFinishCallback callback) {
        mFinishCallback = callback;
    }
    /**
     * Does nothing when no callback has been set.
     */
    public void doPlayEnded(boolean finish, String errorMsg) {
        if (null != mFinishCallback) {
            mFinishCallback.onPlayFinish(mAudioID, finish, errorMsg);
        }
    }

    public void setAudioID(int id) {
        mAudioID = id;
    }

    public int getAudioID() {
        return mAudioID;
    }

    public long getCurrentTime() {
        return mPlayer.getCurrentPosition();
    }

    public void setCurrentTime(long time) {
        mPlayer.seekTo(time);
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public int getState() {
        return mPlayer.getPlaybackState();
    }

    public void  setLoop(boolean loop) {
        // Looping maps to REPEAT_MODE_ALL, so isLoop reports false for REPEAT_MODE_ONE as well as
        // OFF.
        mPlayer.setRepeatMode(loop ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
    }

    public boolean isLoop() {
        return (mPlayer.getRepeatMode() == Player.REPEAT_MODE_ALL);
    }

    public float getVolume() {
        return mPlayer.getVolume();
    }

    public void setVolume(float volume) {
        mPlayer.setVolume(volume);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public boolean isIdle() {
        // A player that has reached the end reports idle, the same as one that was never prepared.
        return (mPlayer.getPlaybackState() == Player.STATE_IDLE) || (mPlayer.getPlaybackState() == Player.STATE_ENDED);
    }

    public void onEnterBackground() {
        if ((null != mPlayer) && mPlayer.isPlaying()) {
            // Pauses without setting mManualPaused, so onEnterForeground will resume this playback
            // later.
            mPlayer.setPlayWhenReady(false);
        }
    }
    public void onEnterForeground() {
        // Audio the user paused through pause() stays paused when the app returns.
        if ((null != mPlayer) && (!mManualPaused) && (!mPlayer.isPlaying())) {
            resume();
        }
    }

    public void play(String path) {
        // Defaults to no looping at full volume (1.0).
        play(path, false, 1.0f);
    }

    public void play(String path, boolean isLoop, float volume) {
        try {
            // Any exception is caught and logged only, so a bad path never reaches the finish
            // callback.
            Uri uri = Uri.parse(path);
            DataSource.Factory dsf = new DefaultDataSourceFactory(mContext, TAG);
            MediaSource ms = new ProgressiveMediaSource.Factory(dsf).createMediaSource(MediaItem.fromUri(uri));
            setLoop(isLoop);
            setVolume(volume);
            // Preparing replaces whatever source was loaded before.
            mPlayer.prepare(ms);
            mPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "play with error: " + e.getMessage());
        }
    }

    public void pause() {
        mPlayer.setPlayWhenReady(false);
        // Marks this as a user pause, so background and foreground changes leave it paused.
        mManualPaused = true;
    }

    public void pauseAll() {
        pause();
    }

    public void resume() {
        mPlayer.setPlayWhenReady(true);
        mManualPaused = false;
    }

    public void resumeAll() {
        resume();
    }

    /**
     * Leaves mManualPaused unchanged.
     */
    public void stop() {
        mPlayer.setPlayWhenReady(false);
        // Clearing the items also drops the prepared source, so the next play() must prepare again.
        mPlayer.stop();
        mPlayer.clearMediaItems();
    }

    public void stopAll() {
        stop();
    }

    public void release() {
        if (null != mPlayer) {
            // The listener is removed first, so release causes no finish callback.
            mPlayer.removeListener(mEventListener);
            mPlayer.release();
            mPlayer = null;
        }
    }
}
