package app.playback4;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject;
import com.ximalaya.ting.kid.domain.model.example.ExampleUnitItem;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.media.ExemplaryCourseMedia;

import analytics.ServiceManager;

import java.util.concurrent.CountDownLatch;

public class ExemplaryCourseSource extends DataSourceFetcher<ExemplaryCourseMedia> {

    public ServiceManager service;

    public ExemplaryCourseSource(ServiceManager serviceManager) {
        service = serviceManager;
    }

    @Override
    public void fetchAsync(@NonNull ExemplaryCourseMedia exemplaryCourseMedia, CountDownLatch latch, Object[] dataSource) {
    }

    @Override
    public DataSources getDataSources(@NonNull ExemplaryCourseMedia media) throws Throwable {
        checkCopyright(service, new ResId(100001, media.getEntryId()));
        return media.getDataSources();
    }

    @Override
    public MediaSource createMediaSource(@NonNull ExemplaryCourseMedia idMedia) {
        return new ExemplaryCourseMediaList(idMedia);
    }

    public class ExemplaryCourseMediaList implements MediaList<ExemplaryCourseMedia> {

        public ExemplaryCourseMedia media;

        public ExemplaryCourseMediaList(ExemplaryCourseMedia media) {
            this.media = media;
        }

        @Override
        public void init() throws Throwable {
            // The subject is looked up by the item's group id, and the unit item by its full
            // resId. Both calls are synchronous, and any exception they throw propagates out of
            // init.
            ExampleSubject exampleSubject = service.getTingService().getExampleSubjectInfo(new ResId(5, media.getMediaId().getResId().getGroupId()));
            ExampleUnitItem exampleUnitItem = service.getTingService().getExampleItemInfo(media.getMediaId().getResId());
            media.setTitle(exampleUnitItem.getTitle());
            media.setSubtitle(exampleSubject.getTitle());
            media.setCoverPath(exampleUnitItem.getCoverPath());
            media.setVideo(exampleUnitItem.isVideo());
            // Availability follows the subject's free flag, not the individual item's.
            media.setAvailable(exampleSubject.isFree());
            // The item's video flag is passed for both boolean arguments and the subject's free
            // flag for the last. A null playInfo would fail on the next line.
            PlayInfo playInfo = service.getTingService().getPlayInfo(new ResId(100000, exampleUnitItem.getRecordId(), exampleUnitItem.getAlbumId()), exampleUnitItem.isVideo(), exampleUnitItem.isVideo(), exampleSubject.isFree());
            media.setDataSources(DataSources.newBuilder().addChannel("asRemote", playInfo.dataSource).build());
            // The play-info duration is narrowed to int.
            media.setDuration((int) playInfo.duration);
            // The position is set from the item's record id.
            media.setPosition(exampleUnitItem.getRecordId());
            media.setPlayingDurationMode(exampleSubject.getSignType());
            media.setPunchType(exampleSubject.getSignCategory());
        }

        @NonNull
        @Override
        public ExemplaryCourseMedia get( long index) throws Throwable {
            // The same media is returned for any index. indexOf always returns 0 and size always
            // returns 1.
            return media;
        }

        @Override
        public long indexOf( ExemplaryCourseMedia media) throws Throwable {
            return 0;
        }

        @Override
        public long size() throws Throwable {
            return 1;
        }
    }
}
