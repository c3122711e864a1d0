package app.playback4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.exception.CopyrightRequiredException;
import com.ximalaya.ting.kid.domain.model.ResId;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.playerservice.model.DataSources;
import com.ximalaya.ting.kid.playerservice.model.Media;
import com.ximalaya.ting.kid.playerservice.source.MediaSource;
import com.ximalaya.ting.kid.playerservice.source.MutableMediaList;
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack;
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException;

import app.error3.AppException;
import analytics.ServiceManager;
import download.listener.DownloadTrackListenerAdapter;
import player.base.LogSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadedTrackSupplier extends DataSourceFetcher<ConcreteTrack> {

    public final ServiceManager component;
    /**
     * A synchronized list, because the database callback fills it and the playlist's get, size and
     * indexOf read it live.
     */
    public final List<ConcreteTrack> tracks;
    public MutableMediaList mediaList;

    public DownloadedTrackSupplier(ServiceManager component) {
        this.component = component;
        tracks = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack track, CountDownLatch latch, Object[] res) {
        try {
            checkCopyright(component, new ResId(100001, track.getAlbumId()));
        } catch (CopyrightRequiredException e) {
            onError(e, latch, res);
            return;
        }
        component.getDownloadService().queryTrackFromDb(track.getTrackId(), new DownloadTrackListenerAdapter(true) {
            @Override
            public void queryTrack(DownloadTrack downloadTrack) {
                if (downloadTrack != null) {
                    // A database row whose saved file path is empty is treated the same as no row:
                    // DataSourceNotFoundException with false.
                    if (TextUtils.isEmpty(downloadTrack.getSavedFileToSdcardPath())) {
                        onError(new DataSourceNotFoundException(false), latch, res);
                    } else {
                        onSuccess(DataSources.newBuilder().addChannel("local", downloadTrack.getSavedFileToSdcardPath()).build(), latch, res);
                    }
                } else {
                    LogSink.logText("DownloadedAlbumSupplier.getDataSource", "trackId:" + track.getTrackId());
                    onError(new DataSourceNotFoundException(false), latch, res);
                }
            }
        });
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull ConcreteTrack track) {
        // The playlist is built only once; the method is synchronized, so concurrent first calls
        // cannot start two database queries.
        if (mediaList != null)
            return mediaList;


        final CountDownLatch latch = new CountDownLatch(1);
        component.getDownloadService().queryCompleteTracksFromDb(track.getAlbumId(), new DownloadTrackListenerAdapter(true) {
            @Override
            public void queryTracks(List<DownloadTrack> downloadTrackList) {
                List<ConcreteTrack> loaded = new ArrayList<>();
                // Episode numbers follow the order the database returns and start at 1, so the
                // third row becomes episode 3.
                for (int i = 0; i < downloadTrackList.size(); i++) {
                    DownloadTrack downloadTrack = downloadTrackList.get(i);
                    ConcreteTrack localTrack = new ConcreteTrack();
                    // Access and purchase flags are first copied from the track that requested the
                    // playlist, as defaults for every entry.
                    localTrack.setEpisodeNo(i + 1)
                            .setSource(1)
                            .setDownloaded(true)
                            .setDuration(downloadTrack.getDuration())
                            .setName(downloadTrack.getTitle())
                            .setAlbumId(downloadTrack.getAlbumId())
                            .setTrackId(downloadTrack.getTrackId())
                            .setFreeTrial(track.isFreeTrial())
                            .setPunchEnabled(track.isPunchEnabled())
                            .setCategory(track.getCategory())
                            .setSinglePurchased(track.isSinglePurchased())
                            .setMember(track.isMember())
                            .setVipExpireTime(track.getVipExpireTime())
                            .setBuyExpireTime(track.getBuyExpireTime())
                            .setType(downloadTrack.getType())
                            .setSample(downloadTrack.isTryOut())
                    ;
                    AlbumDetail albumDetail = downloadTrack.getAlbumDetail();
                    // When the download carries album details, these overwrite the defaults taken
                    // from the requesting track, so each entry reflects its own album's data.
                    if (albumDetail != null) {
                        localTrack.setAlbumName(albumDetail.name)
                                .setAlbumUid(albumDetail.uid)
                                .setFreeTrial(albumDetail.highLevelContentAccessFlag)
                                .setPunchEnabled(albumDetail.isPunchEnabled)
                                .setCategory(albumDetail.labelType)
                                .setSinglePurchased(albumDetail.isAlbumTimeLimited)
                                .setMember(albumDetail.isSampleAlbumTimeLimited)
                                .setVipExpireTime(albumDetail.expireTime)
                                .setBuyExpireTime(albumDetail.sampleAlbumExpireTime)
                                .setAlbumName(albumDetail.name)
                                .setAlbumUid(albumDetail.uid)
                                .setType(albumDetail.newPayType)
                                .setKnowledgeAlbum(albumDetail.isKnowledge)
                                .setCoverImageUrl(albumDetail.coverImageUrl)
                        ;
                    }
                    loaded.add(localTrack);
                }
                // Tracks are appended in one call after the whole batch is built, and then the
                // latch is released for the waiting thread.
                tracks.addAll(loaded);
                latch.countDown();
            }
        });
        try {
            // The wait result is not checked. After ten seconds, or on interrupt, the playlist is
            // built anyway over whatever tracks holds, and tracks added later still show through
            // size and get.
            latch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException ignore) {}

        // Mutating methods and observer registration do nothing, so the list's content comes only
        // from the database query above.
        mediaList = new MutableMediaList() {
            @Override
            public void init() {
                // do nothing
            }

            @Override
            public void add(Media media) {
                // can not modified
            }

            @Override
            public void add(Media media, long index) {
                // can not modified
            }

            @Override
            public void addAll(List<Media> mediaList) {
                // can not modified
            }

            @Override
            public void remove(Media media) {
                // can not modified
            }

            @Override
            public void clear() {
                // can not modified
            }

            @Override
            public void addMediaListObserver(MediaListObserver mediaListObserver) {

            }

            @Override
            public void removeMediaListObserver(MediaListObserver mediaListObserver) {

            }

            @NonNull
            @Override
            public Media get(long index) throws Throwable {
                // Any failure, such as an index outside the list, surfaces as AppException.
                try {
                    return tracks.get((int) index);
                } catch (Exception e) {
                    throw new AppException();
                }
            }

            @Override
            public long size() {
                return tracks.size();
            }

            @Override
            public long indexOf(Media media) throws Throwable {
                // The lookup relies on ConcreteTrack equality; a media not in the list raises
                // AppException instead of returning -1.
                int pos = tracks.indexOf(media);
                if (pos < 0)
                    throw new AppException();
                else
                    return pos;
            }
        };
        return mediaList;
    }
}
