package app.playback4;

import android.util.LruCache;

import androidx.annotation.NonNull;

import analytics.ServiceManager;

import app.error3.AppException;

import com.ximalaya.ting.kid.domain.exception.RadioMediaDataError;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingData;
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest;
import com.ximalaya.ting.kid.domain.model.scene.RadioMedia;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.media.PlayerRadioMedia;

import java.util.concurrent.CountDownLatch;

public class RadioMediaSource extends DataSourceFetcher<PlayerRadioMedia> {

    private ServiceManager provider;

    /**
     * The last media passed to createMediaSource, kept only to detect a switch to another radio.
     */
    private PlayerRadioMedia currentMedia;

    /**
     * Keyed by the zero-based position, RadioMedia.getIndex() minus one, so keys match the indexes
     * the player passes to get.
     */
    private LruCache<Integer, PlayerRadioMedia> mediaCache = new LruCache<>(100);

    public RadioMediaSource(ServiceManager provider) {
        this.provider = provider;
    }

    @Override
    public void fetchAsync(@NonNull PlayerRadioMedia media, CountDownLatch doneSignal, Object[] result) {

    }

    @Override
    public DataSources getDataSources(@NonNull PlayerRadioMedia media) throws Throwable {
        checkCopyright(provider, new ResId(100001, media.getRadioMedia().getAlbumId()));

        // Play info is requested for the item's track and album, with the item's free flag as the
        // last argument. A failure throws out of this method, and the returned dataSource becomes
        // the single remote channel.
        PlayInfo playInfo = provider.getTingService().getPlayInfo(
                new ResId(8, media.getRadioMedia().getTrackId(), media.getRadioMedia().getAlbumId()),
                false,
                false,
                media.getRadioMedia().isFree()
                );
        return DataSources.newBuilder().addChannel("asRemote", playInfo.dataSource).build();
    }

    @Override
    public MediaSource createMediaSource(@NonNull PlayerRadioMedia media) {
        // The cache is kept on the first call (currentMedia is null) and whenever the radio id is
        // unchanged. It is cleared only when a different radio arrives, because its keys are
        // positions within one radio.
        if (currentMedia != null
                && media != null
                && currentMedia.getMediaId().getRadioId() != media.getMediaId().getRadioId()) {
            mediaCache.evictAll();
        }

        currentMedia = media;

        return new RadioMediaList(media);
    }

    public class RadioMediaList implements MediaList<PlayerRadioMedia> {

        private PlayerRadioMedia radioMedia;

        /**
         * Stays -1 until the first page is loaded. If the service reports 0 items, size keeps
         * refetching page 1 on every call, because only positive values short-circuit.
         */
        private int totalCount = -1;

        public RadioMediaList(PlayerRadioMedia radioMedia) {
            this.radioMedia = radioMedia;
        }

        @Override
        public void init() throws Throwable {
            try {
                // Loading the first page is the whole init. Any failure is printed and replaced by
                // RadioMediaDataError, so callers see only that one type.
                size();
            } catch (Throwable t) {
                t.printStackTrace();
                throw new RadioMediaDataError();
            }
        }

        @NonNull
        @Override
        public PlayerRadioMedia get(long index) throws Throwable {
            // Only the cache read holds the outer source's lock. loadPage runs outside it, so two
            // threads missing on the same page may each fetch it.
            synchronized (RadioMediaSource.this) {
                PlayerRadioMedia cache = mediaCache.get((int) index);
                if (cache != null) return cache;
            }
            return loadPage(index);
        }

        @Override
        public long size() throws Throwable {
            if (totalCount > 0) return totalCount;
            loadTrackPage();
            return totalCount;
        }

        @Override
        public long indexOf(PlayerRadioMedia series) throws Throwable {
            if (series.getRadioMedia() == null) {
                init();
            }
            // getIndex is one-based, hence the minus one. init attaches a RadioMedia to this
            // list's own radioMedia; if series still has none afterwards, position 0 is returned.
            return series.getRadioMedia() == null ? 0 : series.getRadioMedia().getIndex() - 1;
        }

        private void cacheMediaPage(PagingData<RadioMedia> pagingData) {
            for (RadioMedia media : pagingData.getData()) {
                mediaCache.put(
                        media.getIndex() - 1,
                        new PlayerRadioMedia(
                                new PlayerRadioMedia.Id(radioMedia.getMediaId().getRadioId(), media.getTrackId()),
                                media)
                );
            }
        }

        /**
         * Example: index 45 requests page 45/20+1 = 3 with 20 items per page. The returned items
         * are cached by their own index, and then index 45 is read back. If that page did not
         * contain it, AppException is thrown.
         */
        private PlayerRadioMedia loadPage(long index) throws Throwable {
            cacheMediaPage(provider.getTingService().getRadioMedias(
                    radioMedia.getMediaId().getRadioId(),
                    new PagingRequest((int) (index / 20 + 1), 20),
                    0L));

            PlayerRadioMedia media = mediaCache.get((int) index);
            if (media == null) {
                throw new AppException();
            }
            return media;
        }

        /**
         * Unlike loadPage, which passes 0L, this request passes the media's track id as the third
         * argument. size relies on it to learn the total count.
         */
        private void loadTrackPage() throws Throwable {
            PagingData<RadioMedia> pagingData = provider.getTingService().getRadioMedias(
                    radioMedia.getMediaId().getRadioId(),
                    new PagingRequest(1, 20),
                    radioMedia.getMediaId().getTrackId());

            totalCount = pagingData.getPagingInfo().getTotalItems();

            RadioMedia mediaData = null;
            for (RadioMedia data : pagingData.getData()) {
                // A track id of 0 never matches, so the first item of the page is used. An empty
                // page makes get(0) throw, which init turns into RadioMediaDataError.
                if (radioMedia.getMediaId().getTrackId() != 0
                        && radioMedia.getMediaId().getTrackId() == data.getTrackId()) {
                    mediaData = data;
                    break;
                }
            }

            if (mediaData == null) {
                mediaData = pagingData.getData().get(0);
            }

            // The matching item is attached before the page is cached, so indexOf can read its
            // position right after init.
            radioMedia.setRadioMedia(mediaData);
            cacheMediaPage(pagingData);
        }
    }
}
