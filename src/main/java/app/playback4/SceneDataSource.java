package app.playback4;

import android.util.LruCache;

import androidx.annotation.NonNull;

import analytics.ServiceManager;
import app.error3.AppException;
import app.preload2.ErrorWrapper;
import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaList;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import params.ScenePlaylistRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class SceneDataSource extends DataSourceFetcher<ConcreteTrack> {
    /**
     * Supplies the download, scene and play-info services used by fetchAsync and by the media
     * list.
     */
    public ServiceManager services;
    /**
     * Built once, on the first createMediaSource call, and returned unchanged on every later call.
     */
    public MediaList mediaList;

    // Keyed by zero-based episode index.
    public LruCache<Long, Media> mediaCache;
    /**
     * Its sub-scene id and playlist id select the playlist for every size and getMedia call, and
     * it lends punch-enabled and category to the built tracks. It is set only on the first
     * createMediaSource call.
     */
    public ConcreteTrack currentTrack;

    public SceneDataSource(ServiceManager services) {
        this.services = services;
        // LruCache holds at most 20 entries, so in a longer playlist older episodes are evicted
        // and get falls back to a full refetch.
        mediaCache = new LruCache<>(20);
    }

    @Override
    public void fetchAsync(@NonNull final ConcreteTrack track,
                                 final CountDownLatch latch, final Object[] results) {

        // Only type, album id and track id are carried forward, for the play-info request made
        // when no downloaded copy exists.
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

        // The lookup is asynchronous. Its reply lands in SceneTrackQueryCallback.queryTrack, which
        // completes the same latch and results passed in here.
        services.getDownloadService().queryTrackFromDb(track.getTrackId(),
                new SceneTrackQueryCallback(this, true, track, latch, results, playTrack));
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull ConcreteTrack from) {
        if (currentTrack == null) {
            currentTrack = from;
        }

        if (mediaList == null) {
            mediaList = new MediaList() {
                @NonNull
                @Override
                public Media get(long index) throws Throwable {
                    Media media = null;
                    synchronized (SceneDataSource.this) {
                        media = mediaCache.get(index);
                        if (media != null) {
                            return media;
                        }
                    }
                    return getMedia(index);
                }

                @Override
                public long size() throws Throwable {
                    try {
                        List<ConcreteTrack> tracks;
                        ScenePlaylist playlist = null;

                        ScenePlaylistRequest scenePlaylistRequest =
                                new ScenePlaylistRequest(currentTrack.getSubSceneId(),
                                        currentTrack.getScenePlaylistId());
                        // This call returns the playlist directly, so size blocks for the duration
                        // of the request.
                        playlist = services.getSceneService().getScenePlaylist(scenePlaylistRequest);
                        List<SceneTrack> sceneTracks = playlist.tracks;
                        tracks = buildTracks(playlist, sceneTracks);

                        synchronized (SceneDataSource.this) {
                            for (ConcreteTrack track : tracks) {
                                mediaCache.put((long) (track.getEpisodeNo() - 1), track);
                            }
                        }

                        return tracks.size();
                    } catch (Throwable e) {
                        throw ErrorWrapper.wrap(e);
                    }
                }

                @Override
                public long indexOf(Media media) throws AppException {
                    ConcreteTrack track = (ConcreteTrack) media;
                    return track.getEpisodeNo() - 1;
                }

                @Override
                public void init() throws Throwable {
                    size();
                }
            };
        }
        return mediaList;
    }

    /**
     * Refetches the full playlist even for one index, recaches every track, and returns the one
     * whose episodeNo - 1 equals index. If none matches, for example index 30 on a 12-track
     * playlist, AppException is thrown, and like any other failure it is rethrown through
     * ErrorWrapper.wrap.
     */
    public final Media getMedia(long index) throws Throwable {
        try {
            List<ConcreteTrack> tracks;
            ScenePlaylist playlist = null;

            ScenePlaylistRequest scenePlaylistRequest =
                    new ScenePlaylistRequest(currentTrack.getSubSceneId(),
                            currentTrack.getScenePlaylistId());
            playlist = services.getSceneService().getScenePlaylist(scenePlaylistRequest);
            List<SceneTrack> sceneTracks = playlist.tracks;
            tracks = buildTracks(playlist, sceneTracks);

            synchronized (SceneDataSource.this) {
                Media media = null;
                for (ConcreteTrack track : tracks) {
                    mediaCache.put((long) (track.getEpisodeNo() - 1), track);
                    if (track.getEpisodeNo() - 1 == index) {
                        media = track;
                    }
                }
                if (media == null) {
                    throw new AppException();
                }
                return media;
            }
        } catch (Throwable e) {
            throw ErrorWrapper.wrap(e);
        }
    }

    /**
     * Input order is kept, and an empty track list gives an empty result. Playlist ids come from
     * the playlist, per-track fields from each SceneTrack, and punch-enabled and category from
     * currentTrack; every entry gets the list size as its total count.
     */
    public final List<ConcreteTrack> buildTracks(ScenePlaylist playlist, List<SceneTrack> tracks) {
        List<ConcreteTrack> list = new ArrayList<>();

        for (SceneTrack track : tracks) {
            ConcreteTrack concreteTrack = new ConcreteTrack();
            concreteTrack.setAlbumUid(track.albumUid)
                    .setEpisodeNo(track.no)
                    .setAlbumName(track.albumTitle)
                    .setSource(5)
                    .setSubSceneId(playlist.subSceneId)
                    .setScenePlaylistId(playlist.id)
                    .setDuration(track.duration)
                    .setTotalCount(tracks.size())
                    .setSceneId(playlist.sceneId)
                    .setPunchEnabled(currentTrack.isPunchEnabled())
                    .setCategory(currentTrack.getCategory())
                    .setName(track.title)
                    .setAlbumId(track.albumId)
                    .setTrackId(track.trackSourceId)
                    .setCoverImageUrl(track.albumCoverPath)
                    .setDisplayName(track.viewTitle)
                    .setType(track.vipType);
            list.add(concreteTrack);
        }
        return list;
    }
}
