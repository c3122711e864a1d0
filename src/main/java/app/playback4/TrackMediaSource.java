package app.playback4;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import analytics.ServiceManager;

import app.error3.AppException;

import app.playback2.TimbreSettings;

import app.preload2.ErrorWrapper;
import app.preload2.PlayInfoCache;
import app.preload2.PlayInfoPreloader;

import app.util2.Logger2;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.AiTrackUrlData;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.track.Tracks;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackMediaHideException;
import com.ximalaya.ting.kid.xmplayeradapter.utils.PlayModeSettingHelperForPlayer;

import params.TimeRangeParams;

import player.base.LogSink;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 单音轨数据源
 */
public class TrackMediaSource extends DataSourceFetcher<ConcreteTrack> {

    private final static String TAG = "l";

    private final ServiceManager provider;

    /**
     * The track that defines the album the list serves. It is replaced only when the album id or
     * uid changes, so later tracks of the same album leave the first one in place.
     */
    private ConcreteTrack currentTrack;

    /**
     * Written from service callbacks and read by size. A value of 0 means unknown and makes size
     * fetch the count again.
     */
    private volatile long totalCount;

    /**
     * Created once and reused across albums. Its methods read currentTrack at call time, so the
     * list follows whichever album createMediaSource last recorded.
     */
    private MediaList<ConcreteTrack> mediaList;

    /**
     * Holds up to 200 tracks keyed by episodeNo minus one, for the current album only.
     * createMediaSource clears it when the album changes.
     */
    private final LruCache<Long, Media> mediaCache;

    /**
     * Set by loadMediaAt when a fetched page leaves the current track out of the cache. The next
     * fetchAsync clears it and fails that one request with TrackMediaHideException.
     */
    private boolean trackHidden;

    public TrackMediaSource(ServiceManager provider) {
        this.provider = provider;
        mediaCache = new LruCache<>(200);
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack media,
                                final CountDownLatch doneSignal,
                                final Object[] result) {

        // This track is built only to request play info. Its useVideo flag is true if the media
        // asks for video or its album is in video mode. The same flag keys every PlayInfoCache
        // read and write below, so audio and video entries never mix.
        Track originTrack = Track.createBuilder()
                .setType(media.getType())
                .setAlbumId(media.getAlbumId())
                .setId(media.getTrackId())
                .setUseVideo(media.isUseVideo() ||
                        PlayModeSettingHelperForPlayer.INSTANCE.isVideoModeAlbum(media.getAlbumId()))
                .build();

        try {
            checkCopyright(provider, new ResId(100001, media.getAlbumId()));
        } catch (CopyrightRequiredException e) {
            onError(e, doneSignal, result);
            return;
        }

        if (media.isAlbumBlocked()) {
            onError(new TrackInBlackListException(), doneSignal, result);
            return;
        }

        try {
            // The flag is cleared before the exception is thrown, so one detection fails exactly
            // one fetch. The local catch routes the error through onError like the other checks.
            if (trackHidden) {
                trackHidden = false;
                throw new TrackMediaHideException("");
            }
        } catch (TrackMediaHideException e) {
            onError(e, doneSignal, result);
            return;
        }
        // 优先使用下载
        DownloadTrack downloadTrack = provider.getDownloadService().queryDownloadTrack(media.getTrackId());
        // A downloaded file is used only if its state equals 2, its saved path is non-empty and
        // exists on disk, and the media is not in video mode. Otherwise the method falls through
        // to the cached or network paths.
        if (downloadTrack != null
                && downloadTrack.getDownloadState() == 2
                && !TextUtils.isEmpty(downloadTrack.getSavedFileToSdcardPath())
                && new File(downloadTrack.getSavedFileToSdcardPath()).exists()
                && !media.isUseVideo()) {
            media.setDownloaded(true);
            // Downloads use the "local" channel and set "track_type_download" to "1".
            // buildDataSources always sets "0", and the download path skips timbre selection.
            onSuccess(DataSources.newBuilder()
                    .addChannel("local", downloadTrack.getSavedFileToSdcardPath())
                    .addExtra("track_type_download", "1")
                    .build(), doneSignal, result);
            // On every success path the preload is scheduled only after the result has been handed
            // to onSuccess.
            PlayInfoPreloader.INSTANCE.launchDelayed(() -> {
                preloadNextTrack(media);
                return null;
            });
            return;
        }

        PlayInfo cachedPlayInfo = PlayInfoCache.INSTANCE.getCachedPlayInfo(
                media.getTrackId(), originTrack.useVideo);
        // 若已缓存播放地址，则从本地缓存中读取
        if (cachedPlayInfo != null && !TextUtils.isEmpty(cachedPlayInfo.dataSource)) {
            PlayInfoPreloader playInfoPreloader = PlayInfoPreloader.INSTANCE;
            // When the preloader holds a local copy of the cached URL, that path replaces
            // dataSource; otherwise the cached remote URL is played.
            String cachedFilePath =
                    playInfoPreloader.getCachedFilePath(media.getTrackId(),
                            originTrack.useVideo, cachedPlayInfo.dataSource);
            if (!TextUtils.isEmpty(cachedFilePath)) {
                cachedPlayInfo.dataSource = cachedFilePath;
            }
            // Copies the same display fields onto the media as the network path does, so the
            // player sees identical media state whichever source answered.
            media.setTagLabel(cachedPlayInfo.prePatch)
                    .setChannelName(cachedPlayInfo.postPatch)
                    .setKnowledgeStatus(cachedPlayInfo.whetherHasKnowlegde)
                    .setDataSource(cachedPlayInfo.dataSource)
                    .setBgImgForPhone(cachedPlayInfo.bgImgForPhone)
                    .setBgImgForPad(cachedPlayInfo.bgImgForPad);
            onSuccess(
                    buildDataSources(media, cachedPlayInfo),
                    doneSignal, result);
            playInfoPreloader.launchDelayed(() -> {
                preloadNextTrack(media);
                return null;
            });
            return;
        }

        // The network path. The result arrives through the callback, and both outcomes go through
        // the inherited onError and onSuccess with the same latch and result array.
        provider.getTingService().getPlayInfoWithSign(
                originTrack,
                new TingService.Callback2<PlayInfo>() {
                    @Override
                    public void doOnError(Throwable t) {
                        String msg = t == null ? "" : t.getMessage() ;
                        LogSink.logText("Network.getDataSource", "trackId:" + media.getTrackId() + "msg " + msg);
                        TrackMediaSource.this.onError(t, doneSignal, result);
                    }

                    @Override
                    public void doOnSuccess(PlayInfo playInfo) {
                        // Off-sale and empty-URL answers are reported as errors and returned
                        // before caching, so PlayInfoCache only receives entries with a usable
                        // data source.
                        if (playInfo.isOutOfSales()) {
                            TrackMediaSource.this.onError(new MediaNotOnSaleException(true), doneSignal, result);
                            return;
                        }

                        if (TextUtils.isEmpty(playInfo.dataSource)) {
                            TrackMediaSource.this.onError(new DataSourceNotFoundException(true, true), doneSignal, result);
                            return;
                        }

                        media.setTagLabel(playInfo.prePatch)
                                .setChannelName(playInfo.postPatch)
                                .setKnowledgeStatus(playInfo.whetherHasKnowlegde)
                                .setDataSource(playInfo.dataSource)
                                .setBgImgForPhone(playInfo.bgImgForPhone)
                                .setBgImgForPad(playInfo.bgImgForPad);

                        // Stored under the same track id and useVideo pair that the lookup above
                        // uses.
                        PlayInfoCache.INSTANCE.cachePlayInfo(media.getTrackId(), originTrack.useVideo, playInfo);

                        TrackMediaSource.this.onSuccess(
                                buildDataSources(media, playInfo),
                                doneSignal, result);
                        PlayInfoPreloader.INSTANCE.launchDelayed(() -> {
                            preloadNextTrack(media);
                            return null;
                        });
                    }
                }
        );
    }

    /**
     * Finds the next episode through the shared list: indexOf gives episodeNo minus one and the
     * next index must be below size. Example: episode 5 of 5 gives index 4 and next index 5, and 5
     * < 5 is false, so nothing is preloaded. size and get may block on network calls. Any failure
     * is only logged, so preloading never affects the current track's result.
     */
    private void preloadNextTrack(ConcreteTrack media) {
        if (mediaList == null) {
            return;
        }
        try {
            long myIndex = mediaList.indexOf(media);
            long nextIndex = myIndex + 1;
            if (nextIndex < mediaList.size()) {
                Media nextMedia = mediaList.get(nextIndex);
                if (nextMedia instanceof ConcreteTrack) {
                    ConcreteTrack nextTrack = (ConcreteTrack) nextMedia;
                    // The next track inherits the current media's video mode, so the preloaded
                    // entry matches how it will be played.
                    nextTrack.setUseVideo(media.isUseVideo());
                    PlayInfoPreloader.INSTANCE
                            .preloadNext(nextTrack, provider.getTingService());
                }
            }
        } catch (Throwable e) {
            Logger2.logError(TAG, "preloadNextTrackIfNeeded error: " + e.getMessage());
        }
    }

    @Override
    public DataSources fetchFallback(@NonNull ConcreteTrack media) throws Throwable {
        ResId resId = new ResId(100000, media.getTrackId(), media.getAlbumId());
        boolean isMember = !media.isFreeType();
        PlayInfo playInfo = provider.getTingService().getPlayInfo(resId, false, media.isUseVideo(), !isMember);
        if (playInfo != null) {
            return buildDataSources(media, playInfo);
        }
        return null;
    }

    /**
     * Picks the AI-voiced URL whose sound role equals the selected timbre type. This happens only
     * for audio, with a non-empty timbre type and AI entries present. Example: timbre "a" with an
     * entry of role "a" and a non-empty URL plays that URL and reports "a" in "track_timbre_type".
     * With no match, the plain dataSource plays and the extra is "".
     */
    private DataSources buildDataSources(ConcreteTrack media, PlayInfo playInfo) {
        String timbreType = TimbreSettings.INSTANCE.getTimbreType();
        boolean success = false;
        String dataSource = playInfo.dataSource;
        if (!media.isUseVideo()
                && !TextUtils.isEmpty(timbreType)
                && playInfo.aiTrackList != null
                && !playInfo.aiTrackList.isEmpty()) {
            for (AiTrackUrlData aiTrackUrlData : playInfo.aiTrackList) {
                String aiTrackUrl = aiTrackUrlData.getAiTrackUrl();
                if (timbreType.equals(aiTrackUrlData.getSoundRole()) && !TextUtils.isEmpty(aiTrackUrl)) {
                    dataSource = aiTrackUrl;
                    success = true;
                    break;
                }
            }
        }
        DataSources.Builder builder = DataSources.newBuilder();
        // Unlike the download path, these extras record the personalized sticker path, whether a
        // timbre was applied, and the album's white-list flag as "1" or "0".
        builder.addChannel("asRemote", dataSource)
                .addExtra("custom_play_path", playInfo.personalizedAudioStickers)
                .addExtra("track_timbre_type", success ? timbreType : "")
                .addExtra("ai_sound_white_list", playInfo.albumIsInTellStoryWhiteList ? "1" : "0")
                .addExtra("track_type_download", "0");
        return builder.build();
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull ConcreteTrack media) {
        // Album identity is the uid and id together. A change empties the cache and zeroes
        // totalCount, so the next size call fetches the new album's count.
        if (currentTrack == null
                || media.getAlbumUid() != currentTrack.getAlbumUid()
                || media.getAlbumId() != currentTrack.getAlbumId()) {
            mediaCache.evictAll();
            totalCount = 0;

            currentTrack = media;
        }
        if (mediaList == null) {
            mediaList = new MediaList<ConcreteTrack>() {
                @Override
                public void init() throws Throwable {
                    // Loading the count is the whole init. Its page is passed to buildTrackList
                    // only to update currentTrack and is not cached.
                    size();
                }

                @NonNull
                @Override
                public ConcreteTrack get(long index) throws Throwable {
                    // Only the cache read holds the lock. On a miss, loadMediaAt runs outside it
                    // and can block this thread for up to 10 seconds.
                    synchronized (TrackMediaSource.this) {
                        Media cache = mediaCache.get(index);
                        if (cache != null) {
                            return (ConcreteTrack) cache;
                        }
                    }

                    return (ConcreteTrack) loadMediaAt(index);
                }

                @Override
                public long size() throws Throwable {
                    // A positive count is returned without a request. Otherwise tracks around
                    // currentTrack's id are fetched, and the count comes from tracks.total.
                    if (totalCount > 0) {
                        return totalCount;
                    }
                    final Object[] result = new Object[1];
                    final CountDownLatch countDownLatch = new CountDownLatch(1);

                    TimeRangeParams params = new TimeRangeParams(currentTrack.getAlbumId(), currentTrack.getAlbumUid(), currentTrack.getTrackId(), 20, true);
                    provider.getTingService().getTracks(
                            params,
                            new TingService.Callback2<Tracks>() {
                                @Override
                                public void doOnSuccess(Tracks tracks) {
                                    buildTrackList(currentTrack, tracks);
                                    totalCount = tracks.total;
                                    result[0] = tracks.total;
                                    countDownLatch.countDown();
                                }

                                @Override
                                public void doOnError(Throwable t) {
                                    Logger2.logException(TAG, t);
                                    result[0] = t;
                                    countDownLatch.countDown();
                                }
                            }
                    );

                    try {
                        // The return value of await is ignored and interruption is swallowed. A
                        // result that is still null means no callback came in time, which becomes
                        // TimeoutException. A callback arriving later only updates totalCount.
                        countDownLatch.await(10L, TimeUnit.SECONDS);
                    } catch (Exception ignore) {

                    }

                    if (result[0] == null) {
                        throw new TimeoutException();
                    }
                    if (result[0] instanceof Throwable) {
                        throw ErrorWrapper.wrap((Throwable) result[0]);
                    } else {
                        // The callback stored tracks.total in an Object array, so the cast to int
                        // unboxes it first and it is then widened to long.
                        return (long) (int) result[0];
                    }
                }

                @Override
                public long indexOf(ConcreteTrack media) {
                    // Computed from episodeNo without any request, matching the cache keys used by
                    // get and loadMediaAt.
                    return media.getEpisodeNo() - 1;
                }
            };

        }
        return mediaList;
    }

    /**
     * Fetches the page that holds index and returns that entry from the cache. Example: index 45
     * requests page 45/20+1 = 3 with 20 per page. Each returned track is cached under episodeNo
     * minus one, and key 45 is then read. If it is absent, AppException is the result. Waits up to
     * 10 seconds, and failures are wrapped by ErrorWrapper.
     */
    private Media loadMediaAt(long index) throws Throwable {
        final Object[] result = new Object[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        TimeRangeParams params = new TimeRangeParams(currentTrack.getAlbumId(), currentTrack.getAlbumUid(), (int) (index / 20 + 1), 20, true);
        provider.getTingService().getTracks(
                params,
                new TingService.Callback2<Tracks>() {
                    @Override
                    public void doOnSuccess(Tracks tracks) {
                        // totalCount is refreshed on every page load, not only from size.
                        totalCount = tracks.total;
                        List<ConcreteTrack> concreteTracks = buildTrackList(currentTrack, tracks);
                        // Caching, the hidden check and the lookup run under the source's lock, so
                        // they are ordered with createMediaSource's eviction and get's reads.
                        synchronized (TrackMediaSource.this) {
                            for (ConcreteTrack concreteTrack : concreteTracks) {
                                mediaCache.put((long) (concreteTrack.getEpisodeNo() - 1), concreteTrack);
                            }

                            // 本地分集列表中没有当前音轨时，将其标记为已隐藏
                            if (!isCached(currentTrack.getTrackId())) {
                                trackHidden = true;
                            }

                            Media media = mediaCache.get(index);
                            if (media == null) {
                                result[0] = new AppException();
                            } else {
                                result[0] = media;
                            }

                            // The latch is released inside the lock after result[0] is set, so the
                            // waiting thread never sees it still empty.
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void doOnError(Throwable t) {
                        Logger2.logException(TAG, t);
                        result[0] = t;
                        countDownLatch.countDown();
                    }
                }
        );

        try {
            countDownLatch.await(10L, TimeUnit.SECONDS);
        } catch (Exception ignore) {

        }

        // Errors are checked first; a null result after the wait means the callback did not arrive
        // within 10 seconds.
        if (result[0] instanceof Throwable) {
            throw ErrorWrapper.wrap((Throwable) result[0]);
        }

        if (result[0] == null) {
            throw new TimeoutException();
        }
        return (Media) result[0];
    }

    /**
     * A linear scan over a snapshot of every cached value, so later cache changes do not affect
     * the scan. An empty cache returns false.
     */
    public boolean isCached(long trackId) {
        final Collection<Media> values = mediaCache.snapshot().values();
        if (values.isEmpty()) return false;
        for (Media media : values) {
            if (media instanceof ConcreteTrack &&
                    ((ConcreteTrack) media).getTrackId() == trackId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh ConcreteTrack per returned track. Album-level fields come from parent and
     * per-track fields from the Track, and each copy is marked last when its episodeNo equals the
     * total. The returned list is in the order of tracks.tracks.
     */
    private List<ConcreteTrack> buildTrackList(ConcreteTrack parent, Tracks tracks) {
        List<ConcreteTrack> result = new ArrayList<>();
        for (Track track : tracks.tracks) {
            // When the page contains the current track, its sample flag, total and last-track flag
            // are updated in place. The last-track flag is computed from parent's episode number,
            // and both callers pass currentTrack as parent.
            if (track.id == currentTrack.getTrackId()) {
                currentTrack.setSample(track.isSample)
                        .setTotalCount(tracks.total)
                        .setLastTrack(parent.getEpisodeNo() == tracks.total);
            }

            ConcreteTrack versionTrack = new ConcreteTrack();
            versionTrack.setAlbumUid(parent.getAlbumUid())
                    .setEpisodeNo(track.episodeNo)
                    .setAlbumName(parent.getAlbumName())
                    .setFreeTrial(parent.isFreeTrial())
                    .setMember(parent.isMember())
                    .setVipExpireTime(parent.getVipExpireTime())
                    .setBuyExpireTime(parent.getBuyExpireTime())
                    .setSinglePurchased(parent.isSinglePurchased())
                    .setDuration(track.duration)
                    .setTotalCount(tracks.total)
                    .setRecordId(track.recordId)
                    .setPlayTimes(track.playTimes)
                    .setName(track.name)
                    .setAlbumId(track.albumId)
                    .setTrackId(track.id)
                    .setVideo(track.isVideo)
                    .setUseVideo(track.useVideo)
                    .setCoverImageUrl(parent.getCoverImageUrl())
                    .setType(track.type)
                    .setSample(track.isSample)
                    .setPunchEnabled(parent.isPunchEnabled())
                    .setCategory(parent.getCategory())
                    .setInteractive(parent.isAlbumBlocked())
                    .setKnowledgeAlbum(parent.isKnowledgeAlbum())
                    .setKnowledgeStatus(parent.getKnowledgeStatus())
                    .setDataSource(parent.getDataSource())
                    .setBgImgForPhone(parent.bgImgForPhone)
                    .setBgImgForPad(parent.bgImgForPad)
                    .setLastTrack(track.episodeNo == tracks.total);

            result.add(versionTrack);
        }
        return result;
    }
}
