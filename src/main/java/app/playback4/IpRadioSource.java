package app.playback4;

import android.util.LruCache;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.RadioMediaDataError;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.scene.IpRadioMedia;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerIpRadioMedia;

import app.error3.AppException;
import analytics.ServiceManager;

import java.util.concurrent.CountDownLatch;

public class IpRadioSource extends DataSourceFetcher<PlayerIpRadioMedia> {
    public ServiceManager service;
    /**
     * Holds up to 100 entries, keyed by the episode's getIndex minus one.
     */
    public LruCache<Integer, PlayerIpRadioMedia> cache = new LruCache<>(100);
    /**
     * The last media passed to createMediaSource, kept only to detect a change of radio id.
     */
    public PlayerIpRadioMedia currentMedia;

    public IpRadioSource(ServiceManager serviceManager) {
        service = serviceManager;
    }

    @Override
    public void fetchAsync(@NonNull PlayerIpRadioMedia playerIpRadioMedia, CountDownLatch latch, Object[] dataSource) {
    }

    @Override
    public DataSources getDataSources(@NonNull PlayerIpRadioMedia media) throws Throwable {
        checkCopyright(service,new ResId(100001, media.getRadioMedia().getAlbumId()));
        // A null playInfo would fail on the next line, when the channel is built.
        PlayInfo playInfo = service.getTingService().getPlayInfo(new ResId(8, media.getRadioMedia().getTrackId(), media.getRadioMedia().getAlbumId())
                , false
                , false, media.getRadioMedia().isFree());
        return DataSources.newBuilder().addChannel("asRemote", playInfo.dataSource).build();
    }

    @Override
    public MediaSource createMediaSource(@NonNull PlayerIpRadioMedia idMedia) {
        // The cache is cleared only when both the previous and the new media exist and their radio
        // ids differ, so the first call keeps whatever is cached.
        if (currentMedia != null && idMedia != null && currentMedia.getMediaId().getRadioId() != idMedia.getMediaId().getRadioId()) {
            cache.evictAll();
        }
        currentMedia = idMedia;
        return new IpRadioMediaList(idMedia);
    }

    public class IpRadioMediaList implements MediaList<PlayerIpRadioMedia> {
        /**
         * Stays -1 until the first page loads. size reloads whenever this is not positive, so a
         * station that reports 0 items queries the service on every call.
         */
        public int totalSize = -1;
        public PlayerIpRadioMedia media;

        public IpRadioMediaList(PlayerIpRadioMedia media) {
            this.media = media;
        }

        @NonNull
        @Override
        public PlayerIpRadioMedia get( long index) throws Throwable {
            // Lookups happen under the source's lock, but loading runs outside it, so two threads
            // can fetch the same page.
            synchronized (IpRadioSource.this) {
                PlayerIpRadioMedia media = cache.get((int) index);
                if (media != null) {
                    return media;
                }
            }
            return loadMedia(index);
        }

        @Override
        public long indexOf( PlayerIpRadioMedia playerIpRadioMedia) throws Throwable {
            // A media without radio details gets them from init, because loadFirstPage sets them.
            if (playerIpRadioMedia.getRadioMedia() == null) {
                // 缺少媒体信息时先加载第一页
                init();
            }
            // getIndex is one-based; for example, episode 7 maps to index 6. If details are still
            // missing, the result is 0.
            return playerIpRadioMedia.getRadioMedia() == null ? 0 : playerIpRadioMedia.getRadioMedia().getIndex() - 1;
        }

        @Override
        public void init() throws Throwable {
            try {
                // size triggers loadFirstPage when needed. Any failure is printed and replaced by
                // RadioMediaDataError.
                size();
            }catch (Throwable t)
            {
                t.printStackTrace();
                throw new RadioMediaDataError();
            }
        }

        @Override
        public long size() throws Throwable {
            if (totalSize > 0) {
                return totalSize;
            }
            loadFirstPage();
            return totalSize;
        }

        public final void loadFirstPage() throws Throwable {
            // The first page holds 20 items and is requested with the media's own trackId.
            PagingData<IpRadioMedia> result = service.getTingService().getIpRadioMedias(media.getMediaId().getRadioId(),
                    new PagingRequest(1, 20), media.getMediaId().getTrackId());
            totalSize = result.getPagingInfo().getTotalItems();
            IpRadioMedia radioMedia = null;
            for (IpRadioMedia ipRadioMedia : result.getData()) {
                // With a nonzero trackId, the matching episode on the page is chosen. With trackId
                // 0, the first episode is chosen and its id is written back into the media's id.
                if (media.getMediaId().getTrackId() != 0) {
                    if (media.getMediaId().getTrackId() == ipRadioMedia.getTrackId()) {
                        radioMedia = ipRadioMedia;
                        break;
                    }
                } else {
                    // 默认播放这一集
                    media.getMediaId().setTrackId(ipRadioMedia.getTrackId());
                    radioMedia = ipRadioMedia;
                    break;
                }
            }
            // If the requested track is not on page 1, the first item is used instead. An empty
            // page makes get(0) throw here.
            if (radioMedia == null) {
                radioMedia = result.getData().get(0);
            }
            media.setRadioMedia(radioMedia);
            cachePage(result);

        }

        public final void cachePage(PagingData<IpRadioMedia> result) {

            for (IpRadioMedia ipRadioMedia : result.getData()) {
                // The key is the episode's one-based index minus one; for example, index 21
                // becomes key 20.
                cache.put(ipRadioMedia.getIndex() - 1,
                        new PlayerIpRadioMedia(new PlayerIpRadioMedia.Id(media.getMediaId().getRadioId(),
                                ipRadioMedia.getTrackId()), ipRadioMedia));
            }
        }

        public final PlayerIpRadioMedia loadMedia(final long index) throws Throwable {
            // Page number is index / 20 + 1. For example, index 45 loads page 3, which covers keys
            // 40 to 59. No track id is passed here.
            PagingData<IpRadioMedia> result = service.getTingService().getIpRadioMedias(media.getMediaId().getRadioId(),
                    new PagingRequest((int) (index / 20 + 1), 20), 0L);
            cachePage(result);
            PlayerIpRadioMedia music = cache.get((int) index);
            // If the loaded page does not contain the index, for example because it is past the
            // end, AppException is thrown.
            if (music == null) {
                throw new AppException();
            } else {
                return music;
            }
        }

    }
}
