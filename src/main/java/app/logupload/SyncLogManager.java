/*
 * Collects log builders in a bounded in-memory queue and uploads them in batches as
 * gzip-compressed, XOR-encoded POST requests, throttled by a minimum gap, a server-imposed wait
 * and a retry backoff. uploadSyncLog hands each builder to a single producer thread, which queues
 * it and may call doUpload. doUpload either defers itself through the main Handler or submits a
 * SyncUploadTask to a one-thread executor. That task drains the queue into pendingBatch, prefixes
 * the global JSON and calls sendRequest, which applies server control headers, reports each
 * entry's outcome and calls doUpload again if entries remain. The scheduled flag, pendingBatch,
 * backoffMillis and retryCount are shared by the producer thread, the main Handler and the upload
 * thread.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.http.HttpExecutor;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.httpclient.HttpClientConfig;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * backoffMillis, retryCount and nextUploadTime are inherited from XlogConfig. Here they hold the
 * start time of the last request, the consecutive failure count and the extra wait set by
 * scheduleNextUpload.
 */
public class SyncLogManager extends XlogConfig {
    /**
     * Base backoff in milliseconds, doubled once and then quadrupled as failures pass
     * uploadThreshold.
     */
    public static int backoffBase = 20000;
    public static int maxRandomJitter = 60000;
    /**
     * Failures tolerated before backoff starts; -1 turns backoff off, and forceUpload makes
     * backoff start from the first failure.
     */
    public static int uploadThreshold = 5;
    public static boolean forceUpload;
    /**
     * Entries taken for the request in flight, so success or failure can be reported per entry;
     * emptied after every send.
     */
    public ArrayList<LogEntry> pendingBatch;
    public Context appContext;
    /**
     * Bounded to 200 entries, so put blocks the producer thread when the queue is full; the upload
     * task trims it to 150 while uploads are held back.
     */
    public BlockingQueue<LogEntry> cacheQueue;
    public LogConfig config;
    /**
     * True while a deferred doUpload is posted; non-urgent enqueues then rely on that pending run
     * instead of starting another.
     */
    public boolean scheduled;
    public ExecutorService logThread;
    public Handler mainHandler;
    public ThreadPoolExecutor syncExecutor;
    /**
     * Wait in seconds taken from a response header; when positive, canUploadNow uses it in place
     * of the retry backoff.
     */
    public int serverLimitSeconds;
    /**
     * Minimum milliseconds between request starts for non-urgent uploads, replaced by the
     * x-xlog-async-gap header; 0 turns off both the gap and scheduleFlush.
     */
    public long asyncGapMs;
    public String sessionId;

    public static class LogEntry {
        public XmLogger.Builder builder;

        public LogEntry(XmLogger.Builder builder2) {
            this.builder = builder2;
        }
    }

    /**
     * Runs on logThread, so entries are queued in the order uploadSyncLog was called.
     */
    public class AsyncEnqueueTask implements Runnable {
        public LogEntry entry;

        public AsyncEnqueueTask(LogEntry logEntry) {
            this.entry = logEntry;
        }

        @Override
        public void run() {
            try {
                SyncLogManager.this.cacheQueue.put(this.entry);
                // An entry marked upload-at-once always triggers an immediate upload; other
                // entries trigger one only if no deferred upload is already pending.
                boolean at_ones = this.entry != null && this.entry.builder != null && this.entry.builder.isUploadAtOnce();
                if (!at_ones && SyncLogManager.this.scheduled) {
                    return;
                }
                SyncLogManager.this.doUpload(at_ones);
            } catch (InterruptedException ie) {
                XmLogger.log(this.entry.builder);
                SyncLogManager.reportRealtimeUpload(this.entry.builder, "1", SyncLogManager.firstLine(ie.getMessage()));
                ie.printStackTrace();
            }
        }
    }

    /**
     * Runs on syncExecutor; its finally block clears scheduled on every exit path, so later
     * enqueues can trigger doUpload again.
     */
    public class SyncUploadTask implements Runnable {
        public boolean atOnce;

        public SyncUploadTask(boolean atOnce) {
            this.atOnce = false;
            this.atOnce = atOnce;
        }

        @Override
        public void run() {
            XlogReporter.UploadInfo uploadInfo = null;
            try {
                if (SyncLogManager.this.cacheQueue.size() <= 0) {
                    return;
                }
                if (!SyncLogManager.this.canUploadNow(this.atOnce)) {
                    // While uploads are held back, the oldest entries above 150 are removed; for
                    // example 180 queued entries lose 30.
                    if (SyncLogManager.this.cacheQueue.size() > 150) {
                        // With async logging off, trimmed entries are only reported (state 5);
                        // otherwise each is written locally and reported as state 3 when a server
                        // wait is in force, else state 2.
                        if (!XmLogger.Control.isEnableAsyncLog()) {
                            while (SyncLogManager.this.cacheQueue.size() > 150) {
                                LogEntry tmpEntry = SyncLogManager.this.cacheQueue.take();
                                SyncLogManager.reportRealtimeUpload(tmpEntry.builder, "5", "more than max cache");
                            }
                            return;
                        }
                        while (SyncLogManager.this.cacheQueue.size() > 150) {
                            LogEntry tmpEntry2 = SyncLogManager.this.cacheQueue.take();
                            XmLogger.log(tmpEntry2.builder);
                            if (SyncLogManager.this.backoffMillis <= 0 || SyncLogManager.this.serverLimitSeconds <= 0) {
                                SyncLogManager.reportRealtimeUpload(tmpEntry2.builder, "2", "delay log");
                            } else {
                                SyncLogManager.reportRealtimeUpload(tmpEntry2.builder, "3", "delay log");
                            }
                        }
                    }
                    // Retries later through the debounced flushTask instead of waiting for the
                    // next enqueue.
                    SyncLogManager.this.scheduleFlush();
                    return;
                }
                SyncLogManager.this.pendingBatch.clear();
                StringBuilder sb = new StringBuilder();
                // Drains entries until the text reaches 52428800 characters; the check comes
                // before each take, so the last entry may go past the limit, and leftovers are
                // sent by the follow-up doUpload.
                while (SyncLogManager.this.cacheQueue.size() > 0 && sb.length() < 52428800) {
                    LogEntry tmpEntry3 = SyncLogManager.this.cacheQueue.take();
                    SyncLogManager.this.pendingBatch.add(tmpEntry3);
                    String text = tmpEntry3.builder.buildLogStr();
                    sb.append(text);
                    if (!text.endsWith("\n")) {
                        sb.append("\n");
                    }
                }
                if (sb.length() <= 0) {
                    return;
                }
                Global global;
                try {
                    global = SyncLogManager.this.config.getGlobal();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    global = null;
                }
                String globalJson = null;
                // Byte length of the global JSON, passed to the gzip step as a prefix so the
                // global header can be split from the log lines after decompression.
                short globalLen = 0;
                if (global != null) {
                    String gStr = XlogUtils.globalToJson(global);
                    try {
                        globalLen = (short) gStr.getBytes("UTF-8").length;
                        globalJson = gStr;
                    } catch (UnsupportedEncodingException e2) {
                        e2.printStackTrace();
                        globalJson = gStr;
                        globalLen = 0;
                    }
                }
                // The global JSON is joined directly to the newline-terminated log lines, with no
                // separator.
                String logString = globalJson != null ? globalJson + sb.toString() : sb.toString();
                // The plain request text is kept only when XlogReporter is active, for its upload
                // report.
                if (XlogReporter.getInstance().isActive()) {
                    uploadInfo = new XlogReporter.UploadInfo();
                    uploadInfo.requestData = logString;
                }
                // The gzipped bytes are XOR-encoded with the app version name as key; a null
                // version becomes an empty key.
                byte[] zipLogBytes = XlogUtils.gzipWithLengthPrefix(logString, globalLen, "UTF-8");
                if (zipLogBytes != null) {
                    String versionName = SyncLogManager.this.config.getVersionName();
                    if (versionName == null) {
                        versionName = "";
                    }
                    SyncLogManager.this.sendRequest(XorCipher.xorEncrypt(zipLogBytes, versionName), uploadInfo);
                }
            } catch (InterruptedException ie) {
                ie.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                SyncLogManager.this.scheduled = false;
            }
        }
    }

    /**
     * Sets up the ordered producer thread, the upload executor and the 200-entry queue;
     * Handler-based deferral is skipped if handler is null.
     */
    public SyncLogManager(Context context, LogConfig logConfig, Handler handler) {
        this.scheduled = false;
        this.pendingBatch = new ArrayList<>(50);
        this.scheduled = false;
        this.asyncGapMs = 100;
        this.config = logConfig;
        this.sessionId = getUploadUrl();
        this.logThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "同步日志生产线程");
            }
        });
        initExecutor();
        this.cacheQueue = new LinkedBlockingQueue<>(200);
        this.appContext = context;
        this.mainHandler = handler;
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder builder) {
        enqueue(builder);
    }

    @Override
    public boolean canUploadSyncLog() {
        // Needs a config that is enabled and an available network; immediate uploads check only
        // this.
        return this.config != null && this.config.isEnabled() && XlogUtils.isNetworkAvailable(this.appContext);
    }

    @Override
    public void clearSyncState() {
        // Forces an immediate upload that skips the gap and backoff checks in doUpload and
        // canUploadNow.
        doUpload(true);
    }

    public final void enqueue(XmLogger.Builder builder) {
        this.logThread.execute(new AsyncEnqueueTask(new LogEntry(builder)));
    }

    /**
     * Debounce: any pending flush is removed before posting a new one asyncGapMs + 3000 ms later,
     * so a gap of 100 gives 3100 ms. Nothing is posted when there is no handler, the gap is 0 or
     * the queue is empty.
     */
    public final void scheduleFlush() {
        if (this.mainHandler != null && this.asyncGapMs > 0 && this.cacheQueue.size() > 0) {
            this.mainHandler.removeCallbacks(this.flushTask);
            this.mainHandler.postDelayed(this.flushTask, this.asyncGapMs + 3000);
        }
    }

    public Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            SyncLogManager.this.doUpload(false);
        }
    };

    /**
     * Synchronized because producer, main and upload threads all read and write scheduled and
     * backoffMillis here.
     */
    public final synchronized void doUpload(boolean atOnce) {
        if (atOnce || !this.scheduled) {
            if (!atOnce) {
                if (this.asyncGapMs > 0) {
                    // remain is negative while the gap since the last request start has not
                    // passed. For a last request at T with gap 100, a call at T+40 gives -60, so
                    // doUpload reruns in 60 ms. With no handler the call just returns.
                    long remain = (System.currentTimeMillis() - (backoffMillis + this.asyncGapMs));
                    if (remain < 0) {
                        if (this.mainHandler != null) {
                            this.scheduled = true;
                            this.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SyncLogManager.this.scheduled = false;
                                    SyncLogManager.this.doUpload(false);
                                }
                            }, Math.abs(remain));
                            return;
                        }
                        return;
                    }
                }
                // On the first upload, stamps a reference time so later gap checks have something
                // to count from.
                if (backoffMillis <= 0) {
                    backoffMillis = System.currentTimeMillis();
                }
            }
            // One worker with an unbounded task queue, so upload tasks run one at a time in submit
            // order.
            this.syncExecutor.execute(new SyncUploadTask(atOnce));
        }
    }

    public final void sendRequest(byte[] zipLog, XlogReporter.UploadInfo uploadInfo) {
        String resultString = null;
        Response response = null;
        Map<String, String> responseHeaders = null;
        // Stamped before the request, so the gap, server wait and backoff all count from when this
        // attempt started, whatever its result.
        backoffMillis = System.currentTimeMillis();
        try {
            configHttpClient();
            resetNextUpload();
            response = HttpExecutor.getInstance().newRequest(getUploadUrl()).addBytes("log", (String) null, zipLog).postSync();
            String slevel = response.header("", (String) null);
            // A missing header resets the server wait to 0; a non-numeric value leaves the
            // previous wait in place.
            if (!TextUtils.isEmpty(slevel)) {
                try {
                    serverLimitSeconds = Integer.parseInt(slevel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                serverLimitSeconds = 0;
            }
            String closeTypes = response.header("", (String) null);
            if (closeTypes != null) {
                // A comma-separated value is passed to XmLogger.Control as a list of types.
                String[] types = closeTypes.split(",");
                if (types.length > 0) {
                    XmLogger.Control.setSyncCloseTypes(Arrays.asList(types));
                }
            }
            String gapMs = response.header("x-xlog-async-gap", (String) null);
            if (gapMs != null) {
                try {
                    int asyncMs = Integer.parseInt(gapMs);
                    // Negative or non-numeric gaps are ignored and the current gap kept.
                    if (asyncMs >= 0) {
                        this.asyncGapMs = (long) asyncMs;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            String enableLog = response.header("", (String) null);
            if (enableLog != null) {
                // Exactly "true" turns sending off; any other present value turns it on.
                if ("true".equals(enableLog)) {
                    XmLogger.Control.setSyncLogNotSend(true);
                } else {
                    XmLogger.Control.setSyncLogNotSend(false);
                }
            }
            int resultCode = response.code();
            if (XlogReporter.getInstance().isActive()) {
                responseHeaders = XlogReporter.headersToMap(response.headers());
            }
            // Success needs both an HTTP success code and a result code of 0 in the JSON body;
            // success resets retryCount and reports state 0 for each batch entry.
            if (response.isSuccessful()) {
                resultString = response.body().string();
                JSONObject resultJs = new JSONObject(resultString);
                if (resultJs.getInt("") == 0) {
                    retryCount = 0;
                    markBatchSuccess();
                } else {
                    recordFailure("1", "response success ret : " + resultJs.getInt(""));
                }
            } else {
                recordFailure("1", "response code : " + response.code());
            }
            // Emptied before the report so a later retry cannot report these entries a second
            // time.
            this.pendingBatch.clear();
            if (uploadInfo != null) {
                uploadInfo.realtime = true;
                uploadInfo.url = getUploadUrl();
                uploadInfo.statusCode = resultCode;
                uploadInfo.responseData = resultString;
                uploadInfo.setHeaders(responseHeaders);
                XlogReporter.getInstance().reportUpload(uploadInfo);
            }
        } catch (IOException e3) {
            recordFailure("1", firstLine(e3.getMessage()));
        } catch (Exception e5) {
            recordFailure("1", firstLine(e5.getMessage()));
        } finally {
            if (this.pendingBatch.size() > 0) {
                this.pendingBatch.clear();
            }
            if (response != null) {
                response.close();
            }
            // Entries queued during the upload, or left over by the size cap, start another round,
            // immediate if any of them is marked upload-at-once.
            if (this.cacheQueue.size() > 0) {
                boolean nextAtOnce = false;
                try {
                    Iterator<LogEntry> it = this.cacheQueue.iterator();
                    while (it.hasNext()) {
                        LogEntry next = it.next();
                        if (next != null && next.builder != null && next.builder.isUploadAtOnce()) {
                            nextAtOnce = true;
                            break;
                        }
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
                doUpload(nextAtOnce);
            }
        }
    }

    public final void configHttpClient() {
        // Each request uses the config's OkHttpClient when it provides one, else the default
        // HttpClientConfig for the context.
        OkHttpClient client = this.config != null ? this.config.getOkHttpClient() : null;
        if (client == null) {
            HttpExecutor.getInstance().setConfig(HttpClientConfig.getInstance(this.appContext));
        } else {
            HttpExecutor.getInstance().setConfig(new HttpClientConfig.Builder(this.appContext).setClient(client).build());
        }
    }

    public final void markBatchSuccess() {
        if (this.pendingBatch.size() > 0) {
            Iterator<LogEntry> it = this.pendingBatch.iterator();
            while (it.hasNext()) {
                LogEntry logItem = it.next();
                reportRealtimeUpload(logItem.builder, "0", "success");
            }
        }
    }

    public final void recordFailure(String state, String msg) {
        // Failed entries are written locally only when async logging is on; in every case the
        // failure is counted and a flush is scheduled, which may raise the backoff.
        if (XmLogger.Control.isEnableAsyncLog() && this.pendingBatch.size() > 0) {
            Iterator<LogEntry> it = this.pendingBatch.iterator();
            while (it.hasNext()) {
                LogEntry logItem = it.next();
                XmLogger.log(logItem.builder);
                reportRealtimeUpload(logItem.builder, state, msg);
            }
        }
        retryCount++;
        scheduleFlush();
    }

    @Override
    public boolean shouldUpload() {
        // A non-positive nextUploadTime is computed on demand, so the backoff reflects the current
        // retryCount.
        if (nextUploadTime <= 0) {
            scheduleNextUpload();
        }
        return System.currentTimeMillis() >= backoffMillis + nextUploadTime;
    }

    @Override
    public void scheduleNextUpload() {
        // tmp counts failures past the threshold. With threshold 5 and retryCount 7, tmp is 2,
        // giving 40000 ms plus jitter; with forceUpload and one failure, tmp is 1, giving 20000 ms
        // plus jitter.
        int tmp = retryCount - (forceUpload ? 0 : uploadThreshold);
        if (uploadThreshold == -1) {
            tmp = 0;
        }
        if (tmp <= 0) {
            nextUploadTime = 0;
        } else if (tmp == 1) {
            nextUploadTime = (long) (backoffBase + randomDelay());
        } else if (tmp == 2) {
            nextUploadTime = (long) ((backoffBase * 2) + randomDelay());
        } else if (tmp >= 3) {
            nextUploadTime = (long) ((backoffBase * 4) + randomDelay());
        }
    }

    @Override
    public long randomDelay() {
        // Seeded with the current time. nextInt gives 0..59999, and the modulo by 59999 maps 59999
        // to 0, so the result is 0..59998 ms.
        Random random = new Random(System.currentTimeMillis());
        return (long) (random.nextInt(maxRandomJitter) % (maxRandomJitter - 1));
    }

    public final boolean canUploadNow(boolean atOnce) {
        // Urgent uploads ignore every timing limit.
        if (atOnce) {
            if (!canUploadSyncLog()) {
                return false;
            }
            return true;
        } else if (backoffMillis > 0 && this.serverLimitSeconds > 0) {
            // A wait imposed by the server takes the place of the backoff check
            if ((backoffMillis + this.serverLimitSeconds * 1000) - System.currentTimeMillis() > 0) {
                return false;
            }
            return canUploadSyncLog();
        } else {
            if (shouldUpload() && canUploadSyncLog()) {
                return true;
            }
            return false;
        }
    }

    /**
     * Keeps exception messages to one line for error reports; null or empty input gives "".
     */
    public static String firstLine(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.contains("\n")) {
            String[] split = value.split("\n");
            if (split != null && split.length > 0) {
                value = split[0];
            }
        }
        return value;
    }

    /**
     * Writes an xlogMonitor/realtimeUpload entry with the state, the entry's type and subtype, and
     * a metaId read from JSON content (0 if absent or unparsable). Nothing is written for a null
     * builder, an empty state or a null message.
     */
    public static void reportRealtimeUpload(XmLogger.Builder builder, String state, String errorMsg) {
        int metaId = 0;
        if (builder != null && !TextUtils.isEmpty(state) && errorMsg != null) {
            String content = builder.getLogContent();
            if (content != null && content.contains("metaId")) {
                try {
                    metaId = new JSONObject(content).optInt("metaId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            XmLogger.Builder builder2 = XmLogger.Builder.buildLog("xlogMonitor", "realtimeUpload");
            builder2.putString("state", state).putString("type", builder.getType()).putString("subType", builder.getSubType()).putInt("metaId", metaId).putString("errorMsg", errorMsg);
            XmLogger.log(builder2);
        }
    }

    public final void initExecutor() {
        // One thread with a 2-second keep-alive; allowCoreThreadTimeOut lets even that thread exit
        // when idle.
        this.syncExecutor = new ThreadPoolExecutor(1, 1, 2, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                return new Thread(runnable, "");
            }
        });
        this.syncExecutor.allowCoreThreadTimeOut(true);
    }
}
