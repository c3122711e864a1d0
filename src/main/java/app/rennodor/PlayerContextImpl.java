/*
 * Supplies the player service with its collaborators. A media supplier maps each media kind to a
 * cached data-source fetcher and assembles each track's patch list. A policy center decides
 * whether a given patch may play. An ExoMediaPlayer is created lazily on the main looper, and a
 * playing controller is chosen by process. The constructor builds the supplier and the policy
 * center, and both later read the player handle for the current and next media, so init must run
 * before they are used. init also hands forked handles to the controller and, in the player
 * process, to reporting and tracking singletons, and release tears most of that wiring down again.
 */
package app.rennodor;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import analytics.ServiceManager;

import app.patch.BoboPatch;
import app.patch.DefaultPatch;
import app.patch.ExtendedPatch;
import app.patch.MarketingPatch;
import app.patch.MediaPatch;
import app.patch.MediaPatchCollection;
import app.patch.SimplePatch;

import app.playback.MediaPreview;

import app.playback2.AntiAddictionService;
import app.playback2.CourseRecordReporter;
import app.playback2.IpRadioProgressStore;
import app.playback2.KnowledgePatchManager;
import app.playback2.MarketingPatchManager;
import app.playback2.PatchManager;
import app.playback2.PlaybackController;
import app.playback2.PlayStatReporter;
import app.playback2.PlayingStatUploader;
import app.playback2.RadioAccountHelper;
import app.playback2.RecommendAlbumHelper;
import app.playback2.SimplePlayingController;

import app.playback4.DataSourceFetcher;
import app.playback4.DownloadedTrackSupplier;
import app.playback4.DownloadedTracksSource;
import app.playback4.ExampleAudioSource;
import app.playback4.ExemplaryCourseSource;
import app.playback4.IpRadioSource;
import app.playback4.OnlineTrackSupplier;
import app.playback4.DalteNixMediaSource;
import app.playback4.RadioMediaSource;
import app.playback4.SceneDataSource;
import app.playback4.SubscribedTracksSource;
import app.playback4.TrackDataSourceFetcher;
import app.playback4.TrackMediaSource;
import app.playback4.TryoutDataSource;
import app.playback4.UgcDataSource;

import app.util2.ProcessUtils;

import player.base.LogSink;
import player.base.PlayerListenerBase;

import punch.NewUserPunchService;
import punch.PunchService;
import punch.PunchStateManager;
import punch.PunchTracker;

import com.ximalaya.ting.kid.domain.exception.PermissionDenied;
import com.ximalaya.ting.kid.domain.model.AudioPatchBean;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.playerservice.context.DataSourceTransformer;
import com.ximalaya.ting.kid.playerservice.context.MediaPlayer;

import mediaplayer.ExoMediaPlayer;
import com.ximalaya.ting.kid.playerservice.context.MediaSupplier;
import com.ximalaya.ting.kid.playerservice.context.PlayerContext;
import com.ximalaya.ting.kid.playerservice.context.PolicyCenter;
import com.ximalaya.ting.kid.playerservice.context.RemoteControllerAdapter;
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle;
import com.ximalaya.ting.kid.playerservice.model.Channel;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.KidRemoteControllerAdapter;
import com.ximalaya.ting.kid.xmplayeradapter.PlayerAdapterContextProvider;
import com.ximalaya.ting.kid.xmplayeradapter.exception.PaymentNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.VipNeededException;
import com.ximalaya.ting.kid.xmplayeradapter.manager.PatchConfig;
import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.PlayEventTracker;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExampleAudioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import okhttp3.OkHttpClient;

public class PlayerContextImpl implements PlayerContext {

    //数据源处理器
    public final LruCache<PlayerCacheKey, DataSourceFetcher> trackHandlerCache = new LruCache<>(5);
    /**
     * Each cache holds at most 5 fetchers, keyed here by book id and below by resource id, radio
     * id or ip radio id. When a sixth key is stored, the least recently used entry is dropped, and
     * a later request for that key builds a new fetcher.
     */
    public final LruCache<Long, DataSourceFetcher> dalteNixHandlerCache = new LruCache<>(5);
    public final LruCache<ResId, DataSourceFetcher> exemplaryCourseHandlerCache = new LruCache<>(5);
    public final LruCache<Long, DataSourceFetcher> radioHandlerCache = new LruCache<>(5);
    public final LruCache<Long, DataSourceFetcher> ipRadioHandlerCache = new LruCache<>(5);
    /**
     * Created on the first call to getRemoteControllerAdapter.
     */
    public RemoteControllerAdapter remoteControllerAdapter;
    /**
     * One shared fetcher for every ExampleAudioMedia. resolveHandler creates it on demand and
     * invalid() clears it.
     */
    public ExampleAudioSource exampleAudioHandler;
    //应用上下文
    public final Application application;
    //工作线程loop
    public final Looper workLooper;
    /**
     * Volatile so that the double-checked creation in getMediaPlayer publishes a fully built
     * player to other threads.
     */
    public volatile MediaPlayer mediaPlayer;
    /**
     * Set by init to a fork of the handle it receives. The policy center and buildTryoutPatch read
     * it for the current media and the next previewed item, so they must not run before init.
     */
    public XPlayerHandle playerHandle;
    public final MediaSupplier mediaSupplier;
    public final PolicyCenter policyCenter;
    public final DataSourceTransformer dataSourceTransformer;

    public final String userAgent;
    public final ServiceManager serviceManager;
    public final LogSink playerLogger;
    /**
     * Created lazily by getPlayingController. init forces its creation before binding a handle to
     * it.
     */
    public PlayerListenerBase playingController;
    //接口管理
    public final OkHttpClient okHttpClient;
    /**
     * These three are created only in the player process and stay null elsewhere, which is why
     * init and release null-check them.
     */
    public PunchService lessonPlayback;
    public PunchTracker patchManager;
    public NewUserPunchService tipsManager;

    /**
     * 适配器
     */
    public PlayerContextImpl(Application application, PlayerAdapterContextProvider apiProvider) {
        this.application = application;
        // The work looper is the main looper, so the ExoMediaPlayer built in getMediaPlayer is
        // driven on the main thread.
        this.workLooper = Looper.getMainLooper();
        this.serviceManager = apiProvider.provideServiceManager();
        if (ProcessUtils.isPlayerProcess(application)) {
            lessonPlayback = new PunchService(application, serviceManager);
            patchManager = new PunchTracker(application,serviceManager);
             tipsManager = new NewUserPunchService(application,serviceManager);
        }
        this.dataSourceTransformer = apiProvider.provideDataSourceTransformer();
        this.okHttpClient = apiProvider.provideOkHttpClient();
        this.playerLogger = apiProvider.providePlayerLogger();
        this.userAgent = apiProvider.providerUserAgent();
        // Picks the channel to play from a data-source set and gates each media patch before it
        // plays.
        this.policyCenter = new PolicyCenter() {
            @NonNull
            @Override
            public Channel resolve(@NonNull DataSources dataSources) {
                // Always takes the first channel the iterator yields. An empty channel set makes
                // next() throw NoSuchElementException.
                return dataSources.getChannels().iterator().next();
            }

            //patch管理
            @Override
            public boolean shouldPlayMediaPatch(MediaPatch patch) {
                // A patch tied to any media other than the one now playing is refused outright.
                Media currentMedia = playerHandleOf(PlayerContextImpl.this).getCurrentMedia();
                boolean equals = patch.getMedia().equals(currentMedia);
                if (!equals) {
                    return false;
                }
                //专辑播放结束，适配patch的实现
                if("patch_type_album_complete".equals(patch.getName())){
                    // The album-complete patch plays only when the handle's ALBUM_PLAY_COMPLETE_AB
                    // extra is "B", the play mode is ordered and album auto play is on.
                    return playerHandleOf(PlayerContextImpl.this).getExtraData("ALBUM_PLAY_COMPLETE_AB").equals("B") && RecommendAlbumHelper.INSTANCE.isOrderPlayMode(playerHandleOf(PlayerContextImpl.this)) && RecommendAlbumHelper.INSTANCE.isAlbumAutoPlay();
                }

                // Asset patches, which include the default tryout patch from buildTryoutPatch, and
                // custom patches pass a further gate. The current track must not come from source
                // 1 or 2, which resolveHandler maps to DownloadedTrackSupplier and
                // DownloadedTracksSource.
                if (patch.getDataSource().startsWith("asset") || "patch_type_custom".equals(patch.getName())) {
                    if (currentMedia instanceof ConcreteTrack) {
                            if(((ConcreteTrack) currentMedia).getSource() == 1 || ((ConcreteTrack) currentMedia).getSource() == 2){
                                return false;
                            }
                    }
                    // Looks one item ahead. The patch can only pass when the current track is a
                    // sample and the next one is not.
                    MediaPreview preview = playerHandleOf(PlayerContextImpl.this).getPreview(1);
                    if (preview.size() > 0 && currentMedia instanceof ConcreteTrack && preview.getMedia(0) instanceof ConcreteTrack) {
                        ConcreteTrack currentTrack = (ConcreteTrack) currentMedia;
                        ConcreteTrack nextTrack = (ConcreteTrack) preview.getMedia(0);
                        if (currentTrack.isSample() && !nextTrack.isSample()) {
                            try {
                                // The fetch is made only for the exception it may throw. A
                                // successful fetch falls through to return false.
                                mediaSupplierOf(PlayerContextImpl.this).getDataSources(nextTrack);
                            } catch (PermissionDenied | PaymentNeededException | VipNeededException e) {
                                return true;
                            } catch (Throwable e) {
                                // Any failure other than the three access exceptions refuses the
                                // patch.
                                return false;
                            }
                        }
                    }
                    // Every path that does not end in PermissionDenied, PaymentNeededException or
                    // VipNeededException for the next track lands here and refuses the patch.
                    return false;
                }
                // Any other patch for the current media is allowed.
                return true;
            }

        };

        // Resolves a fetcher per media for data sources and media sources, reports durations and
        // builds the patch list for tracks.
        this.mediaSupplier = new MediaSupplier() {

            // Returns the fetcher for a media, creating and caching one on a miss. It is
            // synchronized on the supplier, so two threads cannot both miss and create separate
            // fetchers for one key, and invalid() cannot clear caches in the middle of a lookup.
            // Anything that is not one of the five listed media types is cast to ConcreteTrack.
            public final synchronized DataSourceFetcher resolveHandler(@NonNull Media media) {
                if (media instanceof DalteNixMedia) {
                    // Fetchers are cached per book id, so every item with the same book id shares
                    // one fetcher.
                    Long bookId = ((DalteNixMedia) media).getMediaId().getResId().getId();
                    DataSourceFetcher fetcher = dalteNixHandlerCacheOf(PlayerContextImpl.this).get(bookId);
                    if (fetcher == null) {
                        fetcher = new DalteNixMediaSource(serviceManagerOf(PlayerContextImpl.this));
                        dalteNixHandlerCacheOf(PlayerContextImpl.this).put(bookId, fetcher);
                    }
                    return fetcher;
                } else if (media instanceof ExampleAudioMedia) {
                    // Built once, then reused until invalid() sets it back to null.
                    if (exampleAudioHandlerOf(PlayerContextImpl.this) == null) {
                        setExampleAudioHandler(PlayerContextImpl.this, new ExampleAudioSource(serviceManagerOf(PlayerContextImpl.this)));
                    }
                    return exampleAudioHandlerOf(PlayerContextImpl.this);
                } else if (media instanceof ExemplaryCourseMedia) {
                    ResId mediaId = ((ExemplaryCourseMedia) media).getMediaId().getResId();
                    DataSourceFetcher handler = exemplaryCourseHandlerCacheOf(PlayerContextImpl.this).get(mediaId);
                    if (handler == null) {
                        handler = new ExemplaryCourseSource(serviceManagerOf(PlayerContextImpl.this));
                        exemplaryCourseHandlerCacheOf(PlayerContextImpl.this).put(mediaId, handler);
                    }
                    return handler;
                } else if (media instanceof PlayerRadioMedia) {
                    // Radio fetchers are keyed by the radio id inside the media id, not by the
                    // media object.
                    PlayerRadioMedia.Id mediaId = (PlayerRadioMedia.Id) media.getMediaId();
                    DataSourceFetcher handler = radioCacheOf(PlayerContextImpl.this).get(mediaId.getRadioId());
                    if (handler == null) {
                        handler = new RadioMediaSource(serviceManagerOf(PlayerContextImpl.this));
                        radioCacheOf(PlayerContextImpl.this).put(mediaId.getRadioId(), handler);
                    }
                    return handler;
                } else if (media instanceof PlayerIpRadioMedia) {
                    PlayerIpRadioMedia.Id mediaId = (PlayerIpRadioMedia.Id) media.getMediaId();
                    DataSourceFetcher handler = ipRadioCacheOf(PlayerContextImpl.this).get(mediaId.getRadioId());
                    if (handler == null) {
                        handler = new IpRadioSource(serviceManagerOf(PlayerContextImpl.this));
                        ipRadioCacheOf(PlayerContextImpl.this).put(mediaId.getRadioId(), handler);
                    }
                    return handler;
                } else {
                    ConcreteTrack track = (ConcreteTrack) media;
                    // Tracks share a fetcher when their PlayerCacheKey values are equal. See
                    // cacheKeyFor for which track fields form the key.
                    PlayerCacheKey cacheKey = cacheKeyOf(PlayerContextImpl.this, track);
                    DataSourceFetcher handler = trackHandlerCacheOf(PlayerContextImpl.this).get(cacheKey);
                    if (handler == null) {
                        // Source 0 gets TrackMediaSource, 1 DownloadedTrackSupplier, 2
                        // DownloadedTracksSource, 4 UgcDataSource, 5 SceneDataSource, 6
                        // SubscribedTracksSource, 7 OnlineTrackSupplier and 8
                        // TrackDataSourceFetcher. Any other value, for example 3, gets
                        // TryoutDataSource.
                        switch (track.getSource()) {
                            case 0:
                                handler = new TrackMediaSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 1:
                                handler = new DownloadedTrackSupplier(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 2:
                                handler = new DownloadedTracksSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 4:
                                handler = new UgcDataSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 5:
                                handler = new SceneDataSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 6:
                                handler = new SubscribedTracksSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 7:
                                handler = new OnlineTrackSupplier(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            case 8:
                                handler = new TrackDataSourceFetcher(serviceManagerOf(PlayerContextImpl.this));
                                break;
                            default:
                                handler = new TryoutDataSource(serviceManagerOf(PlayerContextImpl.this));
                                break;
                        }
                        // For source 4 the key equals no other key, so every call adds a new entry
                        // and pushes other tracks' fetchers toward eviction from this 5-entry
                        // cache.
                        trackHandlerCacheOf(PlayerContextImpl.this).put(cacheKey, handler);
                    }
                    return handler;
                }
            }

            @Override
            @NonNull
            public DataSources getDataSources(@NonNull Media media) throws Throwable {
                // Delegates to the resolved fetcher. Its exceptions, including the access
                // exceptions the policy center relies on, propagate to the caller.
                return resolveHandler(media).getDataSources(media);
            }

            @Override
            @NonNull
            public MediaSource getMediaSource(@NonNull Media media) {
                return resolveHandler(media).createMediaSource(media);
            }

            @Override
            public int getDuration(Media media) {
                if (media instanceof ConcreteTrack) {
                    // Track durations are narrowed to int. DalteNixMedia and any unlisted media
                    // type report 0.
                    return (int) ((ConcreteTrack) media).getTrackDuration();
                } else if (media instanceof DalteNixMedia) {
                    return 0;
                } else if (media instanceof ExemplaryCourseMedia) {
                    return ((ExemplaryCourseMedia) media).getDuration();
                } else if (media instanceof PlayerRadioMedia) {
                    return ((PlayerRadioMedia) media).getRadioMedia().getDuration();
                } else if (media instanceof PlayerIpRadioMedia) {
                    return ((PlayerIpRadioMedia) media).getRadioMedia().getDuration();
                }
                return 0;
            }


            @Nullable
            @Override
            public MediaPatchCollection getMediaPatches(@NonNull Media media) {
                // Non-track media get an empty collection rather than null.
                MediaPatchCollection patchCollection = new MediaPatchCollection();
                if (media instanceof ConcreteTrack) {
                    ConcreteTrack track = (ConcreteTrack) media;
                    //自定义patch
                    SimplePatch customPatch = TextUtils.isEmpty(track.getTagLabel())
                            ? null : new SimplePatch(media, track.getTagLabel());

                    //默认patch
                    DefaultPatch defaultPatch = TextUtils.isEmpty(track.getChannelName())
                            ? null : new DefaultPatch(media, track.getChannelName());
                    // Patches are added in a fixed order: the channel-name default patch first,
                    // then the tryout patch, then at most one of the patches chosen at the end.
                    if (defaultPatch != null) {
                        patchCollection.add(defaultPatch);
                    }

                    //试听patch
                    MediaPatch tryoutPatch = track.isSample() ? buildTryoutPatch(media, track) : null;
                    // buildTryoutPatch never returns null, so every sample track gets a tryout
                    // patch.
                    if (tryoutPatch != null) {
                        patchCollection.add(tryoutPatch);
                    }

                    //营销patch
                    MarketingPatch marketingPatch = null;

                    // A marketing patch is a candidate only for free or marketing tracks, and only
                    // when the manager allows one now. Its source, dialog cover and link come from
                    // the manager's config.
                    if (track.isFreeType() || track.isMarketingTrack()) {
                        if (MarketingPatchManager.INSTANCE.shouldPlayMarketingPatch()) {
                            PatchConfig config = MarketingPatchManager.INSTANCE.getMarketingConfig();
                            marketingPatch = new MarketingPatch(media, config.getPatchSrc(), config.getDialogCover(), config.getDialogLink());
                        }
                    }

                    //Bobo营销patch
                    BoboPatch boboPatch = null;

                    PatchManager boboPatchManager = PatchManager.INSTANCE;

                    // The Bobo manager is queried for every track, even when a marketing patch was
                    // already built. Whatever tryShowPatch and getPatchToShow do therefore happens
                    // even when their result is discarded.
                    if (boboPatchManager.tryShowPatch(track.getType())) {
                        AudioPatchBean patchBean = boboPatchManager.getPatchToShow(-1, true);
                        if (patchBean != null) {
                            boboPatch = new BoboPatch(media, patchBean.getPatchAudioUrl(), patchBean.getPatchPopupUrl(), patchBean.getJumpUrl());
                        }
                    }

                    ExtendedPatch extendedPatch = null;

                    if (KnowledgePatchManager.INSTANCE.shouldShowKnowledgePatch()) {
                        String data = KnowledgePatchManager.INSTANCE.getKnowledgePatchUrl();
                        // The extended patch carries the knowledge manager's URL as its data.
                        extendedPatch = new ExtendedPatch(media, data);
                    }

                    // 以下patch只添加其中优先级最高的一个
                    if (marketingPatch != null) {
                        // Priority runs marketing, then Bobo, then extended, then the tag-label
                        // patch. For example, a free track with a tag label and an active
                        // marketing config gets only the marketing patch.
                        patchCollection.add(marketingPatch);
                    } else if (boboPatch != null) {
                        patchCollection.add(boboPatch);
                    } else if (extendedPatch != null) {
                        patchCollection.add(extendedPatch);
                    } else if (customPatch != null) {
                        patchCollection.add(customPatch);
                    }
                }
                return patchCollection;
            }

            // Always returns a patch. When the next previewed item is a full track after this
            // sample, the handle's PLAY_END_SOUND_AB extra is "B" and the track's custom_play_path
            // extra is non-empty, that path becomes a patch named patch_type_custom. Every other
            // case yields the bundled asset patch named patch_type_default. Both that name and the
            // asset prefix send the patch through the extra gate in shouldPlayMediaPatch.
            public final MediaPatch buildTryoutPatch(@NonNull Media currentMedia, ConcreteTrack track) {
                boolean isSampleNextTrack = false;
                MediaPreview preview = playerHandleOf(PlayerContextImpl.this).getPreview(1);
                if (preview.size() > 0 && currentMedia instanceof ConcreteTrack && preview.getMedia(0) instanceof ConcreteTrack) {
                    ConcreteTrack currentTrack = (ConcreteTrack) currentMedia;
                    ConcreteTrack nextTrack = (ConcreteTrack) preview.getMedia(0);
                    if (currentTrack.isSample() && !nextTrack.isSample()) {
                        isSampleNextTrack = true;
                    }
                }

                if (isSampleNextTrack) {
                    try {
                        // Only an extra equal to "B" enables the custom path. Null or any other
                        // value falls through to the default patch.
                        if("B".equals(playerHandleOf(PlayerContextImpl.this).getExtraData("PLAY_END_SOUND_AB"))){

                            String customPath = track.getExtra("custom_play_path");
                            if(!TextUtils.isEmpty(customPath)) {
                                DefaultPatch customPatch = new DefaultPatch(currentMedia, customPath);
                                customPatch.setName("patch_type_custom");
                                return customPatch;
                            }
                        }

                    } catch (Throwable e) {
                        // A failure while reading the extras is printed, and the method falls back
                        // to the default asset patch.
                        e.printStackTrace();
                    }
                    DefaultPatch defaultPatch = new DefaultPatch(currentMedia, "asset:///tryout_post_patch.mp3");
                    defaultPatch.setName("patch_type_default");
                    return defaultPatch;
                }
                DefaultPatch defaultPatch = new DefaultPatch(currentMedia, "asset:///tryout_post_patch.mp3");
                defaultPatch.setName("patch_type_default");
                return defaultPatch;
            }

            // Clears only the DalteNix and exemplary course caches and the example audio fetcher;
            // track, radio and ip radio fetchers stay cached. It shares the supplier's monitor
            // with resolveHandler.
            @Override
            public synchronized void invalid() {
                dalteNixHandlerCacheOf(PlayerContextImpl.this).evictAll();
                exemplaryCourseHandlerCacheOf(PlayerContextImpl.this).evictAll();
                setExampleAudioHandler(PlayerContextImpl.this, null);
            }
        };
    }

    @Override
    @NonNull
    public MediaPlayer getMediaPlayer() {
        // Double-checked locking on the context instance. The volatile field lets the unlocked
        // first read see a fully built player, and the second check stops two threads from each
        // creating one.
        if (mediaPlayer == null) {
            synchronized (PlayerContextImpl.this) {
                if (mediaPlayer == null) {
                    mediaPlayer = new ExoMediaPlayer(application, workLooper, okHttpClient, userAgent);
                }
            }
        }
        return mediaPlayer;
    }


    @Override
    @NonNull
    public PlayerListenerBase getPlayingController() {
        if (playingController == null) {
            // The main process gets SimplePlayingController, built from the policy center alone.
            // Any other process gets PlaybackController, which also takes the application and the
            // service manager.
            if (ProcessUtils.isMainProcess (application)) {
                playingController = new SimplePlayingController (policyCenter);
            } else {
                playingController = new PlaybackController (application, serviceManager, policyCenter);
            }
        }

        return playingController;
    }

    @Override
    public MediaSupplier getMediaSupplier() {
        return mediaSupplier;
    }

    @Override
    @NonNull
    public PolicyCenter getPolicyCenter() {
        return policyCenter;
    }

    @Override
    @NonNull
    public DataSourceTransformer getDataSourceTransformer() {
        return dataSourceTransformer;
    }

    //主线程loop
    @Override
    public Looper getWorkLooper() {
        return workLooper;
    }

    @Override
    @NonNull
    public RemoteControllerAdapter getRemoteControllerAdapter() {
        // Not synchronized. The adapter is created on the first call and reused afterwards.
        if (remoteControllerAdapter == null) {
            remoteControllerAdapter = new KidRemoteControllerAdapter(application);
        }
        return remoteControllerAdapter;
    }

    @Override
    @NonNull
    public Application getApplication() {
        return application;
    }

    @Override
    @NonNull
    public LogSink getPlayerLogger() {
        return playerLogger;
    }

    @Override
    public void init(XPlayerHandle playerHandle) {
        // Each consumer receives its own fork of the handle, and the context keeps a separate fork
        // for the policy center and the supplier.
        this.playerHandle = (XPlayerHandle) playerHandle.fork();

        // Forces the controller to exist before bindHandle and attach use it below.
        getPlayingController();
        if (lessonPlayback != null) {
            lessonPlayback.bindPlayerHandle((XPlayerHandle) playerHandle.fork());
        }
        if (patchManager != null) {
            patchManager.attach((XPlayerHandle) playerHandle.fork());
        }
        if (tipsManager != null) {
            tipsManager.attach((XPlayerHandle) playerHandle.fork());
        }

        playingController.bindHandle((XPlayerHandle) playerHandle.fork());
        playingController.attach();

        // These singletons are wired only in the player process. CourseRecordReporter and
        // PlayingStatUploader receive the passed handle itself, and the others receive forks.
        if (ProcessUtils.isPlayerProcess(application)) {
            PunchStateManager.Companion.getInstance().attach(playerHandle.fork());
            // 播放记录
            CourseRecordReporter.getInstance().attach(playerHandle, serviceManager);
            // 上传日志
            PlayingStatUploader.getInstance().init(playerHandle, serviceManager);
            // 上报播放时长
            PlayStatReporter.INSTANCE.init(application.getApplicationContext(), (XPlayerHandle) playerHandle.fork());
            // 播放事件追踪初始化
            PlayEventTracker.INSTANCE.attachPlayerHandle((XPlayerHandle) playerHandle.fork());
            // 电台账号信息
            RadioAccountHelper.getInstance().init((XPlayerHandle) playerHandle.fork(), serviceManager);
            //电台收听进度
            IpRadioProgressStore.getInstance().attachPlayer((XPlayerHandle) playerHandle.fork(), serviceManager);
            //防沉迷服务
            AntiAddictionService.INSTANCE.init((XPlayerHandle) playerHandle.fork(), serviceManager);
            // Precondition: getMediaPlayer must already have run, because the field is read
            // directly here rather than through the lazy getter.
            mediaPlayer.setPlayerHandle((XPlayerHandle) playerHandle.fork());
        }
    }

    @Override
    public void release() {
        // Assumes init has run, since playingController is created there.
        playingController.detach();
        if (lessonPlayback != null)
            lessonPlayback.release();
        if (patchManager != null)
            patchManager.release();
        if (tipsManager != null)
            tipsManager.detach();
        // Releases the player-process reporter, uploader, radio account helper, progress store and
        // anti-addiction service that init set up.
        if (ProcessUtils.isPlayerProcess(application)) {
            CourseRecordReporter.getInstance().release();
            PlayingStatUploader.getInstance().release();
            RadioAccountHelper.getInstance().release();
            //电台收听进度
            IpRadioProgressStore.getInstance().release();
            //防沉迷服务
            AntiAddictionService.INSTANCE.release();
        }
    }

    /**
     * Static accessors that let the anonymous supplier and policy center reach this context's
     * fields. setExampleAudioHandler returns the value it stored.
     */
    public static XPlayerHandle playerHandleOf(PlayerContextImpl context) {
        return context.playerHandle;
    }

    public static MediaSupplier mediaSupplierOf(PlayerContextImpl context) {
        return context.mediaSupplier;
    }

    public static LruCache<Long, DataSourceFetcher> dalteNixHandlerCacheOf(PlayerContextImpl context) {
        return context.dalteNixHandlerCache;
    }

    public static ServiceManager serviceManagerOf(PlayerContextImpl context) {
        return context.serviceManager;
    }

    public static ExampleAudioSource exampleAudioHandlerOf(PlayerContextImpl context) {
        return context.exampleAudioHandler;
    }

    public static ExampleAudioSource setExampleAudioHandler(PlayerContextImpl context, ExampleAudioSource handler) {
        context.exampleAudioHandler = handler;
        return handler;
    }

    public static LruCache<ResId, DataSourceFetcher> exemplaryCourseHandlerCacheOf(PlayerContextImpl context) {
        return context.exemplaryCourseHandlerCache;
    }

    public static LruCache<Long, DataSourceFetcher> radioCacheOf(PlayerContextImpl context) {
        return context.radioHandlerCache;
    }

    public static LruCache<Long, DataSourceFetcher> ipRadioCacheOf(PlayerContextImpl context) {
        return context.ipRadioHandlerCache;
    }

    public static PlayerCacheKey cacheKeyOf(PlayerContextImpl context, ConcreteTrack track) {
        return context.cacheKeyFor(track);
    }

    public static LruCache<PlayerCacheKey, DataSourceFetcher> trackHandlerCacheOf(PlayerContextImpl context) {
        return context.trackHandlerCache;
    }

    /**
     * Fills the key's slots in order with the track's source, album id, album uid, sub-scene id
     * and scene playlist id. The field named trackId therefore holds the album uid, sourceId holds
     * the sub-scene id and contentId holds the scene playlist id.
     */
    public final PlayerCacheKey cacheKeyFor(ConcreteTrack track) {
        return new PlayerCacheKey(track.getSource(),
                track.getAlbumId(),
                track.getAlbumUid(), track.getSubSceneId(), track.getScenePlaylistId());
    }

    /**
     * Key for trackHandlerCache. How two keys compare depends on trackType, as described on
     * equals.
     */
    public static class PlayerCacheKey {
        public int trackType;
        public long albumId, trackId, sourceId, contentId;

        public PlayerCacheKey(int trackType, long albumId, long trackId, long sourceId, long contentId) {
            this.trackType = trackType;
            this.albumId = albumId;
            this.trackId = trackId;
            this.sourceId = sourceId;
            this.contentId = contentId;
        }

        /**
         * Keys of different types are never equal. Type 5 keys match only when sourceId and
         * contentId both match. Type 4 keys never match, not even one built from the same track,
         * so each lookup for that type misses the cache and stores a fresh fetcher. Every other
         * type matches only when all id fields match.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }

            PlayerCacheKey cacheKey = (PlayerCacheKey) o ;
            if (trackType != cacheKey.trackType){
                return false;
            }

            //场景音频，需要同时校验sourceId和contentId
            if (trackType == 5){
                // Scene keys compare only the sub-scene id and the scene playlist id, so scene
                // tracks that differ only in album share a fetcher.
                return sourceId == cacheKey.sourceId && contentId == cacheKey.contentId;

            } else if (trackType == 4) {
                return false;
            }else{
                return albumId == cacheKey.albumId && trackId == cacheKey.trackId
                        && sourceId == cacheKey.sourceId && contentId == cacheKey.contentId;
            }
        }

        /**
         * ORs all five fields and keeps the low 32 bits. For example, type 0 with album 3, uid 4
         * and zero ids gives 0|3|4 = 7. Unequal keys can share a hash, and equals then tells them
         * apart.
         */
        @Override
        public int hashCode() {
            return (int) (trackType | albumId | trackId | sourceId | contentId);
        }
    }

}
