/*
 * Watches the shared player once the PlayerHelper hands over a PlayerHandle. It attaches a
 * PlayingMonitorListener and a progress listener to the handle. It keeps the player's mobile-data
 * environment flag in step with the stored config setting and with the user's grants. Player
 * errors are de-duplicated by track id, mapped to an HTTP code and request type, and sent as a
 * YouShu message and, when classified, as an apm log entry. Account changes pause member-only
 * playback for users without VIP. playerHandle stays null until register has run and the helper
 * delivers a handle, and the listener reads all this state through the static accessors.
 */
package com.ximalaya.ting.kid.service.play;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.gson.Gson;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmutil.NetworkType;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.exception.BusinessException;
import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.exception.ResNotOnSaleException;
import com.ximalaya.ting.kid.domain.exception.common.NetworkAbnormally;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.YouShuPlayModel;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.NetworkAbnormallyException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.ServerUnavailableException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackMediaHideException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import lanlalia.LanlaLiaLimiter;
import lanlalia.PlayingInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import listener.PlayerStateListener;
import listener.ProgressListener;

import app.util4.LogUtil;

import app.util5.Logger2;

import app.lifecycle.AppUtils;

import app.core.YouShuReporter;

public class PlayingMonitor {

    /**
     * UI callbacks supplied through setInteractor. The string resources passed in are shown as
     * toasts or used as dialog reasons, and PlayingMonitorListener skips its error and mobile-data
     * UI while no interactor is set.
     */
    public interface Interactor {
        void showToast(@StringRes int resId);

        void showPaymentDialog(long albumId, @StringRes int reason);

        void showMobileDataAuthDialog();

        void hideMobileDataAuthDialog();

        void showBlackListTipsDialog();
    }

    private static final String LOG_TAG = PlayingMonitor.class.getSimpleName();

    private final TingApplication app;
    /**
     * Null until playerHandleListener or setPlayerHandle stores a handle; several methods below
     * check for null before using it.
     */
    private PlayerHandle playerHandle;
    private final ConfigService configService;
    private final PlayingInfoManager playingInfoManager;
    private final AccountService accountService;

    /**
     * Count of operations begun and not yet ended, changed only by beginOperation and
     * endOperation. It is not clamped, and onPausing treats any nonzero value, negative too, as
     * active.
     */
    private int activeOperations = 0;
    /**
     * Value the player sees as flg.mobile_data_granted. grantMobileDataNow can set it for the
     * session alone, and it is reset to the stored setting whenever that setting changes.
     */
    private boolean mobileDataGranted;
    /**
     * Last stored mobile-data setting seen. onConfigChanged compares against it, so the session
     * flag is overwritten only when the stored value really changes.
     */
    private boolean configMobileDataGranted;
    private Interactor interactor;

    public PlayingMonitor(TingApplication app, PlayingInfoManager playingInfoManager) {
        this.app = app;
        configService = app.getConfigService();
        this.playingInfoManager = playingInfoManager;
        accountService = app.getServiceManager().getAccountService();

        // Both flags start from the stored setting, so a handle created later gets "yes" only if
        // mobile data was already allowed.
        configMobileDataGranted = configService.isMobileDataAllowed();
        mobileDataGranted = configMobileDataGranted;
    }

    public synchronized void setInteractor(Interactor interactor) {
        this.interactor = interactor;
    }

    /**
     * Runs when the PlayerHelper has a handle, as requested in register. A null handle is stored,
     * but nothing is attached to it.
     */
    private final PlayerHelper.OnPlayerHandleCreatedListener playerHandleListener =
            new PlayerHelper.OnPlayerHandleCreatedListener() {
                @Override
                public void onPlayerHandleCreated(PlayerHandle playerHandle) {
                    PlayingMonitor.this.playerHandle = playerHandle;
                    if (PlayingMonitor.this.playerHandle == null) {
                        return;
                    }
                    // The state listener is attached first, so later state changes reach
                    // PlayingMonitorListener. Progress ticks always go to LanlaLiaLimiter, and
                    // they go to playingInfoManager only while reportProgress is set.
                    PlayingMonitor.this.playerHandle.addPlayerStateListener(playerStateListener);
                    PlayingMonitor.this.playerHandle.addProgressListener(new ProgressListener() {
                        @Override
                        public void onProgress(int progress, int duration) {
                            if (reportProgress) {
                                playingInfoManager.setPlaybackMode(progress);
                            }
                            LanlaLiaLimiter.INSTANCE.onPlayTick(progress);
                        }
                    });
                    // Pushes the flag held so far, which covers config changes and grants made
                    // while no handle existed.
                    PlayingMonitor.this.playerHandle.putEnv("flg.mobile_data_granted", mobileDataGranted ? "yes" : "no");

                    // A track may already be loaded when the handle arrives. Replaying its current
                    // state lets playingInfoManager start in step instead of waiting for the next
                    // state change.
                    Media curMedia = PlayingMonitor.this.playerHandle.getCurrentMedia();
                    if (curMedia != null && curMedia instanceof ConcreteTrack) {
                        playingInfoManager.onPlayerStateChanged(
                                (ConcreteTrack) curMedia,
                                PlayingMonitor.this.playerHandle.getPlayerState());
                    }
                }
            };

    /**
     * Set by PlayingMonitorListener.onMediaChanged to whether the new media is a ConcreteTrack.
     */
    private boolean reportProgress = false;
    private final PlayerStateListener playerStateListener = new PlayingMonitorListener(this);

    /**
     * Track id of the last error that passed the ignore check. Starting at Long.MIN_VALUE lets the
     * first error through, and media of neither known kind all share id 0.
     */
    private long lastErrorTrackId = Long.MIN_VALUE;

    /**
     * Turns one player error into reports. A null error or an ignorable throwable stops early, and
     * the media type picks playWay, path, id and name. A repeat for the same track id as the
     * previous error is dropped. For example, two failures in a row on track 42 send one report,
     * while a failure on track 7 in between lets the second 42 through again.
     */
    private void handlePlayerError(@NonNull Media media, PlayerError playerError) {
        if (playerError == null) {
            return;
        }

        Throwable throwable = playerError.getError();
        // ignore error for specific throwable
        if (isIgnorableError(throwable)) {
            return;
        }

        // Defaults kept when the media is neither DalteNixMedia nor ConcreteTrack: id 0, with
        // empty path and name.
        long trackId = 0L;
        String playPath = "";
        String playName = "";
        int playWay;
        if (media instanceof DalteNixMedia) {
            playWay = 6;// 绘本
            DalteNixMedia dalteNixMedia = (DalteNixMedia) media;
            playPath = dalteNixMedia.getPlayPath();
            trackId = dalteNixMedia.getResourceId();
            playName = dalteNixMedia.getDalteNixName();
        } else {
            playWay = 2;
            if (media instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) media;
                playPath = track.getDataSource();
                trackId = track.getTrackId();
                playName = track.getName();
            }
        }

        if (lastErrorTrackId == trackId) {
            return;
        }

        lastErrorTrackId = trackId;
        // Code 500, request type 0 and "other" stay when the throwable matches none of the cases
        // below.
        int finalHttpResponseCode = 500;
        int requestType = 0;
        String systemError = "other";
        // In ExoPlayer, InvalidResponseCodeException is a subclass of HttpDataSourceException, so
        // it must be tested first to keep its real code. For example, a 404 gives code 404 and
        // request type 3.
        if (throwable instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException invalidResponseCodeException =
                (HttpDataSource.InvalidResponseCodeException) throwable;
            finalHttpResponseCode = invalidResponseCodeException.responseCode;
            requestType = 3;
        } else if (throwable instanceof HttpDataSource.HttpDataSourceException) {
            requestType = 3;
        } else if (throwable instanceof ServerUnavailableException) {
            // The exception's flag picks request type 3 when set and 1 otherwise.
            int errorCode = ((ServerUnavailableException) throwable).isPlayerDataError ? 3 : 1;
            requestType = errorCode;
        } else if (throwable instanceof DataSourceOutdatedException) {
            // An outdated source is reported as HTTP 400 with request type 3.
            finalHttpResponseCode = 400;
            requestType = 3;
        } else if (throwable instanceof NetworkAbnormallyException
            || throwable instanceof NetworkAbnormally) {
                if (throwable instanceof NetworkAbnormallyException) {
                    int errorCode = ((NetworkAbnormallyException) throwable).isPlayerDataSourceError ? 3 : 1;
                    requestType = errorCode;
                } else {
                    // Only the domain NetworkAbnormally sets systemError to connectexception;
                    // every other branch keeps "other".
                    requestType = 1;
                    systemError = "connectexception";
                }
            } else if (throwable instanceof ServerError) {
                ServerError serverError = (ServerError) throwable;
                int code = serverError.getCode();
                finalHttpResponseCode = code;
                requestType = 1;
            } else if (throwable instanceof SocketTimeoutException) {
                requestType = 1;
            }

        // Falls back to toString when the message is empty, so the reports always carry some text.
        String msg = TextUtils.isEmpty(throwable.getMessage()) ?
            throwable.toString() :
            throwable.getMessage();
        YouShuPlayModel youShuPlayModel = new YouShuPlayModel(
            finalHttpResponseCode,
            systemError,
            0,
            requestType,
            false,
            0,
            playWay,
            playPath,
            msg);
        // Sent for every error that is neither ignorable nor a repeat, before classification
        // decides whether the apm log is also written.
        YouShuReporter.INSTANCE.sendYouShuMessage(
            "playerror", youShuPlayModel.getTranceContent());

        // A result of -1 (empty message) stops here, so such errors reach YouShu but never the apm
        // log.
        int errType = classifyError(throwable);
        if (errType <= 0) {
            return;
        }

        // Arguments map by position. The literal 0 fills the parameter named requestType and
        // requestType fills toType, so extend carries "0" under systemError and the request type
        // under requestType.
        postPlayErrorData(
            errType,
            finalHttpResponseCode,
            systemError,
            0,
            requestType,
            playWay,
            playPath,
            msg,
            trackId,
            playName);
    }

    /**
     * Returns 5 for transport failures, found by package names in the message or by data-source
     * exception types. It returns 1 for server and network exceptions, 3 for anything else, and -1
     * when the message is empty. The message is tested first, so an empty message gives -1 even
     * for a matching type, and a ServerError whose message starts with java.net. gives 5.
     * java.net. must begin the message, while the other names may appear anywhere in it.
     */
    private int classifyError(@NonNull Throwable throwable) {
        String t = throwable.getMessage();
        if (TextUtils.isEmpty(t)) {
            return -1;
        }
        if (t.startsWith("java.net.")
            || t.contains("java.security.")
            || t.contains("org.chromium.net")
            || t.contains("javax.net.ssl.")
            || t.contains("sun.net.")
            || t.contains("okhttp3.internal.")
            || t.contains("java.io.InterruptedIOException")
            // ExoPlayer HttpDataSourceException
            || throwable instanceof HttpDataSource.HttpDataSourceException
            || throwable instanceof DataSourceNotFoundException
            || throwable instanceof DataSourceOutdatedException) {
            return 5;
        } else if (throwable instanceof ServerUnavailableException
            || throwable instanceof NetworkAbnormallyException
            || throwable instanceof NetworkAbnormally
            || throwable instanceof SocketTimeoutException
            || throwable instanceof ServerError) {
            return 1;
        } else {
            return 3;
        }
    }

    private boolean isIgnorableError(Throwable throwable) {
        LogUtil.INSTANCE.log(LOG_TAG, "sendYouShuPlayError: " + throwable.getClass().getName());
        return ((throwable instanceof VipNeededException)
            || (throwable instanceof PaymentNeededException)
            || (throwable instanceof CopyrightRequiredException)
            || (throwable instanceof MediaNotOnSaleException)
            || (throwable instanceof ResNotOnSaleException)
            || (throwable instanceof TrackInBlackListException)
            || (throwable instanceof TrackMediaHideException)
            || (throwable instanceof BusinessException)
            || ((throwable instanceof DataSourceNotFoundException)
            && !((DataSourceNotFoundException) throwable).isUrlEmpty));
    }

    /**
     * Writes one apm app_play_interrupt entry as Gson JSON and also logs it. The extend map holds
     * every value as a string, and errMsg is copied into each cause, message and trace slot. The
     * network label is "none" when no network type is found. Any exception while building or
     * logging is printed and swallowed, so reporting cannot throw back into the player callback.
     */
    private static void postPlayErrorData(
        int errType,
        int finalHttpResponseCode,
        String systemError,
        int requestType,
        int toType,
        int playWay,
        String playUrl,
        String errMsg,
        long trackId,
        String name) {
        try {
            // Anonymous HashMap subclass filled in its initializer, which captures the parameters
            // directly.
            HashMap<String, String> extend = new HashMap<String, String>() {
                {
                    put("netErrorCode", String.valueOf(finalHttpResponseCode));
                    put("netRequestException", systemError);
                    put("systemError", String.valueOf(requestType));
                    put("requestType", String.valueOf(toType));
                    put("playType", String.valueOf(playWay));
                    put("playUrl", playUrl);
                    put("from", "");
                    put("cause", errMsg);
                    put("message", errMsg);
                    put("trace", errMsg);
                    put("rootCause", errMsg);
                    put("rootMessage", errMsg);
                    put("rootTrace", errMsg);
                    put("trackId", String.valueOf(trackId));
                    put("trackTitle", name);
                    put("fromPlayer", String.valueOf(true));

                }
            };
            NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(AppUtils.getApp());
            String network = "none";
            if (networkKind != null) {
                network = networkKind.getLabel();
            }

            UserPlayInterruptModel model = new UserPlayInterruptModel(
                errType, 2, errMsg, errMsg, trackId, name, 0, network, extend);
            String t = new Gson().toJson(model);
            XmLogger.log("apm", "app_play_interrupt", t);
            Logger2.logInfo(LOG_TAG, "postPlayErrorData: " + t);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks on the monitor so it does not interleave with grants or config updates. After an
     * account change, if no account or an account without VIP is current, a playing member-only
     * track that is not a sample is paused.
     */
    private final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            synchronized (PlayingMonitor.this) {
                PlayingInfo playingInfo = app.getPlayingInfo();
                if (playingInfo.getTrack() instanceof ConcreteTrack) {
                    ConcreteTrack track = playingInfo.getTrack();
                    if (track != null
                        && track.isMemberType()
                        && !track.isSample()
                        && playingInfo.isPlaying()
                        && (accountService.getCurrentAccount() == null
                        || !accountService.getCurrentAccount().isVip())) {
                        playerHandle.pause();
                    }
                }
            }
        }

        // Only a change of account is acted on; state changes need nothing here.
        @Override
        public void onAccountStateChanged() {
        }
    };

    /**
     * Copies a changed stored setting into both flags, overriding any session-only grant. It
     * pushes the new value when a handle exists. For example, with the stored value false and
     * grantMobileDataNow already called, switching the setting on leaves both flags true, and
     * switching it off later pushes "no".
     */
    private final ConfigService.OnConfigChangedListener configChangedListener =
            new ConfigService.OnConfigChangedListener() {
                @Override
                public void onConfigChanged() {
                    synchronized (PlayingMonitor.this) {
                        boolean newConfig = configService.isMobileDataAllowed();
                        if (configMobileDataGranted == newConfig) {
                            return;
                        }
                        configMobileDataGranted = newConfig;
                        mobileDataGranted = configMobileDataGranted;
                        // Without a handle yet, onPlayerHandleCreated pushes the stored flag later.
                        if (playerHandle == null) {
                            return;
                        }

                        playerHandle.putEnv("flg.mobile_data_granted", mobileDataGranted ? "yes" : "no");
                    }
                }
            };

    /**
     * Asks for the player handle, which is delivered to playerHandleListener now or later. It then
     * starts playingInfoManager and subscribes to config and account changes.
     */
    public void register() {
        app.getPlayerHelper().whenPlayerReady(playerHandleListener);
        this.playingInfoManager.start();
        configService.addListener(configChangedListener);
        this.accountService.registerAccountListener(accountListener);
    }

    /**
     * Saves the permission and sets the session flag. It expects a handle to be present, since
     * putEnv is called here without a null check.
     */
    public synchronized void grantMobileData() {
        configService.setMobileDataAllowed(true);
        mobileDataGranted = true;
        playerHandle.putEnv("flg.mobile_data_granted", "yes");
    }

    /**
     * Sets a separate course flag on the player only. The stored setting and the general flag stay
     * as they are, and nothing happens without a handle.
     */
    public synchronized void grantMobileDataCourse() {
        if (playerHandle == null) {
            return;
        }
        playerHandle.putEnv("flg.mobile_data_granted_course", "yes");
    }

    /**
     * Grants mobile data for this session without saving it. The flag lasts until the stored
     * setting changes, and a handle created later still receives it.
     */
    public synchronized void grantMobileDataNow() {
        mobileDataGranted = true;
        if (playerHandle == null) {
            return;
        }
        playerHandle.putEnv("flg.mobile_data_granted", "yes");
    }

    /**
     * The user allowed mobile data in the prompt: the grant is saved and the blocked media goes on.
     */
    public synchronized void onMobileDataAllowed() {
        grantMobileData();
        // Resume follows the grant, so the player already sees "yes" when it continues.
        playerHandle.resume();
    }

    /**
     * The user refused mobile data in the prompt: the blocked media is paused.
     */
    public synchronized void onMobileDataDenied() {
        if (playerHandle == null) {
            return;
        }
        playerHandle.pause();
    }

    /**
     * Pairs with endOperation; onPausing reads the count.
     */
    public synchronized void beginOperation() {
        activeOperations++;
    }

    public synchronized void endOperation() {
        activeOperations--;
    }

    /**
     * Static accessors and setters that let PlayingMonitorListener and PlaybackPositionTask reach
     * private state. They take no lock, and each setter returns the value it stored.
     */
    public static TingApplication getApp(PlayingMonitor monitor) {
        return monitor.app;
    }

    public static AccountService getAccountService(PlayingMonitor monitor) {
        return monitor.accountService;
    }

    public static void dispatchPlayerError(PlayingMonitor monitor, Media media, PlayerError error) {
        monitor.handlePlayerError(media, error);
    }

    public static boolean checkIgnorableError(PlayingMonitor monitor, Throwable throwable) {
        return monitor.isIgnorableError(throwable);
    }

    public static ConfigService getConfigService(PlayingMonitor monitor) {
        return monitor.configService;
    }

    public static boolean isConfigMobileDataGranted(PlayingMonitor monitor) {
        return monitor.configMobileDataGranted;
    }

    public static boolean setConfigMobileDataGranted(PlayingMonitor monitor, boolean granted) {
        monitor.configMobileDataGranted = granted;
        return granted;
    }

    public static PlayerHandle getPlayerHandle(PlayingMonitor monitor) {
        return monitor.playerHandle;
    }

    public static PlayerHandle setPlayerHandle(PlayingMonitor monitor, PlayerHandle playerHandle) {
        monitor.playerHandle = playerHandle;
        return playerHandle;
    }

    public static PlayerStateListener getPlayerStateListener(PlayingMonitor monitor) {
        return monitor.playerStateListener;
    }

    public static boolean isReportProgress(PlayingMonitor monitor) {
        return monitor.reportProgress;
    }

    public static boolean setReportProgress(PlayingMonitor monitor, boolean reportProgress) {
        monitor.reportProgress = reportProgress;
        return reportProgress;
    }

    public static PlayingInfoManager getPlayingInfoManager(PlayingMonitor monitor) {
        return monitor.playingInfoManager;
    }

    public static boolean isMobileDataGranted(PlayingMonitor monitor) {
        return monitor.mobileDataGranted;
    }

    public static boolean setMobileDataGranted(PlayingMonitor monitor, boolean granted) {
        monitor.mobileDataGranted = granted;
        return granted;
    }

    public static String getLogTag() {
        return LOG_TAG;
    }

    public static Interactor getInteractor(PlayingMonitor monitor) {
        return monitor.interactor;
    }

    public static int getActiveOperations(PlayingMonitor monitor) {
        return monitor.activeOperations;
    }
}
