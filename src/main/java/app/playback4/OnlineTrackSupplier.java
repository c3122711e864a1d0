package app.playback4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.course.CourseUnit;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import com.ximalaya.ting.kid.xmplayeradapter.exception.MediaNotOnSaleException;

import com.ximalaya.ting.kid.domain.model.course.CourseUnitRecord;

import app.error3.AppException;
import app.preload2.ErrorWrapper;
import app.util2.Logger2;
import analytics.ServiceManager;
import player.base.LogSink;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class OnlineTrackSupplier extends DataSourceFetcher<ConcreteTrack> {

    public static final String TAG = "a";

    public MediaList mediaList;
    public ServiceManager component;

    public OnlineTrackSupplier(ServiceManager component) {
        this.component = component;
    }
    @Override
    public void fetchAsync(@NonNull ConcreteTrack track, CountDownLatch latch, Object[] res) {
        // The track's video flag sets both isVideo and useVideo on the request.
        Track trackJ =
                Track.createBuilder()
                        .setType(track.getType())
                        .setAlbumId(track.getAlbumId())
                        .setId(track.getTrackId())
                        .setIsVideo(track.isVideo())
                        .setUseVideo(track.isVideo())
                        .build();
        component.getContentService().getPlayInfoWithSign(trackJ, new TingService.Callback2<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo playInfo) {
                if (playInfo.isOutOfSales()) {
                    OnlineTrackSupplier.this.onError(new MediaNotOnSaleException(false), latch, res);
                    return;
                }
                if (TextUtils.isEmpty(playInfo.dataSource)) {
                    OnlineTrackSupplier.this.onError(new DataSourceNotFoundException(true, false), latch, res);
                    return;
                }
                try {
                    checkCopyright(component, new ResId(100001, track.getAlbumId()));
                } catch (CopyrightRequiredException e) {
                    OnlineTrackSupplier.this.onError(e, latch, res);
                    return;
                }
                // The caller's track is changed in place with the play info, including its data
                // source, before success is reported.
                track.setTagLabel(playInfo.prePatch)
                        .setChannelName(playInfo.postPatch)
                        .setKnowledgeStatus(playInfo.whetherHasKnowlegde)
                        .setDataSource(playInfo.dataSource)
                        .setBgImgForPhone(playInfo.bgImgForPhone)
                        .setBgImgForPad(playInfo.bgImgForPad);
                OnlineTrackSupplier.this.onSuccess(DataSources.newBuilder().addChannel("asRemote", playInfo.dataSource).build(), latch, res);
            }

            @Override
            public void doOnError(Throwable t) {
                // The error is logged with the track id and forwarded unchanged.
                LogSink.logText("CourseSupplier.getDataSource", "trackId:" + track.getTrackId());
                OnlineTrackSupplier.this.onError(t, latch, res);
            }
        });
    }

    @Override
    @NonNull
    public synchronized MediaSource createMediaSource(@NonNull final ConcreteTrack track) {
        // Only the first track passed in binds the list; later calls get the same list even for a
        // different track or unit.
        if (mediaList == null)
            mediaList = new CourseUnitMediaList(track);
        return mediaList;
    }

    /**
     * Reads the course unit identified by the bound track's album id, validity and unit id.
     * courseUnit is set by size(), so init or size must succeed before get is called; after a
     * failed size it is null.
     */
    class CourseUnitMediaList implements MediaList {

        private final ConcreteTrack track;
        private CourseUnit courseUnit;

        CourseUnitMediaList(ConcreteTrack track) {
            this.track = track;
        }

        @Override
        public void init() throws Throwable {
            size();
        }

        @NonNull
        @Override
        public Media get(long index) throws Throwable {
            CourseUnitRecord record = courseUnit.getRecordList().get((int) index);
            // Each entry takes its title, ids and episode number from the record and unit, and its
            // access flags, type and validity from the bound track.
            return new ConcreteTrack()
                    .setSource(7)
                    .setName(record.getTitle())
                    .setValidUntil(track.getValidUntil())
                    .setCoverImageUrl(courseUnit.getAlbumCoverPath())
                    .setAlbumName(courseUnit.getAlbumTitle())
                    .setTrackId(record.getRecordId())
                    .setAlbumId(record.getAlbumId())
                    .setType(track.getType())
                    .setPunchEnabled(track.isPunchEnabled())
                    .setKnowledgeAlbum(track.isKnowledgeAlbum())
                    .setCategory(track.getCategory())
                    .setFreeTrial(track.isFreeTrial())
                    .setEpisodeNo(record.getRecordIndex())
                    .setUnitId(courseUnit.getId())
                    .setVideo(record.isVideo())
                    ;
        }

        @Override
        public long size() throws Throwable {
            final Object[] res = new Object[1];
            final CountDownLatch latch = new CountDownLatch(1);
            // Every size() call repeats the query and replaces courseUnit. The count and the
            // records used by get therefore come from the latest response, or are cleared on
            // error.
            component.getContentService().queryUnitDetail(track.getAlbumId(), track.getValidUntil(), track.getUnitId(),
                    new TingService.Callback2<CourseUnit>() {
                        @Override
                        public void doOnSuccess(CourseUnit unitDetail) {
                            courseUnit = unitDetail;
                            res[0] = unitDetail.getRecordList().size();
                            latch.countDown();
                        }

                        @Override
                        public void doOnError(Throwable t) {
                            Logger2.logError(TAG, t);
                            courseUnit = null;
                            res[0] = t;
                            latch.countDown();
                        }
                    });
            try {
                // Waits up to ten seconds; a timeout throws TimeoutException, and an interrupt
                // sets the thread's interrupt flag again before rethrowing.
                if (!latch.await(10, TimeUnit.SECONDS)) {
                    throw new TimeoutException("queryUnitDetail timed out");
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                throw e;
            }

            // The callback stores either the record count or the error in res[0]; an error is
            // rethrown through ErrorWrapper.wrap.
            if (res[0] instanceof Throwable) {
                throw ErrorWrapper.wrap((Throwable) res[0]);
            }

            // The boxed Integer count is unboxed and widened to long.
            return (int) res[0];
        }

        @Override
        public long indexOf(Media media) throws AppException {
            // Assumes episode numbers start at 1 and match list position, so episode 3 maps to
            // index 2; no range check is made.
            return ((ConcreteTrack) media).getEpisodeNo() - 1;
        }
    }
}
