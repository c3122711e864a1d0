/*
 * Reacts to player callbacks to keep playback moving and gated. It skips to the next media on
 * several error types and failed media, and retries an outdated data source once when a preference
 * and an A/B setting allow. It rebuilds the player configuration when media kinds change. It also
 * keeps two barrier families: mobile-data barriers when no network rule allows playback, and a
 * higher-level-content barrier for trial or class content whose album the account has not agreed
 * to. Network changes arrive from NetworkMonitor and are posted to a handler on the looper from
 * PlayerContextHolder. onAttached must run first so the env, progress and network listeners are
 * registered.
 */
package app.playback2;

import android.app.Application;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.util.Pair;

import analytics.ServiceManager;

import player.base.LogSink;
import player.base.PlayerListenerBase;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor;
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus;
import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playerservice.model.config.Configuration;
import com.ximalaya.ting.kid.playerservice.model.config.PlayMode;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.R;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.ErrorTrackDataException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import app.config.DurationUnit;
import app.preload2.ErrorWrapper;
import app.preload2.ListenStats;
import app.util2.Logger2;
import app.util2.PreferenceStore;

import listener.EnvListener;
import listener.ProgressListener;

import player2.PlayerContextHolder;

import org.json.JSONObject;

public class PlaybackController extends PlayerListenerBase {

    public static final String TAG = "k";

    /**
     * Counts skips made for not-on-sale errors and for outdated radio sources. Skipping stops once
     * it reaches 30, and onMediaFailed resets it to 0.
     */
    public int errorRetryCount = 0;

    /**
     * Counts retries of an outdated data source. shouldHandle only allows them while this is 0, so
     * each media gets at most one. It is reset in onMediaReady, onAttached, and onMediaComplete
     * when the track id changes.
     */
    public int retryCount = 0;

    public Application application;
    public Handler handler;

    /**
     * Set from the env flag "flg.mobile_data_granted" equalling "yes". It allows mobile playback
     * for everything except source-7 tracks, which use courseMobileDataGranted instead.
     */
    public boolean freeDataGranted = false;
    public boolean courseMobileDataGranted = false;
    /**
     * Makes the free-flow toast appear once per stay on a mobile network. updateNetworkState
     * clears it when the network is not mobile.
     */
    public boolean freeFlowTipShown = false;

    /**
     * The media seen by the latest switch or completion, cleared on idle. While it is null,
     * canPlayOnCurrentNetwork allows playback.
     */
    public Media media;

    public final ServiceManager accountManager;

    public final PolicyCenter policyCenter;

    /**
     * A grant change immediately re-evaluates the mobile barrier. Any change of the
     * ACCESS_HIGHER_LEVEL_CONTENT key lifts the content barrier, whatever its new value.
     */
    public final EnvListener envListener = new EnvListener() {
        @Override
        public void onEnvChanged(String key, Env newValue) {
            if ("flg.mobile_data_granted".equals(key)) {
                freeDataGranted = "yes".equals(newValue.getString("flg.mobile_data_granted"));
                putMobileDataBarrier();
            }

            if ("flg.mobile_data_granted_course".equals(key)) {
                courseMobileDataGranted = "yes".equals(newValue.getString("flg.mobile_data_granted_course"));
                putMobileDataBarrier();
            }

            if ("ACCESS_HIGHER_LEVEL_CONTENT".equals(key)) {
                playerHandle.removeBarrier("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT");
            }
        }
    };

    /**
     * Applies only to DalteNixMedia with a non-null book. When progress reaches the tryout length,
     * it shows a toast and pauses; for example, tryout length 30000 with progress 30000 pauses.
     */
    public final ProgressListener progressListener = (newProgress, duration) -> {
        Media media = playerHandle.getCurrentMedia();
        if (media == null) {
            return;
        }
        if (!(media instanceof DalteNixMedia)) {
            return;
        }

        DalteNix book = ((DalteNixMedia) media).getDalteNix();
        if (book == null) {
            return;
        }

        if (book.getTryoutLength() <= newProgress) {
            Toast.makeText(application, R.string.tryout_complete, Toast.LENGTH_LONG).show();
            playerHandle.pause();
        }
    };

    /**
     * Any channel selection starts playback at once.
     */
    @Override
    public void onChannelSelected(Media media, final Channel channel) {
        playerHandle.play();
    }

    /**
     * Writes a static flag shared through PlayerHelper. It is true only for tracks that report
     * knowledge and false for every other media.
     */
    public final void syncPlayerHelperFlag(Media media) {
        if (media instanceof ConcreteTrack) {
            PlayerHelper.enabled = ((ConcreteTrack) (media)).hasKnowledge();
        } else {
            PlayerHelper.enabled = false;
        }
    }

    /**
     * Network changes are posted to the handler rather than applied on the monitor's own callback
     * path.
     */
    public final NetworkMonitor.NetworkListener networkListener = this::postNetworkState;
    public final NetworkMonitor networkMonitor;
    /**
     * Starts as NONE until the monitor reports a real state.
     */
    public NetworkStatus networkState = new NetworkStatus(NetworkStatus.NetworkType2.NONE);

    public PlaybackController(Application application,
                              ServiceManager accountManager,
                              PolicyCenter policyCenter) {
        this.application = application;
        this.accountManager = accountManager;
        this.policyCenter = policyCenter;
        networkMonitor = NetworkMonitor.getInstance(application);
        // Runs on the player context's looper, so every network update is applied there.
        handler = new Handler(PlayerContextHolder.getLooper());
    }

    /**
     * A successful load clears the retry budget. Every non-null media except DalteNixMedia
     * schedules the next item right away.
     */
    @Override
    public void onMediaReady(Media media) {
        retryCount = 0;
        syncPlayerHelperFlag(media);
        if (media != null && !(media instanceof DalteNixMedia)) {
            playerHandle.schedule(SchedulingType.NEXT);
        }
    }

    @Override
    public void onDataSourcesLoaded(Media media, DataSources dataSources) {
        // Access is checked before the channel loads, so any content barrier is already in place
        // when playback could start.
        checkAlbumAccess(media);
        playerHandle.loadChannel(policyCenter.resolve(dataSources));
    }

    public final void checkAlbumAccess(Media media) {
        // Removing first clears a barrier left by the previous media, even when this media is null
        // or of an unknown kind.
        playerHandle.removeBarrier("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT");

        if (media == null) {
            return;
        }

        // Unknown media kinds keep these defaults, so they never get the content barrier.
        boolean classContent = false;
        long albumId = 0L;

        // Tracks with source 4 are excluded and treated like unknown media.
        if (media instanceof ConcreteTrack && ((ConcreteTrack) media).getSource() != 4) {
            ConcreteTrack track = (ConcreteTrack) media;
            classContent = track.isFreeTrial();
            albumId = track.getAlbumId();
        } else if (media instanceof ExemplaryCourseMedia) {
            ExemplaryCourseMedia courseMedia = (ExemplaryCourseMedia) media;
            classContent = courseMedia.getTrial();
            albumId = courseMedia.getEntryId();
        } else if (media instanceof PlayerRadioMedia) {
            PlayerRadioMedia radioMedia = (PlayerRadioMedia) media;
            // A radio wrapper with a null inner media stays unrestricted.
            if (radioMedia.getRadioMedia() != null) {
                classContent = radioMedia.getRadioMedia().isClassContent();
                albumId = radioMedia.getRadioMedia().getAlbumId();
            }
        } else if (media instanceof PlayerIpRadioMedia) {
            PlayerIpRadioMedia radioMedia = (PlayerIpRadioMedia) media;
            if (radioMedia.getRadioMedia() != null) {
                classContent = radioMedia.getRadioMedia().isClassContent();
                albumId = radioMedia.getRadioMedia().getAlbumId();
            }
        }

        // The barrier is unbreakable and resumes on break. It is put only when the account has not
        // agreed to this album id.
        if (classContent) {
            if (!accountManager.getAccountService().isAgreedAlbum(albumId)) {
                playerHandle.putBarrier(
                        Barrier.newBuilder()
                                .setType("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT")
                                .setResumeOnBreak(true)
                                .setBreakable(false)
                                .build()
                );
            }
        }
    }

    /**
     * Logs the error class and its cause, then branches on the cause type.
     */
    @Override
    public void onError(Media media, PlayerError e) {
        if (e != null) {
            logPlayerEvent("playerError: " + e.getClass().getName());
            if (e.getError() != null) {
                logPlayerEvent("playerError caused: " + e.getError().getClass().getName());
            }
        }
        if (e.getError() instanceof MediaNotOnSaleException) {
            if (ErrorWrapper.canRetry(playerHandle)) {
                // The pre-increment means the first call makes the counter 1. Calls that reach 1
                // through 29 skip, and the thirtieth call reaches 30 and stops skipping.
                if (++errorRetryCount < 30) {
                    playerHandle.schedule(SchedulingType.NEXT);
                }
            }
        } else if (e.getError() instanceof ErrorTrackDataException
                || e.getError() instanceof DataSourceNotFoundException) {
            if (ErrorWrapper.canRetry(playerHandle)) {
                playerHandle.schedule(SchedulingType.NEXT);
            }
        } else if (e.getError() instanceof DataSourceOutdatedException) {
            // Retries the same media once when shouldHandle allows it. Otherwise, radio media skip
            // ahead under the shared 30 cap with a toast, and other media only get a toast, with
            // no scheduling.
            if (shouldHandle(true)) {
                ++retryCount;
                playerHandle.retry();
            } else if (media instanceof PlayerRadioMedia || media instanceof PlayerIpRadioMedia) {
                if (ErrorWrapper.canRetry(playerHandle)) {
                    if (++errorRetryCount < 30) {
                        Toast.makeText(application,
                                "无法播放声音，正在为您切换声音",
                                Toast.LENGTH_LONG)
                                .show();

                        playerHandle.schedule(SchedulingType.NEXT);
                    }
                }
            } else {
                Toast.makeText(application,
                        "该声音已下架，请您选择其他声音进行播放",
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else if ((media instanceof PlayerRadioMedia || media instanceof PlayerIpRadioMedia)
                && e.getError() instanceof PermissionDenied) {
            if (ErrorWrapper.canRetry(playerHandle)) {
                playerHandle.schedule(SchedulingType.NEXT);
            }
        }
    }

    @Override
    public void onPatchApplied(Media media, MediaPatchWrapper mediaPatch) {
        super.onPatchApplied(media, mediaPatch);
        // Runs after the base handling. A patch whose url is the album-complete marker starts the
        // recommended album.
        if ("patch_type_album_complete".equals(mediaPatch.getUrl())) {
            RecommendAlbumHelper.INSTANCE.playRecommendAlbum();
        }

    }

    @Override
    public void onStateChanged(PlayerState newState) {
        // Entering an in-progress state on mobile re-checks the mobile barrier.
        if (newState.isInProgress() && networkState.isMobile()) {
            putMobileDataBarrier();
        }
    }

    @Override
    public void onBarrierReached(Media media, Barrier barrier) {
        if (barrier != null) {
            logPlayerEvent("paused cause: " + barrier.toString());
        }
    }

    @Override
    public void onMediaBuffering(Media media) {
        checkAlbumAccess(media);
    }

    @Override
    public void onMediaPaused(Media media) {
        ListenStats.getInstance().setPaused(true);
        showFreeFlowTip();
        // At the end of the queue a paused track fetches the play-complete patch.
        if (!playerHandle.hasNextMedia()) {
            if (media instanceof ConcreteTrack) {
                RecommendAlbumHelper.INSTANCE.fetchPlayCompletePatch(accountManager, media, playerHandle);
            }
        }
    }

    @Override
    public void onMediaResumed(Media media) {
        ListenStats.getInstance().setPaused(false);
        showFreeFlowTip();
    }

    @Override
    public void onMediaComplete(Media media) {
        if (media instanceof ConcreteTrack) {
            // Tracks are compared by track id with the previous notified media. The retry budget
            // resets only for a different track, so repeated completions of one track keep their
            // single retry.
            boolean sameMedia = lastMedia instanceof ConcreteTrack && ((ConcreteTrack) lastMedia).getTrackId() == ((ConcreteTrack) media).getTrackId();
            if (!sameMedia) {
                retryCount = 0;
            }
        }
        lastMedia = media;
        this.media = media;
        playerHandle.loadDataSources();

        if (media instanceof PlayerRadioMedia) {
            // The radio configuration is applied only on a transition from a non-radio media. Only
            // the network type is carried over from the current configuration; play mode 3,
            // seconds and speed 1.0 are set fresh.
            if (!(lastPlayedMedia instanceof PlayerRadioMedia)) {
                Configuration radioConfiguration = new Configuration();
                Configuration originConfiguration = playerHandle.getConfiguration();

                radioConfiguration.setPlayMode(new PlayMode(3))
                        .setTimeUnit(DurationUnit.SECOND)
                        .setNetworkType(originConfiguration.getNetworkType())
                        .setSpeed(1.0f);
                playerHandle.setConfiguration(radioConfiguration);
            }
        } else if (media instanceof PlayerIpRadioMedia) {
            if (!(lastPlayedMedia instanceof PlayerIpRadioMedia)) {
                Configuration radioConfiguration = new Configuration();
                Configuration originConfiguration = playerHandle.getConfiguration();

                radioConfiguration.setPlayMode(new PlayMode(3))
                        .setTimeUnit(DurationUnit.SECOND)
                        .setNetworkType(originConfiguration.getNetworkType())
                        .setSpeed(1.0f);
                playerHandle.setConfiguration(radioConfiguration);
            }
        }
        lastPlayedMedia = media;
    }

    @Override
    public void onPlayerIdle() {
        // Without a current media, canPlayOnCurrentNetwork allows playback and checkAlbumAccess
        // puts no barrier.
        media = null;
        playerHandle.removeBarrier("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT");
    }

    @Override
    public void onMediaSwitch(Media media) {

        // Builds a fresh configuration for each media kind, reusing only the network type and, for
        // tracks, the play mode and possibly the speed.
        Configuration configuration = new Configuration();
        Configuration original = playerHandle.getConfiguration();

        if (media instanceof DalteNixMedia) {
            configuration.setPlayMode(new PlayMode(0))
                    .setTimeUnit(DurationUnit.MILLISECOND)
                    .setNetworkType(original.getNetworkType())
                    .setSpeed(1.0f);

            playerHandle.setConfiguration(configuration);
        } else if (media instanceof PlayerRadioMedia) {
            configuration.setPlayMode(new PlayMode(3))
                    .setTimeUnit(DurationUnit.SECOND)
                    .setNetworkType(original.getNetworkType())
                    .setSpeed(1.0f);
        } else if (media instanceof PlayerIpRadioMedia) {
            configuration.setPlayMode(new PlayMode(3))
                    .setTimeUnit(DurationUnit.SECOND)
                    .setNetworkType(original.getNetworkType())
                    .setSpeed(1.0f);
        } else {
            // Source-7 tracks are forced to speed 1.0, other tracks keep the current speed, and
            // non-tracks get 1.0. For example, a current speed of 1.5 stays 1.5 for a source-4
            // track but becomes 1.0 for a source-7 track.
            float speed = (media instanceof ConcreteTrack) ? (((ConcreteTrack) media).getSource() == 7 ? 1.0f : original.getSpeed()) : 1.0f;
            configuration.setPlayMode(original.getPlayMode())
                    .setTimeUnit(DurationUnit.SECOND)
                    .setNetworkType(original.getNetworkType())
                    .setSpeed(speed);
            playerHandle.setConfiguration(configuration);
        }

        if (!(this.media instanceof PlayerRadioMedia) && (media instanceof PlayerRadioMedia)
                ||
                (this.media instanceof PlayerRadioMedia) && !(media instanceof PlayerRadioMedia)) {
            playerHandle.setTimer(null);
        }

        if (!(this.media instanceof PlayerIpRadioMedia) && (media instanceof PlayerIpRadioMedia)
                ||
                (this.media instanceof PlayerIpRadioMedia) && !(media instanceof PlayerIpRadioMedia)) {
            playerHandle.setTimer(null);
        }
        this.media = media;

        // All three barriers are dropped on a switch. Later network, state and buffering callbacks
        // put back whichever still apply.
        playerHandle.removeBarrier("BARRIER_MOBILE_DATA");
        playerHandle.removeBarrier("BARRIER_MOBILE_DATA_COURSE");
        playerHandle.removeBarrier("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT");
    }

    /**
     * Needs the account flag plus either a mobile network on the checked operator or no network at
     * all. For example, a flagged account on WiFi gives false.
     */
    public final boolean isOnFreeFlow() {
        return hasUnicomFreeFlowAccount()
                && (networkState.isMobile() && networkState.operator == NetworkStatus.NetworkOperator.UNICOM || networkState.isNone());
    }

    public final boolean hasUnicomFreeFlowAccount() {
        Account account = accountManager.getAccountService().getCurrentAccount();
        return account != null && account.isUnicomFreeFlowAccount();
    }

    private void applyNetworkState(NetworkStatus networkState) {
        updateNetworkState(networkState);
    }

    private void postNetworkState(NetworkStatus networkState) {
        handler.post(() -> applyNetworkState(networkState));
    }

    /**
     * Leaving a mobile network only resets the tip flag. The mobile barriers are lifted in
     * canPlayOnCurrentNetwork or on a media switch.
     */
    public final void updateNetworkState(NetworkStatus networkState) {
        this.networkState = networkState;
        if (networkState.isMobile()) {
            putMobileDataBarrier();
        } else {
            freeFlowTipShown = false;
        }
    }

    /**
     * Besides answering, it removes both mobile barriers whenever playback is allowed. Downloaded
     * tracks are always allowed, source-7 tracks use the course grant, and other media use the
     * general grant. For example, a source-7 track on mobile with only freeDataGranted true, not
     * downloaded and not on free flow returns false.
     */
    public final boolean canPlayOnCurrentNetwork() {
        if (media == null) {
            return true;
        }
        Logger2.logText(TAG, "media:" + media);
        if (media instanceof ConcreteTrack) {

            if (networkState.type == NetworkStatus.NetworkType2.WIFI
                    || ((ConcreteTrack) media).getSource() != 7 && freeDataGranted
                    || ((ConcreteTrack) media).getSource() == 7 && courseMobileDataGranted
                    || isOnFreeFlow()
                    || ((ConcreteTrack) media).isDownloaded()) {

                playerHandle.removeBarrier("BARRIER_MOBILE_DATA");
                playerHandle.removeBarrier("BARRIER_MOBILE_DATA_COURSE");
                return true;
            }

        } else {
            if (networkState.type == NetworkStatus.NetworkType2.WIFI || freeDataGranted || isOnFreeFlow()) {
                playerHandle.removeBarrier("BARRIER_MOBILE_DATA");
                playerHandle.removeBarrier("BARRIER_MOBILE_DATA_COURSE");
                return true;
            }
        }

        return false;
    }

    public final void showFreeFlowTip() {
        if (!freeFlowTipShown && isOnFreeFlow()) {
            Toast.makeText(application, R.string.tips_in_free_flow, Toast.LENGTH_LONG).show();
            freeFlowTipShown = true;
        }
    }

    /**
     * A failure clears the skip counter. DalteNixMedia skips only when its id is paid and assumes
     * the id is a DalteNixMedia.Id; every other media skips.
     */
    @Override
    public void onMediaFailed(Media media) {

        errorRetryCount = 0;

        if (media instanceof DalteNixMedia) {
            DalteNixMedia.Id id = (DalteNixMedia.Id) media.getMediaId();
            if (id.isPaid()) {
                playerHandle.schedule(SchedulingType.NEXT);
            }
        } else {
            playerHandle.schedule(SchedulingType.NEXT);
        }

    }

    /**
     * Clears the retry budget and registers the env, progress and network listeners on attach.
     */
    @Override
    public void onAttached() {
        retryCount = 0;
        playerHandle.addEnvListener(envListener);
        playerHandle.addProgressListener(progressListener);
        networkMonitor.initHandler();
        networkMonitor.addListener(networkListener);
    }

    @Override
    public void onDetached() {
        // Removes only the network listener.
        networkMonitor.removeListener(networkListener);
        networkMonitor.stop();
    }

    public final boolean isRetryOn403Enabled() {
        // Off by default, which disables the outdated-source retry entirely.
        return PreferenceStore.getInstance().getBoolean("item_can_retry_play_for_403_error", false);
    }

    /**
     * Parsed once from "item_ab_fix_403_error" and then cached. While no valid value is stored,
     * each call reads the preference again.
     */
    public Pair<String, String> abTestPair = null;

    /**
     * The value must split on ':' into exactly two non-empty parts. For example, "player:42"
     * caches the pair and returns true, "net:42" caches it but returns false, and "a:b:c" stays
     * null and returns false.
     */
    public final boolean checkAbTestRetry() {

        if (abTestPair == null) {
            String abTestStr = PreferenceStore.getInstance().getString("item_ab_fix_403_error", null);
            try {
                if (!TextUtils.isEmpty(abTestStr)) {
                    String[] abTest = abTestStr.split(":");
                    if (abTest.length == 2 && !TextUtils.isEmpty(abTest[0]) && !TextUtils.isEmpty(abTest[1])) {
                        abTestPair = new Pair<>(abTest[0], abTest[1]);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return abTestPair == null ? false : ("player".equals(abTestPair.first) || "all".equals(abTestPair.first));
    }

    /**
     * Logs the id as a JSON object under the "xabtest" tag. Empty ids and any exception are
     * ignored.
     */
    public final void dispatchPeldeVia(String abTestId) {
        if (TextUtils.isEmpty(abTestId)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("xabtestId", abTestId);
            XmLogger.log("xabtest", "dispatchLog", jsonObject.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Requires the preference switch and an unused retry budget. On player events it logs the
     * experiment id for the four known groups, but returns true only for "player" or "all". For
     * example, the pair ("default", "42") logs 42 and returns false.
     */
    @Override
    public boolean shouldHandle(boolean fromPlayerEvent) {
        if (isRetryOn403Enabled() && retryCount < 1) {
            boolean hit = checkAbTestRetry();
            if (fromPlayerEvent && abTestPair != null && abTestPair.first != null && abTestPair.second != null) {
                String firstStr = abTestPair.first;
                String secondStr = abTestPair.second;
                if ("default".equals(firstStr) || "net".equals(firstStr) || "player".equals(firstStr) || "all".equals(firstStr)) {
                    dispatchPeldeVia(secondStr);
                }
            }

            return hit;
        }
        return false;
    }

    /**
     * Lets onMediaComplete detect a transition into a radio kind so the radio configuration is
     * applied only then.
     */
    public Media lastPlayedMedia = null;

    // 此变量存放上一次通知的media
    public Media lastMedia = null;

    public final void logPlayerEvent(String msg) {
        LogSink.logText("PlayingController", msg);
    }

    /**
     * The barrier type follows the media: source-7 tracks get the course barrier, and everything
     * else gets the general one. Both resume on break with a resume TTL of 30 and cannot be
     * broken.
     */
    public final void putMobileDataBarrier() {
        //已联网且有权限观看或者为unicom免流账号
        if (canPlayOnCurrentNetwork()) {
            return;
        }
        playerHandle.putBarrier(
                Barrier.newBuilder()
                        .setType(media instanceof ConcreteTrack && ((ConcreteTrack) media).getSource() == 7 ?
                                "BARRIER_MOBILE_DATA_COURSE" : "BARRIER_MOBILE_DATA")
                        .setResumeOnBreak(true)
                        .setResumeTtl(30)
                        .setBreakable(false)
                        .build()
        );
    }
}
