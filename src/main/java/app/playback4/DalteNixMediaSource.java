package app.playback4;

import androidx.annotation.NonNull;

import analytics.ServiceManager;

import app.util2.Logger2;

import com.ximalaya.ting.kid.domain.exception.ResNotOnSaleException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.book.DalteNix;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.exception.LoadDalteNixError;
import com.ximalaya.ting.kid.xmplayeradapter.exception.TrackInBlackListException;
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia;

import java.util.concurrent.CountDownLatch;

/**
 * 绘本数据源
 */
public class DalteNixMediaSource extends DataSourceFetcher<DalteNixMedia> {

    private ServiceManager provider;

    public DalteNixMediaSource(ServiceManager provider) {
        this.provider = provider;
    }

    /**
     * No asynchronous preparation; the play URL comes from getDataSources.
     */
    @Override
    public void fetchAsync(@NonNull DalteNixMedia media, CountDownLatch doneSignal, Object[] result) {

    }

    @Override
    public DataSources getDataSources(@NonNull DalteNixMedia media) throws Throwable {
        // checkCopyright is inherited and keyed on the media's group id. Whatever it throws
        // propagates before the blacklist check runs.
        checkCopyright(provider, new ResId(100001, media.getMediaId().getResId().getGroupId()));
        // If init has not yet stored a book on the media, the blacklist check is skipped and the
        // play path is returned without it.
        if (media.getDalteNix() != null) {
            if (media.getDalteNix().getInAlbumBlackList()) {
                throw new TrackInBlackListException();
            }
        }
        return DataSources.newBuilder().addChannel("asRemote", media.getPlayPath()).build();
    }

    @Override
    public MediaSource createMediaSource(@NonNull DalteNixMedia media) {
        return new DalteNixMediaList(media);
    }

    /**
     * A one-item list: get returns the same media for any index, size is always 1 and indexOf is
     * always 0.
     */
    public class DalteNixMediaList implements MediaList<DalteNixMedia> {

        private DalteNixMedia media;

        /**
         * The loaded book is kept here and also copied onto the media, which is where
         * getDataSources reads the blacklist flag.
         */
        private DalteNix dalteNix;

        public DalteNixMediaList(DalteNixMedia media) {
            this.media = media;
        }

        /**
         * A null book is turned into an exception. Every failure is logged, and all except
         * ResNotOnSaleException are rethrown as LoadDalteNixError, so callers see only those
         * two types.
         */
        @Override
        public void init() throws Throwable {
            try {
                dalteNix = provider.getTingService().getDalteNix(media.getMediaId().getResId(), media.getMediaId().isTrial());
                if (dalteNix == null) {
                    throw new NullPointerException();
                }
                media.setDalteNix(dalteNix);
            } catch (Throwable e) {
                Logger2.logException(tag, e);
                if (e instanceof ResNotOnSaleException) {
                    throw e;
                }
                throw new LoadDalteNixError();
            }
        }

        @NonNull
        @Override
        public DalteNixMedia get(long index) throws Throwable {
            return media;
        }

        @Override
        public long size() throws Throwable {
            return 1;
        }

        @Override
        public long indexOf(DalteNixMedia dalteNixMedia) throws Throwable {
            return 0;
        }

    }
}
