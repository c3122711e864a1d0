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

public class DownloadedTracksSource extends DataSourceFetcher<ConcreteTrack> {

    public ServiceManager service;
    /**
     * Wrapped with Collections.synchronizedList because the download query callback appends to it
     * while the media list reads it from the player's side. Each entry's position equals its
     * episodeNo minus one.
     */
    public List<ConcreteTrack> tracks;
    /**
     * Built on the first createMediaSource call and returned unchanged by every later call,
     * whatever track is passed in.
     */
    public MutableMediaList mediaList;

    public DownloadedTracksSource( ServiceManager serviceManager) {
        service = serviceManager;
        tracks = Collections.synchronizedList(new ArrayList<>());
    }

    @Override
    public void fetchAsync(@NonNull ConcreteTrack concreteTrack, CountDownLatch latch, Object[] dataSource) {

        try {
            checkCopyright( this.service, new ResId(100001, concreteTrack.getAlbumId()));
        } catch (CopyrightRequiredException e) {
            onError(e,latch,dataSource);
            return;
        }

        // The lookup answers through the listener, so fetchAsync can return before a result
        // exists. The caller's latch is released only when onSuccess or onError runs inside
        // queryTrack.
        service.getDownloadService().queryTrackFromDb(concreteTrack.getTrackId(), new DownloadTrackListenerAdapter(true) {
            @Override
            public void queryTrack(DownloadTrack track) {
                if (track != null) {
                    // A record with an empty saved path is treated the same as a missing record:
                    // DataSourceNotFoundException.
                    if (TextUtils.isEmpty(track.getSavedFileToSdcardPath())) {
                        onError(new DataSourceNotFoundException(false),latch,dataSource);
                    } else {
                        // The result is a single "local" channel pointing at the saved file.
                        onSuccess(DataSources.newBuilder().addChannel("local", track.getSavedFileToSdcardPath()).build(), latch, dataSource);
                    }
                } else {
                    // Only the missing-record case is logged, with its trackId.
                    LogSink.logText("DownloadedTracksSupplier.getDataSource", "trackId:" + concreteTrack.getTrackId());
                    onError(new DataSourceNotFoundException(false), latch, dataSource);
                }
            }
        });
    }

    @NonNull
    @Override
    public synchronized MediaSource createMediaSource(@NonNull ConcreteTrack id) {
        if (mediaList == null) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            // Each completed download becomes a ConcreteTrack numbered by its position plus one;
            // for example, the third entry gets episodeNo 3 and sits at index 2. The free-trial,
            // punch and category flags come from the requested track, not from the download.
            service.getDownloadService().queryCompleteTracks(new DownloadTrackListenerAdapter(true) {
                @Override
                public void queryTracks(List<DownloadTrack> list) {
                    List<ConcreteTrack> loaded = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        DownloadTrack track = list.get(i);
                        ConcreteTrack concreteTrack = new ConcreteTrack();
                        concreteTrack.setEpisodeNo(i + 1)
                                .setSource(2)
                                .setDownloaded(true)
                                .setFreeTrial(id.isFreeTrial())
                                .setDuration(track.getDuration())
                                .setName(track.getTitle())
                                .setAlbumId(track.getAlbumId())
                                .setTrackId(track.getTrackId())
                                .setSample(track.isTryOut())
                                .setType(track.getType())
                                .setPunchEnabled(id.isPunchEnabled())
                                .setCategory(id.getCategory());
                        // When album details are present, setType here replaces the track type set
                        // above with the album's newPayType.
                        AlbumDetail album = track.getAlbumDetail();
                        if (album != null) {
                            concreteTrack.setAlbumName(album.name)
                                    .setAlbumUid(album.uid)
                                    .setType(album.newPayType)
                                    .setSinglePurchased(album.isAlbumTimeLimited)
                                    .setMember(album.isSampleAlbumTimeLimited)
                                    .setVipExpireTime(album.expireTime)
                                    .setBuyExpireTime(album.sampleAlbumExpireTime)
                                    .setCoverImageUrl(album.coverImageUrl);
                        }
                        loaded.add(concreteTrack);
                    }
                    // Tracks are added in one addAll after the loop, so readers never see a partly
                    // converted entry.
                    tracks.addAll(loaded);
                    countDownLatch.countDown();
                }
            });
            try {
                // Waits at most 10 seconds. On timeout or interrupt the list is still built, and
                // it shows whatever the callback has added to tracks by the time it is read.
                countDownLatch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
            mediaList = new MutableMediaList() {
                @Override
                public void init() {

                }

                @NonNull
                @Override
                public Media get( long index) throws Throwable {
                    // Any lookup failure, such as an index past the end, surfaces as AppException.
                    try {
                        return tracks.get((int) index);
                    } catch (Exception e) {
                        throw new AppException();
                    }
                }

                @Override
                public long indexOf( Media media) throws Throwable {
                    // Matching depends on the equality of the stored ConcreteTrack objects. A
                    // media that is not found raises AppException instead of returning -1.
                    long index = tracks.indexOf(media);
                    if (index < 0) {
                        throw new AppException();
                    }
                    return index;
                }

                @Override
                public long size() {
                    return tracks.size();
                }

                // The mutators and observer methods below have empty bodies, so the contents
                // change only through the download query.
                @Override
                public void add( Media media) {

                }

                @Override
                public void addAll(List<Media> medias) {

                }

                @Override
                public void add( Media media,  long position) {

                }

                @Override
                public void remove(Media media) {

                }

                @Override
                public void clear() {

                }

                @Override
                public void addMediaListObserver( MediaListObserver observer) {

                }

                @Override
                public void removeMediaListObserver( MediaListObserver observer) {

                }
            };
        }
        return mediaList;
    }
}
