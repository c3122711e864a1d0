package app.playback4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import analytics.ServiceManager;
import app.error3.AppException;
import app.util2.Logger2;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;
import player.base.LogSink;

import java.util.concurrent.CountDownLatch;

public class UgcDataSource extends DataSourceFetcher<ConcreteTrack> {
    /**
     * Tag passed to Logger2 when the play-info request fails.
     */
    public static final String TAG = "r";

    public ServiceManager services;
    public MediaList mediaList;
    /**
     * The track the current list was built for, compared by reference in createMediaSource.
     */
    private ConcreteTrack mediaTrack;

    public UgcDataSource(ServiceManager s) {
        services = s;
    }

    @Override
    public void fetchAsync(@NonNull final ConcreteTrack track, final CountDownLatch latch, final Object[] results) {
        // This request carries the record id, and no type is set.
        final Track playTrack = Track.createBuilder()
                .setId(track.getTrackId())
                .setRecordId(track.getRecordId())
                .setAlbumId(track.getAlbumId())
                .build();
        services.getTingService().getPlayInfoWithSign(playTrack, new TingService.Callback2<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo r) {
                // Unlike the scene and album sources, the only reply rejected here is one with an
                // empty data source.
                if (TextUtils.isEmpty(r.dataSource)) {
                    UgcDataSource.this.onError(new DataSourceNotFoundException(true, false),
                            latch, results);
                } else {
                    UgcDataSource.this.onSuccess(DataSources.newBuilder().addChannel("asRemote", r.dataSource).build(), latch, results);
                }

            }

            @Override
            public void doOnError(Throwable t) {
                Logger2.error(TAG, t);
                LogSink.logText("Ugc.getDataSource", "trackId:" + track.getTrackId());
                UgcDataSource.this.onError(t, latch, results);
            }
        });
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull final ConcreteTrack track) {
        // A single-item list holding only the given track.
        if (mediaList == null || mediaTrack != track) {
            mediaTrack = track;
            mediaList = new MediaList() {
                @Override
                public long size() {
                    return 1;
                }

                @NonNull
                @Override
                public Media get(long index) throws Throwable {
                    // The index is ignored; the captured track is returned for any value.
                    return track;
                }

                @Override
                public long indexOf(Media media) throws AppException {
                    return 0;
                }

                @Override
                public void init() {
                }
            };
        }
        return mediaList;
    }
}
