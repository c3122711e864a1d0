/*
 * Keeps a local table of play records for one account and child in step with the server, and runs
 * most database work on one background handler thread. Public methods mostly post a what code and
 * a payload, and RecordHandler runs them one at a time in the order they were sent. Those handlers
 * rewrite the DAO table and may upload the change. They then post a notify message, which reloads
 * all rows, sorts them newest end time first and hands them to the listener. If both account and
 * child are present, the constructor queues a full pull from the server that replaces the table
 * through reset. release or quit2 should be the last call, since they stop the looper and close
 * the database; getRecords and removeRecords touch the DAO directly on the caller's thread.
 */
package app.download;

import android.content.Context;
import android.database.sqlite.SQLiteDatabaseCorruptException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import app.database.DaoSessionManager;
import app.request3.UrlProvider;
import app.util2.Logger2;
import app.util4.LogUtil;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.kid.data.database.greendao.PlayRecordMDao;
import com.ximalaya.ting.kid.data.database.model.PlayRecordM;
import com.ximalaya.ting.kid.data.internal.record.PlayRecordLocal;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BriefRecordsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BulkPlayRecord;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PlayRecordWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.PlayRecordsWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.account.ResponseWrapper;
import com.ximalaya.ting.kid.domain.exception.common.ServerError;
import com.ximalaya.ting.kid.domain.model.account.Account;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;

public class PlayRecordManager {

    /**
     * The same value names the background HandlerThread and is returned by getTag for the error
     * loggers.
     */
    private static final String TAG = "v";

    private final DaoSessionManager database;
    private final PlayRecordMDao dao;
    private final Handler handler;

    private PlayRecordListener listener;
    private final ServiceHttpClient httpClient;
    private final UrlProvider apiUrls;
    private final Account account;
    private final Child child;
    /**
     * Sorts the newest end time first and puts null entries before all others; see
     * compareByEndTime.
     */
    private final Comparator<PlayRecord> comparator = PlayRecordManager::compareByEndTime;

    /**
     * Callback for merge uploads in uploadRecords; only failures are logged.
     */
    private final TingService.CallbackAdapter<Void> errorCallback = new TingService.CallbackAdapter<Void>() {
        @Override
        public void doOnError(Throwable e) {
            Logger2.logError(PlayRecordManager.getTag(), e);
        }
    };

    /**
     * Callback for the delete upload in uploadBriefRecords; logs both outcomes.
     */
    private final TingService.CallbackAdapter<Void> syncCallback = new TingService.CallbackAdapter<Void>() {

        @Override
        public void doOnSuccess(Void data) {
            LogUtil.INSTANCE.logDebug("PlayRecordManager doOnSuccess");
        }

        @Override
        public void doOnError(Throwable e) {
            Logger2.logError(PlayRecordManager.getTag(), e);
        }
    };

    public PlayRecordManager(
            ServiceHttpClient httpClient, UrlProvider apiUrls,
            Context context,
            Account account, Child child
    ) {
        this.httpClient = httpClient;
        this.apiUrls = apiUrls;
        this.account = account;
        this.child = child;
        // The database is scoped to this account and child, and dao comes from its session, so
        // both exist before any message can run.
        database = DaoSessionManager.create(context, account, child);
        dao = database.getSession().getPlayRecordMDao();

        // This looper runs every message sent through postMessage, one at a time in send order, so
        // a notify posted after a write sees that write.
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        handler = new RecordHandler(handlerThread.getLooper());

        // Without both ids there is nothing to request, so the table keeps whatever it already
        // holds.
        if (account != null && child != null) {
            postMessage(RecordHandler.WHAT_PULL_RECORDS, null);
        }
    }

    /**
     * Clearing the listener first makes any notify that is still queued return early. Messages
     * queued ahead of the quit are handled first, but messages posted after it, including notifies
     * those handlers post, are dropped when the looper quits.
     */
    public void release() {
        listener = null;
        postMessage(RecordHandler.WHAT_QUIT, null);
    }

    /**
     * Works like release, but leaves the listener set and drops every table before the database is
     * closed.
     */
    public void quit2() {
        postMessage(RecordHandler.WHAT_QUIT_2, null);
    }

    /**
     * Removing a waiting pull before posting merges repeated calls into one queued pull; a pull
     * that is already running is not stopped.
     */
    public void refresh() {
        if (account == null || child == null) {
            return;
        }
        handler.removeMessages(RecordHandler.WHAT_PULL_RECORDS);
        postMessage(RecordHandler.WHAT_PULL_RECORDS, null);
    }

    /**
     * Runs on the background looper. Each what code below is one operation, and msg.obj holds a
     * payload whose type depends on the code.
     */
    private class RecordHandler extends Handler {

        static final int WHAT_QUIT = 0;
        static final int WHAT_ADD_RECORDS = 1;
        static final int WHAT_RESET = 2;
        static final int WHAT_REMOVE_RECORDS = 3;
        static final int WHAT_NOTIFY_LISTENER = 4;
        private static final int WHAT_QUIT_2 = 5;
        private static final int WHAT_PULL_RECORDS = 6;
        private static final int WHAT_GET_PLAY_RECORD = 7;
        private static final int WHAT_CLEAR_RECORD = 8;

        RecordHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The looper is told to quit first, but this message still finishes, so the
                // database close is the last work done on this thread.
                case WHAT_QUIT:
                    handler.getLooper().quit();
                    database.close();
                    break;
                case WHAT_QUIT_2:
                    handler.getLooper().quit();
                    // Unlike WHAT_QUIT, this drops all tables before closing the database.
                    database.dropAllTables();
                    database.close();
                    break;
                // The payload is a PlayRecordLocal. Rows for the incoming albums are deleted
                // before the insert, so a new album 7 record replaces the old album 7 row instead
                // of sitting beside it.
                case WHAT_ADD_RECORDS:
                    try {
                        PlayRecordLocal playRecordLocal = (PlayRecordLocal) msg.obj;
                        List<PlayRecord> records = playRecordLocal.getPlayRecords();
                        List<PlayRecordM> mList = dao.queryBuilder()
                                .where(PlayRecordMDao.Properties.AlbumId.in(collectAlbumIds(records)))
                                .build().list();
                        dao.deleteInTx(mList);

                        List<PlayRecordM> mList2 = new ArrayList<>();
                        for (PlayRecord record : records) {
                            mList2.add(PlayRecordM.from(record));
                        }
                        insertRecords(mList2);
                        // The upload goes out after the local write; when it succeeds, its HTTP
                        // callback posts a second notify.
                        if (playRecordLocal.isUploadServer()) {
                            uploadRecords(records);
                        }
                        // This notify is queued behind the current message, so when it runs it
                        // reads the rows just inserted.
                        postMessage(WHAT_NOTIFY_LISTENER, null);
                    } catch (Throwable e) {
                        writeLog("addRecord", e);
                    }
                    break;
                // The payload is the list passed to deleteRecords. The server delete is sent first
                // and notifies again when it succeeds; a null list is logged and changes nothing
                // locally.
                case WHAT_REMOVE_RECORDS:
                    try {
                        List<PlayRecord> pRecords = (List<PlayRecord>) msg.obj;
                        uploadBriefRecords(pRecords);

                        List<Long> albumIds = new ArrayList<>();
                        for (PlayRecord record : pRecords) {
                            albumIds.add(record.albumId);
                        }

                        List<PlayRecordM> mRecords = dao.queryBuilder()
                                .where(PlayRecordMDao.Properties.AlbumId.in(albumIds))
                                .build().list();
                        dao.deleteInTx(mRecords);
                        postMessage(WHAT_NOTIFY_LISTENER, null);
                    } catch (Throwable e) {
                        writeLog("removeRecords", e);
                    }
                    break;
                // Replaces the whole table with the payload. reset turns null into an empty list,
                // so a null result clears every row.
                case WHAT_RESET:
                    try {
                        List<PlayRecord> records = (List<PlayRecord>) msg.obj;
                        dao.deleteAll();
                        List<PlayRecordM> mList = new ArrayList<>();
                        for (PlayRecord record : records) {
                            mList.add(PlayRecordM.from(record));
                        }
                        insertRecords(mList);
                        postMessage(WHAT_NOTIFY_LISTENER, null);
                    } catch (Throwable e) {
                        writeLog("reset", e);
                    }
                    break;
                case WHAT_NOTIFY_LISTENER:
                    // The field is read once into a local, so a release on another thread cannot
                    // null it between the check and the call.
                    PlayRecordListener listener = PlayRecordManager.this.listener;
                    if (listener == null) {
                        return;
                    }

                    List<PlayRecord> queryRecords = new ArrayList<>();
                    try {
                        List<PlayRecordM> mList = dao.loadAll();
                        for (PlayRecordM m : mList) {
                            queryRecords.add(m.convert());
                        }
                        // For example, end times 100, 300 and 200 reach the listener as 300, 200,
                        // 100.
                        Collections.sort(queryRecords, comparator);
                        // The listener runs on the handler thread, not on the caller's thread.
                        listener.onPlayRecordChanged(queryRecords);
                    } catch (Throwable e) {
                        try {
                            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                                    .put("logType", "sqlite").put("method", "loadAllPlayRecords").put("msg", e.toString())
                            );
                        } catch (Throwable ignore) {
                        }
                    }
                    break;
                // The blocking HTTP call holds up every later message until it returns. reset then
                // queues a WHAT_RESET, so the table is replaced in a later turn of the loop.
                case WHAT_PULL_RECORDS:
                    try {
                        List<PlayRecord> records = requestRecords();
                        reset(records);
                    } catch (Exception e) {
                        writeLog("pullRecords", e);
                    }
                    break;
                case WHAT_GET_PLAY_RECORD: {
                    Object[] params = (Object[]) msg.obj;
                    // getRecord fixes the layout: index 0 is the boxed album id and index 1 is the
                    // callback.
                    long albumId = (long) params[0];
                    TingService.Callback<PlayRecord> callback = (TingService.Callback<PlayRecord>) params[1];
                    // The callback runs on the handler thread. If the query throws, it receives
                    // the error instead.
                    try {
                        List<PlayRecordM> mList = dao.queryBuilder()
                                .where(PlayRecordMDao.Properties.AlbumId.eq(albumId))
                                .build().list();
                        if (mList == null || mList.isEmpty()) {
                            callback.onSuccess(null);
                        } else {
                            // When several rows share the album id, only the first one returned by
                            // the query is used.
                            callback.onSuccess(mList.get(0).convert());
                        }
                    } catch (Exception e) {
                        writeLog("getPlayRecord", e);
                        callback.onError(e);
                    }
                }
                break;
                // Empties the local table and notifies; no request goes to the server.
                case WHAT_CLEAR_RECORD:
                    try {
                        dao.deleteAll();
                        postMessage(WHAT_NOTIFY_LISTENER, null);
                    } catch (Throwable e) {
                        writeLog("clearRecords", e);
                    }
                    break;
            }
        }
    }

    public void clearRecords() {
        postMessage(RecordHandler.WHAT_CLEAR_RECORD, null);
    }

    /**
     * The callback runs later on the handler thread, and gets null when no row matches.
     */
    public void getRecord(long albumId, TingService.Callback<PlayRecord> callback) {
        postMessage(RecordHandler.WHAT_GET_PLAY_RECORD, new Object[]{albumId, callback});
    }

    public void addRecords(boolean uploadServer, List<PlayRecord> records) {
        // A null list is dropped here, so nothing is queued and no notify follows.
        if (records == null) {
            return;
        }
        PlayRecordLocal pLocal = new PlayRecordLocal(uploadServer, records);
        postMessage(RecordHandler.WHAT_ADD_RECORDS, pLocal);
    }

    /**
     * Wraps one record in a list; unlike addRecords, a null record is not filtered here.
     */
    public void addRecord(boolean uploadServer, PlayRecord record) {
        List<PlayRecord> records = new ArrayList<>();
        records.add(record);
        PlayRecordLocal pLocal = new PlayRecordLocal(uploadServer, records);
        postMessage(RecordHandler.WHAT_ADD_RECORDS, pLocal);
    }

    /**
     * Posting a notify right away gives a new listener the current table without waiting for a
     * change.
     */
    public void setListener(PlayRecordListener listener) {
        this.listener = listener;
        postMessage(RecordHandler.WHAT_NOTIFY_LISTENER, null);
    }

    /**
     * No null or empty check here; the handler case takes the payload as it is.
     */
    public void deleteRecords(List<PlayRecord> records) {
        postMessage(RecordHandler.WHAT_REMOVE_RECORDS, records);
    }

    /**
     * Unlike deleteRecords, this runs on the caller's thread, deletes only local rows, sends no
     * server request and calls the listener synchronously. Every exception is swallowed, including
     * one from a listener that is not set.
     */
    public void removeRecords(List<PlayRecord> records) {
        try {
            if (records == null || records.isEmpty()) {
                return;
            }
            List<Long> albumIds = new ArrayList<>();
            for (PlayRecord record : records) {
                albumIds.add(record.albumId);
            }
            List<PlayRecordM> mRecords = dao.queryBuilder()
                    .where(PlayRecordMDao.Properties.AlbumId.in(albumIds))
                    .build().list();
            dao.deleteInTx(mRecords);


            List<PlayRecord> queryRecords = new ArrayList<>();
            List<PlayRecordM> list = dao.loadAll();
            for (PlayRecordM record : list) {
                queryRecords.add(record.convert());
            }
            Collections.sort(queryRecords, comparator);
            listener.onPlayRecordChanged(queryRecords);
        } catch (Throwable ignore) {

        }
    }

    /**
     * Orders by endTime, largest first, with nulls first. For example, (50, 90) gives
     * Long.compare(90, 50) = 1, so the record ending at 90 comes first.
     */
    private static int compareByEndTime(PlayRecord record1, PlayRecord record2) {
        if (record1 == null && record2 == null) {
            return 0;
        }
        if (record1 == null) {
            return -1;
        }

        if (record2 == null) {
            return 1;
        }

        return Long.compare(record2.endTime, record1.endTime);
    }

    /**
     * Returns at once; the table is replaced only when the handler reaches this message.
     */
    public void reset(List<PlayRecord> records) {
        if (records == null) {
            records = new ArrayList<>();
        }
        postMessage(RecordHandler.WHAT_RESET, records);
    }

    /**
     * Reads on the caller's thread and skips the queue, so adds that are still waiting are not yet
     * visible. Returns null, not an empty list, on any failure.
     */
    public List<PlayRecord> getRecords() {
        try {
            List<PlayRecord> recordList = new ArrayList<>();
            List<PlayRecordM> mList = dao.loadAll();
            for (PlayRecordM m : mList) {
                recordList.add(m.convert());
            }
            Collections.sort(recordList, comparator);
            return recordList;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The set removes duplicate album ids for the IN clause; null input gives an empty set.
     */
    private Set<Long> collectAlbumIds(List<PlayRecord> records) {
        Set<Long> albumIds = new HashSet<>();
        if (records != null) {
            for (PlayRecord record : records) {
                albumIds.add(record.albumId);
            }
        }
        return albumIds;
    }

    /**
     * Only corruption is caught here, and it is logged with the batch size; other exceptions reach
     * the catch in the handler case.
     */
    private void insertRecords(List<PlayRecordM> records) {
        try {
            dao.insertInTx(records);
        } catch (SQLiteDatabaseCorruptException e) {
            LogUtil.INSTANCE.logError(TAG, "insertPlayRecords: " + e);
            try {
                XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                        .put("logType", "sqlite").put("method", "insertPlayRecords").put("msg", "size:" + records.size())
                );
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Reporting is best effort; an error thrown by the logger itself is swallowed, so it cannot
     * escape the catch block that called it.
     */
    private void writeLog(String method, Throwable e) {
        try {
            XmLogger.log(XmLogger.Builder.buildLog("TingKid", "TingKid")
                    .put("logType", "sqlite").put("method", method).put("msg", e.toString())
            );
        } catch (Throwable ignore) {
        }
    }

    /**
     * Message.obtain takes a message from the pool. Once release or quit2 has stopped the looper,
     * sent messages are no longer delivered.
     */
    private void postMessage(int what, Object obj) {
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        handler.sendMessage(message);
    }

    /**
     * Needs an account, a child and a list; without any of them it returns before building a
     * request.
     */
    private void uploadBriefRecords(List<PlayRecord> records) {
        if (account == null || child == null || records == null) {
            return;
        }
        BriefRecordsWrapper body = new BriefRecordsWrapper();
        body.uid = account.getId();
        body.babyId = child.getId();
        body.offLineSign = 1;
        body.albumIdList = new ArrayList<>();
        for (PlayRecord record : records) {
            body.albumIdList.add(toBriefWrapper(record));
        }
        // Asynchronous. handleWrapper treats ret 0 as success and refreshes the listener; any
        // other code becomes a ServerError passed to syncCallback.
        httpClient.postJsonAsync(
                apiUrls.getDeleteHistoryUrl(),
                body,
                new ApiCallback<Void, ResponseWrapper>(syncCallback) {

                    @Override
                    public void handleWrapper(ResponseWrapper wrapper, TingService.Callback<Void> callback) {
                        try {
                            if (wrapper.ret == 0) {
                                callback.onSuccess(null);
                                PlayRecordManager.this.postMessage(RecordHandler.WHAT_NOTIFY_LISTENER, null);
                            } else {
                                throw new ServerError(wrapper.ret);
                            }
                        } catch (Exception e) {
                            callback.onError(e);
                        }
                    }
                }
        );
    }

    /**
     * Carries only the album id, track id and type, which is all the delete request sends.
     */
    private BriefRecordsWrapper.BriefRecordWrapper toBriefWrapper(PlayRecord record) {
        BriefRecordsWrapper.BriefRecordWrapper wrapper = new BriefRecordsWrapper.BriefRecordWrapper();
        wrapper.itemId = record.albumId;
        wrapper.trackId = record.trackId;
        wrapper.type = record.type;
        return wrapper;
    }

    private void uploadRecords(List<PlayRecord> records) {
        if (account == null || child == null) {
            return;
        }
        BulkPlayRecord body = new BulkPlayRecord();
        body.uid = account.getId();
        body.babyId = child.getId();
        // A null or empty list sends nothing, and no extra notify is posted.
        if (records != null && !records.isEmpty()) {
            body.recordList = toWrappers(records);
            httpClient.postJsonAsync(
                    apiUrls.getMergeRecordUrl(),
                    body,
                    new ApiCallback<Void, ResponseWrapper>(errorCallback) {

                        @Override
                        public void handleWrapper(ResponseWrapper wrapper, TingService.Callback<Void> callback) {
                            try {
                                // ret 0 reports success and refreshes the listener; other codes
                                // become a ServerError, which errorCallback logs.
                                if (wrapper.ret == 0) {
                                    callback.onSuccess(null);
                                    PlayRecordManager.this.postMessage(RecordHandler.WHAT_NOTIFY_LISTENER, null);
                                } else {
                                    throw new ServerError(wrapper.ret);
                                }
                            } catch (Exception e) {
                                callback.onError(e);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Null input gives an empty list; each record is mapped field by field by toWrapper.
     */
    private List<PlayRecordWrapper> toWrappers(List<PlayRecord> records) {
        List<PlayRecordWrapper> wrappers = new CopyOnWriteArrayList<>();
        if (records != null) {
            for (PlayRecord record : records) {
                wrappers.add(toWrapper(record));
            }
        }

        return wrappers;
    }

    private PlayRecordWrapper toWrapper(PlayRecord record) {
        PlayRecordWrapper wrapper = new PlayRecordWrapper();
        wrapper.breakSecond = record.breakSecond;
        wrapper.endedAt = record.endTime;
        wrapper.itemId = record.albumId;
        wrapper.length = record.duration;
        wrapper.startedAt = record.startTime;
        wrapper.trackId = record.trackId;
        wrapper.trackIndex = record.trackIndex;
        wrapper.trackTitle = record.trackName;
        wrapper.type = record.type;
        // isZh maps to language 0, and anything else maps to 1.
        wrapper.language = (record.isZh ? 0L : 1L);
        wrapper.recordId = record.recordId;
        return wrapper;
    }

    /**
     * Runs synchronously on the handler thread. Account and child must be non-null; the
     * constructor and refresh check this before posting a pull. A missing body or data field
     * surfaces as an exception in the pull case's catch.
     */
    private List<PlayRecord> requestRecords() throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", account.getId());
        params.put("babyId", child.getId());
        List<PlayRecord> records = new ArrayList<>();
        Response response = httpClient.getSync(apiUrls.getHistoryAllUrl(), params);
        // The whole body is read as a string and parsed with ApiCallback's shared Gson.
        PlayRecordsWrapper wrapper = ApiCallback.GSON.fromJson(response.body().string(), PlayRecordsWrapper.class);
        List<PlayRecordM> mRecords = wrapper.data.content;
        for (PlayRecordM m : mRecords) {
            records.add(m.convert());
        }
        return records;
    }

    public static String getTag() {
        return TAG;
    }
}
