/*
 * Uploads one local file to a server in fixed-size blocks and can resume an interrupted upload
 * from a stored progress record. run() restores the saved offset and opens the file, then upload()
 * fetches a token if none is held. It then either sends the block at the current offset or, once
 * the offset reaches the file size, asks the server to merge all blocks. The response handlers
 * either move the offset forward and re-dispatch this runnable through scheduleNext(), retry the
 * same step, or finish through resultCallback. The offset, contexts, uploadRecord and retry
 * counters are instance state shared across these dispatches, so one instance drives one file at a
 * time. Progress is persisted in config.recordStorage under fileKey.
 */
package com.ximalaya.ting.android.upload;

import android.text.TextUtils;

import app.upload.UploadUrls;
import app.upload.listener.EventReporter;
import app.upload.listener.JsonResultListener;
import app.upload.listener.ProgressListener;
import app.upload2.HttpUploader;
import app.upload2.PageSession;
import app.upload2.UploadCallback;
import app.upload2.UploadResult;
import app.request2.HashUtils;
import app.request2.KeyResolver;
import app.request2.NetworkUtils;
import app.request2.ParamMap;
import app.request2.SignatureUtils;
import app.util5.Logger2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.upload.model.MergeFileRequest;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;
import com.ximalaya.ting.android.upload.model.PutBlockResponseNew;
import com.ximalaya.ting.android.upload.model.TokenResponse;
import com.ximalaya.ting.android.upload.model.UploadFileRecord;
import com.ximalaya.ting.android.upload.model.UploadItem;

import uploadcore.UploadSession;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 功能:上传实例
 */
public final class ResumeUploaderNew implements Runnable {

    /**
     * Sends request bodies; its uploadBody and execute2 calls return the UploadResult directly, so
     * each response is handled on the same thread right after the send.
     */
    public final HttpUploader requestSender;

    /**
     * Supplies the block size (chunkSize), the retry limit (retryCount) and the optional
     * recordStorage used for resuming.
     */
    public final UploadSession config;

    /**
     * Wrapped in the constructor so the open file is closed before the caller's listener sees any
     * final result.
     */
    public final JsonResultListener resultCallback;

    public final ProgressListener progressCallback;

    /**
     * Provides cancelSignal, checked before each step and passed to requests, and waitHandler,
     * awaited when the network is down.
     */
    public final UploadOptions taskConfig;

    /**
     * Reused for every block, sized to one full block; for a shorter final block only the first
     * chunkSize bytes are read, hashed and sent.
     */
    public final byte[] buffer;

    public final String uploadKey;

    /**
     * Key under which the progress record is stored, read and removed in recordStorage.
     */
    public final String fileKey;

    public final long fileSize;

    /**
     * Block index of any offset is offset / blockSize, so this must stay the same for the whole
     * upload and be positive.
     */
    public int blockSize;

    /**
     * Opened lazily in run() and reused across dispatches, so each block read seeks to the current
     * offset first.
     */
    public RandomAccessFile accessFile;

    public File file;

    /**
     * Host part for the block and merge URLs, taken from the token response or restored from the
     * saved record.
     */
    public String uploadDomain;

    /**
     * One server context string per block, filled by index as blocks are acknowledged and sent in
     * order to the merge request.
     */
    public String[] contexts; // 每个block的信息

    public UploadItem uploadItem;

    public EventReporter userInfo;

    /**
     * Sent as the x-tId header; comes from the item's session id, else the restored record, else a
     * random UUID created in updateToken().
     */
    public String traceId;

    public long startTime;  //操作开始时间
    public long endTime; //操作结束时间
    public long mkfileTime; //mkfile开始时间

    /**
     * Holds the token response, multipart id, server and CDN IPs and block contexts; this is the
     * object written to recordStorage.
     */
    public UploadFileRecord uploadRecord;

    /**
     * Hex MD5 of the block most recently sent, compared with the MD5 the server echoes back.
     */
    public String lastMd5;
    public PutBlockResponseNew lastPutBlockResponse;

    /**
     * Shared by block and merge retries and never reset after a successful block, so
     * config.retryCount bounds retries across the whole upload.
     */
    public int retryCount;
    public int blockRetryCount = 0; //putblock 重试次数
    /**
     * Bytes already acknowledged; the next block starts here, and equality with fileSize triggers
     * the merge step.
     */
    public long offset; //指针的偏移
    public int totalBlockCount = 0; //总的putBlock请求
    /**
     * Set only when restoreRecord() accepts a stored record; reported in the summary event.
     */
    public boolean isResumed = false; ///是否有断点内容

    /**
     * Captures the file size once and sizes the buffer and contexts array; nothing is opened or
     * sent until run().
     */
    public ResumeUploaderNew(HttpUploader requestSender, UploadSession config, UploadItem uploadItem, JsonResultListener
            resultCallback, ProgressListener progressCallback, UploadOptions taskConfig, String fileKey, EventReporter userInfo) {
        this.requestSender = requestSender;
        this.config = config;
        this.uploadItem = uploadItem;
        this.fileKey = fileKey;
        this.file = new File(uploadItem.getFilePath());
        this.fileSize = file.length();
        uploadKey = uploadItem.getUploadKey();
        accessFile = null;
        // Every final result passes through closeFileAndCallback, so the file handle is released
        // on success, failure and cancellation alike.
        this.resultCallback = (key, result, response) -> closeFileAndCallback(resultCallback, key, result, response);
        // A null options argument falls back to defaults so cancelSignal and waitHandler can be
        // used without null checks.
        this.taskConfig = taskConfig != null ? taskConfig : UploadOptions.createDefault();
        this.progressCallback = progressCallback;
        this.blockSize = config.chunkSize;
        this.buffer = new byte[blockSize];
        // Ceiling division gives the block count; for fileSize 10,000,000 and blockSize 4,194,304
        // it is 14,194,303 / 4,194,304 = 3 blocks.
        contexts = new String[(int) ((fileSize + blockSize - 1) / blockSize)];
        this.userInfo = userInfo;
        startTime = endTime = 0;
        mkfileTime = 0;
        // A non-empty session id becomes the trace id and later keeps restoreRecord() from
        // overwriting it.
        if (!TextUtils.isEmpty(this.uploadItem.getSessionId())) {
            traceId = this.uploadItem.getSessionId();
        }
    }

    /**
     * Used as the merge callback: a non-success result removes the stored record so a later
     * attempt does not resume from stale contexts.
     */
    private void handleResponseAfterCheck(UploadCallback callback, UploadResult result, JSONObject response) {
        if (!result.isSuccessCode()) {
            clearRecord();
        }
        callback.onComplete(result, response);
    }

    /**
     * 上传结束之后关闭文件，再回调结果
     */
    private void closeFileAndCallback(JsonResultListener callback, String uploadKey, UploadResult result, JSONObject
            resp) {
        // Close failures are only printed; the result callback still runs.
        if (accessFile != null) {
            try {
                accessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        callback.onJsonResult(uploadKey, result, resp);
    }

    /**
     * Handles the merge response: reports it, fills in result details, and on success parses the
     * "data" field before finishing; on failure it may retry the merge.
     */
    private void onMkFileResponse(UploadResult result, JSONObject response) {
        reportStat(result, "mkfile");
        result.succeeded = true;

        result.retryCount = retryCount;
        result.startTime = fileSize;

        if (file != null) {
            String fileKey = file.getName();
            result.fileId = fileKey;

            if (!TextUtils.isEmpty(fileKey) && fileKey.contains(".")) {
                result.uploadToken = fileKey.substring(fileKey.lastIndexOf("."));
            }
        }

        // When the failure was a network error and no network is available, this blocks on
        // waitHandler and rechecks; if still offline the upload ends, otherwise control falls
        // through to the status checks below.
        if (result.isNetworkError() && !NetworkUtils.isNetworkAvailable()) {
            taskConfig.waitHandler.await();
            if (!NetworkUtils.isNetworkAvailable()) {
                reportEvent(result, "mkfile");
                reportTotal(result, "mkfile");
                resultCallback.onJsonResult(uploadKey, result, response);
                return;
            }
        }

        // After a successful merge the stored record has no further use, so it is removed before
        // the result is delivered.
        if (result.isSuccessCode()) {
            clearRecord();
            Gson gson = new Gson();
            MkFileResponseNew mkresp = null;
            try {
                // A malformed data field leaves mkresp null, and the result then carries no merge
                // response.
                mkresp = gson.fromJson(response.optString("data"), MkFileResponseNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            result.setMkFileResponseNew(mkresp);


            reportEvent(result, "mkfile");
            reportTotal(result, "mkfile");
            resultCallback.onJsonResult(uploadKey, result, response);
        } else {
            // Because offset still equals fileSize, scheduleNext() makes upload() go straight back
            // to makeFile(), so this retries only the merge.
            if (result.statusCode != -1001 && retryCount < config.retryCount) {
                retryCount++;
                scheduleNext();
            } else {
                reportEvent(result, "mkfile");
                reportTotal(result, "mkfile");
                resultCallback.onJsonResult(uploadKey, result, response);
            }
        }
    }

    /**
     * 处理上传curl请求后的返回
     *
     * @param size     分块的大小
     * @param result
     * @param response
     */
    private void onBlockResponse(int size, UploadResult result, JSONObject response) {
        // attemptCount here carries the byte size of the block that was sent.
        result.retryCount = retryCount;
        result.attemptCount = size;
        // Counts every block response, retries included, for the summary report.
        totalBlockCount++;
        if (result.isNetworkError() && !NetworkUtils.isNetworkAvailable()) {
            taskConfig.waitHandler.await();
            if (!NetworkUtils.isNetworkAvailable()) {
                reportEvent(result, "blk");
                reportTotal(result, "blk");
                resultCallback.onJsonResult(uploadKey, result, response);
                return;
            }
        }
        // A cancelled request ends the upload immediately without any telemetry.
        if (result.isCancelled()) {
            resultCallback.onJsonResult(uploadKey, result, response);
            return;
        }

        //-----------判断返回的状态
        if (!isBlockSuccess(result, response)) {
            // On 401 the stored token is dropped from memory and storage, so on re-dispatch
            // getToken3() returns an empty string and upload() calls updateToken() before
            // resending the same block.
            if (result.statusCode == 401) {
                //授权失败
                if (retryCount < config.retryCount) {
                    uploadRecord.setTokenResponse(null);
                    clearRecord();
                    retryCount++;
                    blockRetryCount++;
                    reportEvent(result, "blk");
                    scheduleNext();
                    return;
                }
            } else if (shouldRetry(result, response) || result.shouldRetry()) {  //重试次数
                if (retryCount < config.retryCount) {
                    retryCount++;
                    blockRetryCount++;
                    reportEvent(result, "blk");
                    scheduleNext();
                    return;
                }
            }
            // Reached when no retry applies or the budget is spent: the record is removed and the
            // failure is reported at all three levels.
            clearRecord();
            reportStat(result, "blk");
            reportEvent(result, "blk");
            reportTotal(result, "blk");
            resultCallback.onJsonResult(uploadKey, result, response);
        } else {
            //-----------如果没有收到服务端返回数据出现则重试
            if (response == null && retryCount < config.retryCount) {
                retryCount++;
                blockRetryCount++;
                reportEvent(result, "blk");
                scheduleNext();
                return;
            }
            PutBlockResponseNew presp = PutBlockResponseNew.parse(response);

            lastPutBlockResponse = presp;
            //-----------如果服务端返回正确，则校验md5
            if (lastPutBlockResponse == null || TextUtils.isEmpty(lastPutBlockResponse.getCtx()) || !lastPutBlockResponse.getMd5().equals(lastMd5)) {
                Logger2.e("cf_test", "mMd5__错误————————" + ((lastPutBlockResponse == null ? "" : lastPutBlockResponse.getMd5())));
                //-----------校验失败则重试
                if (retryCount < config.retryCount) {
                    retryCount++;
                    blockRetryCount++;
                    reportEvent(result, "blk");
                    scheduleNext();
                    return;
                }
                clearRecord();
                // When digest retries run out, the delivered result is replaced with a digest
                // error rather than the server's result.
                result = UploadResult.digestError();
                reportEvent(result, "blk");
                reportTotal(result, "blk");
                resultCallback.onJsonResult(uploadKey, result, response);
                return;
            }

            // Must run before offset advances; for offset 8,388,608 and blockSize 4,194,304 the
            // context goes into slot 2.
            contexts[(int) (offset / blockSize)] = lastPutBlockResponse.getCtx(); //记录position
            if (uploadRecord != null) {
                uploadRecord.setServerIp(lastPutBlockResponse.getServerIp());
                uploadRecord.setCdnIp(lastPutBlockResponse.getCndIp());
                // Only the first multipart id returned is kept, so later blocks and the merge all
                // use the same id.
                if (TextUtils.isEmpty(uploadRecord.getMultipartId())) {
                    uploadRecord.setMultipartId(lastPutBlockResponse.getMultipartId());
                }
            }
            reportEvent(result, "blk");
            // Advance, persist and then dispatch in this order, so a saved record never claims a
            // block whose context was not stored.
            offset += size;
            saveRecord(offset);
            scheduleNext();
        }
    }

    /**
     * 保存上传文件进度信息
     */
    public final void saveRecord(long offset) {
        // An offset of zero writes nothing, so a record is first stored after the first
        // acknowledged block.
        if (config.recordStorage == null || offset == 0) {
            return;
        }
        if (uploadRecord == null) {
            return;
        }
        uploadRecord.setContexts(contexts);
        uploadRecord.setModifyTime(System.currentTimeMillis());
        uploadRecord.setOffset(offset);
        uploadRecord.setSize(fileSize);
        uploadRecord.setTraceId(traceId);
        // Stores the same uploadRecord object, now carrying the current contexts, offset, size and
        // trace id.
        config.recordStorage.put(fileKey, uploadRecord);
    }

    /**
     * 恢复上传进度
     *
     * @return 返回偏移量
     */
    public final long restoreRecord() {
        // Without storage there is nothing to resume; a fresh record is still created so token and
        // multipart data have somewhere to live.
        if (config.recordStorage == null) {
            if (uploadRecord == null) {
                uploadRecord = new UploadFileRecord(file);
            }
            return 0;
        }
        UploadFileRecord record = config.recordStorage.get(fileKey);
        if (record == null) {
            uploadRecord = new UploadFileRecord(file);
            return 0;
        }
        long offset = record.getOffset();
        long modifyTime = record.getModifyTime();
        long size = record.getSize();
        String[] context = record.getContexts();
        String serverIp = record.getServerIp();
        // A stored record is discarded if it shows no progress, the file size changed, it has no
        // contexts, it is older than the expiry limit, or it has contexts but no server IP.
        if (offset == 0 || size != fileSize || context == null || context.length == 0 || isRecordExpired(modifyTime) ||
                (!TextUtils.isEmpty(context[0]) && TextUtils.isEmpty(serverIp))) {
            clearRecord();
            uploadRecord = new UploadFileRecord(file);
            return 0;
        }
        uploadRecord = record;
        // The stored contexts array replaces the one sized in the constructor; the matching file
        // size keeps the block count the same.
        contexts = record.getContexts();

        // Restoring the upload domain lets a resumed upload skip the token request when the record
        // still carries a token.
        if (uploadRecord.getTokenResponse() != null)
            uploadDomain = uploadRecord.getTokenResponse().getUploadDomain();
        if (TextUtils.isEmpty(traceId)) {
            traceId = uploadRecord.getTraceId();
        }
        // 检测断点数据 contexts 如果是null对应的字符串去掉当前数据
        if (TextUtils.isEmpty(contexts[0]) || "null".equals(contexts[0])) {
            clearRecord();
            uploadRecord = new UploadFileRecord(file);
            return 0;
        }
        isResumed = true;
        return offset;
    }

    /**
     * 判断断点数据是否过期（超过7天）
     *
     * @param modifyTime
     * @return
     */
    public final boolean isRecordExpired(long modifyTime) {
        // The limit is 7 × 24 × 3600 × 1000 = 604,800,000 milliseconds since the record was last
        // saved.
        return System.currentTimeMillis() - modifyTime > 604800000L;
    }

    /**
     * Removes only the stored copy; the in-memory uploadRecord and contexts are left as they are.
     */
    public final void clearRecord() {
        if (config.recordStorage == null) {
            return;
        }
        config.recordStorage.remove(fileKey);
    }

    /**
     * 发送json数据
     *
     * @param url
     * @param jsonData
     * @param headers
     * @param callback
     * @param signal
     */
    public final void postJson(String url, String jsonData, Map<String, String> headers, UploadCallback callback, CancellationSignal signal) {
        // Sends the merge JSON synchronously and passes the parsed JSON of the result to the
        // callback on the same thread.
        MediaType JSON = MediaType.parse("application/json");
        RequestBody bodyOfNew = RequestBody.create(JSON, jsonData);
        UploadResult result = requestSender.uploadBody(url, bodyOfNew, headers, getToken3(), fileSize, null, signal, false);
        callback.onComplete(result, result.json);

    }

    /**
     * 发送二进制数据
     *
     * @param url
     * @param data
     * @param length
     * @param headers
     * @param progressCallback
     * @param callback
     * @param signal
     */
    public final void postBinary(String url, byte[] data, int length, Map<String, String> headers, PageSession progressCallback, UploadCallback callback, CancellationSignal signal) {
        // The body covers only the first length bytes of data, which lets the shared buffer be
        // passed even for a short final block.
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), data, 0, length);
        UploadResult result = requestSender.uploadBody(url, body, headers, getToken3(), fileSize, progressCallback, signal, true);
        callback.onComplete(result, result.json);
    }

    /**
     * 更新Token信息
     *
     * @return
     */
    public final int updateToken() {
        // Requests an upload token and domain; returns -1 after delivering the failure through
        // resultCallback, otherwise 0.
        if (TextUtils.isEmpty(traceId)) {
            traceId = UUID.randomUUID().toString();
        }
        MediaType URLENCODED = MediaType.parse("application/x-www-form-urlencoded");

        RequestBody body = RequestBody.create(URLENCODED, "");

        Map<String, String> params = new HashMap<>();
        try {
            //提交给身份验证的文件名
            params.put("fileName", URLEncoder.encode(file.getName(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("fileSize", file.length() + "");
        params.put("uploadType", uploadItem.getUploadTypeNew());
        if (!TextUtils.isEmpty(uploadItem.getCallerTypeNew()))
            params.put("callerType", uploadItem.getCallerTypeNew());
        params.put("uid", getUidString());

        // The token request marks the start of the whole operation, and its time also goes out as
        // the ts parameter.
        startTime = System.currentTimeMillis();
        params.put("ts", startTime + "");
        // All parameters travel in the query string; the POST body is empty.
        String fullUrl = UploadUrls.getTokenUrl() + "?" + HashUtils.joinParams(params);
        Logger2.i("cf_test", "updateToken:" + fullUrl);
        Request.Builder builder = new Request.Builder().url(fullUrl).post(body);
        endTime = startTime;
        ParamMap paramMap = new ParamMap();
        if (!TextUtils.isEmpty(traceId)) {
            paramMap.putParam("x-tId", traceId);
        }
        UploadResult result = requestSender.execute2(builder, paramMap, null, file.length());

        int response = handleTokenResponse(result);
        // A negative result ends the upload here; returning -1 makes upload() stop before any
        // block is sent.
        if (response < 0) {
            resultCallback.onJsonResult(uploadKey, result, result.json);
            return -1;
        }
        return 0;
    }

    //开始上传流程
    public final void upload() {
        // Runs once per dispatch and sends at most one request: a token request, a block, or the
        // merge.
        if (isCancelled()) {
            UploadResult result = UploadResult.cancelled(getToken3());
            resultCallback.onJsonResult(uploadKey, result, null);

            return;
        }
        //检测token是否需要更新
        if ((getToken3() == null || TextUtils.isEmpty(getToken3())) && updateToken() < 0) {
            return;
        }

        PageSession progress = (readBytes, known) -> onProgress(readBytes, known);

        // An empty file has fileSize 0, so it goes straight to the merge with no blocks sent.
        if (offset == fileSize) { //进行文件合并
            UploadCallback callback = (result, response) -> onMkFileResponse(result, response);
            makeFile(callback, taskConfig.cancelSignal);
            return;
        }

        int chunkSize = (int) getChunkSize(offset);
        // The chunk size is captured so the handler advances offset by exactly the bytes that were
        // sent.
        UploadCallback callback = (result, response) -> onBlockResponse(chunkSize, result, response);
        Map<String, String> headers = buildHeaders();
        Map<String, String> params = new HashMap<>();
        // Sends the total block count and the zero-based index of this block.
        params.put("chunks", String.valueOf(contexts.length));
        params.put("chunk", String.valueOf((int) (offset / blockSize)));
        if (uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getMultipartId())) {
            params.put("multipartId", uploadRecord.getMultipartId());
        }
        params.put("uid", getUidString());
        params.put("ts", System.currentTimeMillis() + "");

        //构建签名
        String signatures = SignatureUtils.sign(headers, params, "POST", "", TextUtils.isEmpty(uploadItem.getAppSecret()) ? KeyResolver.resolveKey(uploadItem.getCallerTypeNew()) : uploadItem.getAppSecret());
        headers.put("x-xfm-signature", signatures);
        if (!TextUtils.isEmpty(traceId)) {
            headers.put("x-tId", traceId);
        }
        // Once a server IP is known, later requests carry it in a header.
        if (uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getServerIp())) {
            headers.put("x-xfm-upload-server-ip", uploadRecord.getServerIp());
        }
        putBlock(headers, params, offset, chunkSize, progress, callback, taskConfig.cancelSignal);

    }

    /**
     * 上传完成之后合并接口
     */
    public final void makeFile(UploadCallback callback, CancellationSignal signal) {
        // Builds and signs the merge request listing all block contexts, then posts it as JSON
        // with the result routed through handleResponseAfterCheck.
        Map<String, String> headers = buildHeaders();
        Map<String, String> params = new HashMap<>();
        mkfileTime = System.currentTimeMillis();
        params.put("uid", getUidString());
        params.put("ts", mkfileTime + "");
        MergeFileRequest request = buildMergeRequest(uploadRecord != null ? uploadRecord.getMultipartId() : "");
        String jsonData = new Gson().toJson(request);
        // Unlike block uploads, the JSON body is part of the signed content, so the body must not
        // change after signing.
        String signatures = SignatureUtils.sign(headers, params, "POST", jsonData, TextUtils.isEmpty(uploadItem.getAppSecret()) ? KeyResolver.resolveKey(uploadItem.getCallerTypeNew()) : uploadItem.getAppSecret());
        headers.put("x-xfm-signature", signatures);
        if (!TextUtils.isEmpty(traceId)) {
            headers.put("x-tId", traceId);
        }


        if (uploadRecord != null && !TextUtils.isEmpty(uploadRecord.getServerIp())) {
            headers.put("x-xfm-upload-server-ip", uploadRecord.getServerIp());
        }
        // Marks single-block uploads; for fileSize 1,000,000 and blockSize 4,194,304 the header is
        // set.
        if (fileSize <= blockSize) {
            headers.put("x-xfm-upload-single", String.valueOf(true));
        }
        String path = UploadUrls.buildMergeUrl(uploadDomain) + "?" + HashUtils.joinParams(params);
        Logger2.i("cf_test", "makeFile:" + path);
        UploadCallback callback1 = (result, response) -> handleResponseAfterCheck(callback, result, response);
        endTime = mkfileTime;
        postJson(path, jsonData, headers, callback1, signal);

    }

    /**
     * Falls back to "0" when there is no event reporter.
     */
    public final String getUidString() {
        return userInfo != null ? userInfo.getUid() + "" : "0";
    }

    /**
     * Reports the token step, parses the JSON into a TokenResponse and returns saveToken's result;
     * with no JSON it reports a failure at all three levels and returns -1.
     */
    public final int handleTokenResponse(UploadResult result) {
        JSONObject response = null;
        if (result != null && result.json != null) {
            reportEvent(result, "token");
            // A non-zero errorType adds the detailed and summary reports on top of the event.
            if (result.errorType != 0) {
                reportStat(result, "token");
                reportTotal(result, "token");
            }

            Type type = new TypeToken<TokenResponse>() {
            }.getType();
            TokenResponse resp = null;
            try {
                response = result.json;
                // A parse error leaves resp null, which saveToken rejects with -1.
                resp = new Gson().fromJson(response.toString(), type);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            return saveToken(resp);
        } else {
            reportEvent(result, "token");
            reportTotal(result, "token");
            reportStat(result, "token");
        }
        return -1;
    }

    /**
     * Returns a new map on every call, so callers can add the signature and other headers without
     * affecting later requests.
     */
    public final Map<String, String> buildHeaders() {
        Map<String, String> header = new HashMap<>();
        // Names the three headers that go into the signature, so these values must be set before
        // signing.
        header.put("x-xfm-signature-headers", "x-xfm-app-key,x-xfm-upload-type,x-xfm-upload-file-name");
        header.put("x-xfm-app-key", uploadItem.getCallerTypeNew());
        header.put("x-xfm-upload-type", uploadItem.getUploadTypeNew());
        // Carries an empty string when no token is held.
        header.put("XimaAuthorization", getToken3());

        try {
            String fileName = URLEncoder.encode(file.getName(), "UTF-8");
            header.put("x-xfm-upload-file-name", fileName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return header;
    }

    /**
     * 分块上传curl构建请求参数
     */
    public final void putBlock(Map<String, String> header, Map<String, String> params, long offset, int chunkSize, PageSession
            progressCallback, UploadCallback callback, CancellationSignal signal) {
        // Reads the block at the given offset into the shared buffer and posts it; a read failure
        // ends the upload through resultCallback.
        try {
            //开始按块进行分片上传
            accessFile.seek(offset);
            accessFile.read(buffer, 0, chunkSize);
        } catch (IOException e) {
            e.printStackTrace();
            resultCallback.onJsonResult(uploadKey, UploadResult.fromException(e, getToken3()), null);
            return;
        }
        // The digest must cover exactly the bytes sent, so a short final block is copied out
        // before hashing instead of hashing the full buffer.
        if (blockSize != chunkSize) {
            byte[] field = new byte[chunkSize];
            System.arraycopy(buffer, 0, field, 0, chunkSize);
            lastMd5 = HashUtils.md5Hex(field);
            Logger2.e("cf_test", "数据不够一个容器");
        } else {
            lastMd5 = HashUtils.md5Hex(buffer);
            Logger2.e("cf_test", "刚刚够:_" + lastMd5);
        }
        String path = UploadUrls.buildBlockUploadUrl(uploadDomain) + "?" + HashUtils.joinParams(params);
        Logger2.i("cf_test", "putBlock:" + path);
        // Sets the start time here only when no token request did so earlier in this run.
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        }
        endTime = System.currentTimeMillis();
        postBinary(path, buffer, chunkSize, header, progressCallback, callback, signal);

    }

    /**
     * Contexts go into the request in block order, which the server needs to join the blocks.
     */
    public final MergeFileRequest buildMergeRequest(String multipartId) {
        MergeFileRequest request = new MergeFileRequest();
        request.setFileSize(fileSize);
        request.setCtxList(new ArrayList<>(Arrays.asList(contexts)));
        if (!TextUtils.isEmpty(file.getName()) && file.getName().contains(".")) {
            // Keeps the extension without its dot, so "a.mp3" gives "mp3"; names without a dot
            // send no extension.
            request.setFileExtName(file.getName().substring(file.getName().lastIndexOf(".") + 1));
        }
        request.setUploadType(uploadItem.getUploadTypeNew());
        request.setDeviceType("android");
        request.setFileName(file.getName());
        request.setAppkey(uploadItem.getCallerTypeNew());
        request.setMultipartId(multipartId);
        // The adaptor flag is sent only when it is true.
        if (uploadItem.isAdaptorOld()) {
            request.setAdaptorOld(String.valueOf(uploadItem.isAdaptorOld()));
        }
        return request;
    }

    /**
     * Bytes read are counted within the current block, so offset is added to give file-level
     * progress; at offset 4,194,304 with 1,000 bytes read it reports 4,195,304.
     */
    private void onProgress(long bytesRead, long contentLength) {
        progressCallback.onProgress(uploadKey, offset + bytesRead, contentLength);
    }

    /**
     * 根据偏移量offset获取当前block的大小
     *
     * @param offset 偏移量，是要获取分块的开始位置
     */
    public final long getChunkSize(long offset) {
        // Returns a full block unless fewer bytes remain; with fileSize 10,000,000, blockSize
        // 4,194,304 and offset 8,388,608 it returns 1,611,392.
        return fileSize - offset >= blockSize ? blockSize : fileSize - offset;
    }

    /**
     * Hands this runnable back to the dispatcher; run() re-reads the stored record only while
     * offset is still 0.
     */
    public final void scheduleNext() {
        UploadDispatcher.dispatch(this);
    }

    /**
     * Returns an empty string when no record or token is held, which is what triggers
     * updateToken() in upload().
     */
    public final String getToken3() {
        if (uploadRecord != null && uploadRecord.getTokenResponse() != null && !TextUtils.isEmpty(uploadRecord.getTokenResponse().getToken())) {
            return uploadRecord.getTokenResponse().getToken();
        }
        return "";
    }

    /**
     * Rejects a null response, ret 50001, a negative ret or an empty token with -1; otherwise
     * stores the token and upload domain and returns ret, which is then non-negative.
     */
    public final int saveToken(TokenResponse resp) {
        if (resp == null || resp.getRet() == 50001 || resp.getRet() < 0 || TextUtils.isEmpty(resp.getToken())) {
            return -1;
        }
        if (uploadRecord != null) {
            uploadRecord.setTokenResponse(resp);
        }
        uploadDomain = resp.getUploadDomain();
        saveRecord(0);//记录内容
        return resp.getRet();
    }


    /**
     * 判断是否分片成功
     *
     * @param result
     * @return false, 分片失败，其他情况都算分片成功
     */
    public final boolean isBlockSuccess(UploadResult result, JSONObject response) {
        // Success needs HTTP 200, a result code of "000000", no error, and a body whose own code
        // is also "000000".
        return result.statusCode == 200
                && "000000".equals(result.code)
                && result.error == null
                && isPutBlockOk(response);
    }

    /**
     * Parses the body again, and any unparseable body counts as not OK.
     */
    public final boolean isPutBlockOk(JSONObject response) {
        PutBlockResponseNew resp = PutBlockResponseNew.parse(response);
        return resp != null && "000000".equals(resp.getCode());
    }

    public final boolean isCancelled() {
        return taskConfig.cancelSignal.isCancelled();
    }

    /**
     * 分片时的重试策略
     *
     * @param result
     * @param response
     * @return
     */
    public final boolean shouldRetry(UploadResult result, JSONObject response) {
        // For HTTP 200 to 499 a body that is not OK is retryable, except 400; for example 200 with
        // a failing body gives true, 400 gives false, and 503 gives false here, leaving
        // result.shouldRetry() to decide.
        boolean shouldRetry = false;
        int httpCode = result.statusCode;
        // 响应异常
        if (httpCode < 500 && httpCode >= 200) {
            if (!isPutBlockOk(response)) {
                shouldRetry = true;
            }
            if (result.statusCode == 400) {
                shouldRetry = false;
            }
        }
        return shouldRetry;
    }


    @Override
    public void run() {
        // Restores progress only while nothing is uploaded yet; later dispatches keep the
        // in-memory offset.
        if (offset == 0) {
            offset = restoreRecord(); // 恢复文件上传进度信息
        }
        if (accessFile == null) {
            try {
                // The file is opened once and reused; a missing file ends the upload through
                // resultCallback.
                accessFile = new RandomAccessFile(file, "r");
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                resultCallback.onJsonResult(uploadKey, UploadResult.fromException(e, getToken3()), null);
                return;
            }
        }
        upload();
    }


    /**
     * @param result     上传结果
     * @param methodName token, blk, mkfile
     */
    public final void reportStat(UploadResult result, String methodName) {
        // Builds a detailed property map for one step and hands it to the reporter as common
        // parameters; nothing is sent without a reporter.
        if (result == null || userInfo == null) {
            return;
        }
        Map<String, Object> sCustomProperties = new HashMap<>();
        sCustomProperties.put("traceId", traceId);
        sCustomProperties.put("moduleName", methodName); // token, blk, mkfile
        sCustomProperties.put("appKey", uploadItem.getCallerTypeNew());
        sCustomProperties.put("uploadType", uploadItem.getUploadTypeNew());
        sCustomProperties.put("deviceType", "android");
        sCustomProperties.put("httpStatus", result.statusCode);
        sCustomProperties.put("fileName", file.getName());
        sCustomProperties.put("fileSize", fileSize);
        sCustomProperties.put("startTime", startTime);
        sCustomProperties.put("endTime", endTime);
        sCustomProperties.put("projectName", "喜马拉雅分片上传器");
        // The merge time is added only once the merge has started after the recorded start time.
        if (mkfileTime > startTime)
            sCustomProperties.put("mkfileTime", mkfileTime + "");

        switch (methodName) {
            case "blk": {
                sCustomProperties.put("currUlr", UploadUrls.buildBlockUploadUrl(uploadDomain));
                sCustomProperties.put("errorcode", result.code + "");
                sCustomProperties.put("errorMsg", result.error + "");
                sCustomProperties.put("sendSize", offset + "");
                sCustomProperties.put("txUuid", result.message);
                sCustomProperties.put("txCdnIp", result.serverIp);


                // For blocks, the server and CDN IPs come from the response body when it can be
                // parsed.
                PutBlockResponseNew response = PutBlockResponseNew.parse(result.json);
                if (response != null) {
                    sCustomProperties.put("cdnIp", response.getCndIp());
                    sCustomProperties.put("serverName", response.getServerIp());
                }

                break;
            }
            case "mkfile": {
                // The merge counts as successful only when the result code is "000000".
                boolean isSuccess = "000000".equals(result.code);
                sCustomProperties.put("currUlr", UploadUrls.buildMergeUrl(uploadDomain));
                if (uploadRecord != null) {
                    if (!TextUtils.isEmpty(uploadRecord.getServerIp())) {
                        sCustomProperties.put("serverName", uploadRecord.getServerIp());
                    }
                    if (!TextUtils.isEmpty(uploadRecord.getCdnIp())) {
                        sCustomProperties.put("cdnIp", uploadRecord.getCdnIp());
                    }
                }
                sCustomProperties.put("errorcode", result.code + "");
                sCustomProperties.put("errorMsg", isSuccess ? "成功" : result.error + "");
                sCustomProperties.put("sendSize", offset + "");
                sCustomProperties.put("txUuid", result.message);
                sCustomProperties.put("txCdnIp", result.serverIp);

                break;
            }
            case "token": {

                sCustomProperties.put("currUlr", UploadUrls.getTokenUrl());
                sCustomProperties.put("errorcode", result.errorType + "");
                sCustomProperties.put("errorMsg", result.error + "");
                sCustomProperties.put("txUuid", result.message);
                sCustomProperties.put("txCdnIp", result.serverIp);
                break;
            }
        }

        userInfo.putCommonParams(sCustomProperties);
    }

    /**
     * @param methodName token, blk, mkfile
     */
    public final void reportEvent(UploadResult result, String methodName) {
        // Sends one "sdkUpload" event per step attempt; block and merge success means code
        // "000000", token success means errorType 0.
        if (result == null || userInfo == null) {
            return;
        }

        Map<String, Object> sCustomProperties = new HashMap<>();
        sCustomProperties.put("appKey", uploadItem.getCallerTypeNew());
        sCustomProperties.put("uploadType", uploadItem.getUploadTypeNew());
        sCustomProperties.put("startTime", startTime);
        sCustomProperties.put("endTime", endTime);
        sCustomProperties.put("fileName", file.getName());
        sCustomProperties.put("traceId", traceId);
        boolean isSuccess = "000000".equals(result.code);
        String event = "";
        switch (methodName) {
            case "blk": {
                event = "blk";
                sCustomProperties.put("currUrl", UploadUrls.buildBlockUploadUrl(uploadDomain));
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    // The fail code falls back to the HTTP status when the result has no code.
                    sCustomProperties.put("failCode", !TextUtils.isEmpty(result.code) ? result.code : (result.statusCode + ""));
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
            case "mkfile": {
                event = "mkfile";
                // The upload id stays 0 when no merge response was parsed.
                long uploadId = 0;
                if (result.getMkFileResponseNew() != null) {
                    uploadId = result.getMkFileResponseNew().getUploadId();
                }
                sCustomProperties.put("currUrl", UploadUrls.buildMergeUrl(uploadDomain));
                sCustomProperties.put("uploadId", uploadId);
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    sCustomProperties.put("failCode", !TextUtils.isEmpty(result.code) ? result.code : (result.statusCode + ""));
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
            case "token": {
                event = "token";
                sCustomProperties.put("currUrl", UploadUrls.getTokenUrl());
                isSuccess = result.errorType == 0;
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    sCustomProperties.put("failCode", "" + result.errorType);
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
        }

        userInfo.reportEvent("sdkUpload", event, sCustomProperties);
    }

    /**
     * 上传结果汇总。流程为先请求token，然后逐块putblock，某一环出错就终止上传；
     * 当最后一个分块结束后，会调用makeFile方法。
     */
    public final void reportTotal(UploadResult result, String methodName) {
        // Sends the final "total" event with counters and resume state; failStep is 1 for the
        // token step, 2 for blocks and 3 for the merge.
        if (result == null || userInfo == null) {
            return;
        }

        Map<String, Object> sCustomProperties = new HashMap<>();
        sCustomProperties.put("appKey", uploadItem.getCallerTypeNew());
        sCustomProperties.put("uploadType", uploadItem.getUploadTypeNew());
        sCustomProperties.put("startTime", startTime);
        sCustomProperties.put("endTime", endTime);
        sCustomProperties.put("txCdnIp", result.serverIp);
        sCustomProperties.put("txUuid", result.message);
        sCustomProperties.put("fileName", file.getName());
        sCustomProperties.put("traceId", traceId);
        sCustomProperties.put("fileSize", fileSize);
        sCustomProperties.put("sendSize", offset);
        sCustomProperties.put("totalBlkTime", totalBlockCount);
        sCustomProperties.put("blkRetryTime", blockRetryCount);
        sCustomProperties.put("isResumeForBreakPoint", isResumed ? 1 : 0);
        // For the token step this is replaced below, since token success is judged by errorType
        // rather than the code.
        boolean isSuccess = "000000".equals(result.code);

        switch (methodName) {
            case "mkfile": {
                sCustomProperties.put("currUrl", UploadUrls.buildMergeUrl(uploadDomain));
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    sCustomProperties.put("failStep", 3);
                    sCustomProperties.put("failCode", !TextUtils.isEmpty(result.code) ? result.code : (result.statusCode + ""));
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
            case "blk": {
                sCustomProperties.put("currUrl", UploadUrls.buildBlockUploadUrl(uploadDomain));
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    sCustomProperties.put("failStep", 2);
                    sCustomProperties.put("failCode", !TextUtils.isEmpty(result.code) ? result.code : (result.statusCode + ""));
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
            case "token": {
                sCustomProperties.put("currUrl", UploadUrls.getTokenUrl());
                isSuccess = result.errorType == 0;
                sCustomProperties.put("isSuccess", isSuccess ? 1 : 0);
                if (!isSuccess) {
                    sCustomProperties.put("failStep", 1);
                    sCustomProperties.put("failCode", "" + result.errorType);
                    sCustomProperties.put("failMessage", result.error);
                }
                break;
            }
        }
        userInfo.reportEvent("sdkUpload", "total", sCustomProperties);
    }

}
