/*
 * Batches log entries and posts them to a realtime endpoint, keeping each entry in a local cache
 * until the server accepts it. Entries reach logQueue through a single-thread producer executor,
 * while every cache read and write runs on a HandlerThread so those steps stay in order. trySync
 * first checks for a pending timeout, then the minimum gap, the enabled flag and the network, and
 * only then runs an UploadTask. That task drains both queues, compresses and encrypts the batch
 * and sends it. Failed batches go to retryQueue, and a TimeoutTask posted on the caller's handler
 * restarts the cycle until the queues are empty.
 */
package app.logupload;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import log.cache.LogCache;
import log.cache.LogRecord;
import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmlogmanager.uploadlog.Global;
import com.ximalaya.ting.httpclient.HttpClientConfig;
import app.http.HttpExecutor;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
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

public class SyncLogUploader extends XlogConfig {

    /**
     * Base delay before a TimeoutTask fires; scheduleTimeout may raise it by jitter or by the
     * server's retry delay.
     */
    public static long timeoutMillis = 2000;
    /**
     * Bound for the random extra delay added while a failed batch waits; scheduleTimeout derives
     * the exact range.
     */
    public static long jitterMillis = 3000;
    public Context context;
    public Handler uploadHandler;
    public BlockingQueue<LogRecord> logQueue;
    public BlockingQueue<LogRecord> retryQueue;
    /**
     * Server-requested wait in seconds, read from a response header; scheduleTimeout never fires
     * sooner than this.
     */
    public int retryDelaySeconds;
    public LogConfig listener;
    public ThreadPoolExecutor syncExecutor;
    /**
     * Single producer thread: enqueueing, the hand-off of restored logs, forced syncs and
     * deletions all run here in submission order.
     */
    public ExecutorService singleExecutor;
    /**
     * True while a failed batch sits in retryQueue awaiting retry; the upload thread writes it and
     * other threads read it in trySync and scheduleTimeout, hence volatile.
     */
    public volatile boolean uploading;
    /**
     * After scheduleTimeout this holds one pending TimeoutTask; trySync treats a non-empty queue
     * as a retry already scheduled.
     */
    public BlockingQueue<TimeoutTask> timeoutQueue;
    public HandlerThread workerThread;
    /**
     * Caller-supplied handler on which TimeoutTask callbacks are posted and from which they are
     * removed.
     */
    public Handler callbackHandler;
    /**
     * Minimum time between two non-forced uploads, checked in trySync against the time of the last
     * one; a response header can change it.
     */
    public long asyncGapMillis;
    public Runnable syncRunnable;

    public SyncLogUploader(Context context, LogConfig listener,Handler handler) {
        logQueue=new LinkedBlockingQueue();
        asyncGapMillis=100;
        retryQueue=new LinkedBlockingQueue();
        timeoutQueue=new LinkedBlockingQueue();
        // Its looper serializes every LogCache access: init, load, save and delete.
        workerThread=new HandlerThread("");
        syncRunnable=new Runnable() {
            @Override
            public void run() {
                trySync(false);
            }
        };
        this.listener=listener;
        singleExecutor=Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r,"同步日志生产线程");
            }
        });
        createThreadPool();
        this.context=context;
        callbackHandler=handler;
        // The thread must be started before getLooper is called, and uploadHandler must exist
        // before restorePendingLogs posts to it.
        workerThread.start();
        uploadHandler=new Handler(workerThread.getLooper());
        restorePendingLogs();
    }

    /**
     * 从缓存中加载尚未上传的日志
     */
    public final void restorePendingLogs(){
        // Loads the cache on the worker thread, then hands the records to the producer thread,
        // which queues them for retry and forces an upload.
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                final List<LogRecord> logRecords=new ArrayList<>();
                try {
                    LogCache.getInstance().init(context);
                    final List<LogRecord> records=LogCache.getInstance().loadRecords();
                    if (records!=null){
                        int size=records.size();
                        if (size>0){
                            for (LogRecord logRecord:records){
                                if (logRecord!=null){
                                    // Restored records are flagged as already sent, so
                                    // reportResults skips them if their retry fails.
                                    logRecord.sent=true;
                                    logRecords.add(logRecord);
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // If nothing was cached, or the load threw, no upload is forced.
                if (logRecords.size()==0)return;
                singleExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        retryQueue.addAll(logRecords);
                        trySync(true);
                    }
                });


            }
        });



    }


    /**
     * 将日志放入队列
     */
    public final void enqueueLog(XmLogger.Builder log){
        // Building, caching and queueing the entry happen later on the producer thread; a null log
        // only rechecks the queues and syncs.
        singleExecutor.execute(new EnqueueTask(log));
    }

    public final void configureHttpClient(){
        // Runs before every send: a client supplied by the listener takes precedence, otherwise
        // the default HttpClientConfig for the context is used.
        OkHttpClient client=listener!=null?listener.getOkHttpClient():null;
        if (client == null) {
            HttpExecutor.getInstance().setConfig(
                    HttpClientConfig.getInstance(context));
        } else {
           HttpClientConfig httpClientConfig=new HttpClientConfig.Builder(context).setClient(client).build();
            HttpExecutor.getInstance().setConfig(httpClientConfig);
        }
    }

    /**
     * 调度超时
     */
    public final void scheduleTimeout(){
        //清除队列
        while (timeoutQueue.size()>0){
            try {
                // Cancels every pending timeout on the handler, so only the one created below
                // stays armed.
                Runnable timeoutTask=timeoutQueue.take();
                if (timeoutTask!=null) {
                    callbackHandler.removeCallbacks(timeoutTask);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        TimeoutTask timeoutTask=new TimeoutTask();
        timeoutQueue.add(timeoutTask);
        long delayMillis=timeoutMillis;
        //等待中避免集中触发
        if (uploading){
            // nextInt returns 0 to 2999, and taking it modulo 2999 turns 2999 into 0, so the
            // jitter is 0 to 2998 ms; for example, a draw of 1200 gives a 3200 ms delay.
            delayMillis+=new Random(System.currentTimeMillis()).nextInt((int) jitterMillis)%(jitterMillis-1);
        }
        //超时中添加可能的延时
        delayMillis=Math.max(delayMillis,retryDelaySeconds*1000);
        // The server's retry delay acts as a floor: with retryDelaySeconds at 5 the delay becomes
        // 5000 ms, even if base plus jitter came to only 3200.
        callbackHandler.postDelayed(timeoutTask,delayMillis);
    }

    /**
     * 尝试上传
     * @param isForce  是否强制上传，强制上传时不受上传间隔限制
     */
    public final synchronized void trySync(boolean isForce){
        long now=System.currentTimeMillis();
        // A failed batch with a timeout already armed will be retried by that timeout, so further
        // triggers are dropped.
        if (uploading&&timeoutQueue.size()!=0){
            return;
        }

        // Re-arms the timeout on every call that gets this far, so the queues are rechecked later
        // even when this call uploads nothing.
        scheduleTimeout();
        // A non-forced call within asyncGapMillis of the last non-forced upload leaves the work to
        // the timeout; with the default gap of 100, a call 40 ms after the last upload returns
        // here.
        if (!isForce&&now-backoffMillis<asyncGapMillis){
            return;
        }

        if (canUploadSyncLog()){
            //不是强制上传，那么每次上传以后 更新时间
            if (!isForce){
                // Forced uploads leave the timestamp unchanged, so they never delay the next
                // regular upload.
                backoffMillis=now;
            }
            syncExecutor.execute(new UploadTask());

        }
    }

    /**
     * 创建线程池
     */
    public final void createThreadPool(){
        final int CORE_MIN_SIZE=1;
        final int CORE_MAX_SIZE=10;
        final int KEEP_ALIVE_TIME=10;
        // With an unbounded work queue, ThreadPoolExecutor never grows past its core size, so
        // uploads run on one thread at a time despite the maximum of 10.
        syncExecutor=new ThreadPoolExecutor(CORE_MIN_SIZE,CORE_MAX_SIZE,KEEP_ALIVE_TIME, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r,"");
                    }
                });
        // Lets that single thread exit after ten idle seconds; the next execute creates a new one.
        syncExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public boolean canUploadSyncLog() {
        // Uploading needs a listener that reports itself enabled and an available network;
        // otherwise entries stay queued until a later trigger.
        return listener!=null&&listener.isEnabled()&& XlogUtils.isNetworkAvailable(context);
    }

    /**
     * 实时上传无随机延时
     */
    @Override
    public long randomDelay() {
        return 0;
    }

    /**
     * 强制触发一次上传
     */
    @Override
    public
    void clearSyncState() {
        // Runs on the producer thread, so the forced sync comes after any enqueue tasks already
        // submitted.
        singleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                trySync(true);
            }
        });
    }

    @Override
    public void uploadSyncLog(XmLogger.Builder xmLog) {
        enqueueLog(xmLog);
    }


    /**
     * 解析 HTTP 响应头中的上传控制参数
     *
     * @param response HTTP 响应对象
     */
    private void validateResponse(Response response) {
        // 解析重试延迟
        String spanStr = response.header("", null);
        // A missing or empty header resets the wait to zero; a value that fails to parse keeps the
        // previous wait.
        if (TextUtils.isEmpty(spanStr)) {
            retryDelaySeconds = 0;
        } else {
            try {
                retryDelaySeconds = Integer.parseInt(spanStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置同步关闭类型
        String closeTypesStr = response.header("", null);
        // Each comma-separated value becomes one close type, so "a,b" gives two entries.
        if (closeTypesStr != null) {
            List<String> closeTypes = Arrays.asList(closeTypesStr.split(","));
            if (closeTypes.size() > 0) {
                XmLogger.Control.setSyncCloseTypes(closeTypes);
            }
        }

        // 解析异步间隔
        String asynGapStr = response.header("x-xlog-async-gap", null);
        if (asynGapStr != null) {
            try {
                int asyncGapSeconds = Integer.parseInt(asynGapStr);
                // A negative value is ignored and the current gap is kept.
                if (asyncGapSeconds >= 0) {
                    asyncGapMillis = asyncGapSeconds;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 设置实时日志是否不再上传
        String notSend = response.header("",null);
        // Only the exact text true turns sending off; any other value turns it back on, and an
        // absent header leaves the setting unchanged.
        if (notSend != null) {
            if ("true".equals(notSend)) {
                XmLogger.Control.setSyncLogNotSend(true);
            } else {
                XmLogger.Control.setSyncLogNotSend(false);
            }
        }
    }

    public final boolean doSendPayload(List<LogRecord> logRecords,byte[] bytes,XlogReporter.UploadInfo uploadInfo){
        Response response=null;
        int ret;
        String originUploadStr=null;
        Map headers=null;
        int statusCode=0;
        try {
            final int UPLOAD_SUCCESS=0;
            configureHttpClient();
            response=HttpExecutor.getInstance()
                    .newRequest(getRealtimeUrl())
                    .addBytes("log", null, bytes)
                    .postSync();
            // Once a response arrives, every record is marked sent, so the reportResults calls
            // below skip them; only exceptions thrown before this point, such as a failing
            // postSync, lead to per-record failure reports.
            noteSendIfNeed(logRecords);
            // Header-driven settings are applied whether or not the upload succeeded.
            validateResponse(response);
            statusCode=response.code();
            // Headers are collected only while the reporter is active.
            headers=XlogReporter.getInstance().isActive()?XlogReporter.headersToMap(response.headers()):null;
            // Two cases fall through to the failure report: a non-2xx status, or a 2xx response
            // whose JSON body carries a nonzero result code. Only a zero result returns true.
            if(!response.isSuccessful()) { // 上传失败
                reportResults("1", "response code : " + response.code(), logRecords);
            } else if ((ret = new JSONObject(originUploadStr = response.body()
                    .string()).getInt("")) != UPLOAD_SUCCESS) {
                reportResults("1", "response success ret : " + ret, logRecords);
            }else {
                return true;
            }
            // Upload details are reported only for failures, because the success path has already
            // returned; uploadInfo is non-null only if the reporter was active when the batch was
            // built.
            if (uploadInfo!=null){
                uploadInfo.realtime=true;
                uploadInfo.url=getRealtimeUrl();
                uploadInfo.statusCode=statusCode;
                uploadInfo.responseData=originUploadStr;
                uploadInfo.setHeaders(headers);
                XlogReporter.getInstance().reportUpload(uploadInfo);
            }

        } catch (IOException e) {
            reportResults("1", firstLineOf(e.getMessage()),logRecords);

        } catch (Exception e) {
            reportResults("1", firstLineOf(e.getMessage()),logRecords);
        }finally {
            // Closing the response releases its connection on every path, including the early
            // return.
            if (response!=null){
                response.close();
            }
        }
        // Any failure or exception returns false and leaves the records with the caller for retry.
        return false;

    }

    private void noteSendIfNeed(List<LogRecord> logRecords){
        for (LogRecord logRecord:logRecords){
            if (logRecord!=null)logRecord.sent=true;
        }
    }


    public static void reportUploadState(XmLogger.Builder builder, String status, String msg){
        // Nothing is logged without a builder, a status or a message.
        if (builder == null || TextUtils.isEmpty(status) || msg == null)
            return;

        XmLogger.Builder b = null;
        int metaId = 0;

        String log = builder.getLogContent();
        // metaId is read only when the content mentions it; otherwise, or when the JSON parse
        // fails, 0 is reported.
        if (log != null && log.contains("metaId")) {
            try {
                JSONObject object = new JSONObject(log);
                metaId = object.optInt("metaId");
            } catch (Exception e) {
                e.printStackTrace();
                metaId = 0;
            }
        }
        // Emits a monitor event through the same logger that describes how one entry's realtime
        // upload ended.
        b = XmLogger.Builder.buildLog("xlogMonitor", "realtimeUpload")
                .putString("state", status)
                .putString("type", builder.getType())
                .putString("subType", builder.getSubType())
                .putInt("metaId", metaId)
                .putString("errorMsg", msg);
        XmLogger.log(b);
    }

    public static void reportSuccess(List<LogRecord> logRecords){
        if (logRecords.size()>0){
            for (LogRecord logRecord:logRecords){
                if (logRecord!=null&&logRecord.builder!=null){
                    // Throughout the class, status 0 marks success and 1 marks failure.
                    reportUploadState(logRecord.builder,"0","success");
                }
            }
        }
    }

    public final void reportResults(String status,String msg,List<LogRecord> logRecords){
        // Failure reports are skipped entirely when async logging is disabled, and records already
        // marked sent are not reported.
        if (!XmLogger.Control.isEnableAsyncLog()||logRecords.size()<=0)return;
        for (LogRecord logRecord:logRecords){
            if (logRecord.builder!=null&&!logRecord.sent){
                reportUploadState(logRecord.builder,status,msg);
            }
        }
    }

    public final void dispatchCompleted(final List<LogRecord> logRecords){

        if (logRecords==null||logRecords.size()==0)return;
        // Copies the batch and clears the caller's list; UploadTask relies on the empty list to
        // treat the batch as done and keep it out of retryQueue.
        final ArrayList<LogRecord> tempLogs=new ArrayList<>(logRecords);
        logRecords.clear();
        singleExecutor.submit(new Runnable() {
            @Override
            public void run() {
                deleteUploadedLogs(tempLogs);
            }
        });
    }

    /**
     * 删除上传成功后的日志
     */
    public final void deleteUploadedLogs(final List<LogRecord> logRecords){
        if (logRecords==null)return;
        if (logRecords.size()==0)return;
        // Success is reported before the list is emptied below.
        reportSuccess(logRecords);
        final List<Long> ids=new ArrayList<>();
        Iterator<LogRecord> iterator=logRecords.iterator();
        while (iterator.hasNext()){
            LogRecord logRecord=iterator.next();
            if (logRecord!=null){
                ids.add(logRecord.id);
            }
            // The list is emptied while the ids are gathered, so the copy passed in is used up.
            iterator.remove();
        }
        // Posted to the worker thread, the delete runs after the saves posted earlier for these
        // records.
        uploadHandler.post(new Runnable() {
            @Override
            public void run() {
                LogCache.getInstance().deleteRecords(ids);
            }
        });

    }

    public static String firstLineOf(String message){
        // For example, "timeout\nat Foo" returns "timeout", and null or empty input returns an
        // empty string.
        if (TextUtils.isEmpty(message))return "";
        String result=message;
        if (result.contains("\n")){
            String[] strings=message.split("\n");
            if (strings!=null&&strings.length>0){
                result=strings[0];
            }
        }
        return  result;
    }



    public class TimeoutTask implements  Runnable{

        @Override
        public void run() {

            // Drops itself from timeoutQueue so trySync no longer sees a pending timeout, then
            // asks the producer thread to recheck the queues.
            timeoutQueue.remove(this);
            enqueueLog(null);
        }
    }

    public class UploadTask implements Runnable{

        @Override
        public void run() {

            //需要上传的日志
            List<LogRecord> logRecords=new ArrayList<>();
            try {
                if (logQueue.size()>0||retryQueue.size()>0){
                    StringBuilder logString=new StringBuilder();
                    // 单次上传最多 50MB
                    while (((logQueue.size()>0||retryQueue.size()>0)&&logString.length()< 52428800)){
                        LogRecord logRecord=logQueue.size()>0?logQueue.take():retryQueue.take();
                        if (logRecord==null)continue;

                        logRecords.add(logRecord);
                        String log=logRecord.content;
                        logString.append(log);
                        // A trailing newline is added when missing, so entries stay one per line.
                        if (!log.endsWith("\n"))logString.append("\n");
                    }

                    if (logRecords.size()!=0){
                        if (logString.length()==0){
                            dispatchCompleted(logRecords);
                            return;
                        }
                        byte[] uploadData;
                        Global global=null;
                        XlogReporter.UploadInfo uploadInfo = null;
                        short globalLen = 0;
                        try {
                            // If getGlobal throws, the error is printed and the batch is sent
                            // without the global prefix.
                            global=listener.getGlobal();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        String preGlobal = null;
                        if (global!=null){
                            // The global JSON goes in front of the log lines, and its UTF-8 byte
                            // length, cast to short, is passed to the compression step.
                            preGlobal=XlogUtils.globalToJson(global);
                            try {
                                byte[] preGlobalData = preGlobal
                                        .getBytes("UTF-8");
                                globalLen = (short) preGlobalData.length;
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                        String logData=preGlobal!=null?preGlobal+logString.toString():logString.toString();

                        if (XlogReporter.getInstance().isActive()){
                            uploadInfo = new XlogReporter.UploadInfo();
                            // The uncompressed payload is kept only while the reporter is active.
                            uploadInfo.requestData = logData;
                        }

                        //压缩数据
                        uploadData = XlogUtils.gzipWithLengthPrefix(logData,
                                globalLen, "UTF-8");
                        // Returning here leaves logRecords non-empty, so the finally block moves
                        // the records to retryQueue.
                        if (uploadData==null)return;
                        //加密数据
                        byte[] requestData=null;
                        String versionName=listener.getVersionName();
                        if (versionName==null){versionName="";}
                        requestData=XorCipher.xorEncrypt(uploadData,versionName);

                        // On success dispatchCompleted empties logRecords, and the finally block
                        // reads the empty list as success.
                        if (doSendPayload(logRecords,requestData,uploadInfo)){
                            dispatchCompleted(logRecords);
                        }
                    }

                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                // Records still in the list failed: they go back to retryQueue, uploading becomes
                // true and a timeout is armed if none is pending. An empty list clears uploading.
                if (logRecords.size()>0){
                    retryQueue.addAll(logRecords);
                    uploading=true;
                    if (timeoutQueue.size()==0){
                        scheduleTimeout();
                    }
                }else {
                    uploading=false;
                }
            }
        }
    }

    public class EnqueueTask implements Runnable{

        public XmLogger.Builder builder;

        public EnqueueTask(XmLogger.Builder builder) {
            this.builder = builder;
        }

        @Override
        public void run() {
            try {
                if (builder!=null){
                    final String logStr=builder.buildLogStr();
                    // The hash of the content is the cache id, so identical log strings share one
                    // id.
                    final int id=logStr.hashCode();
                    // Caching is posted to the worker thread, so queueing does not wait for it.
                    uploadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            LogCache.getInstance().saveRecord(id,logStr);
                        }
                    });
                    LogRecord logRecord=new LogRecord(id,logStr);
                    logRecord.builder=builder;
                    logQueue.put(logRecord);
                }else if (retryQueue.size()==0&&logQueue.size()==0){
                    return;
                }
                // Only an entry flagged for immediate upload gets past the gap check.
                boolean isForce=builder!=null&&builder.isUploadAtOnce();
                trySync(isForce);
            } catch (InterruptedException e) {
                // If the put is interrupted, the entry is written through the logger directly and
                // a failure is reported for it.
                XmLogger.log(builder);
                reportUploadState(builder, "1", firstLineOf(e.getMessage()));
                e.printStackTrace();
            }
        }
    }
}
