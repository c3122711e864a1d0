/*
 * Stores downloaded tracks and albums in two database tables through generated DAOs, and answers
 * queries about them. Every method ending in Async posts its work to one background HandlerThread,
 * so those operations run one at a time in the order they were posted. queryTrack,
 * queryDownloadedTracks, saveTrack, saveTracks and getAllTracks run on whatever thread calls them.
 * Results reach callers in one of two ways: sendResult tags them with a TYPE code and mainHandler
 * passes them to every registered listener on the main thread, or, when one listener is passed in,
 * only that listener is called. Album and track queries attach AlbumDetail objects built from
 * album rows.
 */
package com.ximalaya.ting.kid.data.internal;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LongSparseArray;

import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.data.database.greendao.DownloadAlbumMDao;
import com.ximalaya.ting.kid.data.database.greendao.DownloadTrackMDao;
import com.ximalaya.ting.kid.data.database.model.DownloadAlbumM;
import com.ximalaya.ting.kid.data.database.model.DownloadTrackM;
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail;
import com.ximalaya.ting.kid.domain.model.track.DownloadAlbum;
import com.ximalaya.ting.kid.domain.model.track.DownloadTrack;
import com.ximalaya.ting.kid.domain.service.listener.DownLoadTrackListener;

import app.database.DaoSessionManager;

import download.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DbTracksManager {

    /**
     * Opened once in the constructor; both DAOs below come from its single session.
     */
    public final DaoSessionManager database;
    public final DownloadTrackMDao trackDao;
    public final DownloadAlbumMDao albumDao;
    /**
     * Name given to the worker thread created in the constructor.
     */
    public static final String threadName = "DbTracksManager";


    public DbTracksManager(Context context) {
        database = DaoSessionManager.create(context, null, null);
        trackDao = database.getSession().getDownloadTrackMDao();
        albumDao = database.getSession().getDownloadAlbumMDao();

        // workerHandler is final and declared further down, so it must be assigned here; it is
        // bound to this thread's looper, which is what makes every Async call run on the worker in
        // FIFO order.
        HandlerThread handlerThread = new HandlerThread(threadName);
        handlerThread.start();
        workerHandler = new WorkerHandler(handlerThread.getLooper());
    }

    /**
     * Work reaches this handler only as posted Runnables, which Handler runs itself without going
     * through handleMessage, so the empty override has nothing to dispatch.
     */
    public class WorkerHandler extends Handler{

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }
    }

    public final WorkerHandler workerHandler;
    /**
     * Iterated on the main thread by mainHandler, while addListener and removeListener change it
     * on the caller's thread. Adding the same listener twice makes it receive every broadcast
     * twice, and remove takes out one occurrence.
     */
    public final List<DownLoadTrackListener> listeners = new ArrayList<>();
    /**
     * Values used as Message.what by sendResult; each code selects exactly one listener callback
     * in mainHandler.
     */
    private static final class TYPE {
        private static final int QUERY_TRACK = 0;
        private static final int QUERY_TRACK_LIST = 1;
        private static final int DELETE_TRACK = 2;
        private static final int DELETE_TRACK_LIST = 3;
        private static final int QUERY_ALBUM = 4;
        private static final int QUERY_ALBUMS = 5;
        private static final int DELETE_ALBUM = 6;
    }

    /**
     * Bound to the main looper, so broadcast callbacks run on the main thread no matter which
     * thread called sendResult.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // A broadcast that arrives while no listener is registered is dropped, not queued for
            // later listeners.
            if (listeners == null || listeners.size() == 0) {
                return;
            }

            // msg.obj is cast according to the code, so each sender must pair the code with the
            // matching object type; a what value with no case is ignored.
            switch (msg.what) {
                case TYPE.QUERY_TRACK:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.queryTrack((DownloadTrack) msg.obj);
                    }
                    break;
                case TYPE.QUERY_TRACK_LIST:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.queryTracks((List<DownloadTrack>) msg.obj);
                    }
                    break;
                case TYPE.DELETE_TRACK:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.delTrack((DownloadTrack) msg.obj);
                    }
                    break;
                case TYPE.DELETE_TRACK_LIST:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.delTracks((List<DownloadTrack>) msg.obj);
                    }
                    break;

                case TYPE.QUERY_ALBUM:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.queryAlbum((DownloadAlbum) msg.obj);
                    }
                    break;

                case TYPE.QUERY_ALBUMS:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.queryAlbums((List<DownloadAlbum>) msg.obj);
                    }
                    break;

                case TYPE.DELETE_ALBUM:
                    for (DownLoadTrackListener listener : listeners) {
                        listener.delAlbum((DownloadAlbum) msg.obj);
                    }
                    break;
            }
        }
    };

    public void addListener(DownLoadTrackListener listener) {
        this.listeners.add(listener);
    }

    public void removeListener(DownLoadTrackListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Message.obtain takes a pooled message; delivery is asynchronous, so the caller continues
     * before any listener runs.
     */
    public final void sendResult(int state, Object obj) {
        Message msg = Message.obtain();
        msg.obj = obj;
        msg.what = state;
        mainHandler.sendMessage(msg);
    }

    /**
     * Items that are not DownloadTrack are ignored; insert-or-replace overwrites an existing row
     * with the same key.
     */
    public final void saveTrack(DownloadItem downloadItem) {
        if (downloadItem instanceof DownloadTrack) {
            DownloadTrack track = (DownloadTrack) downloadItem;
            trackDao.insertOrReplaceInTx(DownloadTrackM.from(track));
        }
    }

    /**
     * Non-track items are skipped, and the remaining rows are written in one transaction; an empty
     * input still runs an empty transaction.
     */
    public final void saveTracks(@NonNull List<DownloadItem> tracks) {
        List<DownloadTrackM> mList = new ArrayList<>();
        for (DownloadItem downloadItem : tracks) {
            if (downloadItem instanceof DownloadTrack) {
                mList.add(DownloadTrackM.from((DownloadTrack) downloadItem));
            }
        }
        trackDao.insertOrReplaceInTx(mList);
    }

    private void saveAlbum(DownloadAlbum downloadAlbum) {
        albumDao.insertOrReplace(DownloadAlbumM.from(downloadAlbum));
    }

    private void clearAlbumTable() {
        albumDao.deleteAll();
    }

    /**
     * Rows are removed by the key of entities rebuilt from the items; unlike deleteTrack, no files
     * are touched. The broadcast carries the caller's list as given, not the filtered one.
     */
    private void deleteTracks(@NonNull List<DownloadItem> tracks) {
        List<DownloadTrackM> mList = new ArrayList<>();
        for (DownloadItem downloadItem : tracks) {
            if (downloadItem instanceof DownloadTrack) {
                mList.add(DownloadTrackM.from((DownloadTrack) downloadItem));
            }
        }
        trackDao.deleteInTx(mList);
        sendResult(TYPE.DELETE_TRACK_LIST, tracks);
    }

    /**
     * unique() throws if more than one row has this TrackId. When no row exists nothing is deleted
     * and nothing is broadcast.
     */
    private void deleteTrack(long trackId) {
        DownloadTrack track = null;
        DownloadTrackM trackM = trackDao.queryBuilder()
                .where(DownloadTrackMDao.Properties.TrackId.eq(trackId))
                .build()
                .unique();

        if (trackM != null) {
            track = trackM.convert();
        }

        if (track != null) {
            // The file is removed before the row, using the path stored in the row.
            deleteFile(track.getSavedFileToSdcardPath());
            trackDao.deleteInTx(trackM);
            sendResult(TYPE.DELETE_TRACK, track);
        }
    }

    /**
     * Acts only when the album row exists; the tracks to delete come from the passed-in object,
     * not from the database.
     */
    private void deleteAlbum(DownloadAlbum downloadAlbum) {
        DownloadAlbumM downloadAlbumM = albumDao.queryBuilder()
                .where(DownloadAlbumMDao.Properties.AlbumId.eq(downloadAlbum.getAlbumId()))
                .build()
                .unique();
        if (downloadAlbumM != null) {
            albumDao.deleteInTx(downloadAlbumM);
            // Copied into a new list because the album's track list cannot be passed where a
            // List<DownloadItem> is expected.
            List<DownloadItem> items = new ArrayList<>();
            items.addAll(downloadAlbum.getList());
            // Posted back onto the worker, so the track rows are deleted only after this method
            // returns; the DELETE_ALBUM broadcast below may reach listeners before that happens.
            deleteTracksAsync(items);
            sendResult(TYPE.DELETE_ALBUM, downloadAlbum);
        }
    }

    /**
     * A missing album is reported as null only to a passed listener; with no listener nothing is
     * broadcast.
     */
    private void queryAlbum(long albumId, DownLoadTrackListener listener) {
        DownloadAlbumM downloadAlbumM = albumDao.queryBuilder()
                .where(DownloadAlbumMDao.Properties.AlbumId.eq(albumId))
                .build()
                .unique();
        if (downloadAlbumM == null) {
            if (listener != null) {
                mainHandler.post(() -> listener.queryAlbum(null));
            }

            return;
        }
        // resetList drops the cached to-many track list and getList reloads it, so the converted
        // album reflects the current track rows.
        downloadAlbumM.resetList();
        downloadAlbumM.getList();

        DownloadAlbum downloadAlbum = downloadAlbumM.convert();
        // All tracks share this one AlbumDetail instance.
        AlbumDetail albumDetail = downloadAlbum.convert2Album();
        for (DownloadTrack track : downloadAlbum.getList()) {
            track.setAlbumDetail(albumDetail);
        }
        // With a listener, the result is always posted to the main thread;
        // callbackOnBackgroundThread is not consulted here, unlike notifyListener.
        if (listener != null) {
            mainHandler.post(() -> listener.queryAlbum(downloadAlbum));
        } else {
            sendResult(TYPE.QUERY_ALBUM, downloadAlbum);
        }
    }

    /**
     * Albums are ordered newest DownloadTime first; an empty table broadcasts an empty list.
     */
    private void queryAllAlbums() {
        List<DownloadAlbumM> albumMList = albumDao.queryBuilder()
                .orderDesc(DownloadAlbumMDao.Properties.DownloadTime)
                .build()
                .list();

        List<DownloadAlbum> downloadAlbumList = new ArrayList<>();
        for (DownloadAlbumM m : albumMList) {
            m.resetList();
            m.getList();
            downloadAlbumList.add(m.convert());
        }

        sendResult(TYPE.QUERY_ALBUMS, downloadAlbumList);
    }

    /**
     * Only rows with DownloadState equal to 2 are returned, the same filter as
     * queryDownloadedTracks, ordered by EpisodeNo ascending.
     */
    private void queryTracksByAlbum(long albumId, DownLoadTrackListener listener) {
        List<DownloadTrackM> trackMList = trackDao.queryBuilder()
                .where(DownloadTrackMDao.Properties.DownloadState.eq(2),
                        DownloadTrackMDao.Properties.AlbumId.eq(albumId))
                .orderAsc(DownloadTrackMDao.Properties.EpisodeNo)
                .build()
                .list();

        List<DownloadTrack> downloadTracks = new ArrayList<>();

        // load returns null if no album row exists under albumId; the tracks then get a null
        // AlbumDetail.
        DownloadAlbumM albumM = albumDao.load(albumId);
        // Built once and shared by every returned track.
        AlbumDetail albumDetail = albumM == null ? null : (AlbumDetail) AlbumDetail.createBuilder()
                .setHighLevelContentFlag(albumM.getHighLevelContentFlag() == 1)
                .setName(albumM.getName())
                .setCoverImageUrl(albumM.getCoverImageUrl())
                .setUid(albumM.getUid())
                .setType(albumM.getType())
                .setLabelType(albumM.getLabelType())
                .setBriefIntro(albumM.getBriefIntro())
                .setAlbumExpireTime(albumM.getExpireTime())
                .setSampleAlbumExpireTime(albumM.getSampleAlbumExpireTime())
                .setIsAlbumTimeLimited(albumM.getIsAlbumTimeLimited())
                .setIsSampleAlbumTimeLimited(albumM.getIsSampleAlbumTimeLimited())
                .setId(albumM.getAlbumId())
                .build();

        for (DownloadTrackM m : trackMList) {
            DownloadTrack downloadTrack = m.convert();
            downloadTrack.setAlbumDetail(albumDetail);
            downloadTracks.add(downloadTrack);
        }


        // With no listener the list goes to all registered listeners; otherwise only the given one
        // gets it, on the thread notifyListener chooses.
        if (listener == null) {
            sendResult(TYPE.QUERY_TRACK_LIST, downloadTracks);
        } else {
            notifyListener(listener, true, null, downloadTracks);
        }
    }

    /**
     * Runs on the calling thread; queryTrackAsync is the background variant. A missing track is
     * delivered as null. A found track whose album row is missing gets a null AlbumDetail.
     */
    public final void queryTrack(long trackId, DownLoadTrackListener listener) {
        DownloadTrack downloadTrack = null;

        // unique() throws if several rows share the TrackId.
        DownloadTrackM trackM = trackDao.queryBuilder()
                .where(DownloadTrackMDao.Properties.TrackId.eq(trackId))
                .build()
                .unique();
        if (trackM != null) {
            downloadTrack = trackM.convert();
        }

        if (downloadTrack != null) {
            DownloadAlbumM downloadAlbumM = albumDao.load(downloadTrack.getAlbumId());
            AlbumDetail albumDetail = downloadAlbumM == null ? null : (AlbumDetail) AlbumDetail.createBuilder()
                    .setHighLevelContentFlag(downloadAlbumM.getHighLevelContentFlag() == 1)
                    .setName(downloadAlbumM.getName())
                    .setCoverImageUrl(downloadAlbumM.getCoverImageUrl())
                    .setUid(downloadAlbumM.getUid())
                    .setType(downloadAlbumM.getType())
                    .setLabelType(downloadAlbumM.getLabelType())
                    .setBriefIntro(downloadAlbumM.getBriefIntro())
                    .setAlbumExpireTime(downloadAlbumM.getExpireTime())
                    .setSampleAlbumExpireTime(downloadAlbumM.getSampleAlbumExpireTime())
                    .setIsAlbumTimeLimited(downloadAlbumM.getIsAlbumTimeLimited())
                    .setIsSampleAlbumTimeLimited(downloadAlbumM.getIsSampleAlbumTimeLimited())
                    .setId(downloadAlbumM.getAlbumId())
                    .build();
            downloadTrack.setAlbumDetail(albumDetail);
        }

        // The track, possibly null, goes either to the given listener or to every registered
        // listener, never to both.
        if (listener != null) {
            notifyListener(listener, false, downloadTrack, null);
        } else {
            sendResult(TYPE.QUERY_TRACK, downloadTrack);
        }
    }

    /**
     * 已下载的有声页。过滤掉未下载完成的数据
     */
    public final void queryDownloadedTracks(DownLoadTrackListener listener) {
        // Builds an albumId to AlbumDetail map from all album rows first, so each track needs a
        // map lookup instead of its own album query.
        List<DownloadAlbumM> albumMList = albumDao.loadAll();
        LongSparseArray<AlbumDetail> albumDetailListSparseArray = new LongSparseArray<>();
        for (DownloadAlbumM m : albumMList) {
            DownloadAlbum mAlbum = m.convert();
            AlbumDetail mAlbumDetail = (AlbumDetail) AlbumDetail.createBuilder().setHighLevelContentFlag(m.getHighLevelContentFlag() == 1)
                    .setAlbumExpireTime(mAlbum.getExpireTime())
                    .setSampleAlbumExpireTime(mAlbum.getSampleAlbumExpireTime())
                    .setIsAlbumTimeLimited(m.getIsAlbumTimeLimited())
                    .setIsSampleAlbumTimeLimited(m.getIsSampleAlbumTimeLimited())
                    .setName(mAlbum.getName())
                    .setCoverImageUrl(mAlbum.getCoverImageUrl())
                    .setUid(mAlbum.getUid())
                    .setType(mAlbum.getType())
                    .setBriefIntro(mAlbum.getBriefIntro())
                    .setId(mAlbum.getAlbumId())
                    .build();
            // Keyed by the id taken from getAlbumId, so a track with albumId 42 finds this entry
            // through get(42); a track whose album row is missing gets null.
            albumDetailListSparseArray.put(mAlbumDetail.id, mAlbumDetail);
        }

        // One query across all albums, newest DownloadTime first.
        List<DownloadTrackM> trackMList = trackDao.queryBuilder()
                .where(DownloadTrackMDao.Properties.DownloadState.eq(2))
                .orderDesc(DownloadTrackMDao.Properties.DownloadTime)
                .build()
                .list();

        List<DownloadTrack> downloadTracks = new ArrayList<>();
        for (DownloadTrackM m : trackMList) {
            DownloadTrack downloadTrack = m.convert();
            downloadTrack.setAlbumDetail(albumDetailListSparseArray.get(downloadTrack.getAlbumId()));
            downloadTracks.add(downloadTrack);
        }

        if (listener == null) {
            sendResult(TYPE.QUERY_TRACK_LIST, downloadTracks);
        } else {
            notifyListener(listener, true, null, downloadTracks);
        }
    }

    /**
     * Runs on the caller's thread with no DownloadState filter, so every row is returned, newest
     * first; no AlbumDetail is attached.
     */
    public List<DownloadItem> getAllTracks() {
        List<DownloadItem> downloadTracks = new ArrayList<>();
        for (DownloadTrackM m : trackDao.queryBuilder().orderDesc(DownloadTrackMDao.Properties.DownloadTime).list()) {
            downloadTracks.add(m.convert());
        }
        return downloadTracks;
    }

    /**
     * listResult picks queryTracks over queryTrack. If callbackOnBackgroundThread returns true the
     * callback runs on the current thread, which is the worker when reached from an Async method;
     * otherwise it is posted to the main thread. For example, queryTrackAsync with a listener
     * returning false calls queryTrack on the main thread.
     */
    public final void notifyListener(DownLoadTrackListener listener, boolean listResult,
                                DownloadTrack downloadTrack, List<DownloadTrack> downloadTracks) {
        if (listener == null) {
            return;
        }

        if (listener.callbackOnBackgroundThread()) {
            if (!listResult) {
                listener.queryTrack(downloadTrack);
            } else {
                listener.queryTracks(downloadTracks);
            }
        } else {
            mainHandler.post(() -> {
                if (!listResult) {
                    listener.queryTrack(downloadTrack);
                } else {
                    listener.queryTracks(downloadTracks);
                }
            });
        }
    }

    /**
     * Like every Async method below, this only enqueues work; the caller gets no result here, and
     * results arrive through broadcasts or listener callbacks.
     */
    public void deleteTracksAsync(@NonNull List<DownloadItem> tracks) {
        workerHandler.post(() -> deleteTracks(tracks));
    }

    public void queryAlbumAsync(long albumId, DownLoadTrackListener listener) {
        workerHandler.post(() -> queryAlbum(albumId, listener));
    }

    public void queryAllAlbumsAsync() {
        workerHandler.post(this::queryAllAlbums);
    }

    public void queryTrackAsync(long trackId, DownLoadTrackListener listener) {
        workerHandler.post(() -> queryTrack(trackId, listener));
    }

    public void queryTracksByAlbumAsync(long albumId, DownLoadTrackListener listener) {
        workerHandler.post(() -> queryTracksByAlbum(albumId, listener));
    }

    public void queryDownloadedTracksAsync(DownLoadTrackListener listener) {
        workerHandler.post(() -> queryDownloadedTracks(listener));
    }

    public void clearAlbumTableAsync() {
        workerHandler.post(() -> clearAlbumTable());
    }

    /**
     * Because the save runs later on the worker, a synchronous queryTrack made right after this
     * may not see the row, while an Async query posted afterwards will, since the queue runs in
     * order.
     */
    public void saveTrackAsync(DownloadItem downloadItem) {
        workerHandler.post(() -> {
            saveTrack(downloadItem);
        });
    }

    public void saveTracksAsync(@NonNull List<DownloadItem> tracks) {
        workerHandler.post(() -> {
            saveTracks(tracks);
        });
    }

    public void saveAlbumAsync(DownloadAlbum album) {
        workerHandler.post(() -> saveAlbum(album));
    }

    /**
     * The passed album must carry its track list, because deleteAlbum deletes exactly those
     * tracks.
     */
    public void deleteAlbumAsync(DownloadAlbum album) {
        workerHandler.post(() -> deleteAlbum(album));
    }

    /**
     * Non-track items are ignored; deletion goes by track id, so the saved file is removed along
     * with the row.
     */
    public void removeTrack(DownloadItem downloadItem) {
        if (downloadItem instanceof DownloadTrack) {
            deleteTrackAsync(((DownloadTrack) downloadItem).getTrackId());
        }
    }

    public void deleteTrackAsync(long trackId) {
        workerHandler.post(() -> deleteTrack(trackId));
    }

    /**
     * Null or empty paths and directories are left alone; deleteTrack removes the row whether or
     * not a file was found.
     */
    public final void deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }
}
