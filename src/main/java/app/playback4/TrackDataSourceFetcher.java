package app.playback4;

import android.text.TextUtils;
import android.util.LruCache;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.exception.RadioMediaDataError;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia;
import com.ximalaya.ting.kid.domain.model.track.AiTrackUrlData;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;

import app.error3.AppException;
import app.playback2.TimbreSettings;
import analytics.ServiceManager;
import player.base.LogSink;

import java.io.File;
import java.util.concurrent.CountDownLatch;

public class TrackDataSourceFetcher extends DataSourceFetcher<ConcreteTrack> {

    public ServiceManager services;

    /**
     * Holds up to 100 tracks keyed by zero-based episode index. Every RadioTrackList built by this
     * fetcher shares it, and createMediaSource clears it when sortOrder changes.
     */
    public LruCache<Integer, ConcreteTrack> trackCache = new LruCache<>(100);
    /**
     * The media passed to the most recent createMediaSource call; its sortOrder is compared
     * against the next one to decide whether cached tracks still apply.
     */
    public ConcreteTrack currentTrack;



    public TrackDataSourceFetcher(ServiceManager services) {
        this.services = services;
    }

    /**
     * The URL defaults to playInfo.dataSource. When a timbre is set and the AI list is non-empty,
     * the first entry whose sound role equals the timbre and whose URL is non-empty replaces it.
     * For example, timbre "a" with entries [role "b", role "a" with URL u] selects u and records
     * "a" as track_timbre_type; with no match that extra stays "".
     */
    public final DataSources buildDataSources(PlayInfo playInfo) {
        String timbre = TimbreSettings.INSTANCE.getTimbreType();
        String url = playInfo.dataSource;
        boolean useAi = false;
        if (!TextUtils.isEmpty(timbre) && playInfo.aiTrackList != null && !playInfo.aiTrackList.isEmpty()) {
            for (AiTrackUrlData aiTrack : playInfo.aiTrackList) {
                String aiTrackUrl = aiTrack.getAiTrackUrl();
                if (timbre.equals(aiTrack.getSoundRole()) && !TextUtils.isEmpty(aiTrackUrl)) {
                    url = aiTrackUrl;
                    useAi = true;
                    break;
                }
            }
        }
        // The "0" download flag marks this as a remote source, as opposed to the "1" used for
        // local files.
        return DataSources.newBuilder().addChannel("asRemote", url)
                .addExtra("custom_play_path", playInfo.personalizedAudioStickers)
                .addExtra("track_timbre_type", useAi ? timbre : "")
                .addExtra("ai_sound_white_list", playInfo.albumIsInTellStoryWhiteList ? "1" : "0")
                .addExtra("track_type_download", "0")
                .build();
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack track, CountDownLatch latch, Object[] result) {
        try {
            checkCopyright(services, new ResId(100001, track.getAlbumId()));
        } catch (CopyrightRequiredException e) {
            e.printStackTrace();
            onError(e, latch, result);
            return;
        }

        Track t = Track.createBuilder().setType(track.getType())
                .setAlbumId(track.getAlbumId())
                .setId(track.getTrackId())
                .build();
        //获取本地下载状态
        DownloadTrack downloadTrack = services.getDownloadService().queryDownloadTrack(t.id);
        // The local file is used only when a download record exists, its state is 2, its path is
        // non-empty and the file exists on disk. The network is then skipped entirely.
        if (downloadTrack != null && downloadTrack.getDownloadState() == 2 &&
                !TextUtils.isEmpty(downloadTrack.getSavedFileToSdcardPath()) && new File(downloadTrack.getSavedFileToSdcardPath()).exists()) {
            //该节目已经下载完成,直接返回本地下载url
            onSuccess(DataSources.newBuilder().addChannel("local", downloadTrack.getSavedFileToSdcardPath())
                    .addExtra("track_type_download", "1")
                    .build(), latch, result);
            return;
        }

        //当前节目的播放地址
        services.getTingService().getPlayInfoWithSign(t, new TingService.Callback2<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo playInfo) {
                // Off-sale is checked before the empty-URL case, so an off-sale track reports
                // MediaNotOnSaleException even if it has no URL.
                if (playInfo.isOutOfSales()) {
                    TrackDataSourceFetcher.this.onError(new MediaNotOnSaleException(true), latch, result);
                } else if (TextUtils.isEmpty(playInfo.dataSource)) {
                    TrackDataSourceFetcher.this.onError(new DataSourceNotFoundException(true, true), latch, result);
                } else {
                    TrackDataSourceFetcher.this.onSuccess(buildDataSources(playInfo), latch, result);
                }

            }

            @Override
            public void doOnError(Throwable throwable) {
                LogSink.logText("Network.getDataSource", "trackId:" + track.getTrackId());
                TrackDataSourceFetcher.this.onError(throwable, latch, result);
            }
        });
    }

    @Override
    public MediaSource createMediaSource(@NonNull ConcreteTrack media) {

        // The cache is cleared only when both the previous and the new media are non-null and
        // their sortOrder differs. On the first call, or with an equal sortOrder, cached entries
        // are kept.
        if (currentTrack != null && media != null){
            //重建列表
            if (currentTrack.sortOrder != media.sortOrder) {
                trackCache.evictAll();
            }
        }
        currentTrack = media;
        return new RadioTrackList(media);
    }

    public class RadioTrackList implements MediaList<ConcreteTrack> {

        public ConcreteTrack baseTrack;
        /**
         * Stays -1 until the first page is loaded. size() reloads whenever this is not positive.
         */
        public int totalCount = -1;

        public RadioTrackList(ConcreteTrack baseTrack) {
            this.baseTrack = baseTrack;
        }

        /**
         * Server indices start at 1, so an item with index 1 is cached under key 0, matching get()
         * and indexOf.
         */
        public final void cacheMedia(PagingData<IpRadioMedia> pagingData) {
            for (IpRadioMedia mIpRadioMedia : pagingData.getData()) {
                //从1开始
                trackCache.put(mIpRadioMedia.getIndex() - 1, toTrack(mIpRadioMedia));
            }
        }

        @NonNull
        @Override
        public ConcreteTrack get(long index) throws Throwable {
            // The lock on the outer fetcher covers only the cache lookup; on a miss, the page load
            // runs outside it.
            synchronized (TrackDataSourceFetcher.this) {
                ConcreteTrack track = trackCache.get((int) index);
                if (track != null) {
                    return track;
                }
            }
            return loadTrackAt(index);
        }

        public final ConcreteTrack loadTrackAt(long index) throws Throwable {
            //每页加载20条，按照index向下取整
            int page = (int) (index / 20 + 1);
            PagingData<IpRadioMedia> pagingData = services
                    .getTingService()
                    //paging里包含了期望的track
                    .getIpRadioMedias(baseTrack.sortOrder, new PagingRequest(page,20),0);
            cacheMedia(pagingData);

            ConcreteTrack track = trackCache.get((int) index);
            // The requested index can still be missing, for example if it lies past the last item,
            // and that is reported as an AppException.
            if (track == null) {
                throw new AppException();
            }
            return track;
        }

        public final void initFromFirstPage() throws Throwable {
            //初次获取列表，需要从第一页开始
            PagingData<IpRadioMedia> pagingData = services
                    .getTingService()
                    .getIpRadioMedias(baseTrack.sortOrder,new PagingRequest(1 ,20), baseTrack.getTrackId());
            totalCount = pagingData.getPagingInfo().getTotalItems();

            IpRadioMedia mIpRadioMedia = null;
            for (IpRadioMedia m : pagingData.getData()) {
                // With a non-zero trackId, the page is searched for that track. With trackId 0,
                // the first item's id is adopted and nothing is selected, so the fallback below
                // picks that first item.
                if (baseTrack.getTrackId() != 0) {
                    if (baseTrack.getTrackId() == m.getTrackId()) {
                        mIpRadioMedia = m;
                        break;
                    }
                } else {
                    //初次获取，不知道从哪一集播起，默认第一条
                    baseTrack.setTrackId(m.getTrackId());
                    break;
                }
            }
            // When nothing matched, or the id started as 0, the page's first item supplies all the
            // base track's details, including its trackId.
            if (mIpRadioMedia == null) {
                //补齐track信息
                mIpRadioMedia = pagingData.getData().get(0);
            }
            baseTrack.setAlbumId(mIpRadioMedia.getAlbumId())
                    .setAlbumName(mIpRadioMedia.getAlbumName())
                    .setTrackId(mIpRadioMedia.getTrackId())
                    .setName(mIpRadioMedia.getTitle())
                    .setEpisodeNo(mIpRadioMedia.getIndex())
                    .setCategory(mIpRadioMedia.getLabelType())
                    .setDuration(mIpRadioMedia.getDuration())
                    .setCoverImageUrl(mIpRadioMedia.getCoverPath());


            // The page is cached after the base track has been updated, so indices 0 to 19 are
            // then served from the cache.
            cacheMedia(pagingData);
        }

        /**
         * Copies the same fields that initFromFirstPage copies onto the base track. The episode
         * number keeps the server's 1-based index, which indexOf turns back into a zero-based one.
         */
        public final ConcreteTrack toTrack(IpRadioMedia mIpRadioMedia) {
            ConcreteTrack c = new ConcreteTrack();
            c.setAlbumId(mIpRadioMedia.getAlbumId())
                    .setAlbumName(mIpRadioMedia.getAlbumName())
                    .setTrackId(mIpRadioMedia.getTrackId())
                    .setName(mIpRadioMedia.getTitle())
                    .setEpisodeNo(mIpRadioMedia.getIndex())
                    .setCategory(mIpRadioMedia.getLabelType())
                    .setDuration(mIpRadioMedia.getDuration())
                    .setCoverImageUrl(mIpRadioMedia.getCoverPath());
            return c;
        }

        @Override
        public void init() throws Throwable {
            //内部加载一次
            try {
                // size() loads the first page when no positive count is known yet. Any failure
                // there is printed and replaced by RadioMediaDataError.
                size();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
                //初始化失败
                throw new RadioMediaDataError();
            }
        }

        @Override
        public long size() throws Throwable {
            // Only a positive count is reused. A total of 0 or the initial -1 triggers a new
            // first-page request on every call.
            if (totalCount > 0) {
                return totalCount;
            }
            initFromFirstPage();
            return totalCount;
        }

        @Override
        public long indexOf(ConcreteTrack track) throws Throwable {
            // Computed from the episode number alone, with no cache lookup: episode 1 gives index
            // 0, matching the keys used in cacheMedia.
            return track.getEpisodeNo() - 1;
        }
    }
}
