/*
 * Wraps one of two player engines behind the MediaPlayer interface, chosen at construction from a
 * stored preference that a system property can override. Engine callbacks come in through
 * playerEventListener, which updates the shared playback flags and forwards each event to the
 * registered status and buffering listeners. The public controls and the callbacks all synchronize
 * on the same lock, which is the wrapped player itself. Positions are kept in the engine's units
 * and scaled by accuracy when reported or sought. After an error, the next start() reloads the
 * stored URL at the saved position instead of resuming.
 */
package mediaplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException;

import app.player3.MediaPlayerApi;
import app.player3.NewExoPlayer;
import app.player3.PlayerListener;

import app.player.tracking.PlayerLagReporter;

import app.monitor.LagMonitor;

import app.util5.Logger2;
import app.util2.PreferenceStore;

import app.util4.LogUtil;

import device.SystemProps;

import app.preload2.ErrorWrapper;
import app.preload2.ListenStats;

import app.player.LegacyExoPlayer;
import app.player.MediaFiles;
import app.rennodor.PcdnHttpSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class ExoMediaPlayer implements MediaPlayer {
    public static final String TAG = "d";
    /**
     * The engine chosen in the constructor; it is also the lock object.
     */
    public final MediaPlayerApi player;
    public final Object lock;

    public boolean playing;
    public int duration;
    /**
     * Set by onError and cleared by setDataSource and by the recovery path in start(). While it is
     * set, onStart and onStart-related progress and stop notifications are dropped.
     */
    public boolean errorOccur;
    /**
     * Position in engine units, from the last progress tick or seek; start() and onPrepared use it
     * to restore playback after an error.
     */
    public int position;
    public Throwable error;
    /**
     * Lets onStart tell a resume after onPause apart from a first start.
     */
    public boolean paused;
    /**
     * Once set by onComplete, it blocks further progress reports until setDataSource clears it.
     */
    public boolean complete;
    public final List<PlayStatusListener> playStatusListeners = new ArrayList<>();
    public final List<BufferingListener> bufferingListeners = new ArrayList<>();
    /**
     * Divisor for reported progress and multiplier for seekTo. With 1000, seekTo(5) seeks to 5000,
     * and position 12345 is reported as 12.
     */
    public int accuracy = 1000;
    /**
     * Registered on the engine in the constructor; each callback takes the lock before reading or
     * changing state.
     */
    public final PlayerListener playerEventListener =
            new PlayerListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    synchronized (lock) {
                        for (PlayStatusListener listener : playStatusListeners) {
                            listener.onVideoSizeResolved(width, height);
                        }
                    }
                }

                @Override
                public void onStart() {
                    synchronized (lock) {
                        if (errorOccur) {
                            return;
                        }
                        // After a pause, a start event is reported as onResume and the flag is
                        // cleared; otherwise listeners get onStart.
                        if (paused) {
                            paused = false;
                            for (PlayStatusListener listener : playStatusListeners) {
                                listener.onResume();
                            }
                        } else {
                            for (PlayStatusListener listener : playStatusListeners) {
                                listener.onStart();
                            }
                        }
                    }
                }

                @Override
                public void onStop() {
                    synchronized (lock) {
                        // The flags are cleared even on the error path, so a later start sees
                        // neither a stale pause nor a stale playing state.
                        paused = false;
                        playing = false;
                        if (errorOccur) {
                            // ignore onStop
                            return;
                        }
                        for (PlayStatusListener listener : playStatusListeners) {
                            listener.onStop();
                        }
                    }
                }

                @Override
                public void onBufferingStart() {
                    synchronized (lock) {
                        for (BufferingListener listener : bufferingListeners) {
                            listener.onBufferingStart();
                        }
                        // Sends the current buffered percentage at once. The nested synchronized
                        // call is fine because Java monitors are reentrant.
                        onBufferedPositionChanged(player.getBufferedPosition());
                    }
                }

                @Override
                public void onBufferingStop() {
                    synchronized (lock) {
                        for (BufferingListener listener : bufferingListeners) {
                            listener.onBufferingStop();
                        }
                    }
                }

                @Override
                public void onComplete() {
                    synchronized (lock) {
                        playing = false;
                        // The final progress report must come before complete is set, because
                        // onProgress drops reports once complete is true.
                        onProgress(duration, false);
                        complete = true;
                        paused = false;
                        // Iterates over a copy, so a listener can add or remove listeners inside
                        // onComplete without a ConcurrentModificationException.
                        for (PlayStatusListener listener : new ArrayList<>(playStatusListeners)) {
                            listener.onComplete();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    Logger2.error(TAG, e);

                    synchronized (lock) {
                        playing = false;
                        errorOccur = true;
                        // The stored error is the wrapped form; listeners and getError receive it,
                        // not the raw engine throwable.
                        error = ErrorWrapper.wrap(e);
                        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
                            HttpDataSource.InvalidResponseCodeException httpErr =
                                    (HttpDataSource.InvalidResponseCodeException) e;
                            // On an HTTP 403, if a context provider with a playing context exists
                            // and its controller's shouldHandle(false) returns true, a
                            // DataSourceOutdatedException is marked fixed before listeners see it.
                            if (httpErr.responseCode == 403) {
                                PlayerContextProvider provider =
                                        PlayerHelper.getInstance().getContextProvider();
                                boolean flag = provider != null
                                        && provider.getPlayerContext() != null
                                        && provider.getPlayerContext().getPlayingController()
                                                .shouldHandle(false);
                                if (flag && error instanceof DataSourceOutdatedException) {
                                    ((DataSourceOutdatedException) error).setFixed(true);
                                }
                            }
                        }
                        for (PlayStatusListener listener : playStatusListeners) {
                            listener.onError(error);
                        }
                    }
                }

                @Override
                public void onPrepared() {
                    synchronized (lock) {
                        // Duration is read before the error check, so it is current on both paths.
                        duration = player.getDuration();
                        if (errorOccur) {
                            // 之前发生了错误, 此处seekTo恢复播放位置
                            player.seekTo(position);
                            // Listeners are not told about a preparation that completes while an
                            // error is flagged.
                            return;
                        }
                        for (PlayStatusListener listener : playStatusListeners) {
                            listener.onPrepared();
                        }
                    }
                }

                @Override
                public void onPause() {
                    synchronized (lock) {
                        paused = true;
                        playing = false;
                        for (PlayStatusListener listener : playStatusListeners) {
                            listener.onPause();
                        }
                    }
                }

                @Override
                public void onBufferedPositionChanged(int buffered) {
                    synchronized (lock) {
                        int progress;
                        // A 30000 buffered position with a 120000 duration gives 25; an unknown
                        // duration of 0 reports 0 and avoids dividing by zero.
                        if (duration > 0) {
                            progress = buffered * 100 / duration;
                        } else {
                            progress = 0;
                        }
                        for (BufferingListener listener : bufferingListeners) {
                            listener.onBufferingProgress(progress);
                        }
                    }
                }

                @Override
                public void onProgress(int position, boolean injected) {
                    synchronized (lock) {
                        if (errorOccur || complete) {
                            Logger2.debug(
                                    TAG,
                                    "isErrorOccur:" + errorOccur + ", isComplete:" + complete
                                            + ", position: " + position);
                            return;
                        }
                        // The position is saved before the duration check, so error recovery uses
                        // the latest tick even when that tick is not reported.
                        ExoMediaPlayer.this.position = position;
                        // If the duration is unknown or has been passed, it is refreshed and this
                        // tick is skipped. For example, the first tick with duration 0 only loads
                        // the duration, and the next tick is reported.
                        if (position > duration || duration == 0) {
                            duration = player.getDuration();
                            return;
                        }
                        for (PlayStatusListener listener : playStatusListeners) {
                            // With accuracy 1000, position 65500 and duration 180000 are reported
                            // as 65 and 180.
                            listener.onProgress(position / accuracy, duration / accuracy);
                        }
                    }
                }
            };

    public ExoMediaPlayer(
            Context context, Looper looper, OkHttpClient okHttpClient, String userAgent) {
        // Uses the default cache directory name.
        this(context, looper, "MediaPlayer", okHttpClient, userAgent);
    }

    public ExoMediaPlayer(
            Context context,
            Looper looper,
            String cacheName,
            OkHttpClient okHttpClient,
            String userAgent) {
        // The preference sets the default. A property of "1" forces the new engine, "2" forces the
        // legacy one, and any other value keeps the preference.
        boolean useNewPlayer =
                PreferenceStore.getPreferences().getBoolean("item_use_new_exo_player_1223", false);
        String prop = SystemProps.getProp("debug.xmly.kid_use_new_exo", "-1");
        if ("1".equals(prop)) {
            useNewPlayer = true;
        } else if ("2".equals(prop)) {
            useNewPlayer = false;
        }
        LogUtil.instance.logDebug(TAG, "useNewPlayer=" + useNewPlayer);
        // The cache is off by default; lag reporting is on by default but is used only by the new
        // engine.
        boolean useCache = PreferenceStore.getPreferences().getBoolean("item_player_cache_enable", false);
        boolean lagEnabled = PreferenceStore.getPreferences().getBoolean("item_player_lag_enable", true);

        // The same value is passed as the legacy builder's max buffer setting and as the new
        // builder's buffer check delay.
        final int minLagTime = 300;
        if (!useNewPlayer) {
            player = new LegacyExoPlayer.Builder(context, looper)
                    .setRetryPolicy(ListenStats.getInstance())
                    .setMaxBufferMs(minLagTime)
                    .setUseCache(useCache)
                    .setCacheDir(getCacheFile(context, cacheName))
                    .setTag(userAgent)
                    .setHttpClient(okHttpClient)
                    .setDebugLogging(Logger2.isDebug)
                    .build();
            player.addListener(playerEventListener);
        } else {
            if (lagEnabled) {
                // The field initializer setting lagPlayer to null runs before this constructor
                // body, so this assignment is not overwritten. When lag reporting is disabled,
                // null goes to setStatsProvider.
                lagPlayer = new PlayerLagReporter();
            }
            LagMonitor.getInstance().setEnabled(lagEnabled);
            player = new NewExoPlayer.Builder(context, looper)
                    .setRetryPolicy(ListenStats.getInstance())
                    .setBufferCheckDelay(minLagTime)
                    .setCacheEnabled(useCache)
                    .setCacheDir(getCacheFile(context, cacheName))
                    .setTag(userAgent)
                    .setHttpClient(okHttpClient)
                    .setDebug(Logger2.isDebug)
                    .setCdnPolicy(new PcdnHttpSource(okHttpClient, userAgent))
                    .setStatsProvider(lagPlayer)
                    .build();
            player.addListener(playerEventListener);
        }
        lock = player;
    }

    /**
     * The cache directory is a child named cacheFileName under the MediaFiles root directory.
     */
    public final File getCacheFile(Context context, String cacheFileName) {
        File baseCacheDir = MediaFiles.getRootDir(context);
        return new File(baseCacheDir, cacheFileName);
    }

    public XPlayerHandle playerHandle;

    public PlayerLagReporter lagPlayer = null;

    @Override
    public void setPlayerHandle(XPlayerHandle playerHandle) {
        this.playerHandle = playerHandle;
        // Passes the handle on to the lag reporter, which exists only when the new engine was
        // built with lag reporting enabled.
        if (lagPlayer != null) {
            lagPlayer.setPlayerHandle(playerHandle);
        }
    }

    @Override
    public void seekTo(int position) {
        // A negative target is clamped to 0, then scaled by accuracy and saved so error recovery
        // resumes from here.
        if (position < 0) {
            position = 0;
        }
        synchronized (lock) {
            this.position = position * accuracy;
            player.seekTo(this.position);
        }
    }

    @Override
    public void setDataSource(String path) {
        // Resets all per-track state so flags from the previous track do not block callbacks for
        // this one. The normalized URL is kept for reloading in start().
        synchronized (lock) {
            complete = false;
            errorOccur = false;
            position = 0;
            duration = 0;
            currentUrl = toLocalPath(path);
            player.setDataSource(currentUrl);
        }
    }

    public String currentUrl;

    @Override
    public boolean isPlaying() {
        synchronized (lock) {
            return playing;
        }
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        synchronized (lock) {
            player.setSpeed(speed);
        }
    }

    @Override
    public float getPlaybackSpeed() {
        synchronized (lock) {
            return player.getSpeed();
        }
    }

    @Override
    public void setVolume(float volume) {
        synchronized (lock) {
            player.setVolume(volume);
        }
    }

    @Override
    public void setSurface(Surface surface) {
        synchronized (lock) {
            player.setVideoSurface(surface);
        }
    }

    @Override
    public void start() {
        synchronized (lock) {
            // Playing is set before either path, so isPlaying reports true while recovery is still
            // preparing.
            playing = true;
            if (errorOccur) {
                // 之前发生了错误，重新加载数据源并恢复播放位置
                errorOccur = false;
                player.setDataSource(currentUrl);
                player.seekTo(position);
                player.prepare();
            } else {
                player.start();
            }
        }
    }

    @Override
    public void stop() {
        synchronized (lock) {
            player.stop();
        }
    }

    @Override
    public void pause() {
        synchronized (lock) {
            player.pause();
        }
    }

    @Override
    public void resume() {
        synchronized (lock) {
            // Unlike start(), this does not check errorOccur; it only restarts the engine.
            playing = true;
            player.start();
        }
    }

    @Override
    public void release() {
        synchronized (lock) {
            try {
                // Exceptions from the engine's release are logged and not rethrown.
                player.release();
            } catch (Exception e) {
                Logger2.error(TAG, e);
            }
        }
    }

    @Override
    public boolean isError() {
        // Read without the lock, unlike most getters here.
        return errorOccur;
    }

    @Override
    public Throwable getError() {
        return error;
    }

    @Override
    public void addPlayerStateListener(PlayStatusListener listener) {
        synchronized (lock) {
            // Null and duplicate listeners are ignored; the buffering listener list follows the
            // same rule below.
            if (listener != null && !playStatusListeners.contains(listener)) {
                playStatusListeners.add(listener);
            }
        }
    }

    @Override
    public void removePlayerStateListener(PlayStatusListener listener) {
        synchronized (lock) {
            if (listener != null) {
                playStatusListeners.remove(listener);
            }
        }
    }

    @Override
    public void addBufferingListener(BufferingListener listener) {
        synchronized (lock) {
            if (listener != null && !bufferingListeners.contains(listener)) {
                bufferingListeners.add(listener);
            }
        }
    }

    @Override
    public void removeBufferingListener(BufferingListener listener) {
        synchronized (lock) {
            if (listener != null) {
                bufferingListeners.remove(listener);
            }
        }
    }

    @Override
    public boolean isBuffering() {
        synchronized (lock) {
            return player.isBuffering();
        }
    }

    @Override
    public void setAccuracy(int accuracy) {
        // Not synchronized; the new value applies from the next seek or progress report.
        this.accuracy = accuracy;
    }

    @SuppressLint("SdCardPath")
    public final String toLocalPath(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }

        boolean isFilePath = url.startsWith("file://") || url.startsWith("/storage")
                || url.startsWith("/sdcard") || url.startsWith("/data/")
                || url.startsWith("/mnt/");
        if (!isFilePath) {
            return url;
        }

        int pos = url.indexOf('?');
        if (pos < 0) {
            return url;
        }

        return url.substring(0, pos);
    }
}
