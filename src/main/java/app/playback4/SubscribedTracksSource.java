package app.playback4;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.AiTrackUrlData;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTracks;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;

import app.playback2.TimbreSettings;
import app.error3.AppException;
import app.preload2.ErrorWrapper;
import app.util2.Logger2;
import analytics.ServiceManager;
import player.base.LogSink;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SubscribedTracksSource extends DataSourceFetcher<ConcreteTrack> {

    /**
     * Tag passed to Logger2 when a page load fails.
     */
    public static final String TAG = "f";
    public ServiceManager service;
    /**
     * Created once and reused; only cache and currentTrack change between createMediaSource calls.
     */
    public MediaList mediaList;
    /**
     * The track whose album the cached pages belong to. Its punch and category flags are copied
     * onto every loaded track.
     */
    public ConcreteTrack currentTrack;
    public LruCache<Long, Media> cache;

    public final DataSources buildDataSources(PlayInfo info) {

        // Playback starts from the plain dataSource. The AI list is scanned only when a timbre is
        // selected and the list is non-empty.
        String timbreId = TimbreSettings.INSTANCE.getTimbreType();
        boolean gotPlayPath = false;
        String playPath = info.dataSource;
        // 已选音色时优先使用对应的 AI 音轨地址
        if (!TextUtils.isEmpty(timbreId) && info.aiTrackList != null && !info.aiTrackList.isEmpty()) {
            for (AiTrackUrlData aiTrack : info.aiTrackList) {
                String playUrl = aiTrack.getAiTrackUrl();
                // The first AI track whose sound role equals the timbre id and whose URL is
                // non-empty wins, and the scan stops there.
                if (timbreId.equals(aiTrack.getSoundRole()) && !TextUtils.isEmpty(playUrl)) {
                    gotPlayPath = true;
                    playPath = playUrl;
                    break;
                }
            }
        }
        // track_timbre_type carries the timbre id only when an AI URL was actually chosen,
        // otherwise an empty string. The whitelist flag becomes "1" or "0", and the download flag
        // is fixed at "0" for this remote path.
        return DataSources.newBuilder().addChannel("asRemote", playPath)
                .addExtra("custom_play_path", info.personalizedAudioStickers)
                .addExtra("track_timbre_type", gotPlayPath ? timbreId : "")
                .addExtra("ai_sound_white_list", info.albumIsInTellStoryWhiteList ? "1" : "0")
                .addExtra("track_type_download","0")
                .build();
    }

    public SubscribedTracksSource(ServiceManager service) {
        this.service = service;
        // 200 entries, which is ten pages of 20 records.
        cache = new LruCache<>(200);
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack concreteTrack, CountDownLatch latch, Object[] dataSource) {
        // A minimal Track carrying only type, album id and track id; it is what the signed
        // play-info request receives.
        final Track track = Track.createBuilder()
                .setType(concreteTrack.getType())
                .setAlbumId(concreteTrack.getAlbumId())
                .setId(concreteTrack.getTrackId())
                .build();

        try
        {
            checkCopyright(service,new ResId( 100001, concreteTrack.getAlbumId() ));
        }
        catch (CopyrightRequiredException e) {
            onError(e,latch,dataSource);
            return;
        }

        // A blocked album is reported as TrackInBlackListException before any download or network
        // lookup.
        if (concreteTrack.isAlbumBlocked()) {
            onError(new TrackInBlackListException(),latch,dataSource);
            return;
        }

        DownloadTrack downloadTrack = service.getDownloadService().queryDownloadTrack(concreteTrack.getTrackId());
        // The local file is used only when the download state is 2, the path is non-empty and the
        // file exists on disk. Any other case falls through to the network request.
        if (downloadTrack != null && downloadTrack.getDownloadState() == 2 && !TextUtils.isEmpty(downloadTrack.getSavedFileToSdcardPath()) && new File(downloadTrack.getSavedFileToSdcardPath()).exists()) {
            // The track is flagged as downloaded before success is reported, so readers of the
            // track see the flag once the latch opens.
            concreteTrack.setDownloaded(true);
            onSuccess(DataSources.newBuilder().addChannel("local", downloadTrack.getSavedFileToSdcardPath()).build(), latch, dataSource);
        } else {
            service.getTingService().getPlayInfoWithSign(track, new TingService.Callback2<PlayInfo>() {
                @Override
                public void doOnSuccess(PlayInfo playInfo) {
                    // Checks run in order: out of sale first, then an empty dataSource. Only after
                    // both pass are the patch, data source and background fields copied onto the
                    // track and the built sources reported.
                    if (playInfo.isOutOfSales()) {
                        SubscribedTracksSource.this.onError(new MediaNotOnSaleException(false),latch,dataSource);
                    } else if (TextUtils.isEmpty(playInfo.dataSource)) {
                        SubscribedTracksSource.this.onError(new DataSourceNotFoundException(true, false),latch,dataSource);
                    } else {
                        concreteTrack.setTagLabel(playInfo.prePatch)
                                .setChannelName(playInfo.postPatch)
                                .setDataSource(playInfo.dataSource)
                                .setBgImgForPhone(playInfo.bgImgForPhone)
                                .setBgImgForPad(playInfo.bgImgForPad);
                        SubscribedTracksSource.this.onSuccess(buildDataSources(playInfo),latch,dataSource);
                    }
                }

                @Override
                public void doOnError(Throwable error) {
                    // Network failures are logged with the trackId and passed on unchanged.
                    LogSink.logText("Favorite.getDataSource", "trackId:" + concreteTrack.getTrackId());
                    SubscribedTracksSource.this.onError(error,latch,dataSource);
                }
            });
        }
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull ConcreteTrack id) {
        // On the first call, or when the album uid or album id differs, the cache is cleared and
        // currentTrack replaced. Another track from the same album keeps the cached pages and the
        // old currentTrack.
        if (currentTrack == null || id.getAlbumUid() != currentTrack.getAlbumUid() || id.getAlbumId() != currentTrack.getAlbumId()) {
            cache.evictAll();
            currentTrack = id;
        }
        if (mediaList == null) {
            mediaList = new MediaList() {
                @Override
                public void init() throws Throwable {
                    // init only makes sure the total can be fetched. size itself queries the
                    // service again on every call.
                    size();
                }

                @NonNull
                @Override
                public Media get( long index) throws Throwable {
                    // The cache read happens under the source lock, and loadMedia is called
                    // outside it.
                    synchronized (SubscribedTracksSource.this) {
                        Media media = cache.get(index);
                        if (media != null) {
                            return media;
                        }
                    }
                    return loadMedia(index);
                }

                @Override
                public long size() throws Throwable {
                    final Object[] result = new Object[1];
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    // Requests page 1 with a page size of 1, just to read the total record count.
                    service.getTingService().querySubscribeRecordsByPage(1, 1, new TingService.Callback2<SubscribeTracks>() {
                        @Override
                        public void doOnSuccess(SubscribeTracks subscribeTracks) {
                            result[0] = subscribeTracks.getTotalSize();
                            countDownLatch.countDown();
                        }

                        @Override
                        public void doOnError(Throwable error) {
                            result[0] = error;
                            countDownLatch.countDown();
                        }
                    });
                    try {
                        // A timeout becomes AppException. An interrupt restores the thread's
                        // interrupted flag and is wrapped before rethrowing.
                        if (!countDownLatch.await(10, TimeUnit.SECONDS)) {
                            throw new AppException();
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw ErrorWrapper.wrap(e);
                    }
                    // The callback stores either the count or a Throwable in result[0], and a
                    // Throwable is wrapped and rethrown here.
                    if (result[0] instanceof Throwable) {
                        throw ErrorWrapper.wrap((Throwable) result[0]);
                    } else {
                        return (int) result[0];
                    }
                }

                @Override
                public long indexOf(Media media) throws AppException {
                    // No lookup is done: the index is the episode number minus one. For example,
                    // episode 5 gives index 4.
                    return ((ConcreteTrack) media).getEpisodeNo() - 1;
                }
            };
        }
        return mediaList;
    }

    /**
     * Page number is index / 20 + 1. For example, index 25 loads page 2. Cache keys come from each
     * record's episodeNo minus one, not from its position in the page.
     */
    public final Media loadMedia(final long index) throws Throwable {
        final Object[] result = new Object[1];
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        service.getTingService().querySubscribeRecordsByPage((int) ((index / 20) + 1),
                20, new TingService.Callback2<SubscribeTracks>() {
                    @Override
                    public void doOnSuccess(SubscribeTracks subscribeTracks) {
                        List<ConcreteTrack> tracks = toConcreteTracks(currentTrack, subscribeTracks);
                        // Filling the cache and reading the requested index both happen under the
                        // source lock. If no loaded record has that number, the result is
                        // AppException.
                        synchronized (SubscribedTracksSource.this) {
                            for (ConcreteTrack track : tracks) {
                                cache.put((long) (track.getEpisodeNo() - 1), track);
                            }
                            Media media = cache.get(index);
                            if (media == null) {
                                result[0] = new AppException();
                            } else {
                                result[0] = media;
                            }
                            countDownLatch.countDown();
                        }
                    }

                    @Override
                    public void doOnError(Throwable error) {
                        Logger2.logError(TAG, error);
                        result[0] = error;
                        countDownLatch.countDown();
                    }
                });

        try {
            // Same handling as size: a timeout becomes AppException, and an interrupt is restored
            // and wrapped.
            if (!countDownLatch.await(10, TimeUnit.SECONDS)) {
                throw new AppException();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw ErrorWrapper.wrap(e);
        }

        // A Throwable from the callback or the missing-index case is wrapped and rethrown;
        // otherwise the cached media is returned.
        if (result[0] instanceof Throwable) {
            throw ErrorWrapper.wrap((Throwable) result[0]);
        } else {
            return (Media) result[0];
        }
    }

    /**
     * Each record becomes a ConcreteTrack with source 6, episodeNo from its record number, and
     * totalCount from the page's total size. The punch and category flags come from the passed
     * track.
     */
    public final List<ConcreteTrack> toConcreteTracks(ConcreteTrack track, SubscribeTracks subscribeTracks) {
        List<ConcreteTrack> list = new ArrayList<>();
        for (SubscribeTrack subTrack : subscribeTracks.getContent()) {
            ConcreteTrack concreteTrack = new ConcreteTrack();
            concreteTrack.setAlbumUid(subTrack.getAlbumUid())
                    .setEpisodeNo(subTrack.getRecordNo())
                    .setAlbumName(subTrack.getTitle())
                    .setSource(6)
                    .setPlayStatus(subTrack.getRecordStatus())
                    .setFreeTrial(subTrack.isHighLevelContentFlag())
                    .setDuration(subTrack.getRecordDuration())
                    .setTotalCount(subscribeTracks.getTotalSize())
                    .setRecordId(subTrack.getRecordId())
                    .setPunchEnabled(track.isPunchEnabled())
                    .setCategory(track.getCategory())
                    .setName(subTrack.getRecordTitle())
                    .setAlbumId(subTrack.getAlbumId())
                    .setTrackId(subTrack.getTrackId())
                    .setCoverImageUrl(subTrack.getCoverPath())
                    .setType(subTrack.getVipType())
                    .setInteractive(track.isAlbumBlocked())
                    .setSample(subTrack.getRecordIsTryOut());
            list.add(concreteTrack);
        }
        return list;
    }
}
