package app.playback4;

import android.util.LruCache;

import androidx.annotation.NonNull;

import analytics.ServiceManager;
import app.error3.AppException;
import app.preload2.ErrorWrapper;
import app.util2.Logger2;
import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.model.track.Tracks;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import params.TimeRangeParams;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class TryoutDataSource extends DataSourceFetcher<ConcreteTrack> {
    /**
     * Tag passed to Logger2 when a track request fails.
     */
    public static final String TAG = "q";

    // Keyed by zero-based episode index.
    public LruCache<Long, Media> mediaCache;
    /**
     * Selects the album and page for every request. It is replaced when createMediaSource sees a
     * different album, and buildTracks updates its sample flag.
     */
    public ConcreteTrack currentTrack;
    public MediaList mediaList;
    public ServiceManager services;

    public TryoutDataSource(ServiceManager services) {
        this.services = services;
        // Up to 200 entries, which is ten pages of 20.
        mediaCache = new LruCache<>(200);
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack track, CountDownLatch latch,
                                 Object[] results) {
        final Track playTrack = Track.createBuilder().
                setType(track.getType()).setAlbumId(track.getAlbumId()).
                setId(track.getTrackId()).build();

        try {
            checkCopyright(services,
                    new ResId(100001, track.getAlbumId()));
        } catch (CopyrightRequiredException e) {
            onError(e, latch, results);
            return;
        }

        // The reply lands in TryoutTrackQueryCallback.queryTrack, which completes this latch and
        // results.
        services.getDownloadService().queryTrackFromDb(track.getTrackId(),
                new TryoutTrackQueryCallback(this, true, track, latch, results, playTrack));
    }

    @NonNull
    @Override
    public MediaSource createMediaSource(@NonNull ConcreteTrack from) {
        if (currentTrack == null
                || from.getAlbumUid() != currentTrack.getAlbumUid()
                || from.getAlbumId() != currentTrack.getAlbumId()) {
            mediaCache.evictAll();
            currentTrack = from;
        }

        if (mediaList == null) {
            mediaList = new MediaList() {
                @NonNull
                @Override
                public Media get(long index) throws Throwable {
                    Media media = null;
                    synchronized (TryoutDataSource.this) {
                        media = mediaCache.get(index);
                        if (media != null) {
                            return media;
                        }
                    }
                    return getMedia(index);
                }

                @Override
                public long size() throws Throwable {
                    // The slot receives either the album total or a Throwable, and exactly one of
                    // the two callbacks counts the latch down.
                    Object[] results = new Object[1];
                    CountDownLatch latch = new CountDownLatch(1);
                    // Tracks are fetched in pages of 20.
                    TimeRangeParams params = new TimeRangeParams(currentTrack.getAlbumId(),
                            currentTrack.getAlbumUid(), (int) (indexOf(currentTrack) / 20 + 1), 20, true);
                    // The page is chosen from currentTrack's position: episode 45 gives index 44,
                    // and 44 / 20 + 1 = 3.
                    services.getTingService().getTracks(params, new TingService.Callback2<Tracks>() {
                        @Override
                        public void doOnSuccess(Tracks r) {
                            // buildTracks also refreshes currentTrack's sample flag when its id
                            // appears on this page.
                            List<ConcreteTrack> tracks = buildTracks(
                                    TryoutDataSource.this.currentTrack, r);
                            // r.total is the album's full track count, not the size of this page.
                            results[0] = r.total;
                            latch.countDown();
                        }

                        @Override
                        public void doOnError(Throwable t) {
                            Logger2.error(TAG, t);
                            results[0] = t;
                            latch.countDown();
                        }
                    });
                    try {
                        // After 10 seconds without a reply, AppException is thrown. A late
                        // callback then writes only into the local array.
                        if (!latch.await(10, TimeUnit.SECONDS)) {
                            throw new AppException();
                        }
                    } catch (InterruptedException e) {
                        // The interrupt flag is restored before rethrowing so callers further up
                        // can still see it.
                        Thread.currentThread().interrupt();
                        throw e;
                    }
                    if (results[0] instanceof Throwable) {
                        throw ErrorWrapper.wrap((Throwable) results[0]);
                    }
                    return (int) results[0];
                }

                @Override
                public long indexOf(Media media) throws AppException {
                    ConcreteTrack track = (ConcreteTrack) media;
                    // Same mapping as the cache keys: episode 1 gives index 0.
                    return track.getEpisodeNo() - 1;
                }

                @Override
                public void init() throws Throwable {
                    // Runs size to read the album total up front.
                    size();
                }
            };
        }
        return mediaList;
    }

    /**
     * Requests the page containing index; for example, index 25 gives page 25 / 20 + 1 = 2, which
     * holds keys 20 to 39. The whole page is cached, then index is read back from the cache, and a
     * miss becomes AppException. As in size, a timeout or failure is rethrown.
     */
    public final Media getMedia(final long index) throws Throwable {
        Object[] results = new Object[1];
        CountDownLatch latch = new CountDownLatch(1);
        TimeRangeParams params = new TimeRangeParams(currentTrack.getAlbumId(),
                currentTrack.getAlbumUid(), (int) (index / 20 + 1), 20, true);

        services.getTingService().getTracks(params, new TingService.Callback2<Tracks>() {
            @Override
            public void doOnSuccess(Tracks r) {
                List<ConcreteTrack> tracks = buildTracks(
                        TryoutDataSource.this.currentTrack, r);

                // Uses the same monitor as get's cache lookup, so readers never see a half-filled
                // page.
                synchronized (TryoutDataSource.this) {
                    for (ConcreteTrack track : tracks) {
                        mediaCache.put((long) (track.getEpisodeNo() - 1), track);
                    }
                    Media media = mediaCache.get(index);
                    if (media == null) {
                        results[0] = new AppException();
                    } else {
                        results[0] = media;
                    }
                    latch.countDown();
                }
            }

            @Override
            public void doOnError(Throwable t) {
                Logger2.error(TAG, t);
                results[0] = t;
                latch.countDown();
            }
        });
        try {
            if (!latch.await(10, TimeUnit.SECONDS)) {
                throw new AppException();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw e;
        }
        if (results[0] instanceof Throwable) {
            throw ErrorWrapper.wrap((Throwable) results[0]);
        }
        return (Media) results[0];
    }

    /**
     * Album-level fields such as uid, name, cover, free trial, punch, category and knowledge
     * status come from the track argument. Per-track fields come from each Track, and totalCount
     * is the album total rather than the page size.
     */
    public final List<ConcreteTrack> buildTracks(ConcreteTrack track, Tracks ts) {
        List<ConcreteTrack> list = new ArrayList<>();
        for (Track t : ts.tracks) {
            if (t.id == currentTrack.getTrackId()) {
                // Side effect: currentTrack's sample flag follows the fetched copy of the same
                // track.
                currentTrack.setSample(t.isSample);
            }
            ConcreteTrack concreteTrack = new ConcreteTrack();
            concreteTrack.setAlbumUid(track.getAlbumUid())
                    .setEpisodeNo(t.episodeNo)
                    .setAlbumName(track.getAlbumName())
                    .setSource(3)
                    .setFreeTrial(track.isFreeTrial())
                    .setDuration(t.duration)
                    .setTotalCount(ts.total)
                    .setSource(3)
                    .setPunchEnabled(track.isPunchEnabled())
                    .setCategory(track.getCategory())
                    .setName(t.name)
                    .setAlbumId(t.albumId)
                    .setTrackId(t.id)
                    .setCoverImageUrl(track.getCoverImageUrl())
                    .setType(t.type)
                    .setSample(t.isSample)
                    .setRecordId(t.recordId)
                    .setKnowledgeStatus(track.getKnowledgeStatus());
            list.add(concreteTrack);
        }
        return list;
    }
}
