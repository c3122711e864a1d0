package com.ximalaya.ting.kid.playerservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.ResultReceiver;
import android.view.KeyEvent;
import android.view.Surface;

import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;
import com.ximalaya.ting.kid.playerservice.internal.PlayerService;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.internal.remote.MediaButtonReceiver;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.MediaId;
import com.ximalaya.ting.kid.playerservice.model.Timer;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.patch.MediaPatchCollection;
import app.playback2.SimplePlayingController;
import app.player6.AbstractPlayer;
import app.util2.PreferenceStore;
import mediaplayer.ExoMediaPlayer;
import okhttp3.OkHttpClient;
import player.base.LogSink;
import player.base.PlayerListenerBase;
import task.BackgroundTask;

/**
 * The player: the app binds PlayerService through PlayerHelper, hands it a track of an album and
 * the service's state machine loads the track's address, starts the media player and, when the
 * track ends, goes on to the next one of the album until the album is done. The app's own player
 * context is not in the build: a small one here gives the service the parts the app would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerServiceTest {

    private static final class TrackId implements MediaId {
        final long id;

        TrackId(long id) {
            this.id = id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(id);
        }
    }

    /** Plays the engine's part: keeps what it was told and reports back as the real one does. */
    private static final class Engine implements MediaPlayer {
        final List<String> sources = new CopyOnWriteArrayList<>();
        final List<PlayStatusListener> listeners = new CopyOnWriteArrayList<>();

        @Override public void setPlayerHandle(XPlayerHandle playerHandle) { }
        @Override public void setPlaybackSpeed(float speed) { }
        @Override public float getPlaybackSpeed() { return 1f; }
        @Override public void setAccuracy(int accuracy) { }
        @Override public void addPlayerStateListener(PlayStatusListener l) { listeners.add(l); }
        @Override public void removePlayerStateListener(PlayStatusListener l) { listeners.remove(l); }
        @Override public void setVolume(float volume) { }
        @Override public void setDataSource(String dataSource) { sources.add(dataSource); }
        @Override public void start() {
            for (PlayStatusListener l : listeners) {
                l.onPrepared();
                l.onStart();
            }
        }
        @Override public void pause() {
            for (PlayStatusListener l : listeners) {
                l.onPause();
            }
        }
        @Override public void resume() { }
        @Override public void stop() { }
        @Override public void release() { }
        @Override public boolean isBuffering() { return false; }
        @Override public boolean isPlaying() { return !sources.isEmpty(); }
        @Override public void seekTo(int position) { }
        @Override public void addBufferingListener(BufferingListener l) { }
        @Override public void removeBufferingListener(BufferingListener l) { }
        @Override public Throwable getError() { return null; }
        @Override public boolean isError() { return false; }
        @Override public void setSurface(Surface surface) { }

        void complete() {
            for (PlayStatusListener l : listeners) {
                l.onComplete();
            }
        }
    }

    private final List<Media> album = new ArrayList<>();
    private final Engine engine = new Engine();
    private final List<Long> broken = new ArrayList<>();
    private PlayerHandle handle;

    private final MediaList<Media> albumList = new MediaList<Media>() {
        @Override public void init() { }
        @Override public Media get(long index) { return album.get((int) index); }
        @Override public long indexOf(Media media) { return album.indexOf(media); }
        @Override public long size() { return album.size(); }
    };

    private final MediaSupplier supplier = new MediaSupplier() {
        @Override
        public DataSources getDataSources(Media media) throws Exception {
            if (broken.contains(((TrackId) media.mediaId).id)) {
                throw new java.io.IOException("no address for the track");
            }
            return DataSources.newBuilder()
                    .addChannel("m4a", "https://audio.test/" + ((TrackId) media.mediaId).id + ".m4a")
                    .build();
        }

        @Override public MediaSource getMediaSource(Media media) { return albumList; }
        @Override public MediaPatchCollection getMediaPatches(Media media) { return new MediaPatchCollection(); }
        @Override public int getDuration(Media media) { return 0; }
        @Override public void invalid() { }
    };

    /**
     * What the app's player context (app.rennodor.PlayerContextImpl, not in the build yet) gives
     * the service in the main process: its supplier, engine and the SimplePlayingController.
     */
    private PlayerContext playerContext(Application app) {
        return new PlayerContext() {
            final PlayerListenerBase controller = new SimplePlayingController(getPolicyCenter());

            @Override public Application getApplication() { return app; }
            @Override public Looper getWorkLooper() { return Looper.getMainLooper(); }
            @Override public RemoteControllerAdapter getRemoteControllerAdapter() {
                return (RemoteControllerAdapter) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[]{RemoteControllerAdapter.class}, (p, m, a) -> {
                            Class<?> type = m.getReturnType();
                            if (type == String.class) {
                                return "player";
                            }
                            if (type == String[].class) {
                                return new String[0];
                            }
                            if (type == int.class) {
                                return 1;
                            }
                            return null;
                        });
            }
            @Override public MediaSupplier getMediaSupplier() { return supplier; }
            @Override public PolicyCenter getPolicyCenter() {
                return new PolicyCenter() {
                    @Override public Channel resolve(DataSources dataSources) {
                        return dataSources.getChannels().iterator().next();
                    }

                    @Override public boolean shouldPlayMediaPatch(app.patch.MediaPatch patch) {
                        return false;
                    }
                };
            }
            @Override public DataSourceTransformer getDataSourceTransformer() { return url -> url; }
            @Override public MediaPlayer getMediaPlayer() { return engine; }
            @Override public PlayerListenerBase getPlayingController() { return controller; }
            @Override public LogSink getPlayerLogger() {
                return new LogSink() {
                    @Override public void write(String tag, String msg) { }
                };
            }
            @Override public void init(XPlayerHandle playerHandle) {
                controller.bindHandle((XPlayerHandle) playerHandle.fork());
                controller.attach();
            }

            @Override public void release() {
                controller.detach();
            }
        };
    }

    /** Runs the main looper, where the player's state machine lives, until done or ten seconds. */
    private void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service and binds it as PlayerHelper does when the app first asks for the player. */
    @Before
    public void bindPlayer() throws Exception {
        for (int i = 0; i < 4; i++) {
            album.add(new Media<>(new TrackId(i)));
        }
        Application app = RuntimeEnvironment.getApplication();
        PlayerContext context = playerContext(app);
        PlayerContextProvider provider = new PlayerContextProvider() {
            @Override public boolean isAppForeground() { return true; }
            @Override public PlayerContext getPlayerContext() { return context; }
        };
        PlayerHelper.init(app, provider);
        // The helper is one per process; each test here plays the part of a fresh process.
        PlayerHelper.SingletonHolder.instance = new PlayerHelper(app, provider);
        PlayerService service = Robolectric.buildService(PlayerService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, PlayerService.class), service.onBind(null));

        PlayerHelper.getInstance().whenPlayerReady(h -> handle = h);
        settle(() -> handle != null);
        assertNotNull(handle);
    }

    @Test
    public void playsATrackThenTheRestOfTheAlbumAndStopsAtItsEnd() throws Exception {
        handle.setSource(album.get(2));
        settle(() -> handle.getPlayerState().isPlaying());
        assertEquals("https://audio.test/2.m4a", engine.sources.get(0));
        assertTrue(handle.hasNextMedia());

        engine.complete();
        settle(() -> engine.sources.size() == 2 && handle.getPlayerState().isPlaying());
        assertEquals("https://audio.test/3.m4a", engine.sources.get(1));
        assertEquals(album.get(3), handle.getCurrentMedia());

        engine.complete();
        settle(() -> handle.getPlayerState().state == AbstractPlayer.STATE_ALL_COMPLETE);
        assertEquals(AbstractPlayer.STATE_ALL_COMPLETE, handle.getPlayerState().state);
        assertEquals(2, engine.sources.size());
        assertFalse(handle.hasNextMedia());
    }

    /**
     * A track whose address cannot be had stops the player in its error state; a retry, once the
     * address can be had, plays that same track.
     */
    @Test
    public void failedTrackWaitsInErrorAndRetryPlaysIt() throws Exception {
        broken.add(2L);
        handle.setSource(album.get(1));
        settle(() -> handle.getPlayerState().isPlaying());

        engine.complete();
        settle(() -> handle.getPlayerState().state == AbstractPlayer.STATE_ERROR);
        assertEquals(AbstractPlayer.STATE_ERROR, handle.getPlayerState().state);
        assertEquals(1, engine.sources.size());

        broken.clear();
        handle.retry();
        settle(() -> handle.getPlayerState().isPlaying());
        assertEquals(Arrays.asList("https://audio.test/1.m4a", "https://audio.test/2.m4a"), engine.sources);
        assertEquals(album.get(2), handle.getCurrentMedia());
    }

    /** The sleep timer (type 2, in seconds) pauses the player when it runs out, not before. */
    @Test
    public void sleepTimerPausesThePlayerWhenItRunsOut() throws Exception {
        handle.setSource(album.get(0));
        settle(() -> handle.getPlayerState().isPlaying());

        handle.setTimer(new Timer(2, 3));
        settle(() -> handle.getTimer() != null);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(handle.getPlayerState().isPlaying());
        assertEquals(1, handle.getTimer().getCurrent());

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(() -> handle.getPlayerState().state == AbstractPlayer.STATE_PAUSED);
        assertEquals(AbstractPlayer.STATE_PAUSED, handle.getPlayerState().state);
        assertNull(handle.getTimer());
    }

    /** The track-count timer (type 1) lets its number of tracks play, then holds the next one. */
    @Test
    public void trackCountTimerStopsAfterItsTracks() throws Exception {
        handle.setSource(album.get(0));
        settle(() -> handle.getPlayerState().isPlaying());
        handle.setTimer(new Timer(1, 2));
        settle(() -> handle.getTimer() != null);

        engine.complete();
        settle(() -> engine.sources.size() == 2 && handle.getPlayerState().isPlaying());
        assertEquals(1, handle.getTimer().getCurrent());

        engine.complete();
        settle(() -> handle.getPlayerState().state == AbstractPlayer.STATE_PAUSED);
        assertEquals(AbstractPlayer.STATE_PAUSED, handle.getPlayerState().state);
        assertEquals(2, engine.sources.size());
        assertNull(handle.getTimer());
    }

    /**
     * Play mode 1 (单曲循环) plays its track again when it ends; mode 3 (列表循环) goes on from the
     * album's last track to its first. The page hands the service a copy of its configuration.
     */
    @Test
    public void singleTrackLoopRepeatsAndListLoopGoesRound() throws Exception {
        handle.setSource(album.get(2));
        settle(() -> handle.getPlayerState().isPlaying());
        handle.setConfiguration(withMode(1));
        engine.complete();
        settle(() -> engine.sources.size() == 2 && handle.getPlayerState().isPlaying());
        assertEquals(album.get(2), handle.getCurrentMedia());

        handle.setConfiguration(withMode(3));
        engine.complete();
        settle(() -> engine.sources.size() == 3 && handle.getPlayerState().isPlaying());
        engine.complete();
        settle(() -> engine.sources.size() == 4 && handle.getPlayerState().isPlaying());
        assertEquals(album.get(0), handle.getCurrentMedia());
    }

    /**
     * A headset's PLAY key, handed by the system to the media session that the app's
     * MediaButtonReceiver forwards to, leaves a playing track playing; PAUSE pauses it, and PAUSE
     * again leaves it paused. Robolectric has no system media service, so the key goes into the
     * session's callback binder as that service would put it.
     */
    @Test
    public void mediaButtonPlayKeepsPlayingAndPauseKeepsPaused() throws Exception {
        handle.setSource(album.get(0));
        settle(() -> handle.getPlayerState().isPlaying());
        Object sessionBinder = ReflectionHelpers.getField(MediaButtonReceiver.mediaSession.getMediaSession(), "mCbStub");
        int[][] pressedThenState = {{KeyEvent.KEYCODE_MEDIA_PLAY, AbstractPlayer.STATE_PLAYING_MEDIA},
                {KeyEvent.KEYCODE_MEDIA_PAUSE, AbstractPlayer.STATE_PAUSED}, {KeyEvent.KEYCODE_MEDIA_PAUSE, AbstractPlayer.STATE_PAUSED}};
        for (int[] step : pressedThenState) {
            Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
                    .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, step[0]));
            ReflectionHelpers.callInstanceMethod(sessionBinder, "onMediaButton", from(String.class, "headset"),
                    from(int.class, 0), from(int.class, 0), from(Intent.class, key), from(int.class, 0),
                    from(ResultReceiver.class, null));
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertEquals(KeyEvent.keyCodeToString(step[0]), step[1], handle.getPlayerState().state);
        }
    }

    /**
     * A state's task that ends with no result (a wait) while its state is paused hands that
     * empty result on when the state resumes, so the state machine goes on.
     */
    @Test
    public void emptyResultWhilePausedArrivesOnResume() {
        boolean[] done = {false};
        BackgroundTask<Void, Void> wait = new BackgroundTask<Void, Void>(Looper.getMainLooper()) {
            @Override
            public Void doInBackground(Void argument) {
                return null;
            }

            @Override
            public void onSuccess(Void result) {
                done[0] = true;
            }
        };
        wait.executeOn(Runnable::run, null);
        wait.pause();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        wait.resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done[0]);
        assertTrue(wait.isFinished());
    }

    /** The app's own engine: paused, it says it is not playing; resumed, it says it plays again. */
    @Test
    public void appEngineIsNotPlayingWhilePaused() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceStore.init(app, "player");
        ExoMediaPlayer exo = new ExoMediaPlayer(app, Looper.getMainLooper(), new OkHttpClient(), "kid");
        exo.setDataSource("https://audio.test/0.m4a");
        exo.start();
        exo.pause();
        assertFalse(exo.isPlaying());
        exo.resume();
        assertTrue(exo.isPlaying());
    }

    private Configuration withMode(int mode) {
        Parcel parcel = Parcel.obtain();
        handle.getConfiguration().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Configuration copy = Configuration.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return copy.setPlayMode(new PlayMode(mode));
    }
}
