/*
 * Boots the application in each process it runs in, then acts as the shared holder of process-wide
 * state and accessors. onCreate stops early for processes whose name contains yxp_login, runs one
 * fixed startup chain in every other process, builds the data store, URL transformer and player
 * context, and then branches: the main process wires account, privacy, activity and player
 * listeners, while the player process and the rest run smaller setups gated on privacy consent. In
 * the main process, granting privacy runs a second startup chain (onPrivacyGrantStateChanged) that
 * also attaches the play tracking objects to the player and installs the WebView URL check.
 * Foreground state is tracked two ways: an activity start counter drives foregroundListeners, and
 * a process lifecycle observer sets the static appForeground and coldStart flags. Static accessors
 * expose the singleton, the channel key and the foreground state to the rest of the app.
 */
package com.ximalaya.ting.kid;

import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import analytics.GetConfigHolder;
import analytics.ServiceManager;

import callbacks.ActivityLifecycleAdapter;
import app.click.ConfigCenterUrlResolver;
import app.core.AccountServiceAdapter;
import app.core.ClipboardHelper;
import app.core.ConfigListenerImpl;
import app.core.OpenScreenSource;
import app.core.YouShuReporter;
import app.delivery.CommonBusinessHelper;
import app.download.FollowTrackStore;
import app.file.ApkPaths;
import app.network.composite.CompositeConnectionManager;
import app.passport2.PassportServiceImpl;
import constants.AppConstants;
import router.ServiceRouter;
import app.rennodor.PlayerContextImpl;
import app.playback2.MarketingPatchManager;
import app.playback2.PlayDataStorage;
import app.playback2.PlayerModeRegistry;
import app.push.XxmPushReceiver;
import app.request3.UrlProvider;
import app.task2.TaskDispatcher;
import app.trace2.AntiAddictionTracker;
import app.trace2.DefaultTransitions;
import app.trace2.StartUpTrace;
import app.container.DomainContext;
import app.player5.PlayerLauncher;
import app.settings.AppSettings;
import app.pay.wx.WxAppIds;
import app.util2.AppContextHolder;
import app.util2.LandModeHelper;
import app.util2.PreferenceStore;
import app.util2.ProcessUtils;
import app.util3.CacheCleaner;
import app.util3.ChannelConfig;
import app.util3.DeviceInfoUtil;
import app.util3.PrivacyDialogHelper;
import app.util3.WebHttpsHelper;
import app.util4.DeviceInfo2;
import app.util4.PreferenceDelegate;
import common.ErrorHandlerRegistry;
import app.util4.JsonUtil;
import app.util4.LogUtil;
import app.util4.StringExtKt;
import app.webenv.ServiceEnvManager;
import app.webview.WebUrlDispatcher;

import fennoren.AlbumPlayIdInfo;
import fennoren.PlayStoreAccessor;
import fennoren.PlayStoreViewModel;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.galtefen.startup.StartUpManager;
import com.galtefen.startup.model.LoggerLevel;
import com.galtefen.startup.model.StartupConfig;
import com.velvalix.frame.diandu.event.SdkEvent;
import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.android.configurecenter.ConfigureCenterImpl;
import com.ximalaya.ting.android.configurecenter.base.IConfigureCenter;
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;
import com.ximalaya.ting.android.pay.basepay.ThirdPayManager;
import com.ximalaya.ting.android.routeservice.service.pay.IThirdPayManager;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.kid.baseutils.UrlTransformer;
import com.ximalaya.ting.kid.data.DataStoreCompat;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.data.web.env.WebServiceEnv;
import com.ximalaya.ting.kid.data.web.internal.http.OaidHelper;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.PermissionTipsRegistry;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.listener.IAppForeground;
import com.ximalaya.ting.kid.passport.PassportService;
import com.ximalaya.ting.kid.playerservice.PlayerHandle;
import com.ximalaya.ting.kid.playerservice.PlayerHelper;
import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PlayerContextProvider;
import com.ximalaya.ting.kid.playerservice.internal.PlayerService;
import com.ximalaya.ting.kid.service.ConfigService;
import com.ximalaya.ting.kid.service.ConfigurationSynchronizer;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;
import com.ximalaya.ting.kid.service.play.PlayingInfoManager;
import com.ximalaya.ting.kid.service.play.PlayingMonitor;
import com.ximalaya.ting.kid.service.scene.SceneController;
import com.ximalaya.ting.kid.service.startup.InitAccountManager;
import com.ximalaya.ting.kid.service.startup.InitAnalytics;
import com.ximalaya.ting.kid.service.startup.InitApmAndHttpDns;
import com.ximalaya.ting.kid.service.startup.InitChannelKey;
import com.ximalaya.ting.kid.service.startup.InitConfigManager;
import com.ximalaya.ting.kid.service.startup.InitConfigService;
import com.ximalaya.ting.kid.service.startup.InitEllaReader;
import com.ximalaya.ting.kid.service.startup.InitEncryptAndNetworkMonitor;
import com.ximalaya.ting.kid.service.startup.InitFineLib;
import com.ximalaya.ting.kid.service.startup.InitSelbeRen;
import com.ximalaya.ting.kid.service.startup.InitHttpClient;
import com.ximalaya.ting.kid.service.startup.InitJsSdk;
import com.ximalaya.ting.kid.service.startup.InitKeyFinder;
import com.ximalaya.ting.kid.service.startup.InitKeySizeCheck;
import com.ximalaya.ting.kid.service.startup.InitLogger;
import com.ximalaya.ting.kid.service.startup.InitOStarManager;
import com.ximalaya.ting.kid.service.startup.InitGarveFen;
import com.ximalaya.ting.kid.service.startup.InitPassPort;
import com.ximalaya.ting.kid.service.startup.InitPep;
import com.ximalaya.ting.kid.service.startup.InitPlanResourceAndABTest;
import com.ximalaya.ting.kid.service.startup.InitPlayerHelper;
import com.ximalaya.ting.kid.service.startup.InitPunch;
import com.ximalaya.ting.kid.service.startup.InitQDownloadAndUpload;
import com.ximalaya.ting.kid.service.startup.InitQHttpClientCookie;
import com.ximalaya.ting.kid.service.startup.InitService;
import com.ximalaya.ting.kid.service.startup.InitThirdPartyAnalysis;
import com.ximalaya.ting.kid.service.startup.InitWebViewCrashFix;
import com.ximalaya.ting.kid.service.startup.InitX5Web;
import com.ximalaya.ting.kid.service.startup.InitXMLogAndTrace;
import com.ximalaya.ting.kid.service.startup.InitXUid;
import com.ximalaya.ting.kid.service.startup.InitXmGrowth;
import com.ximalaya.ting.kid.system.test.TestEnvironment;
import com.ximalaya.ting.kid.tme.sec.TmeConfigUtils;
import com.ximalaya.ting.kid.util.UtilDeviceInit;
import com.ximalaya.ting.kid.xiaoyaos.provider.DataStoreProvider;
import com.ximalaya.ting.kid.xmplayeradapter.PlayerAdapterContextProvider;
import com.ximalaya.ting.kid.xmplayeradapter.share.PlayingShareTipsService;

import urls.UrlTransformerImpl;
import datastore.DataStoreHolder;
import accountevent.AccountEvent;
import tracklog.TrackLogProvider;
import lanlalia.PlayRecordTracker;
import lanlalia.PlayingInfo;
import ui.fps.FpsLifecycleObserver;
import io.reactivex.plugins.RxJavaPlugins;
import app.errorupload.UploadErrorHandler;
import logging.PlayerModeController;
import kotlin.Unit;
import alvinia.NetworkQualityDetect;
import trace.TraceManager;
import io.reactivex.Scheduler;
import openscreen.plan.OpenScreenManager;
import pep.purchase.PepPurchaseManager;
import logconfig.LogBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import player.base.LogSink;
import punch.NewUserPunchManager;
import push.RequestHeaderProvider;
import push.PushConfig;
import app.preload2.PlayInfoPreloader;
import router.ServiceRouter;
import app.errorupload.FollowTrackUploader;
import contexts.AppContextProvider;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import device.DeviceUtil;

import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.ThreadMode;

public class TingApplication extends Application
        implements PlayerContextProvider, PlayerAdapterContextProvider, DataStoreProvider {

    /**
     * Set by AppLifecycleObserver, which only the main process registers; in other processes it
     * stays false unless setAppForeground is called.
     */
    public static boolean appForeground;

    /**
     * True until the app first goes to the background; every later foreground is a return from
     * the background.
     */
    public static boolean coldStart = true;

    /**
     * Cache for resolveApkKey; once it holds non-empty text it is returned without another lookup.
     */
    public static String apkKey;

    /**
     * Assigned at the top of onCreate; getInstance, getApp, getAppContext and the other static
     * accessors return null before that, including during attachBaseContext.
     */
    public static TingApplication instance;

    /**
     * Created lazily by getPepPurchaseManager; both EventBus handlers skip their work while it is
     * still null.
     */
    public PepPurchaseManager pepPurchaseManager;

    public static TingApplication getInstance() {
        return instance;
    }

    /**
     * 记录程序启动后是否已经有过焦点
     */
    public boolean foregroundFlag = false;

    /**
     * This field and the three below it are assigned only in the main-process branch of onCreate
     * and remain null in every other process.
     */
    public SceneController sceneController;

    /**
     * refreshUserData checks this field for null, so in processes without it that method returns
     * at once.
     */
    public PlayRecordTracker playRecordTracker;

    public PlayingInfoManager playingInfoManager;

    public PlayingMonitor playingMonitor;

    @NonNull
    public PlayingInfo getPlayingInfo() {
        // Delegates to playingInfoManager, which onCreate assigns only in the main process.
        return playingInfoManager.getPlayingInfo();
    }

    /**
     * Number of activities currently started. The activity callbacks treat the step from 0 to 1 as
     * going foreground and the step from 1 to 0 as going background.
     */
    public int startedActivityCount;

    /**
     * A HashSet, so adding the same listener twice keeps one entry and dispatch order is
     * unspecified. Listeners must not add or remove themselves inside onForeground, because the
     * for-each loop in dispatchForeground would then throw ConcurrentModificationException.
     */
    public final Set<IAppForeground> foregroundListeners = new HashSet<>();

    /**
     * The last activity that resumed. It is set on every resume and cleared nowhere, so it can
     * refer to an activity that has since paused or been destroyed.
     */
    private Activity currentActivity;
    public PlayerContext playerContext;

    public LogSink playerLogger;

    public DataStoreCompat dataStoreCompat;
    public DataSourceTransformer dataSourceTransformer;

    public MMKV mmkv;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: resolveApkKey, checkPadDevice and the static accessors reach the
        // application through instance.
        instance = this;
        initDeviceInfo();
        final String currentProcessName = ProcessUtils.getCurrentProcessName(this);
        LogUtil.INSTANCE.logError("startUp", "TingApplication onCreate processName = " + currentProcessName);
        // Nothing below runs in these processes: no storage, startup chain, error handler, push or
        // privacy dialog setup.
        if (currentProcessName != null && currentProcessName.contains("yxp_login")) {
            return;
        }
        if (ProcessUtils.isMainProcess(this)) { // only in main process allow do so
            LogUtil.INSTANCE.logDebug("startUp", "TingApplication onCreate 1111");
            // Main-process startup timing: the system start is stamped in attachBaseContext, this
            // stamp marks the top of onCreate, and the end stamp is taken near the bottom.
            YouShuReporter.INSTANCE.getStartupModel().setApplicationStart(System.currentTimeMillis());
        }

        // Safe here only because instance was assigned above; resolveApkKey passes it to the APK
        // key lookup.
        LandModeHelper.INSTANCE.setChannel(resolveApkKey());
        // One value, computed at run time from an encoded literal, is stored in both AppConstants
        // fields and then copied into AppSettings.value and WxAppIds.phoneAppId.
        AppConstants.primaryValue = AppConstants.secondaryValue = StringExtKt.xorString(StringExtKt.decodeBase64("cn1hYTU2MDQ1PGczYTIxNTIx"), 5);
        AppSettings.value = AppConstants.secondaryValue;
        WxAppIds.phoneAppId = AppSettings.value; // the app's WeChat id, which the pay panels and the pay channel read
        PlayStoreAccessor.INSTANCE.setStoreViewModel(
                new PlayStoreViewModel(TingApplication.getApplication())
        );
        GetConfigHolder.INSTANCE.init(new ConfigListenerImpl());
        PlayerModeRegistry.INSTANCE.setImpl(new PlayerModeController());
        // With a handler installed, RxJava sends errors it cannot deliver here instead of to the
        // thread's uncaught-exception handler; ignoreError discards them.
        RxJavaPlugins.setErrorHandler(t -> ignoreError(t));

        // Each player log call becomes an XmLogger entry tagged TingKid, with the category as
        // method, logType player and the text as msg. Any Throwable from logging is swallowed, so
        // a logging failure never reaches the player code that called write.
        playerLogger = new LogSink() {
            @Override
            public void write(String category, String message) {
                try {
                    XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                            .put("method", category).put("logType", "player").put("msg", message));
                } catch (Throwable e) {
                    //ignore
                }
            }
        };

        checkMainProcess();

        PreferenceStore.init(this, "TingKid");
        PreferenceDelegate.Companion.init(this, "TingKid");
        // initialize must come before mmkvWithID; the store is opened in multi-process mode
        // because this class runs in the main, player, push and other processes. It is open
        // before runBasicStartUp, whose services (ServiceManager) take it.
        MMKV.initialize(this);
        mmkv = MMKV.mmkvWithID("TingKid", MMKV.MULTI_PROCESS_MODE);
        PlayDataStorage.INSTANCE.init();

        boolean isLandMode = LandModeHelper.INSTANCE.isLandscapeMode();
        // The landscape layout is chosen from LandModeHelper, whose channel was set from the APK
        // key a few lines up.
        PermissionTipsRegistry.INSTANCE.setResId(isLandMode ? R.layout.view_permission_tips_land : R.layout.view_permission_tips);

        // Runs in every process that passed the yxp_login check, before any getServiceManager call
        // below.
        runBasicStartUp(); // 配置中心、加解密、账户、service、player、q下载、passport

        dataStoreCompat = new DataStoreCompat(this);

        urlTransformer = new UrlTransformerImpl();
        DataStoreHolder.INSTANCE.setProvider(this);
        // The domain layer gets suppliers rather than values: the task dispatcher's thread pool
        // for work and the Android main-thread scheduler for results.
        DomainContext.Companion.initialize(getServiceManager(), () -> TingApplication.getExecutor(), () -> TingApplication.getScheduler());
        TrackLogProvider.INSTANCE.register(new DefaultTransitions());
        // Forwards each data source URL to urlTransformer, so that field must be assigned before
        // this lambda is first used.
        dataSourceTransformer = url -> transformUrl(url);
        CompositeConnectionManager.init(this);
        // The application serves as both providers that PlayerContextImpl takes.
        playerContext = new PlayerContextImpl(this, this);
        if (ProcessUtils.isMainProcess(this)) {

            ConfigurationSynchronizer.INSTANCE.init(getApplication(), getServiceManager());
            // The tracker, monitor and scene controller are built before the privacy listener is
            // added, because onPrivacyGrantStateChanged calls into all three.
            playRecordTracker = new PlayRecordTracker(PlayerHelper.getInstance());
            playingInfoManager = new PlayingInfoManager(this);
            playingMonitor = new PlayingMonitor(this, playingInfoManager);
            sceneController = new SceneController(this, TaskDispatcher.getDispatcher().getThreadPool());

            PrivacyService.INSTANCE.init(this, getConfigService(), getServiceManager().getAccountService());
            // Only the main process adds this listener, so the second startup chain runs from a
            // grant change only here.
            PrivacyService.INSTANCE.addListener(grantState -> onPrivacyGrantStateChanged(grantState));

            if (TestEnvironment.getInstance().isMarkedAsNewUser()) {
                // Only a test environment marked as a new user sets the OAID new-user mark.
                OaidHelper.markAsNewUser();
            }

            // Registered only in the main process, so the two @Subscribe handlers receive events
            // only there; onTerminate unregisters.
            EventBus.getDefault().register(this);

            // On an account switch this listener points the play-record tracker, push manager and
            // follow-track store at the new account, flushes the log file, saves the account and
            // rebuilds the HTTP client cookies. A change of account state only saves the account.
            AccountManager.getInstance().addAccountListener(new AccountListener() {
                @Override
                public void onAccountChanged() {
                    TingApplication.this.refreshUserData();

                    Account account = getServiceManager().getAccountService().getCurrentAccount();
                    final AccountServiceAdapter accountService = new AccountServiceAdapter();
                    XmPushManager.getInstance().onAccountChanged(TingApplication.getApplication(), accountService);
                    // The follow-track store is built from the account and selected child as they
                    // are at this moment; it is replaced on the next account switch.
                    FollowTrackUploader.getInstance().setFollowDb(new FollowTrackStore(TingApplication.getApp(), account, getServiceManager().getAccountService().getSelectedChild()));
                    XmLogger.manualFlushFile();
                    TingApplication.this.saveCurrentAccount();
                    InitQHttpClientCookie.Companion.updateHttpClient(TingApplication.getApp());

                    new InitPlanResourceAndABTest().getResourceByType(36);

                }

                @Override
                public void onAccountStateChanged() {
                    TingApplication.this.saveCurrentAccount();
                }
            });

            // A change to the children list re-points the play-record tracker at the selected
            // child's user data.
            getServiceManager().getAccountService().registerChildrenListener(() -> onChildrenChanged());

            this.registerActivityCallbacks();

            ServiceRouter.getInstance().registerService(IThirdPayManager.class, ThirdPayManager.class);
            UrlProvider.getInstance().setUrlResolverCallback(new ConfigCenterUrlResolver());
            registerPlayerBroadcast();
        } else if (ProcessUtils.isPlayerProcess(this)) {
            // The grant state is read once here. This process adds no privacy listener, so if
            // consent is not yet granted none of these steps run until the process starts again.
            if (ConfigService.getInstance().getPrivacyGrantState() == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
                InitXUid.INSTANCE.initSMAndQueryId(TingApplication.this);
                InitXUid.INSTANCE.init(TingApplication.this);
                TraceManager.getInstance().init(TingApplication.this);

                new InitXMLogAndTrace().init();
                new InitConfigManager().initConfigCenter();
                new InitPunch().init();
                new InitLogger().initLogger(this);
            }
        } else {
            // Processes other than main and player only set up tracing and the logger, and only
            // with consent already granted.
            if (ConfigService.getInstance().getPrivacyGrantState() == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
                TraceManager.getInstance().init(TingApplication.this);
                new InitLogger().initLogger(this);
            }
        }

        // Registered in every process past the yxp_login check, so the privacy dialog helper is
        // called when any activity is created and each time one resumes.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                super.onActivityResumed(activity);
                PrivacyDialogHelper.showPrivacyDialog(activity);
            }

            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                PrivacyDialogHelper.showPrivacyDialog(activity);
            }
        });
        if (ProcessUtils.isMainProcess(this)) { // only in main process allow do so
            LogUtil.INSTANCE.logDebug("startUp", "TingApplication onCreate end");
            YouShuReporter.INSTANCE.getStartupModel().setApplicationEnd(System.currentTimeMillis());
            // Starts a permanent observer that copies each album play id into PlayDataStorage.
            observeAlbumPlayIds();
        }

        // The image engine type is passed as the bare number 2.
        SmartDeviceApplication.getInstance()
                .initSmartDeviceApplication(this)
                .setImageEngineType(2);

        AppContextProvider.getInstance().init(this);


        // Every process past the yxp_login check gets an UploadErrorHandler in
        // ErrorHandlerRegistry.
        initErrorHandler();

        if (ProcessUtils.isMainProcess(this)) {
            // Only the main process observes process-wide start and stop, so appForeground and
            // coldStart change only here.
            registerProcessLifecycle();
        }
        // Returns at once without consent. onPrivacyGrantStateChanged does not call it again, so a
        // grant given later in this run leaves push unconfigured.
        initPushService();
        if (ProcessUtils.isMainProcess(this) || ProcessUtils.isPlayerProcess(this)) {//网络相关检测放在主进程跟播放进程中
            NetworkQualityDetect.Companion.getInstance().start();
        }

        // The level and size are passed as bare numbers.
        LogBuilder.Companion.newBuilder().setLevel(13).setEnabled(true).setSize(17).build();
        //播放信息预加载能力初始化
        if (PlayInfoPreloader.INSTANCE.isEnabled()) {
            PlayInfoPreloader.INSTANCE.init();
            //只在主进程清理缓存
            if (ProcessUtils.isMainProcess(this)) {
                PlayInfoPreloader.INSTANCE.clearAll(this);
            }
        }

    }


    @Override
    public void attachBaseContext(Context base) {
        // Runs before onCreate. The context holder receives the application before BoostMultiDex
        // installs the extra dex files, and that install must finish before any class from those
        // files is loaded.
        super.attachBaseContext(base);
        AppContextHolder.instance.setContext(this);
        BoostMultiDex.install(base);
        if (ProcessUtils.isMainProcess(this)) {
            LogUtil.INSTANCE.logDebug("startUp", "TingApplication attachBaseContext");
            YouShuReporter.INSTANCE.getStartupModel().setSystemStart(System.currentTimeMillis());
        }
    }



    /**
     * Runs in the push process when the push guard calls back. The pushGuardTrace counter advances
     * only once it holds text: "3" becomes "4", a non-number becomes "1", and an empty value stays
     * empty until initPushService writes "0". The pull-up flag stored by initPushService decides
     * whether to wait for the player.
     */
    private void handlePushGuardTrace() {
        String value = PreferenceStore.getInstance().getString("pushGuardTrace", "");
        if (!TextUtils.isEmpty(value)) {
            try {
                int lastValue = Integer.parseInt(value);
                int nextValue = lastValue + 1;
                PreferenceStore.getInstance().putString("pushGuardTrace", nextValue + "");

            } catch (NumberFormatException e) {
                PreferenceStore.getInstance().putString("pushGuardTrace", "1");
            }
        }
        boolean enablePullUp = PreferenceStore.getInstance().getBoolean("pushEnablePullUp", false);
        if (enablePullUp) {
            // The player-ready callback passes the handle to onPlayerHandleReady.
            waitPlayerReady();
        }
    }


    public final void initWebViewInterceptor() {
        // Sets the static dispatcher callback; onPrivacyGrantStateChanged calls this near its end.
        WebUrlDispatcher.callback = (view, url) -> checkWebViewUrl(view, url);
    }

    public final void registerProcessLifecycle() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleObserver());
    }

    public void initPushService() {
        // Push is configured only with privacy consent; without it the push manager gets no
        // config, message handler or guard listener.
        if (!PrivacyService.INSTANCE.isGranted()) {
            return;
        }
        WebServiceEnv webServiceEnv = ServiceEnvManager.getInstance(this).getWebServiceEnv();
        // Builds the headers for each push request when the request is made, so the cookie and
        // common parameters follow the current login rather than the login at startup.
        RequestHeaderProvider headerProvider = new RequestHeaderProvider() {
            @Override
            public Request.Builder addHeader(Request.Builder builder, String url) {
                String cookie = TingApplication.this.getServiceHttpClient().buildCookie();
                builder.addHeader("Cookie", cookie);
                return builder;
            }

            @Override
            public Map<String, String> getHeaders() {
                return TingApplication.this.getServiceHttpClient().getCommonParams();
            }
        };

        // An environment id of 4 is passed through unchanged and any other id becomes 1.
        PushConfig pushConfig = new PushConfig.Builder()
                .setEnvironment(webServiceEnv.getEnvironmentId() != 4 ? 1 : 4)
                .setAppId(DeviceInfoUtil.getDeviceAppId(this))
                .setManufacturer(webServiceEnv.getClientInfo().getManufacturer())
                .setPackageName(getApplication().getPackageName())
                .setVersion(webServiceEnv.getClientInfo().getVersion())
                .setChannel(webServiceEnv.getClientInfo().getChannel())
                .setContext(getApplication())
                .setHeaderProvider(headerProvider)
                .setAccountService(new AccountServiceAdapter())
                .build();
        XmPushManager.getInstance().setInitConfig(getApplication(), pushConfig);
        XmPushManager.getInstance().setMessageHandler(new XxmPushReceiver());

        boolean pushProcess = ProcessUtils.isPushProcess(this);
        boolean mainProcess = ProcessUtils.isMainProcess(this);
        // Only the push process, and only on a device that is not restricted, counts guard
        // wake-ups.
        if (pushProcess && !ChannelConfig.INSTANCE.isRestrictedDevice()) {
            XmPushManager.getInstance().setGuardListener(() -> handlePushGuardTrace());
        }
        // The main process stores the config switch that handlePushGuardTrace reads, then replays
        // the guard counter as start-up traces capped at 10. A stored "14" gives 10 trackStartUp
        // calls with the current keyguard lock state and then "0". A value of 0 or less tracks
        // nothing and is left as it is, while an empty or non-numeric value is reset to "0".
        if (mainProcess
                && !ChannelConfig.INSTANCE.isRestrictedDevice()
                && ConfigService.getInstance().getPrivacyGrantState() == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
            boolean enablePullUp = ConfigManager.getBoolOrDefault("pushGuardPullUpProcess", false);
            PreferenceStore.getInstance().putBoolean("pushEnablePullUp", enablePullUp);

            String value = PreferenceStore.getInstance().getString("pushGuardTrace", "");
            try {
                int lastValue = Integer.parseInt(value);
                int nextValue = Math.min(lastValue, 10);
                if (nextValue > 0) {
                    KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                    boolean lock = keyguardManager.isKeyguardLocked();
                    for (int i = 0; i < nextValue; i++) {
                        StartUpTrace.instance.trackStartUp(lock);
                    }
                    PreferenceStore.getInstance().putString("pushGuardTrace", "0");
                }
            } catch (NumberFormatException e) {
                PreferenceStore.getInstance().putString("pushGuardTrace", "0");
            }
        }
    }

    /**
     * Second startup stage, run on a privacy grant; any other state returns at once. The main
     * process registers the full list of startup steps, the player process three, and other
     * processes none. The calls after await() run only once it returns, and the last block
     * attaches the tracker, monitor and scene controller from onCreate to the player.
     */
    private void onPrivacyGrantStateChanged(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState grantState) {
        if (grantState != PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
            return;
        }

        TraceManager.getInstance().init(this);
        if (ProcessUtils.isMainProcess(this)) { // 如果是主进程
            InitXUid.INSTANCE.initSMAndQueryId(TingApplication.this);
            InitXUid.INSTANCE.init(TingApplication.this);
        }

        StartupConfig startupConfig = new StartupConfig.Builder()
                .setLoggerLevel(LoggerLevel.NONE)
                .setListener((totalMainThreadCostTime, costTimesInfo) -> {
                    logStartUpCost(totalMainThreadCostTime, costTimesInfo);
                })
                .build();
        StartUpManager.Builder builder = new StartUpManager.Builder()
                .setConfig(startupConfig);
        if (ProcessUtils.isMainProcess(this)) {
            builder.addStartup(new InitXMLogAndTrace());
            builder.addStartup(new InitKeySizeCheck());
            builder.addStartup(new InitKeyFinder());
            builder.addStartup(new InitThirdPartyAnalysis());
            builder.addStartup(new InitWebViewCrashFix());
            builder.addStartup(new InitConfigManager());
            builder.addStartup(new InitPep());
            builder.addStartup(new InitX5Web());
            builder.addStartup(new InitJsSdk());
            builder.addStartup(new InitXmGrowth());
            builder.addStartup(new InitGarveFen());
            builder.addStartup(new InitPlanResourceAndABTest());
            builder.addStartup(new InitChannelKey());
            builder.addStartup(new InitQHttpClientCookie());
            builder.addStartup(new InitEllaReader());
            builder.addStartup(new InitLogger());
            builder.addStartup(new InitPunch());
            builder.addStartup(new InitOStarManager());
        } else if (ProcessUtils.isPlayerProcess(this)) {
            builder.addStartup(new InitXMLogAndTrace());
            builder.addStartup(new InitConfigManager());
            builder.addStartup(new InitPunch());
        }

        builder.build(this)
                .start()
                .await();

        if (ProcessUtils.isMainProcess(this)) {
            //主进程回调
            registerTmeSecConfigCallback();
        }

        PlayingShareTipsService.getInstance().bindPlayer();
        NewUserPunchManager.Companion.init(this);
        NewUserPunchManager.getInstance().observePlayerHandle();
        CommonBusinessHelper.INSTANCE.initAccountSync();
        getPassportService().initQuickLogin(getApplication());
        OpenScreenManager manager = OpenScreenManager.INSTANCE;
        manager.init(getApplication(), new OpenScreenSource(getServiceManager()));
        manager.reschedulePull();

        if (ProcessUtils.isMainProcess(this)) {
            ConfigurationSynchronizer.INSTANCE.start();
        }
        initWebViewInterceptor();
        // The tracker first receives the selected child's user data service; refreshUserData
        // repeats this on later account and child changes.
        playRecordTracker.onUserDataServiceReady(getServiceManager().getAccountService().getUserDataService(AccountManager.getInstance().getSelectedChild()));
        playRecordTracker.registerPlayerHandleListener();
        playingMonitor.register();
        sceneController.registerPlayerHandleListener();
        PlayerLauncher.INSTANCE.init(this);
    }


    public static void logStartUpCost(long totalMainThreadCostTime, List costTimesInfo) {
        // The total is divided by 1,000,000 and logged as ms, with truncation, so 2,500,000 logs
        // as 2 ms; costTimesInfo is not used.
        long milliSecond = totalMainThreadCostTime / 1000000;
        LogUtil.INSTANCE.logDebug("TingApplication", "totalMainThreadCostTime: " + milliSecond + " ms");
    }

    /**
     * Reports WebView loads over plain http. URLs starting with https fail the second test and are
     * skipped, as are null and empty URLs.
     */
    public static void checkWebViewUrl(WebView webView, String url) {
        LogUtil.INSTANCE.logDebug("webview", "-----initWebViewHttpInterceptor 加载url:" + url);
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("http") && !url.startsWith("https")) {
                LogUtil.INSTANCE.logError("webview", "-----webview加载非法url：" + url);
                String[] types = {".js", ".css", ".ttf", ".png", ".jpg", ".jpeg", ".webp", ".awebp", ".svg", ".json", ".ico", ".gif", "imagev2"};
                String lowcaseRequest = url.toLowerCase(Locale.ROOT);
                for (String type : types) {
                    if (lowcaseRequest.contains(type)) {
                        return;
                    }
                }
                WebHttpsHelper.INSTANCE.trackHttpUrl(url, "", "system");
            }
        }
    }

    public final void initDeviceInfo() {
        // DeviceInfo2's emulator check is given checkPadDevice, so it answers with
        // UtilDeviceInit's pad-device result for this application.
        DeviceInfo2.INSTANCE.setEmulatorCheck(
                () -> checkPadDevice()
        );
    }

    public final void registerActivityCallbacks() {
        // Registered only in the main process. It keeps mainActivity, baseActivity,
        // currentActivity and startedActivityCount up to date.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
                // A MainActivity fills both fields. Any other BaseActivity fills baseActivity only
                // while no MainActivity is held, so getCurrentActivity prefers the main screen.
                if (activity instanceof MainActivity) {
                    mainActivity = (BaseActivity) activity;
                    baseActivity = mainActivity;
                }
                if (activity instanceof BaseActivity) {
                    if (null == mainActivity) {
                        baseActivity = (BaseActivity) activity;
                    }
                }
                // The FPS observer is attached only when the test environment asks for real-time
                // FPS and the activity is an AppCompatActivity.
                if (TestEnvironment.getInstance().isFpsRealTime()) {
                    if (activity instanceof AppCompatActivity) {
                        ((AppCompatActivity) activity).getLifecycle().addObserver(FpsLifecycleObserver.INSTANCE);
                    }
                }
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Only the step from 0 to 1 counts as going foreground. If A starts (0 to 1,
                // dispatch true), B starts (1 to 2) and A stops (2 to 1), no further dispatch
                // happens.
                if (startedActivityCount == 0) {
                    foregroundFlag = true;
                    ClipboardHelper.Companion.updateClipboardGuard(false);
                    dispatchForeground(true);
                }
                ++startedActivityCount;
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                currentActivity = activity;
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Reaching 0 reports background to the listeners, but foregroundFlag stays true
                // until clearForegroundFlag is called.
                --startedActivityCount;
                if (startedActivityCount == 0) {
                    dispatchForeground(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // mainActivity and baseActivity are each cleared when the activity they hold is
                // destroyed.
                if (activity == mainActivity) {
                    mainActivity = null;
                }
                if (activity == baseActivity) {
                    baseActivity = null;
                }
            }
        });
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        CacheCleaner.clearCache();
    }

    @Override
    public void onTerminate() {
        // Undoes the main-process EventBus registration and releases ServiceManager before the
        // platform callback.
        EventBus.getDefault().unregister(this);
        getServiceManager().release();
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_LOW and every higher level (running critical, UI hidden, background,
        // moderate, complete) clear the cache; running moderate does not.
        if (level >= TRIM_MEMORY_RUNNING_LOW) {
            CacheCleaner.clearCache();
        }
    }

    public void clearForegroundFlag() {
        // The only place foregroundFlag becomes false; the activity callbacks set it to true each
        // time the started count leaves 0.
        foregroundFlag = false;
    }

    public boolean isForegroundFlag() {
        return this.foregroundFlag;
    }

    public PepPurchaseManager getPepPurchaseManager() {
        // Created on the first call. Until then the EventBus handlers do nothing, because they
        // test the field rather than calling this getter.
        if (pepPurchaseManager == null) {
            pepPurchaseManager = new PepPurchaseManager();
        }
        return pepPurchaseManager;
    }

    public void addForegroundListener(IAppForeground foregroundListener) {
        foregroundListeners.add(foregroundListener);
    }

    public void removeForegroundListener(IAppForeground foregroundListener) {
        foregroundListeners.remove(foregroundListener);
    }

    public final void dispatchForeground(boolean isForeground) {
        // Called from the activity callbacks with true when the first activity starts and false
        // when the last one stops.
        for (IAppForeground foregroundListener : foregroundListeners) {
            foregroundListener.onForeground(isForeground);
        }
    }

    public ConfigService getConfigService() {
        return ConfigService.getInstance();
    }

    public final void registerTmeSecConfigCallback() {
        // Each successful config center update re-runs TmeConfigUtils.init, and fetch errors are
        // ignored. Any failure while registering is logged and startup continues.
        try {
            ConfigureCenterImpl.getInstance().registerConfigFetchCallback(new IConfigureCenter.ConfigFetchCallback() {
                @Override
                public void onRequestError() {

                }

                @Override
                public void onUpdateSuccess() {
                    TmeConfigUtils.init();
                }
            });
        } catch (Throwable t) {
            LogUtil.INSTANCE.logError("startUp", "registerTmeSecConfigCallback error " + t);
        }
    }


    public void saveCurrentAccount() {
        try {
            // Drops MarketingPatchManager's cached account, then writes the current account as
            // JSON under PlayerHelper.mmkvAccountKey. Any exception is swallowed, and in that case
            // the JSON may not have been written.
            MarketingPatchManager.INSTANCE.clearCachedAccount();

            Account account = getCurrentAccount();
            PreferenceStore.getInstance().putString(PlayerHelper.mmkvAccountKey, JsonUtil.INSTANCE.toJson(account));
        } catch (Exception ignored) {
        }
    }

    private void onChildrenChanged() {
        refreshUserData();
    }

    public DataStoreCompat getDataStoreCompat() {
        return dataStoreCompat;
    }

    public Executor getGlobalExecutor() {
        return TaskDispatcher.getDispatcher().getThreadPool();
    }

    public ServiceHttpClient getServiceHttpClient() {
        return ServiceHttpClient.getInstance();
    }

    /**
     * 触发更新用户数据
     */
    public final void refreshUserData() {
        // Returns at once outside the main process, where playRecordTracker is null.
        if (null == playRecordTracker) {
            return;
        }
        AccountService accountService = getServiceManager().getAccountService();
        // Failures while looking up the selected child's user data service are swallowed, and the
        // tracker keeps its previous service.
        try {
            UserDataService userDataService = accountService.getUserDataService(accountService.getSelectedChild());
            playRecordTracker.onUserDataServiceReady(userDataService);
        } catch (Throwable e) {
        }
    }

    public Activity getResumedActivity() {
        return currentActivity;
    }

    @Nullable
    public Long getCurrentTrackId() {
        // Null when the manager is absent, as in non-main processes, or when it has no playing
        // info.
        if (playingInfoManager == null || playingInfoManager.getPlayingInfo() == null) {
            return null;
        }
        return playingInfoManager.getPlayingInfo().getTrackId();
    }

    public BaseActivity getCurrentActivity() {
        // Prefers the held MainActivity and falls back to the last created BaseActivity; null when
        // both were destroyed.
        return mainActivity != null ? mainActivity : baseActivity;
    }

    public static Application getApplication() {
        return instance;
    }

    public PassportService getPassportService() {
        return PassportServiceImpl.Companion.getInstance();
    }

    public PlayingInfoManager getPlayingInfoManager() {
        return playingInfoManager;
    }

    public PlayingMonitor getPlayingMonitor() {
        return playingMonitor;
    }

    public SceneController getSceneController() {
        return sceneController;
    }

    public ServiceManager getServiceManager() {
        return ServiceManager.getInstance();
    }

    @Override
    public boolean isAppForeground() {
        return appForeground;
    }

    @Override
    public String providerUserAgent() {
        return getServiceHttpClient().getUserAgent();
    }

    @Override
    @NonNull
    public DataStoreCompat getTingDataStoreCompat() {
        return getDataStoreCompat();
    }

    @Override
    public DataSourceTransformer provideDataSourceTransformer() {
        return dataSourceTransformer;
    }

    @Override
    public ServiceManager provideServiceManager() {
        return getServiceManager();
    }

    @MainThread
    public PlayerHelper getPlayerHelper() {
        return PlayerHelper.getInstance();
    }

    @Override
    public PlayerContext getPlayerContext() {
        return playerContext;
    }

    @Override
    public OkHttpClient provideOkHttpClient() {
        return getServiceHttpClient().getClient();
    }

    @Override
    public LogSink providePlayerLogger() {
        return playerLogger;
    }

    public final void registerPlayerBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(PlayerHelper.playPatchAction);
        // Registered in the main process only, on the application context. The extra is read under
        // the same key as the action string, and the value goes to the subtitle LiveData via
        // postValue.
        getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (PlayerHelper.playPatchAction.equals(action)) {
                    String data = intent.getStringExtra(PlayerHelper.playPatchAction);
                    LogUtil.INSTANCE.logDebug("Application ", "-----action " + action + " data " + data);
                    PlayStoreAccessor.INSTANCE.getSubtitle().postValue(data);
                }
            }
        }, intentFilter);
    }

    public final void runBasicStartUp() {
        // First startup chain, run in every process past the yxp_login check before any service
        // lookup in onCreate. The steps are added in this order, and the cost listener logs
        // through logStartUp.
        StartupConfig startupConfig = new StartupConfig.Builder()
                .setLoggerLevel(LoggerLevel.NONE)
                .setListener((totalMainThreadCostTime, costTimesInfo) -> {
                    logStartUp(totalMainThreadCostTime, costTimesInfo);
                })
                .build();
        StartUpManager.Builder builder = new StartUpManager.Builder()
                .setConfig(startupConfig);
        builder.addStartup(new InitFineLib());

        builder.addStartup(new InitSelbeRen());
        builder.addStartup(new InitConfigService());
        builder.addStartup(new InitEncryptAndNetworkMonitor());
        builder.addStartup(new InitAccountManager());
        builder.addStartup(new InitHttpClient());
        builder.addStartup(new InitService());
        builder.addStartup(new InitAnalytics());
        builder.addStartup(new InitPlayerHelper());
        builder.addStartup(new InitQDownloadAndUpload());
        builder.addStartup(new InitPassPort());
        builder.addStartup(new InitApmAndHttpDns());


        builder.build(this)
                .start()
                .await();

    }

    public static void logStartUp(long totalMainThreadCostTime, List costTimesInfo) {
        // Same conversion as logStartUpCost: the total is divided by 1,000,000 and logged as whole
        // ms.
        long milliSecond = totalMainThreadCostTime / 1000000;
        LogUtil.INSTANCE.logDebug("TingApplication", "totalMainThreadCostTime: " + milliSecond + " ms");
    }

    public static void onPlayerHandleReady(PlayerHandle playerHandle) {
    }

    public static void trackAntiAddictionMsg() {
        // Reads the stored prompt, or an empty string when none is stored, and reports it with
        // false on every process foreground and background.
        String promptMsg = PreferenceStore.getInstance().getString("AntiAddictionService.KEY_ANTI_ADDICTION_MSG", "");
        AntiAddictionTracker.INSTANCE.trackAntiAddictionInfo(promptMsg, false);
    }

    public final void initErrorHandler() {
        ErrorHandlerRegistry.setHandler(new UploadErrorHandler());
    }

    public static class AppLifecycleObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        private void onAppForeground() {
            // appForeground is updated before the broadcast and the trackers run, so they see the
            // new state.
            setAppForeground(true);
            LogUtil.INSTANCE.logDebug("ApplicationObserver", "app moved to foreground");
            sendForegroundBroadcast(true);
            trackAntiAddictionMsg();
            InitXUid.INSTANCE.report("everyday");
            CommonBusinessHelper.INSTANCE.onAppForeground();
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        private void onAppBackground() {
            setAppForeground(false);
            // coldStart only ever goes from true to false here, so after the first trip to the
            // background every later foreground counts as a return.
            coldStart = false;
            LogUtil.INSTANCE.logDebug("ApplicationObserver", "app moved to background");
            trackAntiAddictionMsg();
            sendForegroundBroadcast(false);
            CommonBusinessHelper.INSTANCE.onAppBackground();
        }

        /**
         * 发送app前后台状态广播
         */
        public void sendForegroundBroadcast(boolean isAppForeground) {
            // Sent with sendBroadcast to any receiver of this action, carrying the new state in
            // the isAppForeground extra.
            Intent intent = new Intent("com.ximalaya.kid.player.lifecycle");
            intent.putExtra("isAppForeground", isAppForeground);
            getApplication().sendBroadcast(intent);
        }
    }

    public static Boolean checkPadDevice() {
        // Uses getInstance, so this must not run before onCreate assigns instance.
        return UtilDeviceInit.INSTANCE.isPadDevice(getInstance());
    }


    /** Debug builds: every build that is not a release build. */
    public static boolean isDebug() {
        return !TestEnvironment.getInstance().isReleaseBuild();
    }

    public static boolean isDefaultDev() {
        // True when the APK key lookup returned null or threw, and also when the encoded key
        // itself is default-dev.
        return resolveApkKey().equals("default-dev");
    }

    /** XmLogger is set up only once privacy consent is granted (see onCreate); until then it stays off. */
    public static boolean isLogDisabled() {
        return ConfigService.getInstance().getPrivacyGrantState() != PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED;
    }

    private String transformUrl(String url) {
        // Throws NullPointerException if called before onCreate assigns urlTransformer.
        return urlTransformer.transform(url);
    }

    /**
     * Looked up once and cached in apkKey. A non-null key is URL-encoded as UTF-8, so a space
     * becomes + and reserved characters become %XX escapes. A null key or any exception yields
     * default-dev, which is cached as well.
     */
    public static String resolveApkKey() {
        if (!TextUtils.isEmpty(apkKey)) {
            return apkKey;
        }
        try {
            apkKey = ApkPaths.getApkKey(TingApplication.getInstance());
            if (apkKey != null) {
                apkKey = URLEncoder.encode(apkKey, "UTF-8");
            } else {
                apkKey = "default-dev";
            }
        } catch (Exception e) {
            return apkKey = "default-dev";
        }
        return apkKey;
    }

    /**
     * Assigned in onCreate before the dataSourceTransformer lambda that calls it through
     * transformUrl.
     */
    public UrlTransformer urlTransformer;

    /**
     * This field and baseActivity are maintained by the main-process activity callbacks and
     * cleared when the activity they hold is destroyed.
     */
    public BaseActivity mainActivity;

    public BaseActivity baseActivity;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkEvent(SdkEvent sdkEvent) {
        // SDK events reach the purchase manager only after getPepPurchaseManager has created it.
        if (pepPurchaseManager != null) {
            pepPurchaseManager.onSdkEvent(this, sdkEvent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleSdkEvent(AccountEvent accountEvent) {
        if (pepPurchaseManager != null) {
            Account account = getServiceManager().getAccountService().getCurrentAccount();
            // With no signed-in account the orders are loaded for uid 0, passed as "0".
            long uid = account == null ? 0 : account.getId();
            pepPurchaseManager.loadOrderGrades(String.valueOf(uid));
        }
    }

    public static boolean isColdStart() {
        return coldStart;
    }

    public static boolean isFromBack() {
        // False until the process first moves to the background, then true for the rest of the
        // run.
        return !coldStart;
    }

    /** Whether an event fires with the screen on or off, worded as the trackers report it. */
    public static String getTriggerForm() {
        return DeviceUtil.isScreenOn(getAppContext()) ? "开屏触发" : "闭屏触发";
    }

    public static boolean isAppForegroundValue() {
        return TingApplication.appForeground;
    }

    public static boolean setAppForeground(boolean appForeground) {
        TingApplication.appForeground = appForeground;
        // Returns the value it was given, so it can be used inside an expression.
        return appForeground;
    }

    public static String getProcessState() {
        // In the player process this reads PlayerService's own foreground flag, and elsewhere the
        // static appForeground. It returns the background label when the flag is false and the
        // foreground label when it is true.
        return ProcessUtils.isPlayerProcess(TingApplication.getInstance()) ? (!PlayerService.getInstance().appForeground ? "后台" : "前台") : (!appForeground ? "后台" : "前台");
    }

    public static TingApplication getApp() {
        return getInstance();
    }

    public static TingApplication getTingApplication() {
        return getInstance();
    }

    public static Context getAppContext() {
        return getInstance();
    }

    /**
     * The channel is the apk key, so "default-dev" builds report the "default-dev" channel.
     */
    public static String getChannel() {
        return resolveApkKey();
    }

    public static String getChannelInApk() {
        // Same result as getChannel: both return the cached APK key.
        return resolveApkKey();
    }

    public Activity getTopActivity() {
        // Same field as getResumedActivity: the last activity that resumed.
        return currentActivity;
    }

    /**
     * The signed-in account's id as text, or "0" when nobody is signed in.
     */
    public static String getCurrentUserId() {
        Account account = getInstance().getCurrentAccount();
        return account == null ? "0" : String.valueOf(account.getId());
    }

    public static Executor getExecutor() {
        // The same pool that getGlobalExecutor returns and that DomainContext receives as a
        // supplier.
        return TaskDispatcher.getDispatcher().getThreadPool();
    }

    public static Scheduler getScheduler() {
        return AndroidSchedulers.mainThread();
    }

    public static void refreshUserDataOf(TingApplication instance) {
        instance.refreshUserData();
    }

    public static void observeAlbumPlayId(AlbumPlayIdInfo it) {
        // Resolves the current id from the album info and stores it in PlayDataStorage through
        // updateCurrentPlayId.
        it.resolveCurrentId(id -> updateCurrentPlayId(id));
    }

    public static Unit updateCurrentPlayId(String id) {
        PlayDataStorage.INSTANCE.setCurrentPlayId(id);
        // Returns null in place of Unit, so it can serve as the body of a Kotlin function type.
        return null;
    }

    public Account getCurrentAccount() {
        return getServiceManager().getAccountService().getCurrentAccount();
    }

    public final void waitPlayerReady() {
        // Waits for the player through PlayerHelper and passes the ready handle to
        // onPlayerHandleReady.
        PlayerHelper.getInstance().whenPlayerReady(playerHandle -> onPlayerHandleReady(playerHandle));
    }

    public static void ignoreError(Throwable t) throws Exception {
    }

    public final void observeAlbumPlayIds() {
        // Main process only. The observer is never removed, so it lasts for the life of the
        // process.
        PlayStoreAccessor.INSTANCE.getAlbumPlayIdInfo().observeForever(albumPlayIdInfo -> TingApplication.observeAlbumPlayId(albumPlayIdInfo));
    }

    public final void checkMainProcess() {
        ProcessUtils.isMainProcess(this);
    }

    public UserDataService getUserDataService() {
        // Unlike refreshUserData, this method catches nothing, so failures in looking up the
        // service reach the caller.
        AccountService accountService = getServiceManager().getAccountService();
        return accountService.getUserDataService(accountService.getSelectedChild());
    }
}
