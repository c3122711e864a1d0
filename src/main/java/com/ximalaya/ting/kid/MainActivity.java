/*
 * Runs the app's main screen. It chooses between a launch video, a splash and the home page,
 * routes incoming links and notification taps, and drives a floating mini player bar whose cover
 * and play clicks decide what to open or resume. The player handle, the live playing info, the
 * data store key last_playing_track and a recommendation for new users all feed that decision.
 * Player and radio changes write last_playing_track, and restoreLastPlaying reads it back into
 * lastPlayingMedia and, through playRecordCallback, into lastPlayRecord. Listeners registered in
 * onCreate are removed in onDestroy, and results that touch views are posted to handler or the UI
 * thread. Data usage, download, update and anti-addiction dialogs are shown with request codes,
 * and their answers come back through onDialogClick or their own listeners.
 */
package com.ximalaya.ting.kid;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.nfc.NfcAdapter;
import app.util3.NfcHelper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talreto.common.android.lib.widget.CommonDialog;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.sina.util.dnscache.R;
import com.umeng.analytics.MobclickAgent;
import com.sylador.xiaoyasmartdevice.http.control.XYReverseControlPlay;
import com.ximalaya.ting.android.update.UpdateDialog2;
import com.ximalaya.ting.android.update.UpdateManager;
import com.ximalaya.ting.android.update.model.CheckVersionResult;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.baseutils.network.NetworkMonitor;
import com.ximalaya.ting.kid.baseutils.network.NetworkStatus;
import com.ximalaya.ting.kid.common.FloatingBarController;
import com.ximalaya.ting.kid.container.album.AlbumDetailFragment;
import com.ximalaya.ting.kid.container.album.AlbumDialog;
import com.ximalaya.ting.kid.container.album.practice.PracticeTextReaderFragment;
import com.ximalaya.ting.kid.container.album.practice.SvipBuyDialogBottom;
import com.ximalaya.ting.kid.container.newuserflow.NewUserInfoSetActivity;
import com.ximalaya.ting.kid.container.payment.AlbumPaymentHelper;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment;
import com.ximalaya.ting.kid.container.player.KidTrackPlayerLandFragment;
import com.ximalaya.ting.kid.container.player.pelvoza.PelvoZaManager;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.album.NewerRecommendAlbumInfo;
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia;
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.TrackIndex;
import com.ximalaya.ting.kid.domain.model.track.TrackItemInfo;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.CopyrightService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.flutter.base.BaseFlutterFragment;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragment.PlayerCtlFragment;
import com.ximalaya.ting.kid.fragment.firework.FireworkManager;
import com.ximalaya.ting.kid.fragment.scene.ScenesFragment;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.listener.ExtraDataListenerStub;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.internal.MediaPatchWrapper;
import com.ximalaya.ting.kid.playerservice.listener.IExtraDataListener;
import com.ximalaya.ting.kid.playerservice.model.Barrier;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Env;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.model.PlayerError;
import com.ximalaya.ting.kid.playerservice.model.PlayerState;
import com.ximalaya.ting.kid.playerservice.model.SchedulingType;
import com.ximalaya.ting.kid.playing.PlayingRequest;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.ConfigurationSynchronizer;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager;
import com.ximalaya.ting.kid.service.UserInfoReportService;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.service.play.PlayingInfoManager;
import com.ximalaya.ting.kid.service.play.PlayingMonitor;
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport;
import com.ximalaya.ting.kid.service.screenshot.OnScreenShotCallback;
import com.ximalaya.ting.kid.service.screenshot.OnScreenShotHandler;
import com.ximalaya.ting.kid.service.screenshot.ScreenShotObserver;
import com.ximalaya.ting.kid.service.startup.InitDravaRen;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import com.ximalaya.ting.kid.widget.GlobalHintLayout;
import com.ximalaya.ting.kid.widget.ObserveRelativeLayout;
import com.ximalaya.ting.kid.widget.PunchTipsView;
import com.ximalaya.ting.kid.widget.SplashView;
import com.ximalaya.ting.kid.widget.dialog.AntiAddictionDialog;
import com.ximalaya.ting.kid.widget.dialog.DataUsageAuthDialog;
import com.ximalaya.ting.kid.widget.dialog.DownloadFailDialog;
import com.ximalaya.ting.kid.widget.dialog.GradeTipDialog;
import com.ximalaya.ting.kid.widget.dialog.NotifyPermissionDialog;
import com.ximalaya.ting.kid.widget.dialog.UpdateDialog;
import com.ximalaya.ting.kid.widget.dialog.copyright.CopyrightLocationDialog;
import com.ximalaya.ting.kid.widget.play.PlayerLayout;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import antiaddiction.AntiAddictionManager;

import app.util4.DeviceInfo2;
import app.util5.Logger2;
import app.util4.ResourceUtils;
import app.util4.ScreenUtils;

import app.album.BlackListDialogHelper;

import app.preload.CourseUnitsCache;
import app.preload.TrackListCache;

import api.callback.Callback2;

import app.click.ClickDebounceListener;

import util2.DisplayUtils;
import util2.Lists2;

import app.core.MemoryTrimObserver;
import app.core.NewUserFlowHelper;
import app.flags.FlagStore;
import core.SchemeState;
import app.core.YouShuReporter;

import app.webenv.ServiceEnvManager;

import hometab.MainTabLocationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.player5.PlayerLauncher;

import app.flags.MainPageViewModel;
import app.flags.NavBottomHelper;

import app.navigation.Navigator;
import app.navigation.SchemeRouter;

import net.dorraro.NetworkUtils;

import app.offline.SelbeRenHelper;

import playback.AlbumPlayHelper;
import playback.TrackEventHelper;

import listener.PlayerStateListener;
import lib.base.extension.module.player.listener.PlayerEventListener;

import lanlalia.PlayingInfo;

import app.preload2.PlayInfoPreloader;

import app.punch.ConditionReachedPunchInfoTask;

import app.content.task.NewerRecommendTask;

import request.DelayedRequest;

import scene.SceneInfo;

import soundpiece.SoundPieceConfig;

import fennoren.PlayStoreAccessor;

import app.util2.LandModeHelper;
import app.util2.PreferenceStore;
import app.util2.ProcessUtils;

import app.download3.DownloadTaskCallback;
import app.download3.VersionChecker;

import app.track.TrackReporter;

import app.trace2.AntiAddictionTracker;
import app.trace2.ChannelTracker;
import app.trace2.SoundPieceTracker;

import app.update.UpdateView;

import app.util3.ChannelConfig;
import app.util3.DeviceInfoUtil;
import app.util3.HonorUpdateUtil;
import util.IntentReporter;
import app.util3.NotificationHelper;
import app.util3.OpenScreenUtils;
import app.util3.RefreshViewFactory;
import app.util3.ScreenConfigManager;
import app.util3.UnicomFreeFlowHelper;
import util.UserInfoSyncer;
import app.util3.WindowUiHelper;

import app.soldavik.SoldaVikHelper;
import certification.RealNameCertification;

public class MainActivity extends AnalyticActivity implements FloatingBarController, PlayingInfoManager.PlayingInfoListener,
        PlayingMonitor.Interactor, UpdateView, PunchTipsView.PunchTipsContainer {

    public static final String TAG2 = "MainActivity";

    /**
     * Message codes for MainHandler. Each code equals the player-bar gravity the handler applies
     * for it (0, 1 and 3), so handleSwipe can send a page's gravity directly as a message code.
     */
    private static final int INFO_TYPE_PLAYING = 0;
    private static final int INFO_TYPE_HIDDEN = 1;
    private static final int INFO_TYPE_OPEN_MAIN_PAGE = 3;

    /**
     * Holds the launch video. Its visibility acts as the splash phase flag: GONE means the video
     * phase is over, and hideVideoLayer, setupVideoPlayer, hideVideoView and showLoginTips all
     * read it.
     */
    public ViewGroup videoContainer;
    public TingApplication tingApplication;

    public PlayerLayout playerLayout;

    public MainPageViewModel viewModel;

    /**
     * Media read back from the data store key last_playing_track by restoreLastPlaying. The click
     * handlers fall back to it when the player has no current media or the playing info has no
     * track.
     */
    public Media lastPlayingMedia;
    public PlayerHandle playerHandle;
    /**
     * Set by applyNewerRecommend, which only runs while nothing was played before. It is the last
     * fallback for cover clicks and a source for onPlay when there is no track and no stored
     * media.
     */
    public NewerRecommendAlbumInfo newerRecommendAlbumInfo;
    public PlayingMonitor playingMonitor;
    public PlayingInfoManager playingInfoManager;
    public NewerRecommendTask newerRecommendTask;

    public UpdateCompleteReceiver updateCompleteReceiver;
    public DataStoreCompat dataStore;
    public AccountService accountService;
    public UpdateManager updateManager;
    public DownloadFailDialog downloadFailDialog;
    public DataUsageAuthDialog<List<DownloadTrack>> downloadAuthDialog;
    public DataUsageAuthDialog mobileDataAuthDialog;
    public Handler handler;
    public SplashView splashView = null;
    /**
     * Filled by playRecordCallback for the restored media. Its breakSecond is the start position
     * when stored media is resumed, and 0 is used when it is null.
     */
    public PlayRecord lastPlayRecord;
    public SceneInfo lastSceneInfo;
    public boolean pauseRequested = false;
    public boolean loginTipsShown = false;
    /**
     * Set by parseOuterFlag when a launch link carries outer=1, and then makes shouldFinishOnBack
     * return true.
     */
    public boolean outerFlag = false;  // 是否是来自外部渠道的请求
    /**
     * Set by the default-child broadcast. initIfReady runs showHomeOnStart only when this flag and
     * resumed are both true, and then clears it.
     */
    public boolean pendingOpen = false;
    /**
     * Guards showNetworkToastOnce and is cleared by onNetworkChanged whenever the new status is
     * not mobile. Both accesses go through synchronized methods.
     */
    public boolean networkToastShown = false;
    public NetworkStatus networkState;
    public View loginTipsView;
    public ObserveRelativeLayout observeLayout;
    public View hintView;
    /**
     * Kept from onCreate so showMainPage can skip the splash and login tips when the activity is
     * recreated with a bundle.
     */
    public Bundle savedState;
    public PunchTipsView punchTipsView;
    /**
     * Last margins, in dp, passed to setPunchTipsLocation. They are kept so a repeat call with the
     * same values skips the layout update.
     */
    public int punchTipsRight;
    public int punchTipsBottom;
    public ConditionReachedPunchInfoTask punchInfoCollector;
    public PlayingInfo playingInfo;

    public CommonDialog currentDialog = null;

    public AntiAddictionDialog antiAddictionDialog;

    public LocalBroadcastManager localBroadcastManager;
    /**
     * Time of the last handled back press. onBackPressed compares it with backPressInterval to
     * drop presses that come too close together.
     */
    public long lastBackPressTime = 0L;
    public long backPressInterval;
    /**
     * Set by exitApp when the channel's exit type asks for it. onDestroy then kills the process
     * after all teardown and super.onDestroy have run.
     */
    public boolean killProcess = false;

    /**
     * Read by unlockAntiAddiction to choose between unlocking playback and opening the verify
     * page. Both dialog buttons set it before the refresh.
     */
    public boolean antiAddictionPassed = true;// 当前是否通过防沉默验证
    /**
     * Last media the player switched to, other than ExemplaryCourseMedia. The bar clicks use it to
     * return to what played before course media.
     */
    public Media pendingMedia;
    public ExoPlayer exoPlayer;

    public long copyrightDialogTime = 0L;

    /**
     * Once true, requestNotificationPermission stops asking. It is also set from the stored
     * hasShowNotification flag.
     */
    public boolean notificationShown = false;
    /**
     * True between onResume and onPause. initIfReady needs it before it opens the home page.
     */
    public boolean resumed = false;
    // Set when the me page must reload the account state once it shows again.
    public boolean refreshAccountStateNeeded = false;

    /**
     * Link saved by handleIntent when it can't be routed yet. openPendingSchema routes it once a
     * default child exists.
     */
    public String pendingSchema = null;
    /**
     * Optional callback set by setCommandListener. The bar's clicks pass it a fixed label string
     * for each action.
     */
    public Function1<String, Unit> commandListener;

    /**
     * Listens on the local broadcast action.default_child_set. It only marks pendingOpen;
     * initIfReady opens home at once if resumed, and otherwise onResume does it later.
     */
    public final BroadcastReceiver defaultChildReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            pendingOpen = true;
            initIfReady();
        }
    };
    /**
     * Runs on every privacy grant change. Login tips are retried on any change, because
     * showLoginTips requires the grant. The player hookup, preloads, restore of the last item,
     * user sync and free-flow setup run only on GRANTED.
     */
    public final PrivacyService.PrivacyGrantStateListener privacyListener = new PrivacyService.PrivacyGrantStateListener() {
        @Override
        public void onPrivacyGrantStateChanged(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState state) {
            showLoginTips();
            if (state == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
                tingApplication.getPlayerHelper().whenPlayerReady(playerHandleCreatedListener);
                preloadHomeData();
                restoreLastPlaying();
                new InitDravaRen().create(TingApplication.getAppContext());
                UserInfoSyncer.INSTANCE.sync();
                if (isUnicomNetwork()) {
                    UnicomFreeFlowHelper.INSTANCE.enableFreeFlow();
                }
                else {
                    UnicomFreeFlowHelper.INSTANCE.disableFreeFlow(false);
                }
                // Errors from device info tracking are swallowed, so they can't stop the grant
                // handling above.
                try {
                    ChannelTracker.INSTANCE.trackDeviceInfo();
                }
                catch (Exception e) {
                }
            }
        }
    };

    public final AccountListener accountListener = new AccountListener() {
        // Runs on the UI thread after an account switch. It clears the track-list and course-unit
        // caches, pushes heartbeat 1 and clears the reverse-control token. It then refreshes the
        // new-user flags, syncs user info and restarts SVIP rights.
        private void refreshAccount() {
            TrackListCache.getCache().clear();
            CourseUnitsCache.getCache().clear();
            accountService.pushAccountHeartbeat(1);

            XYReverseControlPlay.clearToken();

            updateUserInfoFlags();
            UserInfoSyncer.INSTANCE.sync();
            SvipCustomerRightsManager.INSTANCE.start();
        }

        @Override
        public void onAccountChanged() {
            runOnUiThread(() -> refreshAccount());
        }

        // Unlike onAccountChanged, this only restarts SVIP rights. It runs on the calling thread
        // and clears no caches.
        @Override
        public void onAccountStateChanged() {
            SvipCustomerRightsManager.INSTANCE.start();
        }
    };

    public final PlayerStateListener playerStateListener = new PlayerEventListener() {

        private void retryPlayer() {
            if (playerHandle != null) {
                playerHandle.retry();
            }
        }

        // Callback of the grade-tip dialog. A zero album id skips the per-album agreement, but the
        // ACCESS_HIGHER_LEVEL_CONTENT env entry is still written with the current time in ms.
        private void agreeHigherLevelContent(long albumId) {
            if (albumId != 0L) {
                accountService.addAgreeAlbum(albumId);
            }
            playerHandle.putEnv("ACCESS_HIGHER_LEVEL_CONTENT", String.valueOf(System.currentTimeMillis()));
        }

        @Override
        public void onDataSourcesLoaded(Media media, DataSources dataSource) {
            super.onDataSourcesLoaded(media, dataSource);
            PelvoZaManager.INSTANCE.onMediaPrepared(media);
        }

        @Override
        public void onError(Media media, PlayerError error) {
            long albumId;
            if (media instanceof ConcreteTrack) {
                albumId = ((ConcreteTrack) media).getAlbumId();
            }
            else if (media instanceof ExemplaryCourseMedia) {
                albumId = ((ExemplaryCourseMedia) media).getEntryId();
            }
            else if (media instanceof DalteNixMedia) {
                albumId = ((DalteNixMedia) media).getMediaId().getResId().getGroupId();
            }
            else {
                albumId = 0L;
            }

            if (albumId != 0L && error != null) {
                Throwable t = error.error;
                if (t != null && t instanceof CopyrightRequiredException) {
                    // 防抖
                    long currentTime = System.currentTimeMillis();
                    // Example: errors at t=1000 and t=1300 ms give one dialog, because 300 < 500
                    // and the stored time stays 1000. A third error at t=1600 shows the dialog
                    // again, since 600 ≥ 500.
                    if (currentTime - copyrightDialogTime < 500L) {
                        return;
                    }
                    copyrightDialogTime = currentTime;
                    CopyrightLocationDialog dialog;
                    // IP-level checks get a dialog bound to this album through a ResId whose group
                    // id is albumId. Other check levels get the plain dialog.
                    if (((CopyrightRequiredException) t).getCheckLevel() == CopyrightService.CheckLevel.IP) {
                        dialog = CopyrightLocationDialog.Companion.newInstanceWithResId(new ResId(100001, albumId));
                    }
                    else {
                        dialog = CopyrightLocationDialog.Companion.newInstance();
                    }
                    dialog.setPositiveExecuteRunnable(() -> retryPlayer());
                    dialog.show(MainActivity.this.getSupportFragmentManager(), CopyrightLocationDialog.class.getSimpleName());
                }
            }
        }

        @Override
        public void onBarrier(Media media, Barrier barrier) {
            // A null barrier is ignored. Barrier types other than the two handled below also do
            // nothing.
            if (barrier == null) {
                return;
            }
            if ("BARRIER_ACCESS_HIGHER_LEVEL_CONTENT".equals(barrier.type)) {
                // The trace fields default to 0 and empty strings. Media of other types, or null
                // media, still show the dialog with these defaults.
                long albumId = 0L;
                String businessType = "";
                String albumName = "";
                String trackName = "";
                String trackId = "";
                if (media != null) {
                    if (media instanceof ConcreteTrack) {
                        ConcreteTrack track = (ConcreteTrack) media;
                        albumId = track.getAlbumId();
                        businessType = track.getType() == 7 ? "4" : "0";
                        albumName = "" + track.getAlbumName();
                        trackName = track.getName();
                        trackId = "" + track.getTrackId();
                    }
                    else if (media instanceof ExemplaryCourseMedia) {
                        ExemplaryCourseMedia courseMedia = (ExemplaryCourseMedia) media;
                        albumId = courseMedia.getEntryId();
                        albumName = courseMedia.getSubtitle();
                        trackName = courseMedia.getTitle();
                        businessType = "3";
                        trackId = "" + courseMedia.getMediaId().getResId().getId();
                    }
                    else if (media instanceof PlayerRadioMedia) {
                        RadioMedia radioMedia = ((PlayerRadioMedia) media).getRadioMedia();
                        albumId = radioMedia.getAlbumId();
                        albumName = radioMedia.getAlbumName();
                        trackName = radioMedia.getTitle();
                        businessType = "0";
                        trackId = "" + radioMedia.getTrackId();
                    }
                    else if (media instanceof PlayerIpRadioMedia) {
                        IpRadioMedia radioMedia = ((PlayerIpRadioMedia) media).getRadioMedia();
                        albumId = radioMedia.getAlbumId();
                        albumName = radioMedia.getAlbumName();
                        trackName = radioMedia.getTitle();
                        businessType = "0";
                        trackId = "" + radioMedia.getTrackId();
                    }
                }
                GradeTipDialog dialog = GradeTipDialog.Companion.newInstance();
                dialog.setTraceParam(new GradeTipDialog.TraceParam(businessType, "" + albumId, trackName, albumName, trackId));
                dialog.show(MainActivity.this.getSupportFragmentManager(), GradeTipDialog.class.getSimpleName());
                // Copied to a final local because albumId is reassigned above, and a lambda can
                // capture only effectively final values.
                long finalAlbumId = albumId;
                dialog.setCallback(() -> agreeHigherLevelContent(finalAlbumId));
            }
            else if ("BARRIER_ANTI_ADDICTION".equals(barrier.getType())) {
                AntiAddictionTracker.INSTANCE.trackScreenState();
                MainActivity.this.showAntiAddictionDialog();
            }
        }

        @Override
        public void onReadyPlayNextPatch(Media media, boolean isPlayNextPatch) {
            Logger2.INSTANCE.debug(TAG2, "PlayerStateListener onComplete()  isPlayNextPatch" + isPlayNextPatch);
            // Reports a knowledge card only when a next patch is about to play, sound pieces are
            // enabled, the media is a sound-piece track and the user is logged in.
            if (isPlayNextPatch && SoundPieceConfig.INSTANCE.isEnabled() && media instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) media;
                if (track.isSoundPiece() && MainActivity.this.getAccountService().hasLogin()) {
                    long trackId = track.getTrackId();
                    long albumId = track.getAlbumId();
                    viewModel.reportKnowledgeCard(albumId, trackId);
                    SoundPieceTracker.INSTANCE.reportTrackDetail(track);
                }
            }
        }

        @Override
        public void onMediaChanged(Media media) {
            // Only radio media are written to last_playing_track here. Tracks are written by
            // updatePlayingInfo.
            TrackReporter.INSTANCE.clear();
            if (media instanceof PlayerRadioMedia || media instanceof PlayerIpRadioMedia) {
                dataStore.put("last_playing_track", media);
            }
            // Course media don't replace pendingMedia, so it still holds what played before them.
            // onPlay and the cover click use that to go back.
            if (!(media instanceof ExemplaryCourseMedia)) {
                pendingMedia = media;
            }
        }

        @Override
        public void onPlayerStateChanged(PlayerState state) {
            super.onPlayerStateChanged(state);
        }

        @Override
        public void onPlayingPatch(Media media, MediaPatchWrapper source) {
            SoundPieceTracker.INSTANCE.reportPatch(source);
        }

        // Each start of playback checks the notification permission. requestNotificationPermission
        // limits the dialog to one showing through its stored flag.
        @Override
        public void onPlayStart() {
            requestNotificationPermission();
        }
    };

    /**
     * Stores the handle that all bar clicks use and hooks this activity's listeners to it.
     * APP_ACTIVE is set to the current time, as onResume also does.
     */
    public final PlayerHelper.OnPlayerHandleCreatedListener playerHandleCreatedListener = new PlayerHelper.OnPlayerHandleCreatedListener() {
        @Override
        public void onPlayerHandleCreated(PlayerHandle handle) {
            playerHandle = handle;
            playerHandle.addPlayerStateListener(playerStateListener);
            playerHandle.putEnv("APP_ACTIVE", String.valueOf(System.currentTimeMillis()));
            playerHandle.setExtraDataListener(extraDataListener);
            PelvoZaManager.INSTANCE.setPlayerHandle(playerHandle);
        }
    };
    public final IExtraDataListener extraDataListener = new ExtraDataListenerStub(this);

    /**
     * Opens a player page for the bar's cover. Branches are tried in order and the first match
     * wins: reported track info, then the player's current media, then the playing-info track,
     * then pendingMedia, then the stored lastPlayingMedia and lastPlayRecord, and last the
     * new-user recommendation. Nothing happens without a player handle.
     */
    public final View.OnClickListener coverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (playerHandle == null) {
                return;
            }
            if (commandListener != null) {
                commandListener.invoke("\u4e13\u8f91\u5c01\u9762");
            }
            PlayStoreAccessor store = PlayStoreAccessor.INSTANCE;
            store.getTitleText().setValue("\u64ad\u653e\u6761");
            store.getShowPlayer().setValue(Boolean.TRUE);
            ChannelTracker.INSTANCE.trackBottomPlayerClick("\u5c01\u9762");
            // Read before the blacklist check so later branches can use it. It is null-checked
            // below, because it can be missing when nothing is playing.
            ConcreteTrack track = tingApplication.getPlayingInfo().getTrack();

            // A blacklisted current album shows the blacklist dialog instead of any player page.
            // getCurrentAlbumIdFrom gives 0 when no album is known.
            BlackListDialogHelper blackList = BlackListDialogHelper.INSTANCE;
            if (blackList.isInBlackList(getCurrentAlbumIdFrom())) {
                blackList.showBlackListDialog(MainActivity.this, () -> null);
                return;
            }

            // When TrackReporter holds track info, it takes priority over all media branches and
            // opens the index player. Any exception here falls through to those branches.
            try {
                TrackReporter reporter = TrackReporter.INSTANCE;
                TrackItemInfo info = reporter.getTrackInfo();
                if (info != null) {
                    int bizType = reporter.getIndex();
                    TrackIndex index = new TrackIndex(info.getTrackId(), info.getAlbumId(), info.getTrackId(), bizType);
                    Navigator.openTrackIndexPlayerActivity(MainActivity.this, index);
                    return;
                }
            }
            catch (Throwable e) {
            }

            PlayerLauncher launcher = PlayerLauncher.INSTANCE;
            AlbumPlayHelper playHelper = AlbumPlayHelper.INSTANCE;
            Media media = playerHandle.getCurrentMedia();
            // For current DalteNixMedia, the request keeps the player's position, the trial flag
            // and whether its detail is on the album blacklist. The second argument is false here,
            // while onPlay passes true.
            if (media != null && media instanceof DalteNixMedia) {
                launcher.play(new PlayingRequest(((DalteNixMedia.Id) media.getMediaId()).getResId(), false,
                        playerHandle.getPlayingPosition(), true, false,
                        ((DalteNixMedia.Id) media.getMediaId()).isTrial(),
                        isDalteNixBlocked((DalteNixMedia) media)));
            }
            else if (media != null && media instanceof PlayerRadioMedia) {
                launcher.play(launcher.toRadioRequest((PlayerRadioMedia) media, false));
            }
            else if (media != null && media instanceof PlayerIpRadioMedia) {
                launcher.play(launcher.toIpRadioRequest((PlayerIpRadioMedia) media, false));
            }
            else if (media == null && lastPlayingMedia instanceof PlayerRadioMedia) {
                launcher.play(launcher.toRadioRequest((PlayerRadioMedia) lastPlayingMedia, false));
            }
            else if (media == null && lastPlayingMedia instanceof PlayerIpRadioMedia) {
                launcher.play(launcher.toIpRadioRequest((PlayerIpRadioMedia) lastPlayingMedia, false));
            }
            else if (track != null && media != null && media instanceof ConcreteTrack && ((ConcreteTrack) media).getType() == 7) {
                PlayRecord item = PlayRecord.createBuilder()
                        .setAlbumId(track.getAlbumId())
                        .setCoverImageUrl(track.getCoverImageUrl())
                        .setRecordId(track.getRecordId())
                        .setDuration((int) track.getTrackDuration())
                        .setEndTime(System.currentTimeMillis())
                        .setAlbumName(track.getAlbumName())
                        .setTrackName(track.getTrackName())
                        .setTrackId(track.getTrackId())
                        .setPaid(track.isPaid())
                        .setVipType(track.getVipType())
                        .setType(1)
                        .setTrackIndex(track.getTrackIndex())
                        .build();
                Navigator.openPlayRecord(MainActivity.this, item);
            }
            else if (track != null) {
                if (NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
                    Navigator.openCurrentPlayer(MainActivity.this);
                }
                else {
                    if (playHelper.isTrackDownloaded(track.getTrackId())
                            && playHelper.hasAlbumDetailCached(track.getAlbumId())) {
                        Navigator.openCurrentPlayer(MainActivity.this);
                    }
                    else {
                        playHelper.showNetworkErrorToast();
                    }
                }
            }
            else if (pendingMedia instanceof PlayerRadioMedia) {
                launcher.play(launcher.toRadioRequest((PlayerRadioMedia) pendingMedia, false));
            }
            else if (pendingMedia instanceof PlayerIpRadioMedia) {
                launcher.play(launcher.toIpRadioRequest((PlayerIpRadioMedia) pendingMedia, false));
            }
            else if (pendingMedia instanceof DalteNixMedia) {
                launcher.play(new PlayingRequest(((DalteNixMedia.Id) pendingMedia.getMediaId()).getResId(), false,
                        playerHandle.getPlayingPosition(), true, false,
                        ((DalteNixMedia.Id) pendingMedia.getMediaId()).isTrial(),
                        isDalteNixBlocked((DalteNixMedia) pendingMedia)));
            }
            else if (lastPlayingMedia != null && lastPlayingMedia instanceof DalteNixMedia) {
                ResId resId = ((DalteNixMedia.Id) lastPlayingMedia.getMediaId()).getResId();
                int position = lastPlayRecord == null ? 0 : lastPlayRecord.breakSecond;
                launcher.play(new PlayingRequest(resId, false, position, true));
            }
            else if (lastPlayingMedia != null && lastPlayingMedia instanceof ConcreteTrack
                    && ((ConcreteTrack) lastPlayingMedia).getType() == 5) {
                if (lastSceneInfo != null) {
                    Env env = playerHandle.getEnv();
                    env.putProp("cur_scene", lastSceneInfo);
                    playerHandle.setEnv(env);
                }
                Navigator.openScenePlayer(MainActivity.this, (ConcreteTrack) lastPlayingMedia);
            }
            else if (lastPlayRecord != null) {
                if (NetworkUtils.isNetworkAvailable(TingApplication.getAppContext())) {
                    Navigator.openPlayRecord(MainActivity.this, lastPlayRecord);
                }
                else {
                    if (playHelper.isTrackDownloaded(lastPlayRecord.trackId)
                            && playHelper.hasAlbumDetailCached(lastPlayRecord.albumId)) {
                        Navigator.openPlayRecord(MainActivity.this, lastPlayRecord);
                    }
                    else {
                        playHelper.showNetworkErrorToast();
                    }
                }
            }
            else if (newerRecommendAlbumInfo != null && newerRecommendAlbumInfo.getAlbumDetail() != null) {
                try {
                    Navigator.openNewerAlbumPlayer(MainActivity.this.getTopFragment(), newerRecommendAlbumInfo.getTrack(),
                            newerRecommendAlbumInfo.getAlbumDetail().getId());
                }
                catch (Throwable t) {
                }
            }
        }
    };

    public final PlayerLayout.OnPlayClickListener playerClickListener = new PlayerLayout.OnPlayClickListener() {
        // The blacklist check comes before pausing. For a blacklisted album the player keeps
        // playing, only the dialog shows, and the command listener is not told.
        @Override
        public void onPause() {
            ChannelTracker.INSTANCE.trackBottomPlayerClick("\u6682\u505c");
            BlackListDialogHelper blackList = BlackListDialogHelper.INSTANCE;
            if (blackList.isInBlackList(getCurrentAlbumIdFrom())) {
                blackList.showBlackListDialog(MainActivity.this, () -> null);
                return;
            }
            if (playerHandle != null) {
                playerHandle.pause();
            }
            if (commandListener != null) {
                commandListener.invoke("\u6682\u505c");
            }
        }

        @Override
        public void onPlay() {
            if (playerHandle == null) {
                return;
            }
            if (commandListener != null) {
                commandListener.invoke("\u64ad\u653e");
            }
            YouShuReporter.INSTANCE.getPlayerTimeModel().setClickTrackTime(System.currentTimeMillis());
            ChannelTracker.INSTANCE.trackBottomPlayerClick("\u64ad\u653e");
            // The state is read once, before any source changes, so every later branch sees the
            // state at the moment of the click.
            PlayerState state = playerHandle.getPlayerState();
            ConcreteTrack track = MainActivity.this.getTingApplication().getPlayingInfo().getTrack();
            try {
                TrackReporter reporter = TrackReporter.INSTANCE;
                TrackItemInfo info = reporter.getTrackInfo();
                // As in the cover click, reported track info wins and starts its album with
                // playback on. Errors fall through to the branches below.
                if (info != null) {
                    int bizType = reporter.getIndex();
                    AlbumPlayHelper.INSTANCE.startPlayback(info.getAlbumId(), info.getTrackId(), bizType, true);
                    return;
                }
            }
            catch (Throwable e) {
            }

            BlackListDialogHelper blackList = BlackListDialogHelper.INSTANCE;
            if (blackList.isInBlackList(getCurrentAlbumIdFrom())) {
                blackList.showBlackListDialog(MainActivity.this, () -> null);
                return;
            }

            // Schedules a play report 100 ms later. scheduleTrackReport skips tracks whose album
            // id is 0.
            if (track != null) {
                scheduleTrackReport(track);
            }
            PlayerLauncher launcher = PlayerLauncher.INSTANCE;
            Media media = playerHandle.getCurrentMedia();
            if (media != null && media instanceof DalteNixMedia) {
                // A DalteNix item that is neither stopped nor failed resumes. A stopped or failed
                // one is relaunched at the current position, with its trial flag and blacklist
                // flag.
                if (!state.isStopped() && !state.isError()) {
                    playerHandle.resume();
                }
                else {
                    launcher.play(new PlayingRequest(((DalteNixMedia.Id) media.getMediaId()).getResId(), true,
                            playerHandle.getPlayingPosition(), true, false,
                            ((DalteNixMedia.Id) media.getMediaId()).isTrial(),
                            isDalteNixBlocked((DalteNixMedia) media)));
                }
                return;
            }
            // Radio media never relaunch here: an error retries, and any other state resumes.
            if (media != null && media instanceof PlayerRadioMedia) {
                if (state.isError()) {
                    playerHandle.retry();
                }
                else {
                    playerHandle.resume();
                }
                return;
            }
            if (media != null && media instanceof PlayerIpRadioMedia) {
                if (state.isError()) {
                    playerHandle.retry();
                }
                else {
                    playerHandle.resume();
                }
                return;
            }
            // While course media plays, play goes back to the media in pendingMedia. If
            // pendingMedia is none of these types, the later branches run.
            if (media instanceof ExemplaryCourseMedia) {
                if (pendingMedia instanceof PlayerRadioMedia) {
                    launcher.play(launcher.toRadioRequest((PlayerRadioMedia) pendingMedia, true));
                    return;
                }
                if (pendingMedia instanceof PlayerIpRadioMedia) {
                    launcher.play(launcher.toIpRadioRequest((PlayerIpRadioMedia) pendingMedia, true));
                    return;
                }
                if (pendingMedia instanceof DalteNixMedia) {
                    launcher.play(new PlayingRequest(((DalteNixMedia.Id) pendingMedia.getMediaId()).getResId(), true,
                            playerHandle.getPlayingPosition(), true, false,
                            ((DalteNixMedia.Id) pendingMedia.getMediaId()).isTrial(),
                            isDalteNixBlocked((DalteNixMedia) pendingMedia)));
                    return;
                }
            }
            // Nothing has played yet. A ConcreteTrack is built from the recommended album detail
            // and its recommended track, and is set as the source.
            if (track == null && lastPlayingMedia == null && newerRecommendAlbumInfo != null) {
                playerHandle.setSource(new ConcreteTrack()
                        .setAlbumId(newerRecommendAlbumInfo.getAlbumDetail().id)
                        .setPunchEnabled(newerRecommendAlbumInfo.getAlbumDetail().isPunchEnabled)
                        .setFreeTrial(newerRecommendAlbumInfo.getAlbumDetail().highLevelContentAccessFlag)
                        .setTrackId(newerRecommendAlbumInfo.getTrack().id)
                        .setTotalCount(newerRecommendAlbumInfo.getAlbumDetail().trackCount)
                        .setAlbumUid(newerRecommendAlbumInfo.getAlbumDetail().uid)
                        .setAlbumName(newerRecommendAlbumInfo.getAlbumDetail().name)
                        .setName(newerRecommendAlbumInfo.getTrack().name)
                        .setEpisodeNo(newerRecommendAlbumInfo.getTrack().episodeNo)
                        .setCoverImageUrl(newerRecommendAlbumInfo.getAlbumDetail().coverImageUrl));
                return;
            }
            // A stored DalteNix item starts with playback on, at the saved break second, with its
            // trial and blacklist flags.
            if (track == null && lastPlayingMedia != null && lastPlayingMedia instanceof DalteNixMedia) {
                ResId resId = ((DalteNixMedia.Id) lastPlayingMedia.getMediaId()).getResId();
                int position = lastPlayRecord != null ? lastPlayRecord.breakSecond : 0;
                launcher.play(new PlayingRequest(resId, true, position, true, false,
                        ((DalteNixMedia.Id) lastPlayingMedia.getMediaId()).isTrial(),
                        isDalteNixBlocked((DalteNixMedia) lastPlayingMedia)));
                return;
            }
            // With no current media, a stored radio item is relaunched with playback on.
            if (media == null && lastPlayingMedia instanceof PlayerRadioMedia) {
                launcher.play(launcher.toRadioRequest((PlayerRadioMedia) lastPlayingMedia, true));
                return;
            }
            if (media == null && lastPlayingMedia instanceof PlayerIpRadioMedia) {
                launcher.play(launcher.toIpRadioRequest((PlayerIpRadioMedia) lastPlayingMedia, true));
                return;
            }
            // Any other stored non-radio media is set as the source at the saved break second,
            // after the no-network check. When that check fails, a toast shows, the bar's play
            // action is marked selected, and nothing plays.
            if (track == null && lastPlayingMedia != null && !(lastPlayingMedia instanceof PlayerRadioMedia)) {
                AlbumPlayHelper playHelper = AlbumPlayHelper.INSTANCE;
                if (playHelper.shouldShowNoNetworkTipForMedia(lastPlayingMedia)) {
                    playHelper.showNetworkErrorToast();
                    playerLayout.setPlayActionSelected(Boolean.TRUE);
                    return;
                }
                int position = lastPlayRecord != null ? lastPlayRecord.breakSecond : 0;
                playerHandle.setSource(lastPlayingMedia, position);
                if (lastPlayingMedia instanceof ConcreteTrack) {
                    scheduleTrackReport((ConcreteTrack) lastPlayingMedia);
                }
                return;
            }
            // Reached only when lastPlayingMedia is a PlayerRadioMedia and the player has some
            // other current media, since every other non-null stored media was taken by the branch
            // above.
            if (track == null && lastPlayingMedia != null && !(lastPlayingMedia instanceof PlayerIpRadioMedia)) {
                int position = lastPlayRecord != null ? lastPlayRecord.breakSecond : 0;
                playerHandle.setSource(lastPlayingMedia, position);
                return;
            }
            // A type-7 playing-info track is set again at the bar's current position, or at 0
            // without a bar.
            if (track != null && track.getType() == 7) {
                playerHandle.setSource(playingInfo.getTrack(), playerLayout != null ? playerLayout.getPosition() : 0);
                return;
            }
            // After completion, type-5 tracks restart the scene through the scene controller.
            // Otherwise play mode 1 sets the current media again, and any other mode schedules
            // from the head of the list.
            if (state.isComplete() && track != null) {
                if (track.getType() == 5) {
                    MainActivity.this.getTingApplication().getSceneController().startSceneIfNeeded();
                    return;
                }
                if (playerHandle.getConfiguration().getPlayMode().getMode() == 1) {
                    playerHandle.setSource(playerHandle.getCurrentMedia());
                }
                else {
                    playerHandle.schedule(SchedulingType.HEAD);
                }
                return;
            }
            // A playing-info track that differs from the current media becomes the source at the
            // playing-info index. Execution then goes on to the network check and the resume
            // below.
            if (track != null && !track.equals(playerHandle.getCurrentMedia())) {
                playerHandle.setSource(track, MainActivity.this.getTingApplication().getPlayingInfo().getIndex());
            }
            if (media != null) {
                AlbumPlayHelper playHelper = AlbumPlayHelper.INSTANCE;
                if (playHelper.shouldShowNoNetworkTipForMedia(media)) {
                    playHelper.showNetworkErrorToast();
                    playerLayout.setPlayActionSelected(Boolean.TRUE);
                    return;
                }
            }
            // Errors retry the current source; any other state resumes it.
            if (state.isError()) {
                playerHandle.retry();
            }
            else {
                playerHandle.resume();
            }
        }
    };

    /**
     * ScreenShotObserver gets these two. Captures go to the top fragment, and capturing is allowed
     * only while that fragment implements IScreenShotSupport.
     */
    public final OnScreenShotCallback screenShotCallback = path -> onScreenShotCaptured(path);
    public final OnScreenShotHandler screenShotHandler = () -> canTakeScreenShot();

    public final AntiAddictionDialog.OnDialogClickListener antiAddictionClickListener = new AntiAddictionDialog.OnDialogClickListener() {
        @Override
        public void onNegativeButtonClick() {
            antiAddictionPassed = false;
            AntiAddictionTracker.INSTANCE.trackDurationSettingPage();
            dismissAntiAddictionDialog();
            refreshAntiAddiction(true);
        }

        @Override
        public void onPositiveButtonClick() {
            antiAddictionPassed = true;
            AntiAddictionTracker.INSTANCE.trackScreenUnlock();
            dismissAntiAddictionDialog();
            refreshAntiAddiction(true);
        }
    };

    /**
     * Shows a toast when a download fails to prepare. The toast goes through runOnUiThread, so the
     * thread the callback arrives on doesn't matter, and the id is not used.
     */
    public DownloadTaskCallback downloadCallback = new DownloadTaskCallback() {
        private void showPrepareError() {
            MainActivity.this.showToast(2131952062);
        }

        @Override
        public void onPrepareError(long id) {
            runOnUiThread(() -> showPrepareError());
        }
    };

    public final NetworkMonitor.NetworkListener networkListener = status -> onNetworkChanged(status);

    /**
     * Receives the play record for the item restored by restoreLastPlaying. It applies the record
     * on the main handler, because the result touches playerLayout.
     */
    public final TingService.ServiceCallback<PlayRecord> playRecordCallback = new TingService.ServiceCallback<PlayRecord>() {
        private void applyPlayRecord(PlayRecord record) {
            lastPlayRecord = record;
            if (lastPlayingMedia instanceof ConcreteTrack) {
                ConcreteTrack track = (ConcreteTrack) lastPlayingMedia;
                // Type-4 tracks don't use the fetched record. A PlayRecord is built from the track
                // instead, with record type 1000 and the current time as end time.
                if (track.getType() == 4) {
                    lastPlayRecord = PlayRecord.createBuilder()
                            .setAlbumId(track.getAlbumId())
                            .setCoverImageUrl(track.getCoverImageUrl())
                            .setRecordId(track.getRecordId())
                            .setDuration((int) track.getTrackDuration())
                            .setEndTime(System.currentTimeMillis())
                            .setAlbumName(track.getAlbumName())
                            .setTrackName(track.getTrackName())
                            .setTrackId(track.getTrackId())
                            .setPaid(track.isPaid())
                            .setVipType(track.getVipType())
                            .setType(1000)
                            .setTrackIndex(track.getTrackIndex())
                            .build();
                }
                // Type-5 tracks show their cover, title and album on the bar, with no position.
                if (track.getType() == 5) {
                    playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(track.getCoverImageUrl())
                            .setTitle(track.getTrackName()).setSubtitle(track.getAlbumName()).build());
                }
                // The bar shows the record's position and duration only while there is no live
                // playing-info track, so it never replaces data for an active session.
                if ((playingInfo == null || playingInfo.getTrack() == null) && lastPlayRecord != null) {
                    playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(lastPlayRecord.coverImageUrl)
                            .setTitle(track.getDisplayTitle()).setSubtitle(track.getAlbumName())
                            .setPosition(lastPlayRecord.breakSecond).setDuration(lastPlayRecord.duration).build());
                }
            }
            else if (lastPlayingMedia instanceof DalteNixMedia && record != null) {
                Media media = (DalteNixMedia) lastPlayingMedia;
                playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(record.coverImageUrl)
                        .setResId(((DalteNixMedia.Id) media.getMediaId()).getResId())
                        .setTitle(record.trackName).setSubtitle(record.albumName).build());
            }
        }

        @Override
        public void doOnSuccess(PlayRecord record) {
            handler.post(() -> applyPlayRecord(record));
        }

        // Errors are only logged, and the bar keeps what restoreLastPlaying set.
        @Override
        public void doOnError(Throwable t) {
            Logger2.INSTANCE.error(TAG2, t);
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Back finishes the activity for the reading channel, or after a launch link with outer=1.
     */
    @Override
    public boolean shouldFinishOnBack() {
        if (ChannelConfig.INSTANCE.isReadingChannel()) {
            return true;
        }
        return outerFlag;
    }

    public boolean needRefreshAccountState() {
        return refreshAccountStateNeeded;
    }

    public void resetRefreshAccountState() {
        refreshAccountStateNeeded = false;
    }

    @Override
    public void setLatestVersion(boolean latest) {
        tingApplication.getServiceManager().getUpgradeService().setLatestVersion(latest);
    }

    /**
     * Marks the version as latest. The "already latest" toast shows only when asked for.
     */
    @Override
    public void onLatestVersion(boolean showToast) {
        tingApplication.getServiceManager().getUpgradeService().setLatestVersion(true);
        if (showToast) {
            showToast(2131953091);
        }
    }

    @Override
    public void runOnExecutor(Runnable task) {
        getTingApplication().getExecutor().execute(task);
    }

    @Override
    public void finishApp() {
        finish();
    }

    @Override
    public void showUpdateMessage(String message) {
        showMessage(message);
    }

    @Override
    public void onUpdateDialogDismissed() {
        FlagStore.setUpgradeDialogShowing(false);
    }

    @Override
    public void onUpdateDialogShown() {
        FlagStore.setUpgradeDialogShowing(true);
    }

    /**
     * Bridges UpdateManager's callback to the upgrade service. Headers are copied into an
     * Object-valued map as arguments, and any error reaches the caller as code 0 with an empty
     * message, dropping the throwable.
     */
    @Override
    public void checkVersion(String uri, Map<String, String> headers, Callback2<CheckVersionResult> callback) {
        VersionChecker checker = (VersionChecker) tingApplication.getServiceManager().getUpgradeService();
        Map<String, Object> arguments = new HashMap<>();
        arguments.putAll(headers);
        checker.checkVersion(uri, arguments, new TingService.ServiceCallback<CheckVersionResult>() {
            @Override
            public void doOnSuccess(CheckVersionResult value) {
                callback.onSuccess(value);
            }

            @Override
            public void doOnError(Throwable throwable) {
                callback.onError(0, "");
            }
        });
    }

    /**
     * Adds the device id and the client channel to every update request's headers.
     */
    @Override
    public void addCommonParams(Map<String, String> headers) {
        headers.put("deviceId", DeviceInfoUtil.getDeviceId(this));
        headers.put("channelId", ServiceEnvManager.getInstance(this).getClientInfo().getChannel());
    }

    @Override
    public void onInit() {
        if (pauseRequested) {
            pauseRequested = false;
        }
    }

    /**
     * Sets the orientation before any view work, wires services and listeners, and restores the
     * last played item. It then picks the start path: a recreated activity or a device without the
     * video splash goes straight home, while the video splash gets a 3-second timer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(2132017472);
        super.onCreate(savedInstanceState);
        PrivacyService ps = PrivacyService.INSTANCE;
        // Landscape is locked when privacy isn't granted and isLandBeforeGrant is on, or when land
        // mode is on. Otherwise the screen is locked to portrait.
        if (!ps.isGranted() && LandModeHelper.INSTANCE.isLandBeforeGrant()) {
            WindowUiHelper.lockLandscape(this);
        }
        else if (LandModeHelper.INSTANCE.isLandMode()) {
            WindowUiHelper.lockLandscape(this);
        }
        else {
            WindowUiHelper.lockPortrait(this);
        }
        savedState = savedInstanceState;

        tingApplication = getTingApplication();
        OpenScreenUtils.INSTANCE.init(getApplicationContext());
        RefreshViewFactory.INSTANCE.registerCreators();
        // The handler must exist before restoreLastPlaying below, because playRecordCallback posts
        // its result through it.
        handler = new MainHandler(Looper.getMainLooper());
        NetworkMonitor.getInstance(this).addListener(networkListener); // 接收网络变化
        viewModel = new ViewModelProvider(this).get(MainPageViewModel.class);
        dataStore = tingApplication.getDataStoreCompat();
        accountService = tingApplication.getServiceManager().getAccountService();
        accountService.registerAccountListener(accountListener);
        playingMonitor = tingApplication.getPlayingMonitor();
        playingMonitor.setInteractor(this);
        playingInfoManager = tingApplication.getPlayingInfoManager();
        playingInfoManager.addPlayingInfoListener(this);
        loginTipsView = findViewById(R.id.login_tips);
        observeLayout = findViewById(R.id.root);
        // playerLayout must be found before restoreLastPlaying, which writes the bar's play data.
        // Cover clicks pass through ClickDebounceListener, while play clicks do not.
        playerLayout = findViewById(R.id.floating_bar);
        playerLayout.setOnClickListener(new ClickDebounceListener(coverClickListener));
        playerLayout.setPlayClickListener(playerClickListener);
        punchTipsView = findViewById(R.id.punch_tips);
        punchInfoCollector = new ConditionReachedPunchInfoTask(getAccountService());
        punchTipsView.setObserveConditionReachedPunchInfoItems(punchInfoCollector);
        // Minimum gap between handled back presses: the integer resource plus 500 ms.
        backPressInterval = getResources().getInteger(2131427341) + 500;
        restoreLastPlaying();

        // Read once here and used by the cover click to put the scene into the player env.
        lastSceneInfo = (SceneInfo) getTingApplication().getDataStoreCompat().get("last_scene_info");
        tingApplication.getServiceManager().getDownloadService().registerDownloadCallback(downloadCallback);

        View bottomLine = findViewById(R.id.bottom_line);
        if (ChannelConfig.INSTANCE.showBottomLine()) {
            bottomLine.setVisibility(View.VISIBLE);
        }
        else {
            bottomLine.setVisibility(View.GONE);
        }
        videoContainer = findViewById(R.id.video_container);

        // There are three start paths. A non-null bundle skips the video and opens home. With the
        // video splash enabled, hideVideoLayer runs after 3 s and opens home only if the video is
        // still showing, since the video's end may already have done so. Otherwise home opens at
        // once.
        if (savedInstanceState != null) {
            hideVideoView();
            showMainPage();
        }
        else if (isVideoSplashEnabled()) {
            handler.postDelayed(this::hideVideoLayer, 3000L);
        }
        else {
            hideVideoView();
            showMainPage();
        }
        // Drags on the root layout go to handleSwipe, which moves the player bar.
        observeLayout.setFrameObservableListener((distanceX, distanceY) -> handleSwipe(distanceX, distanceY));
        // Paired with unregisterReceiver in onDestroy, as are the privacy, network, account,
        // playing-info and download registrations.
        LocalBroadcastManager.getInstance(this).registerReceiver(defaultChildReceiver, new IntentFilter("action.default_child_set"));
        ps.addListener(privacyListener);
        getLifecycle().addObserver(new ScreenShotObserver(screenShotCallback, screenShotHandler));
        getLifecycle().addObserver(new MemoryTrimObserver());
        updateUserInfoFlags();
        UserInfoReportService.INSTANCE.initialize();
        observeViewModelEvents();
        NavBottomHelper navBottomHelper = NavBottomHelper.INSTANCE;
        navBottomHelper.requestMainNavBottomConfig();
        navBottomHelper.requestOAIDConfig();
        preloadHomeData();
        // Reports the stored anti-addiction message 2 s later, and only when privacy is granted.
        scheduleAntiAddictionMsg();
        ScreenConfigManager.INSTANCE.init();
        // Every change of the play store's visible value runs the delayed request, whatever the
        // value is.
        PlayStoreAccessor.INSTANCE.getVisible().observe(this, v -> runDelayedRequest());
    }

    /**
     * Writes nothing and skips super, so neither this activity nor the framework stores state in
     * the bundle.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outstate) {
    }

    /**
     * Opens the home page. It is reached from the video's end, the 3-second timer, a recreated
     * activity, or at once when there is no video. It also records startup timing and sends the
     * startup message when it isn't empty.
     */
    public final void showMainPage() {
        Logger2.INSTANCE.debug("startUp", "showMainPage");
        YouShuReporter reporter = YouShuReporter.INSTANCE;
        reporter.getStartupModel().setHomepageShow(System.currentTimeMillis());
        String startupContent = reporter.buildStartupContent();
        if (!TextUtils.isEmpty(startupContent)) {
            reporter.sendYouShuMessage("startup", startupContent);
        }
        // A fresh start shows the splash only when none exists yet, and tries the login tips. Both
        // are skipped when the diversion VIP preference is set.
        if (savedState == null && !isDiversionVipShown()) {
            if (splashView == null) {
                splashView = OpenScreenUtils.INSTANCE.show(this);
            }
            showLoginTips();
        }
        // MainFragment is opened through an Intent handled by startIntentForResult, with CLEAR_TOP
        // and, on the study tab, the knowledge extra.
        Intent intent = new Intent(this, MainFragment.class);
        if (MainTabLocationHelper.INSTANCE.isStudyTab()) {
            intent.putExtra("key.show_knowledge_fragment", true);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startIntentForResult(intent);
        // The launch link is routed once home is in place; while the splash shows it waits as
        // pendingSchema.
        processLaunchIntent();
    }

    /**
     * Called from every onResume. It does nothing when the video splash is off or the container is
     * already gone, so the launch video plays only until hideVideoView runs. Each call releases
     * any earlier player before it builds a new one.
     */
    public final void setupVideoPlayer() {
        if (!isVideoSplashEnabled()) {
            return;
        }
        if (playerLayout != null) {
            playerLayout.setVisibility(View.GONE);
        }
        if (videoContainer.getVisibility() == View.GONE) {
            return;
        }
        TextureView textureView = findViewById(R.id.launch_video);
        ViewGroup.LayoutParams lp = textureView.getLayoutParams();
        // Tablets take a fixed width from a dimension resource and also move and resize the
        // ivWechat view.
        if (DeviceInfo2.isPad(this)) {
            lp.width = getResources().getDimensionPixelSize(2131166374);
            View ivWeChat = findViewById(R.id.ivWechat);
            ViewGroup.MarginLayoutParams bp = (ViewGroup.MarginLayoutParams) ivWeChat.getLayoutParams();
            bp.bottomMargin = getResources().getDimensionPixelSize(2131165972);
            bp.width = getResources().getDimensionPixelSize(2131166349);
            ivWeChat.setLayoutParams(bp);
        }
        else {
            if (DeviceInfo2.INSTANCE.isLargeScreen(getApplicationContext())) {
                // Large screens use 57% of the screen width; for example, 2000 px gives 1140 px.
                // Other phones use the full width.
                lp.width = (int) (ScreenUtils.INSTANCE.getScreenWidth() * .57f);
            }
            else {
                lp.width = ScreenUtils.INSTANCE.getScreenWidth();
            }
        }
        textureView.setLayoutParams(lp);
        releasePlayer();
        try {
            // The raw video plays muted, with its audio track disabled. When playback ends, the
            // video is hidden and home opens. Any setup error is ignored, and the 3-second timer
            // from onCreate remains the way out.
            Uri content = RawResourceDataSource.buildRawResourceUri(2131886106);
            ExoPlayer player = new ExoPlayer.Builder(this).build();
            player.setVolume(0);
            player.setTrackSelectionParameters(new TrackSelectionParameters.Builder(TingApplication.getInstance()).setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true).build());
            player.setVideoTextureView(textureView);
            player.setMediaSource(new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)).createMediaSource(MediaItem.fromUri(content)));
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(@Player.State int playbackState) {
                    if (playbackState == Player.STATE_ENDED) {
                        hideVideoView();
                        showMainPage();
                    }
                }
            });
            player.prepare();
            player.setPlayWhenReady(true);
            exoPlayer = player;
        }
        catch (Exception e) {

        }
    }

    /**
     * The blacklist dialog is skipped while either track player fragment is on top.
     */
    @Override
    public void showBlackListTipsDialog() {
        BaseFragment currentFragment = getTopFragment();
        if (!(currentFragment instanceof KidTrackPlayerLandFragment) && !(currentFragment instanceof KidTrackPlayerFragment)) {
            BlackListDialogHelper.INSTANCE.showBlackListDialog(this, () -> null);
        }
    }

    /**
     * Reuses one dialog for download authorisation. Request code 1002 identifies it, and its
     * answer reaches onDialogClick with the track list stored in it.
     */
    public final void showDataUsageAuthDialogForDownload(List<DownloadTrack> tracks) {
        if (downloadAuthDialog == null) {
            downloadAuthDialog = new DataUsageAuthDialog.Builder().setUsageScene(DataUsageAuthDialog.Builder.UsageScene.DOWNLOAD).build();
        }
        downloadAuthDialog.setData(tracks);
        setAuthButtonVisibility(downloadAuthDialog);
        showDialogFragment(downloadAuthDialog, 1002);
    }

    /**
     * Created once and reused. It is also opened by UpdateCompleteReceiver after a failed update
     * download.
     */
    public final void showDownloadFailDialog() {
        if (downloadFailDialog == null) {
            downloadFailDialog = new DownloadFailDialog();
        }
        showDialogFragment(downloadFailDialog, 1);
    }

    @Override
    public UpdateDialog2 getUpdater() {
        return new UpdateDialog.UpdateDialogConfig().setActivity(this);
    }

    /**
     * False while no network state has been received yet.
     */
    @Override
    public boolean isWifi() {
        return getNetworkState() != null && getNetworkState().isWifi();
    }

    @Override
    public boolean isTestEnvironment() {
        return !TestEnvironment.getInstance().isProd();
    }

    private void handleSwipe(float distanceX, float distanceY) {
        // Only a vertical drag counts. It must pass PlayerLayout.coverMargin and be longer than
        // the horizontal part. For example, dy = 40 and dx = 10 passes (given the threshold is
        // under 40), while dy = 40 and dx = 50 is ignored.
        if (Math.abs(distanceY) > PlayerLayout.coverMargin && Math.abs(distanceY) > Math.abs(distanceX)) {
            // A top PlayerCtlFragment with gravity 3 blocks the swipe, and other pages count as
            // gravity 0. A MainFragment with the accompany tab selected also blocks it.
            BaseFragment currentFragment = getTopFragment();
            int topPlayerGravity;
            if (currentFragment instanceof PlayerCtlFragment) {
                PlayerCtlFragment playerCtlFragment = (PlayerCtlFragment) currentFragment;
                if (playerCtlFragment.getPlayerGravity() == 3) {
                    return;
                }
                topPlayerGravity = playerCtlFragment.getPlayerGravity();
            }
            else {
                topPlayerGravity = 0;
            }
            if (currentFragment instanceof MainFragment && ((MainFragment) currentFragment).isAccompanySelected()) {
                return;
            }
            // Pending gravity messages are removed, so repeated swipes restart the timing. The bar
            // goes to gravity 3 now, and 500 ms later a message whose code is the page's gravity
            // restores it, because MainHandler maps codes 0, 1 and 3 to the same gravity. Example:
            // a page with gravity 1 gets 3 at once and 1 after 500 ms.
            handler.removeMessages(INFO_TYPE_OPEN_MAIN_PAGE);
            handler.removeMessages(INFO_TYPE_PLAYING);
            handler.removeMessages(INFO_TYPE_HIDDEN);
            Message msg = Message.obtain();
            msg.what = INFO_TYPE_OPEN_MAIN_PAGE;
            handler.sendMessage(msg);
            Message hiddenMsg = Message.obtain();
            hiddenMsg.what = topPlayerGravity;
            handler.sendMessageDelayed(hiddenMsg, 500L);
            onVerticalSwipe(distanceY);
        }
    }

    /**
     * The manager calls unlockAntiAddiction when its refresh completes. showDialog is passed
     * through unchanged.
     */
    public final void refreshAntiAddiction(boolean showDialog) {
        AntiAddictionManager.INSTANCE.refresh(showDialog, () -> unlockAntiAddiction());
    }

    /**
     * Called by MainFragment in the new-user experiment. Opens the info collection screen unless
     * the flow is finished or its screen was already shown.
     */
    public void showNewUserFlow() {
        NewUserFlowHelper flowHelper = NewUserFlowHelper.INSTANCE;
        if (flowHelper.isFlowFinished() || flowHelper.getPopupShown()) {
            return;
        }
        startActivity(new Intent(this, NewUserInfoSetActivity.class));
    }

    /**
     * The dialog is created once with its button listener and reused. Request code 1003 matches
     * dismissAntiAddictionDialog.
     */
    public void showAntiAddictionDialog() {
        if (antiAddictionDialog == null) {
            antiAddictionDialog = new AntiAddictionDialog();
            antiAddictionDialog.setOnDialogClickListener(antiAddictionClickListener);
        }
        showDialogFragment(antiAddictionDialog, 1003);
    }

    /**
     * Marks verification as not passed and refreshes without the dialog. When the refresh calls
     * back, unlockAntiAddiction opens the verify page.
     */
    public void requireAntiAddictionVerify() {
        antiAddictionPassed = false;
        refreshAntiAddiction(false);
    }

    public void startCertification(boolean force, boolean fromSettings) {
        // The real-name certification service's answer becomes the user's state that the pages read.
        RealNameCertification.certify(this, force, certified ->
                PlayerCtlFragment.UserState.current.certification.certified = certified);
    }

    /**
     * Heartbeat 3 and the ANTI_ADDICTION_UNLOCK env entry, with the current time, are sent only
     * when verification passed. The env entry is skipped while no player handle exists.
     */
    private void unlockAntiAddiction() {
        if (antiAddictionPassed) {
            if (playerHandle != null) {
                playerHandle.putEnv("ANTI_ADDICTION_UNLOCK", String.valueOf(System.currentTimeMillis()));
            }
            accountService.pushAccountHeartbeat(3);
        }
        else {
            Navigator.openAntiAddictionVerify(this);
        }
    }

    public void hideHintView() {
        if (hintView != null) {
            hintView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * True on API 30 (Android 11) or later, and only once privacy is granted. Before the grant the
     * app starts without the video.
     */
    public boolean isVideoSplashEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && PrivacyService.INSTANCE.isGranted();
    }

    /**
     * Links that arrive while the activity exists go through the same routing as the launch
     * intent.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    /**
     * resumed is set before initIfReady, which needs it. The login tips are hidden on every resume
     * and shown again only if they were never shown in this instance, because showLoginTips sets
     * loginTipsShown once. The launch video is set up last.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger2.INSTANCE.debug("startUp", "MainActivity onResume");
        YouShuReporter.INSTANCE.getStartupModel().setFirstPageShow(System.currentTimeMillis());
        resumed = true;
        loginTipsView.setVisibility(View.INVISIBLE);
        initIfReady();
        showLoginTips();

        ConfigurationSynchronizer.INSTANCE.start();
        accountService.pushAccountHeartbeat(1);
        if (playerHandle != null) {
            playerHandle.putEnv("APP_ACTIVE", String.valueOf(System.currentTimeMillis()));
        }
        setupVideoPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The result is also passed to the last fragment in getFragments, when there is one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaseFragment[] baseFragments = getFragments();
        if (null != baseFragments && baseFragments.length > 0) {
            baseFragments[baseFragments.length - 1].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Undoes onCreate's registrations and releases the player handle, the video player and the
     * update service. Errors while dismissing dialogs are ignored, and the fields are cleared
     * either way.
     */
    @Override
    public void onDestroy() {
        SvipCustomerRightsManager.INSTANCE.clearChangeListeners();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(defaultChildReceiver);
        PrivacyService.INSTANCE.removeListener(privacyListener);
        handler.removeCallbacksAndMessages(null);
        if (playerHandle != null) {
            playerHandle.release();
        }
        releasePlayer();
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(updateCompleteReceiver);
        }
        if (updateManager != null) {
            updateManager.unbindUpdateService();
        }
        if (newerRecommendTask != null) {
            newerRecommendTask.cancel();
        }
        // punchInfoCollector is created in onCreate, so it exists here without a null check.
        punchInfoCollector.stop();
        NetworkMonitor.getInstance(this).removeListener(networkListener);
        accountService.unregisterAccountListener(accountListener);
        playingInfoManager.removePlayingInfoListener(this);
        playingMonitor.setInteractor(null);
        tingApplication.getServiceManager().getDownloadService().unregisterDownloadCallback(downloadCallback);

        ScreenConfigManager.INSTANCE.clearListeners();

        if (mobileDataAuthDialog != null) {
            try {
                mobileDataAuthDialog.dismissAllowingStateLoss();
            }
            catch (Throwable e) {
            }
            mobileDataAuthDialog = null;
        }
        if (downloadAuthDialog != null) {
            try {
                downloadAuthDialog.dismissAllowingStateLoss();
            }
            catch (Throwable e) {
            }
            downloadAuthDialog = null;
        }
        if (currentDialog != null) {
            try {
                currentDialog.dismissAllowingStateLoss();
            } catch (Throwable e) {

            }
            currentDialog = null;
        }
        super.onDestroy();
        // The process is killed only after super.onDestroy, so all teardown above has run first.
        // Analytics is told before the kill.
        if (killProcess) {
            MobclickAgent.onKillProcess(getApplication());
            ProcessUtils.killProcess(ProcessUtils.getCurrentPid(getApplication()));
            ProcessUtils.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Dialogs are told apart by identity, not by request code. For the mobile-data dialog, -1
     * allows, -3 opens the reader page, and any other value denies. A download authorisation with
     * an empty list does nothing. On the fail dialog, -1 redownloads, and -2 exits only for forced
     * updates.
     */
    @Override
    public void onDialogClick(BaseDialogFragment fragment, int which) {
        if (fragment == mobileDataAuthDialog) {
            if (which == -1) {
                playingMonitor.onMobileDataAllowed();
            }
            else if (which == -3) {
                Navigator.openWoReader(this);
            }
            else {
                playingMonitor.onMobileDataDenied();
            }
        }
        DataUsageAuthDialog<List<DownloadTrack>> authDialog = downloadAuthDialog;
        if (fragment == authDialog) {
            List<DownloadTrack> list = authDialog.getData();
            if (list == null || list.size() == 0) {
                return;
            }
            if (which == -1) {
                // false skips the network check, so an allowed download isn't asked about again.
                startDownload(list, false);
            }
            else if (which == -3) {
                Navigator.openWoReader(this);
            }
        }
        if (fragment == downloadFailDialog) {
            if (which == -1) {
                // updateManager exists here, because the fail dialog is only shown after
                // checkUpdate created it.
                updateManager.redownload();
            }
            else if (which == -2 && updateManager.isForceUpdate()) {
                finishApp();
            }
        }
    }

    /**
     * Presses closer together than backPressInterval are ignored, and Math.abs makes a backwards
     * clock count by the size of the gap. Example: with an interval of 800 ms, presses at 0 and
     * 500 ms are handled once.
     */
    @Override
    public void onBackPressed() {
        if (Math.abs(System.currentTimeMillis() - lastBackPressTime) < backPressInterval) {
            return;
        }
        lastBackPressTime = System.currentTimeMillis();
        handleBack();
    }

    /**
     * With more than two fragments, back pops as usual. Otherwise a positive channel exit type
     * runs exitApp, and any other type uses the default back.
     */
    public final void handleBack() {
        if (getFragmentCount() > 2) {
            super.onBackPressed();
        }
        else {
            if (ChannelConfig.INSTANCE.getExitType() > 0) {
                exitApp();
            }
            else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Request code 1000 is the one showMobileDataAuthDialog uses.
     */
    @Override
    public void hideMobileDataAuthDialog() {
        if (mobileDataAuthDialog != null) {
            dismissDialogFragment(1000);
        }
    }


    /**
     * The dialog is created once for the playing scene. The free-flow button's visibility is
     * refreshed on each show.
     */
    @Override
    public void showMobileDataAuthDialog() {
        if (mobileDataAuthDialog == null) {
            mobileDataAuthDialog = new DataUsageAuthDialog.Builder().setUsageScene(DataUsageAuthDialog.Builder.UsageScene.PLAYING).build();
        }
        setAuthButtonVisibility(mobileDataAuthDialog);
        showDialogFragment(mobileDataAuthDialog, 1000);
    }

    @Override
    public void showPaymentDialog(long albumId, int type) {
        BaseFragment fragment = getTopFragment();
        // Payment shows only on these pages. On the main page, only while its home tab is selected.
        if (fragment instanceof MainFragment && ((MainFragment) fragment).isHomeSelected()) {
            showAlbumPayment(albumId);
            return;
        }
        if (fragment instanceof AlbumDetailFragment) {
            showAlbumPayment(albumId);
            return;
        }
        // Flutter pages show the payment only for routes that start with one of the listed
        // prefixes. An empty route shows nothing.
        if (fragment instanceof BaseFlutterFragment) {
            String route = ((BaseFlutterFragment) fragment).getRoute();
            if (TextUtils.isEmpty(route)) {
                return;
            }
            if (route.startsWith("/album_comment") || route.startsWith("/album_comment_interact")
                    || route.startsWith("/message_notice")) {
                showAlbumPayment(albumId);
            }
            return;
        }
        // In the practice reader with a player handle, only a listen-and-read track opens the SVIP
        // purchase sheet with its track id, and every other case returns silently. Without a
        // handle, the code falls through to the log line.
        if (fragment instanceof PracticeTextReaderFragment) {
            PlayerHandle handle = playerHandle;
            if (handle != null) {
                Media currentMedia = handle.getCurrentMedia();
                if (currentMedia instanceof ConcreteTrack) {
                    ConcreteTrack track = (ConcreteTrack) currentMedia;
                    if (track.isListenAndRead()) {
                        SvipBuyDialogBottom.Companion.newInstance(this, albumId, "listenAndRead", track.getTrackId());
                    }
                }
                return;
            }
        }
        Logger2.INSTANCE.debug(TAG2, "showPaymentDialog: not handle");
    }

    /**
     * The dialog's action clicks go back to AlbumPaymentHelper with the action type and popup.
     */
    public final void showAlbumPayment(long albumId) {
        AlbumPaymentHelper.INSTANCE.showAlbumPaymentDialog(this, albumId,
                (type, pop) -> AlbumPaymentHelper.INSTANCE.handleActionClick(this, type, pop));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenConfigManager.INSTANCE.handleConfigChange(newConfig);
    }

    /**
     * Runs only once privacy is granted, so it is called both in onCreate and from privacyListener
     * on grant.
     */
    public final void preloadHomeData() {
        if (PrivacyService.INSTANCE.isGranted()) {
            List<Integer> types = Lists2.of(12, 3, 8, 11);
            viewModel.queryBenefitByBusTypes(types);
            SelbeRenHelper.INSTANCE.initOfflineSwitch();
        }
    }

    /**
     * Captures go only to a top fragment that implements IScreenShotSupport. Others drop them.
     */
    public final void onScreenShotCaptured(String path) {
        BaseFragment currentFragment = getTopFragment();
        if (currentFragment instanceof IScreenShotSupport) {
            ((IScreenShotSupport) currentFragment).onScreenShotCaptured(path);
        }
    }

    /**
     * Only MainFragment moves its floating views with the vertical drag distance.
     */
    public final void onVerticalSwipe(float distanceY) {
        BaseFragment currentFragment = getTopFragment();
        if (currentFragment instanceof MainFragment) {
            ((MainFragment) currentFragment).updateFloatingOffset(distanceY);
        }
    }

    /**
     * Routes an intent from launch or onNewIntent. NFC NDEF intents go only to NfcHelper. Link
     * intents set the outer and widget flags, then act on the player for /notify_to_player, stop
     * for /notify_to_home, or route any other link through SchemeRouter.
     */
    public final void handleIntent(Intent intent) {
        IntentReporter.INSTANCE.onIntent(this, intent);
        if (intent != null && NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
            NfcHelper.INSTANCE.handleNfcIntent(this, intent);
            return;
        }
        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            if (data == null) {
                return;
            }
            parseOuterFlag(data);
            parseWidgetFlag(data);
            // Notification taps are ignored while the scenes page or a track player is on top, and
            // when the player has no current media.
            if ("/notify_to_player".equals(data.getPath())) {
                BaseFragment fragment = getTopFragment();
                if (!(fragment instanceof ScenesFragment) && !(fragment instanceof KidTrackPlayerLandFragment)
                        && !(fragment instanceof KidTrackPlayerFragment)) {
                    PlayerHandle handle = playerHandle;
                    if (handle != null && handle.getCurrentMedia() != null) {
                        Media currentMedia = playerHandle.getCurrentMedia();
                        // A radio item is relaunched, and the method then returns at the type
                        // check below, since radio is not a ConcreteTrack.
                        if (currentMedia instanceof PlayerRadioMedia) {
                            PlayerLauncher launcher = PlayerLauncher.INSTANCE;
                            launcher.play(launcher.toRadioRequest((PlayerRadioMedia) currentMedia, false));
                        }
                        if (!(currentMedia instanceof ConcreteTrack)) {
                            return;
                        }
                        int type = ((ConcreteTrack) playerHandle.getCurrentMedia()).getType();
                        // Types other than 5 and 7 reuse the bar's cover click. Type 7 does
                        // nothing, and type 5 opens ScenesFragment with SINGLE_TOP.
                        if (type != 5) {
                            if (type != 7) {
                                try {
                                    playerLayout.performClick();
                                }
                                catch (Throwable e) {
                                }
                            }
                            return;
                        }
                        Intent sceneIntent = new Intent(this, ScenesFragment.class);
                        sceneIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startIntentForResult(sceneIntent);
                        return;
                    }
                }
                return;
            }
            if (!"/notify_to_home".equals(data.getPath())) {
                // Every other link is marked as coming from a scheme before it is routed or saved.
                SchemeState.INSTANCE.setFromScheme(true);
                Child defaultChild = accountService.getDefaultChild();
                // A link is routed at once when the user is logged in or a default child exists,
                // and the splash isn't showing. setIntent(null) then stops processLaunchIntent
                // from routing it again. Otherwise it waits in pendingSchema.
                if (AccountManager.getInstance().isLoggedIn() && !OpenScreenUtils.INSTANCE.isShowing()) {
                    SchemeRouter.routeUri(this, data);
                    FireworkManager.INSTANCE.setPending(false);
                    setIntent(null);
                    return;
                }
                if (defaultChild != null && !OpenScreenUtils.INSTANCE.isShowing()) {
                    SchemeRouter.routeUri(this, data);
                    FireworkManager.INSTANCE.setPending(false);
                    setIntent(null);
                }
                else {
                    pendingSchema = data.toString();
                }
            }
        }
    }

    /**
     * Only the exact value 1 sets the flag. Nothing here clears it, so a single outer link makes
     * back finish the activity for the rest of its life. Parse errors are ignored.
     */
    public final void parseOuterFlag(Uri uri) {
        try {
            if ("1".equals(uri.getQueryParameter("outer"))) {
                outerFlag = true;
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * Widget launches, marked by isWidget=1, report the full link. Parse errors are ignored.
     */
    public final void parseWidgetFlag(Uri uri) {
        try {
            if ("1".equals(uri.getQueryParameter("isWidget"))) {
                SoldaVikHelper.INSTANCE.trackStartUp(uri.toString());
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * For the reading channel only, logs the launch link, or a fixed message when there is none.
     * Any error is ignored.
     */
    public final void logIntent() {
        try {
            if (ChannelConfig.INSTANCE.isReadingChannel()) {
                Intent intent = getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid").put("method", "dushulang").put("logType", "handleIntent").put("msg", uri == null ? "schema \u4e3a\u7a7a" : uri.toString()));
                }
            }
        }
        catch (Throwable e) {
        }
    }

    /**
     * Fetches the recommendation with the hint on and schedules openPendingSchema for 1 s later.
     * It then opens MainFragment when the condition holds: since && binds before ||, that is when
     * the experiment is on, or a logged-out user has no active page flow, or a logged-in user has
     * isFirstLogin2 false.
     */
    public final void showHomeOnStart() {
        fetchNewerRecommend(true);
        new Handler(Looper.getMainLooper()).postDelayed(this::openPendingSchema, 1000L);

        NewUserFlowHelper flowHelper = NewUserFlowHelper.INSTANCE;
        if (flowHelper.isExperimentEnabled()
                || !getAccountService().hasLogin() && !flowHelper.getPageFlowActive()
                || getAccountService().hasLogin() && !flowHelper.isFirstLogin2()) {
            Intent intent = new Intent(this, MainFragment.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startIntentForResult(intent);
        }
        updateUserInfoFlags();
    }

    /**
     * Routes the saved link once a default child exists, then clears it along with the intent.
     * Otherwise the link stays for a later call. Errors are ignored.
     */
    private void openPendingSchema() {
        try {
            if (pendingSchema != null && accountService.getDefaultChild() != null) {
                SchemeRouter.routeUri(this, Uri.parse(pendingSchema));
                pendingSchema = null;
                setIntent(null);
            }
        }
        catch (Throwable e) {
        }
    }

    public final boolean isDiversionVipShown() {
        return PreferenceStore.getInstance().getBoolean("key_diversion_vip_show", false);
    }

    /**
     * Posts the static method, so the delayed task does not reference the activity.
     */
    public final void scheduleAntiAddictionMsg() {
        if (PrivacyService.INSTANCE.isGranted()) {
            getHandler().postDelayed(MainActivity::showAntiAddictionMsg, 2000L);
        }
    }

    /**
     * Passed to ScreenShotObserver as its handler, so captures are handled only for pages that
     * support them.
     */
    public final boolean canTakeScreenShot() {
        return getTopFragment() instanceof IScreenShotSupport;
    }

    /**
     * On the first call on a phone, the stored flag is written and the dialog shows if
     * notifications are off. The field stays false, but later calls read the stored flag and skip
     * the dialog. On a tablet nothing is stored and the dialog never shows.
     */
    public final void requestNotificationPermission() {
        notificationShown = notificationShown ||
                tingApplication.getConfigService().getBooleanOrDefault("hasShowNotification", false);
        if (!notificationShown) {
            if (DeviceInfo2.isPad(this)) {
                return;
            }
            tingApplication.getConfigService().putBoolean("hasShowNotification", true);
        }
        if (!notificationShown && !NotificationHelper.isNotificationEnabled(this)) {
            showDialogFragment(new NotifyPermissionDialog(), 1);
        }
    }

    /**
     * Called from onResume and from the default-child broadcast. Whichever of the two comes second
     * opens the home page.
     */
    public final void initIfReady() {
        if (pendingOpen && resumed) {
            showHomeOnStart();
            pendingOpen = false;
        }
    }

    /**
     * Reads the stored last item into lastPlayingMedia and fills the bar. Tracks and DalteNix
     * items fetch their play record asynchronously through playRecordCallback, while radio items
     * fill the bar directly. With no stored item, the recommendation is fetched. Any exception is
     * logged.
     */
    public void restoreLastPlaying() {
        try {
            Media media = (Media) dataStore.get("last_playing_track");
            lastPlayingMedia = media;
            if (media != null) {
                if (media instanceof ConcreteTrack) {
                    ConcreteTrack t = (ConcreteTrack) media;
                    PlayInfoPreloader.INSTANCE.preload(t, tingApplication.getServiceManager().getContentService());
                    accountService.getUserDataService(accountService.getSelectedChild()).getPlayRecord(t.getAlbumId(), playRecordCallback);
                    SoldaVikHelper widgetHelper = SoldaVikHelper.INSTANCE;
                    widgetHelper.setRestored(true);
                    widgetHelper.updateWidgetWithPlayRecord(t);
                }
                else if (media instanceof DalteNixMedia) {
                    // DalteNix items look up their play record by the group id of their ResId.
                    accountService.getUserDataService(accountService.getSelectedChild()).getPlayRecord(((DalteNixMedia) lastPlayingMedia).getMediaId().getResId().getGroupId(), playRecordCallback);
                }
                else if (media instanceof PlayerRadioMedia) {
                    PlayerRadioMedia p = (PlayerRadioMedia) media;
                    playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(p.getCoverPath()).setTitle(p.getRadioMedia().getTitle()).setSubtitle(p.getRadioMedia().getRadioName()).build());
                } else if (media instanceof PlayerIpRadioMedia) {
                    PlayerIpRadioMedia p = (PlayerIpRadioMedia) media;
                    playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(p.getCoverPath()).setTitle(p.getRadioMedia().getTitle()).setSubtitle(p.getRadioMedia().getRadioName()).build());
                }
            }
            else {
                // No stored media: the recommendation is fetched, with the hint when there is no
                // default child or the hint flag isn't stored yet.
                fetchNewerRecommend(accountService.getDefaultChild() == null || !getTingApplication().getConfigService().getBooleanOrDefault("KEY_HAS_SHOW_NEWER_ALBUM_TIPS", false));
            }
            // Reported track info then replaces the bar's data with its cover and a fixed ResId,
            // whatever was restored above.
            TrackItemInfo track = TrackReporter.INSTANCE.getTrackInfo();
            if (track != null) {
                playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(track.getCoverPath()).setResId(new ResId(10, 0L)).build());
            }

        }
        catch (Exception ex) {
            Logger2.INSTANCE.error(TAG2, ex);
        }
    }

    /**
     * Does nothing once there is a stored last item. The task is created once, and fetch errors
     * are ignored.
     */
    public void fetchNewerRecommend(boolean showHint) {
        if (lastPlayingMedia != null) {
            return;
        }
        if (newerRecommendTask == null) {
            newerRecommendTask = new NewerRecommendTask();
        }
        newerRecommendTask.subscribe(info -> applyNewerRecommend(showHint, info), error -> {
        });
    }

    /**
     * The hint flag is stored whenever showHint is true, but the hint itself shows only while
     * MainFragment is on top.
     */
    private void applyNewerRecommend(boolean showHint, NewerRecommendAlbumInfo info) throws Exception {
        newerRecommendAlbumInfo = info;
        if (showHint) {
            getTingApplication().getConfigService().putBoolean("KEY_HAS_SHOW_NEWER_ALBUM_TIPS", true);
            if (getTopFragment() instanceof MainFragment) {
                showNewerHint(newerRecommendAlbumInfo.getHint());
            }
        }
        // The bar goes to gravity 3 before its data is set, then to the top page's gravity, or to
        // 0 for other pages.
        setPlayerGravity(3);
        playerLayout.setPlayData(PlayerLayout.PlayerData.newBuilder().setCoverPath(info.getAlbumDetail().coverImageUrl).setTitle(info.getTrack().name).setSubtitle(info.getAlbumDetail().name).build());
        BaseFragment currentFragment = getTopFragment();
        if (currentFragment instanceof PlayerCtlFragment) {
            setPlayerGravity(((PlayerCtlFragment) currentFragment).getPlayerGravity());
        }
        else {
            setPlayerGravity(0);
        }
    }

    /**
     * Timer path of the video splash. If the video already ended and hid its container, home has
     * opened and nothing happens.
     */
    private void hideVideoLayer() {
        if (videoContainer.getVisibility() != View.GONE) {
            hideVideoView();
            showMainPage();
        }
    }

    /**
     * Any non-mobile status re-arms the one-time free-flow toast. The status is stored before
     * isUnicomNetwork reads it, so free flow follows the new network. SVIP rights start if none
     * are held.
     */
    private void onNetworkChanged(NetworkStatus status) {
        if (!status.isMobile()) {
            resetNetworkToast();
        }
        setNetworkState(status);
        SvipCustomerRightsManager.INSTANCE.startIfEmpty();
        if (isUnicomNetwork()) {
            UnicomFreeFlowHelper.INSTANCE.enableFreeFlow();
        }
        else {
            UnicomFreeFlowHelper.INSTANCE.disableFreeFlow(false);
        }
    }

    /**
     * Runs on the main handler. It stores the track as the last played item only when a player
     * handle exists and the track type isn't 7. A null info still replaces playingInfo.
     */
    private void updatePlayingInfo(PlayingInfo info) {
        playingInfo = info;
        if (info != null && info.getTrack() != null && playerHandle != null) {
            if (playingInfo.getTrack().getType() == 7) {
                return;
            }
            dataStore.put("last_playing_track", playingInfo.getTrack());
        }
    }

    @Override
    public void onPlayingInfoChanged(PlayingInfo info) {
        handler.post(() -> updatePlayingInfo(info));
    }

    /**
     * Runs on the main looper and maps message codes to player-bar gravity. Codes without a case
     * are ignored.
     */
    public class MainHandler extends Handler {
        public MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case INFO_TYPE_PLAYING:
                    setPlayerGravity(0);
                    break;
                case INFO_TYPE_HIDDEN:
                    setPlayerGravity(1);
                    break;
                case INFO_TYPE_OPEN_MAIN_PAGE:
                    setPlayerGravity(3);
                    break;
            }
        }
    }

    public boolean isMobileDataAllowed() {
        return tingApplication.getConfigService().isMobileDataAllowed();
    }

    @Override
    public void setFloatingBarVisibility(int visible) {
        if (playerLayout != null) {
            playerLayout.setVisibility(visible);
        }
    }

    /**
     * Ignored before the bar is found in onCreate.
     */
    @Override
    public void setPlayerGravity(int type) {
        if (playerLayout == null) {
            return;
        }
        playerLayout.setPlayerGravity(type);
    }

    @Override
    public void setPunchInfoFilter(PunchTipsView.PunchTipsFilter filter) {
        punchTipsView.setItemFilter(filter);
    }

    @Override
    public void setPunchInfoVisibility(boolean visibility) {
        punchTipsView.setPageVisibility(visibility);
    }

    /**
     * The values are in dp and converted to px; for example, right 16 at density 2 gives a 32 px
     * right margin. Equal values skip the layout update.
     */
    @Override
    public void setPunchTipsLocation(int right, int bottom) {
        if (punchTipsRight != right || punchTipsBottom != bottom) {
            punchTipsRight = right;
            punchTipsBottom = bottom;
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) punchTipsView.getLayoutParams();
            params.bottomMargin = DisplayUtils.dp2px(this, bottom);
            params.rightMargin = DisplayUtils.dp2px(this, right);
            punchTipsView.setLayoutParams(params);
        }
    }

    @Override
    public void showToast(int resId) {
        super.showToast(resId);
    }

    /**
     * Registered lazily in checkUpdate for the download success and fail actions. Either action
     * marks the version as not latest, and a fail that came with a notification also opens the
     * fail dialog.
     */
    public class UpdateCompleteReceiver extends BroadcastReceiver {
        public UpdateCompleteReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger2.INSTANCE.error(TAG2, "UpdateCompleteReceiver onReceive intent=" + intent);
            tingApplication.getServiceManager().getUpgradeService().setLatestVersion(false);
            if ("broadcast_download_fail".equals(intent.getAction())
                    && intent.getBooleanExtra("extra_download_with_notification", false)) {
                showDownloadFailDialog();
            }
        }
    }

    /**
     * The channel's exit type decides whether the process is killed in onDestroy and whether the
     * player stops. onExit runs before finish.
     */
    public final void exitApp() {
        ChannelConfig channelConfig = ChannelConfig.INSTANCE;
        int exitType = channelConfig.getExitType();
        if (channelConfig.shouldKillProcess(exitType)) {
            killProcess = true;
        }
        if (channelConfig.shouldStopPlayer(exitType)) {
            if (playerHandle != null) {
                playerHandle.stop();
            }
        }
        channelConfig.onExit();
        finish();
    }

    /**
     * Skipped while the splash shows. Devices recognised by HonorUpdateUtil use its own update
     * path. When the version is already latest, only a non-silent check shows a toast.
     */
    public void checkUpdate(boolean silent, boolean force) {
        if (OpenScreenUtils.INSTANCE.isShowing()) {
            return;
        }
        HonorUpdateUtil honorUpdateUtil = HonorUpdateUtil.INSTANCE;
        if (honorUpdateUtil.isHonorDevice()) {
            honorUpdateUtil.checkAndUpdate(silent, this);
            return;
        }
        if (getTingApplication().getServiceManager().getUpgradeService().isLatestVersion()) {
            if (!silent) {
                showToast(2131953091);
            }
            return;
        }
        // The receiver is registered once. localBroadcastManager being non-null marks that, and
        // onDestroy unregisters on the same condition.
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(this);
            updateCompleteReceiver = new UpdateCompleteReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("broadcast_download_fail");
            filter.addAction("broadcast_download_success");
            localBroadcastManager.registerReceiver(updateCompleteReceiver, filter);
        }
        if (updateManager == null) {
            updateManager = new UpdateManager(this, this);
        }
        updateManager.checkUpdate(silent, force);
    }

    /**
     * Works on a copy of the list. On mobile data without permission or free flow, a check asks
     * first through the authorisation dialog; otherwise every track is started. A null or empty
     * list does nothing.
     */
    public final void startDownload(List<DownloadTrack> tracks, boolean checkNetwork) {
        if (tracks != null && tracks.size() != 0) {
            List<DownloadTrack> list = new ArrayList<>(tracks);
            ConfigService configService = tingApplication.getConfigService();
            if (checkNetwork && !isWifi() && !configService.isMobileDataAllowed() && !isFreeFlowNetwork()) {
                showDataUsageAuthDialogForDownload(list);
                return;
            }
            showNetworkToastOnce();
            for (DownloadTrack track : list) {
                tingApplication.getServiceManager().getDownloadService().startDownloadTrack(track);
            }
        }
    }

    /**
     * Builds a single DownloadTrack and sends it through the network check.
     */
    public void downloadTrack(long albumId, long trackId, int episodeNo) {
        DownloadTrack track = new DownloadTrack();
        track.setAlbumId(albumId);
        track.setTrackId(trackId);
        track.setEpisodeNo(episodeNo);
        List<DownloadTrack> list = new ArrayList<>();
        list.add(track);
        startDownload(list, true);
    }

    public void downloadTracks(List<DownloadTrack> list) {
        startDownload(list, true);
    }

    /**
     * Closing the splash dismisses its view, clears the firework pending flag and resumes a
     * visible top MainFragment. The login tips are tried in both cases, and they need the splash
     * gone.
     */
    public void onSplashStateChanged(boolean showing) {
        OpenScreenUtils openScreenUtils = OpenScreenUtils.INSTANCE;
        openScreenUtils.setShowing(showing);
        if (!showing) {
            openScreenUtils.dismiss(this, splashView);
            splashView = null;
            FireworkManager.INSTANCE.setPending(false);
            BaseFragment fragment = getTopFragment();
            if (fragment instanceof MainFragment && fragment.getView() != null) {
                fragment.onResumeView();
            }
        }
        showLoginTips();
    }

    /**
     * A birthday on the selected child marks the user info as collected, and a login marks the
     * device login account.
     */
    public final void updateUserInfoFlags() {
        if (hasChildBirthday()) {
            NewUserFlowHelper.INSTANCE.markInfoCollected();
        }
        if (getAccountService().hasLogin()) {
            NewUserFlowHelper.INSTANCE.markDeviceLoginAccount();
        }
    }

    public final boolean hasChildBirthday() {
        Child selectedChild = getAccountService().getSelectedChild();
        return selectedChild != null && !TextUtils.isEmpty(selectedChild.getBirthday());
    }

    public final void setAuthButtonVisibility(DataUsageAuthDialog dialog) {
        dialog.setAuthButtonVisible(shouldShowFreeFlowButton());
    }

    /**
     * The button shows when either switch is on, the test entrance or the config key, and the
     * current network isn't already free flow.
     */
    public boolean shouldShowFreeFlowButton() {
        return (TestEnvironment.getInstance().isUnicomFreeFlowEntrance() || ConfigManager.getBoolOrDefault("unicomFreeFlowNewSwitch", false)) && !isFreeFlowNetwork();
    }

    /**
     * The playing-info track's album is used first, then a stored ConcreteTrack's album, and 0
     * when neither exists.
     */
    public final long getCurrentAlbumIdFrom() {
        ConcreteTrack track = getTingApplication().getPlayingInfo().getTrack();
        if (track != null) {
            return track.getAlbumId();
        }
        Media media = lastPlayingMedia;
        if (media != null && media instanceof ConcreteTrack) {
            return ((ConcreteTrack) media).getAlbumId();
        }
        return 0L;
    }

    /**
     * Opens the marketing dialog only when the subtitle contains one of two fixed substrings and
     * no earlier dialog from here is visible. The new dialog is kept in currentDialog and flagged
     * in the play store.
     */
    private void showFreeAlbumDialog(String text) {
        if (!TextUtils.isEmpty(text) && (text.contains("\u514d\u8d39") || text.contains("\u901a\u7528"))) {
            Fragment dialog = currentDialog;
            if (dialog != null && dialog.isVisible()) {
                return;
            }
            currentDialog = AlbumDialog.INSTANCE.showMarketingPatchDialog(this, getSupportFragmentManager(), text);
            PlayStoreAccessor.INSTANCE.getAlbumDialogShown().setValue(Boolean.TRUE);
        }
    }

    /**
     * An empty text shows no hint. The hint is anchored to the player bar, inside the root layout,
     * 264 dp wide, and the bar stays clickable while it shows.
     */
    public final void showNewerHint(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = (TextView) getLayoutInflater().inflate(2131559380, null);
        view.setText(text);
        hintView = view;
        GlobalHintLayout layout = new GlobalHintLayout.Builder(this)
                .setHintView(view)
                .setWidth(DisplayUtils.dp2px(this, 264.0F))
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(2, 8)
                .setMargin(0, 0, 0, 9)
                .setAnchorView(playerLayout)
                .setDecorView(observeLayout)
                .addUnblockedView(playerLayout)
                .build();
        // The hint shows, with its floating animation, after 300 ms.
        playerLayout.postDelayed(() -> bindHintLayoutClick(layout), 300L);
    }

    private void bindHintLayoutClick(GlobalHintLayout layout) {
        layout.showWithAnimation(this::startFloatingAnimation);
    }

    /**
     * Moves the view between -5 dp and +5 dp over 1 s, reversing forever. At density 2 that is -10
     * px to 10 px.
     */
    private void startFloatingAnimation(View v) {
        float y = DisplayUtils.dp2px(this, 5.0F);
        ObjectAnimator animator = new ObjectAnimator();
        animator.setFloatValues(-y, y);
        animator.setDuration(1000L);
        animator.setTarget(v);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setPropertyName("translationY");
        animator.start();
    }

    /**
     * The hidden-guide margin is used only when the login guide bar is hidden and the user isn't
     * logged in.
     */
    public final void updateFloatingMargin(boolean isHide) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        if (isHide && !getAccountService().hasLogin()) {
            params.bottomMargin = ResourceUtils.INSTANCE.getDimen(2131166326);
        }
        else {
            params.bottomMargin = ResourceUtils.INSTANCE.getDimen(2131166403);
        }
        playerLayout.setLayoutParams(params);
    }

    public void setFloatingBottomMargin(int marginBottom) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        params.bottomMargin = marginBottom;
        playerLayout.setLayoutParams(params);
    }

    public int getFloatingBottomMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playerLayout.getLayoutParams();
        return params.bottomMargin;
    }

    /**
     * Synchronized with showNetworkToastOnce, so a reset and a show can't interleave.
     */
    public final synchronized void resetNetworkToast() {
        this.networkToastShown = false;
    }

    /**
     * Shows the toast at most once between resets, and only on a free-flow network.
     */
    public final synchronized void showNetworkToastOnce() {
        if (!networkToastShown && isFreeFlowNetwork()) {
            showToast(2131953200);
            networkToastShown = true;
        }
    }

    /**
     * && binds before ||, so this is true when the account is free-flow and the network is either
     * mobile on the UNICOM operator or none. Example: a free-flow account with no network gives
     * true. A missing network state gives false.
     */
    public final boolean isFreeFlowNetwork() {
        NetworkStatus network = getNetworkState();
        return isUnicomFreeFlowAccount() && network != null && (network.isMobile() && network.operator == NetworkStatus.NetworkOperator.UNICOM || network.isNone());
    }

    public final boolean isUnicomFreeFlowAccount() {
        Account currentAccount = accountService.getCurrentAccount();
        return currentAccount != null && currentAccount.isUnicomFreeFlowAccount();
    }

    public final synchronized void setNetworkState(NetworkStatus networkState) {
        this.networkState = networkState;
    }

    public final synchronized NetworkStatus getNetworkState() {
        return this.networkState;
    }

    /**
     * Shows the tips at most once per instance. All of these are needed: the privacy grant, no
     * splash, no login, no visible video and no new-user popup.
     */
    public final void showLoginTips() {
        if (!loginTipsShown && PrivacyService.INSTANCE.isGranted()
                && !OpenScreenUtils.INSTANCE.isShowing()
                && !getAccountService().hasLogin()
                && videoContainer.getVisibility() != View.VISIBLE
                && !NewUserFlowHelper.INSTANCE.getPopupShown()) {
            loginTipsView.setVisibility(View.VISIBLE);
            Navigator.onLoginTipsShown();
            loginTipsShown = true;
        }
    }

    /**
     * Does nothing once the container is gone. Otherwise it hides both views and releases the
     * player.
     */
    public final void hideVideoView() {
        if (videoContainer.getVisibility() == View.GONE) {
            return;
        }
        videoContainer.setVisibility(View.GONE);
        TextureView textureView = findViewById(R.id.launch_video);
        textureView.setVisibility(View.GONE);
        releasePlayer();
    }

    /**
     * The field is cleared even when stop or release throws, so a second call does nothing.
     */
    public final void releasePlayer() {
        if (exoPlayer != null) {
            try {
                exoPlayer.stop();
                exoPlayer.release();
            }
            catch (Exception e) {
            }
            exoPlayer = null;
        }
    }

    /**
     * Dismisses through request code 1003, the one showAntiAddictionDialog uses.
     */
    public final void dismissAntiAddictionDialog() {
        if (antiAddictionDialog != null) {
            dismissDialogFragment(1003);
        }
    }

    /**
     * Reports the stored message only when it is present and not empty.
     */
    public static void showAntiAddictionMsg() {
        String antiAddictionMsg = PreferenceStore.getInstance().getString("AntiAddictionService.KEY_ANTI_ADDICTION_MSG", "");
        if (!TextUtils.isEmpty(antiAddictionMsg)) {
            AntiAddictionTracker.INSTANCE.trackAntiAddictionInfo(antiAddictionMsg, true);
        }
    }

    public static void reportTrackPlay(ConcreteTrack track) {
        TrackEventHelper.INSTANCE.trackFiveClickEvent(track.getAlbumId(), track.getAlbumName(), track.getBadgeText(), track.getTrackId(), track.getTrackName(), track.getBadgeText());
    }

    /**
     * Subtitle changes may open the free album dialog. Login guide bar changes move the player
     * bar's bottom margin.
     */
    public final void observeViewModelEvents() {
        PlayStoreAccessor store = PlayStoreAccessor.INSTANCE;
        store.getSubtitle().observe(this, text -> showFreeAlbumDialog(text));
        store.getLoginGuideBarShown().observe(this, hide -> updateFloatingMargin((boolean) hide));
    }

    public final void runDelayedRequest() {
        DelayedRequest.INSTANCE.execute(TingApplication.getAppContext());
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        playerLayout.setOnCloseClickListener(listener);
    }

    public void setShowClose(boolean show) {
        playerLayout.setShowClose(show);
    }

    public Handler getHandler() {
        return handler;
    }

    /**
     * Logs the launch link for the reading channel, then routes it. handleIntent clears the intent
     * after routing.
     */
    public void processLaunchIntent() {
        logIntent();
        handleIntent(getIntent());
    }

    /**
     * True only for a mobile network whose operator is the UNICOM constant. The status and the
     * result are logged.
     */
    public final boolean isUnicomNetwork() {
        NetworkStatus network = getNetworkState();
        boolean isUnicom;
        if (network != null && network.isMobile() && network.operator == NetworkStatus.NetworkOperator.UNICOM) {
            isUnicom = true;
        }
        else {
            isUnicom = false;
        }
        Logger2.INSTANCE.debug(TAG2, "isUnicomNetwork: " + network + " isUnicom:" + isUnicom);
        return isUnicom;
    }

    public void setCommandListener(@Nullable Function1<String, Unit> cb) {
        commandListener = cb;
    }

    /**
     * False when the media has no detail.
     */
    public final boolean isDalteNixBlocked(DalteNixMedia media) {
        return media.getDalteNixDetail() != null && media.getDalteNixDetail().getInAlbumBlackList();
    }

    /**
     * Reports 100 ms later through the bar's view. A null track or album id 0 is skipped.
     */
    public final void scheduleTrackReport(ConcreteTrack t) {
        if (t != null && t.getAlbumId() != 0L) {
            playerLayout.postDelayed(() -> reportTrackPlay(t), 100L);
        }
    }
}
