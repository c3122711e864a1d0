/*
 * Implements the download track service by joining a database-backed track store with the shared
 * DownloadManager2 queue singleton. The constructor sets that queue to one concurrent download,
 * gives it a task manager built over the database and background-music managers, and asks for the
 * album table to be cleared. Starting a track resumes it if the queue already has it. Otherwise
 * album details come from a cache or a fetch, download info is requested, the URL may be rewritten
 * to a PCDN host, the album is saved and the track enqueued. Preparation failures reach the
 * callbacks registered here as prepare errors.
 */
package app.download4;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.LruCache;

import com.sina.util.dnscache.DNSCache;
import com.ximalaya.ting.android.xmtrace.XmTraceApi;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.internal.DbTracksManager;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadBgm;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.model.track.PlayInfo;
import com.ximalaya.ting.kid.domain.model.track.Track;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.DownLoadTrackListener;
import com.ximalaya.ting.kid.domain.service.listener.IKidDownloadTaskCallback;
import com.ximalaya.ting.kid.xmplayeradapter.PcdnConfig;

import app.rennodor.PcdnConfigHolder;

import app.download.DownloadBgmManager;

import app.task2.TaskDispatcher;

import app.util4.LogUtil;

import app.album.AlbumDetailHelper;

import data.download.DownloadTaskManager;

import download.DownloadItem;
import downloader.DownloadCallback3;
import downloader.DownloadOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

public class DownloadTrackManager implements DownloadTrackService {

    public DbTracksManager dbTracksManager;
    /**
     * Album details keyed by album id, holding at most 50 entries. Only a successful fetch in
     * onAlbumDetailLoaded fills it, and startDownloadTrack reads it to skip a fetch.
     */
    public LruCache<Long, AlbumDetail> albumCache;
    /**
     * Callbacks registered through this manager. Each is also registered with DownloadManager2,
     * and this list alone is walked to deliver prepare errors.
     */
    public List<IKidDownloadTaskCallback> callbacks;
    public ContentService contentService;
    public DownloadBgmManager bgmManager;

    public DownloadTrackManager(Context context, ContentService contentService) {
        this.contentService = contentService;
        callbacks = new ArrayList<>();
        albumCache = new LruCache<>(50);
        dbTracksManager = new DbTracksManager(context);
        bgmManager = new DownloadBgmManager(context, TaskDispatcher.getDispatcher().getCachedPool());
        DownloadOptions downloadOptions = new DownloadOptions();
        // The options go to the DownloadManager2 singleton, so one-at-a-time downloading applies
        // to every user of that queue, background music included.
        downloadOptions.concurrentCount = 1;
        downloader.DownloadManager2.getInstance().setOptions(downloadOptions);
        downloader.DownloadManager2.getInstance().setTaskManager(new DownloadTaskManager(dbTracksManager, bgmManager));
        tryRecoverDownloadAlbumAfterException();
    }

    @Override
    public void pauseDownloadTracks() {
        downloader.DownloadManager2.getInstance().pauseAll();
    }

    @Override
    public void queryAlbums() {
        dbTracksManager.queryAllAlbumsAsync();
    }

    @Override
    public void queryAlbum(long albumId) {
        dbTracksManager.queryAlbumAsync(albumId, null);
    }

    @Override
    public void queryAlbum(long albumId, DownLoadTrackListener listener) {
        dbTracksManager.queryAlbumAsync(albumId, listener);
    }

    /**
     * Unlike registerDownloadCallback, this does not add the callback to callbacks, so it gets no
     * prepare errors and is removed only by the global clear in clearCallback.
     */
    public void addDownloadCallback(DownloadCallback3 downloadCallback) {
        downloader.DownloadManager2.getInstance().addDownloadCallback(downloadCallback);
    }

    @Override
    public List<DownloadTrack> queryTracks(int status) {
        List<DownloadTrack> downloadTracks = new ArrayList<>();

        // status is a bit set: 1 is downloaded (as its callers read it: used size, batch delete),
        // 16 is downloading and waiting, 17 is both. Any other value throws.
        if (status != 1 && status != 16 && status != 17) {
            throw new IllegalArgumentException();
        }
        List<DownloadTrack> singleStateTracks = new ArrayList<>();
        if ((status & 1) == 1) {
            singleStateTracks.addAll(getDownloadedTracks());
        }
        if ((status & 16) == 16) {
            singleStateTracks.addAll(getDownloadingTracks());
            singleStateTracks.addAll(getWaitingTracks());
        }
        // Downloaded tracks come first, then downloading, then waiting ones.
        for (DownloadTrack e : singleStateTracks) {
            downloadTracks.add(e);
        }
        return downloadTracks;
    }

    /**
     * Works like queryTracks(int), but every source list is fetched in full and then filtered to
     * tracks whose album id matches.
     */
    @Override
    public List<DownloadTrack> queryTracks(long albumId, int status) {
        List<DownloadTrack> downloadTracks = new ArrayList<>();

        if (status != 1 && status != 16 && status != 17) {
            throw new IllegalArgumentException();
        }
        List<DownloadTrack> singleStateTracks = new ArrayList<>();
        if ((status & 1) == 1) {
            singleStateTracks.addAll(getDownloadedTracks());
        }
        if ((status & 16) == 16) {
            singleStateTracks.addAll(getDownloadingTracks());
            singleStateTracks.addAll(getWaitingTracks());
        }
        for (DownloadTrack e : singleStateTracks) {
            if (e.getAlbumId() == albumId) {
                downloadTracks.add(e);
            }
        }
        return downloadTracks;
    }

    /** The finished tracks (download state 2) in the database, newest first; read synchronously. */
    public final List<DownloadTrack> getDownloadedTracks() {
        List<DownloadTrack> downloadTracks = new ArrayList<>();
        for (DownloadItem item : dbTracksManager.getAllTracks()) {
            if (item instanceof DownloadTrack && ((DownloadTrack) item).getDownloadState() == 2) {
                downloadTracks.add((DownloadTrack) item);
            }
        }
        return downloadTracks;
    }

    /**
     * Takes a snapshot of the items the queue is running now, keeping only DownloadTrack instances
     * and dropping any other item type.
     */
    public final List<DownloadTrack> getDownloadingTracks() {
        List<DownloadItem> downloadItems = downloader.DownloadManager2.getInstance().getDownloadingItems();
        List<DownloadTrack> downloadTracks = new ArrayList<>();
        for (DownloadItem item : downloadItems) {
            if (item instanceof DownloadTrack) {
                downloadTracks.add((DownloadTrack) item);
            }
        }
        return downloadTracks;
    }

    /**
     * Works the same way over the queue's waiting items.
     */
    public final List<DownloadTrack> getWaitingTracks() {
        List<DownloadItem> downloadItems = downloader.DownloadManager2.getInstance().getWaitingItems();
        List<DownloadTrack> downloadTracks = new ArrayList<>();
        for (DownloadItem item : downloadItems) {
            if (item instanceof DownloadTrack) {
                downloadTracks.add((DownloadTrack) item);
            }
        }
        return downloadTracks;
    }

    @Override
    public void queryCompleteTracks(DownLoadTrackListener listener) {
        dbTracksManager.queryDownloadedTracksAsync(listener);
    }

    @Override
    public void queryCompleteTracksFromDb(long albumId, DownLoadTrackListener listener) {
        dbTracksManager.queryTracksByAlbumAsync(albumId, listener);
    }

    @Override
    public void queryTrackFromDb(long trackId, DownLoadTrackListener listener) {
        dbTracksManager.queryTrackAsync(trackId, listener);
    }

    @Override
    public void registerTrackDbListener(DownLoadTrackListener listener) {
        dbTracksManager.addListener(listener);
    }

    @Override
    public void unregisterTrackDbListener(DownLoadTrackListener listener) {
        dbTracksManager.removeListener(listener);
    }

    /**
     * Searches the running list, then the waiting list, and does not consult finished tracks in
     * the database. If neither list has the id, it returns a new DownloadTrack carrying only that
     * id, so the result is never null.
     */
    @Override
    public DownloadTrack queryDownloadTrack(long trackId) {
        List<DownloadTrack> downloadingTracks = getDownloadingTracks();
        List<DownloadTrack> waitingTracks = getWaitingTracks();

        for (DownloadTrack track : downloadingTracks) {
            if (track.getTrackId() == trackId) {
                return track;
            }
        }
        for (DownloadTrack track : waitingTracks) {
            if (track.getTrackId() == trackId) {
                return track;
            }
        }
        DownloadTrack downloadTrack = new DownloadTrack();
        downloadTrack.setTrackId(trackId);
        return downloadTrack;
    }

    /**
     * Deletes each completed track one by one. The album row is removed only when the album has no
     * incomplete tracks, so an album with pending downloads keeps its row.
     */
    @Override
    public void delAlbum(DownloadAlbum album) {
        List<DownloadTrack> completeList = album.getCompleteList();
        if (completeList != null) {
            for (DownloadTrack track : completeList) {
                delDownloadTrack(track);
            }
        }
        if (album.getIncompleteList().size() == 0) {
            dbTracksManager.deleteAlbumAsync(album);
        }
    }

    @Override
    public void delDownloadTrack(final DownloadTrack track) {
        // A null track is ignored.
        if (track == null) {
            return;
        }
        downloader.DownloadManager2.getInstance().delete(track);
    }

    @Override
    public void delDownloadTracks(List<DownloadItem> list) {
        downloader.DownloadManager2.getInstance().deleteAll(list);
    }

    @Override
    public void downloadBgm(final DownloadBgm downloadBgm) {
        downloader.DownloadManager2.getInstance().enqueue(downloadBgm, true);
    }

    @Override
    public void delDownloadBgms(List<DownloadBgm> downloadBgms) {
        bgmManager.deleteTracks(downloadBgms);
    }

    @Override
    public List<DownloadBgm> queryDownloadBgmSync() {
        return bgmManager.getAll();
    }

    @Override
    public void pauseDownloadTrack(final long trackId) {
        // Because queryDownloadTrack never returns null, a track that is not in the queue reaches
        // pause as an id-only placeholder.
        final DownloadTrack downloadTrack = queryDownloadTrack(trackId);
        if (downloadTrack != null) {
            downloader.DownloadManager2.getInstance().pause(downloadTrack);
        }
    }

    @Override
    public void resumeDownloadTrack(DownloadTrack track) {
        downloader.DownloadManager2.getInstance().resume(track);
    }

    /**
     * Unregisters and removes each callback this manager added, using the iterator so removal
     * during the loop is allowed. It then clears all callback lists inside DownloadManager2,
     * including ones added through addDownloadCallback.
     */
    @Override
    public void clearCallback() {
        Iterator<IKidDownloadTaskCallback> iterator = callbacks.iterator();
        while (iterator.hasNext()) {
            IKidDownloadTaskCallback next = iterator.next();
            downloader.DownloadManager2.getInstance().unregisterCallback(next);
            iterator.remove();
        }
        downloader.DownloadManager2.getInstance().clearCallbacks();
        downloader.DownloadManager2.getInstance().clearDownloadCallbacks();
    }

    @Override
    public void registerDownloadCallback(IKidDownloadTaskCallback downLoadTrackCallback) {
        // A callback already in the list is neither added nor registered again, so it receives
        // each event once.
        if (!callbacks.contains(downLoadTrackCallback)) {
            callbacks.add(downLoadTrackCallback);
            downloader.DownloadManager2.getInstance().registerCallback(downLoadTrackCallback);
        }
    }

    @Override
    public void unregisterDownloadCallback(IKidDownloadTaskCallback downLoadTrackCallback) {
        callbacks.remove(downLoadTrackCallback);
        downloader.DownloadManager2.getInstance().unregisterCallback(downLoadTrackCallback);
    }

    @SuppressLint("WrongConstant")
    @Override
    public void startDownloadTrack(final DownloadTrack downloadTrack) {

        if (downloadTrack == null) {
            return;
        }

        long trackId = downloadTrack.getTrackId();
        long albumId = downloadTrack.getAlbumId();

        DownloadTrack downloadTrack1 = queryDownloadTrack(trackId);
        // Only a state of -1 goes on to preparation; any other state resumes the queued track
        // instead of preparing it again.
        if (downloadTrack1.getDownloadState() != -1) {
            downloader.DownloadManager2.getInstance().resume(downloadTrack1);
            return;
        }

        // A cache hit skips the network fetch for album details.
        AlbumDetail detail = albumCache.get(albumId);

        if (detail == null) {
            
            fetchAlbumAndDownload(downloadTrack);

        } else {
            
            prepareAndStartDownload(detail, downloadTrack);
        }
    }

    
    /**
     * Fetches album details asynchronously; the result, which may be null, is handled in
     * onAlbumDetailLoaded.
     */
    public final void fetchAlbumAndDownload(final DownloadTrack downloadTrack) {
        AlbumDetailHelper.INSTANCE.fetchAlbumDetail(downloadTrack.getAlbumId(),
                albumDetail -> onAlbumDetailLoaded(downloadTrack, albumDetail));
    }

    
    /**
     * A non-null detail is cached under its own id before preparation continues. A null detail
     * sends a prepare error for this track to every callback in the list. The Unit result is
     * always null.
     */
    private Unit onAlbumDetailLoaded(final DownloadTrack downloadTrack, final AlbumDetail detail) {

        if (detail != null) {
            albumCache.put(detail.id, detail);
            prepareAndStartDownload(detail, downloadTrack);

        } else {
            for (IKidDownloadTaskCallback callback : callbacks) {
                callback.onPrepareError(downloadTrack.getTrackId());
            }
        }
        return null;
    }

    
    /**
     * Builds a Track from the album id, the track id and the album's pay type, then requests
     * download info for it. On success it builds a new DownloadTrack instead of reusing the one
     * passed in. Only the track id and episode number are copied from the input; everything else
     * comes from the response and the album detail.
     */
    public final void prepareAndStartDownload(AlbumDetail detail, DownloadTrack downloadTrack) {
        final long trackId = downloadTrack.getTrackId();

        Track track = Track.createBuilder().setAlbumId(detail.id).setId(trackId).setType(detail.newPayType).build();

        contentService.getDownloadInfo(track, new TingService.CallbackAdapter<PlayInfo>() {
            @Override
            public void doOnSuccess(PlayInfo result) {
                // A null result or a nonzero status is reported to callbacks as a prepare error.
                if (result != null && result.status == 0) {
                    DownloadTrack downloadTrack2 = new DownloadTrack();
                    downloadTrack2.setTrackId(downloadTrack.getTrackId());
                    downloadTrack2.setAlbumId(detail.id);

                    String downloadUrl = result.dataSource;
                    PcdnConfigHolder pcdnConfigHolder = PcdnConfigHolder.INSTANCE;
                    PcdnConfig config = pcdnConfigHolder.getConfig();
                    boolean enable = config != null && config.getDownload_pcdn_enable_android();
                    // Swap the host for its PCDN counterpart when PCDN download is enabled
                    if (enable && pcdnConfigHolder.canUseNetwork(TingApplication.getAppContext())) {
                        try {
                            // For example, with host a.example and a PCDN map entry from a.example
                            // to p.example, every occurrence of a.example in the URL becomes
                            // p.example. An empty host or a missing mapping leaves the URL
                            // unchanged, and so does any exception thrown here.
                            String originalHost = Uri.parse(downloadUrl).getHost();
                            String pcdnHost = (String) DNSCache.getInstance().getPcdnMap().get(originalHost);
                            if (!TextUtils.isEmpty(originalHost) && !TextUtils.isEmpty(pcdnHost)) {
                                downloadUrl = downloadUrl.replace(originalHost, pcdnHost);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The trace event records both the URL from the response and the URL after any
                    // rewrite.
                    new XmTraceApi.EventBuilder()
                            .setMetaId(70234)
                            .setServiceId("others")
                            .putProp("currPage","player")
                            .putProp("url",result.dataSource)
                            .putProp("transUrl",downloadUrl)
                            .send();

                    LogUtil.instance.logDebug("pcdn","download url = "+downloadUrl);
                    downloadTrack2.setDownloadUrl(downloadUrl);
                    downloadTrack2.setDuration(result.duration);
                    downloadTrack2.setTitle(result.title);
                    downloadTrack2.setContentLength(result.downloadSize);
                    downloadTrack2.setEpisodeNo(downloadTrack.getEpisodeNo());
                    downloadTrack2.setType(detail.newPayType);
                    downloadTrack2.setTryOut(result.isSample);

                    // The album is saved asynchronously before the URL check below, so it is saved
                    // even when the track is then rejected.
                    DownloadAlbum album = new DownloadAlbum.Builder(detail).build();
                    getDbTracksManager(DownloadTrackManager.this).saveAlbumAsync(album);

                    // An empty URL is reported as a prepare error instead of being enqueued.
                    if (!TextUtils.isEmpty(downloadTrack2.getDownloadUrl())) {
                        downloader.DownloadManager2.getInstance().enqueue(downloadTrack2, true);
                    } else {
                        notifyPrepareErrorFor(DownloadTrackManager.this, trackId);
                    }
                } else {
                    notifyPrepareErrorFor(DownloadTrackManager.this, trackId);
                }
            }

            @Override
            public void doOnError(Throwable throwable) {
                // A failed request is reported the same way as a bad result.
                notifyPrepareErrorFor(DownloadTrackManager.this, trackId);
            }
        });
    }

    /**
     * Delivers onPrepareError only to the callbacks in this manager's list, not to callbacks added
     * through addDownloadCallback.
     */
    public final void notifyCallbacksPrepareError(long trackId) {
        for (IKidDownloadTaskCallback callback : callbacks) {
            callback.onPrepareError(trackId);
        }
    }

    @Override
    public void tryRecoverDownloadAlbumAfterException() {
        // The constructor calls this, so every new manager asks for the album table to be cleared.
        dbTracksManager.clearAlbumTableAsync();
    }

    /**
     * These static accessors let the anonymous callback in prepareAndStartDownload reach this
     * instance's database manager and error notifier.
     */
    public static DbTracksManager getDbTracksManager(DownloadTrackManager mgr) {
        return mgr.dbTracksManager;
    }

    public static void notifyPrepareErrorFor(DownloadTrackManager mgr, long trackId) {
        mgr.notifyCallbacksPrepareError(trackId);
    }
}
