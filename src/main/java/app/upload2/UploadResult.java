/*
 * Records the outcome of one upload request, created mostly through Builder or the static
 * factories, with predicates that classify it by status code. Special codes used here: -2
 * cancelled, -3 exception, 2000 instant success, 3000 digest error, and the Builder default -1,
 * which counts as a network error. Most fields are final, but retryCount, succeeded, startTime,
 * attemptCount, uploadToken, fileId and the two mk-file responses can be set after construction.
 */
package app.upload2;

import android.text.TextUtils;

import com.ximalaya.ting.android.upload.model.MkFileResponse;
import com.ximalaya.ting.android.upload.model.MkFileResponseNew;

import java.util.Locale;

import org.json.JSONObject;

public final class UploadResult {
    public final String error;
    public final int statusCode;
    public final String message;
    public final String path;
    public final String code;
    public final String serverIp;
    public final String responseInfo;

    public final JSONObject json;
    public final long timestamp;
    // 本次请求发送数据量
    public final long bytesSent;
    public final long fileSize;
    public final int errorType;
    public final String requestId;
    public int retryCount;
    public boolean succeeded;

    public final long duration;
    public long startTime;
    public int attemptCount;
    public String uploadToken;
    public String fileId;
    public MkFileResponse mkFileResponse;
    public MkFileResponseNew mkFileResponseNew;


    /**
     * Examples: status -1003 gives true; status 200 with error "timeout" gives true; 503 gives
     * false as a server error; 579 gives false because it is neither a network error nor 200. The
     * error check is for null only, so status 200 with the Builder default error "" also gives
     * true.
     */
    public boolean shouldRetry() {
        return !isCancelled() && (isNetworkError() ||
                (statusCode == 200 && error != null)) && !isServerError() &&
                statusCode != 400 && statusCode != 599;
    }

    @Override
    public String toString() {
        // responseInfo is always "" from the constructor, and duration is printed with an " s"
        // label whatever unit the caller stored.
        return String.format(Locale.ENGLISH,
                "{ver:%s,ResponseInfo:%s,status:%d,  path:%s, serverIp:%s, duration:%d s, time:%d, sent:%d,error:%s}",
                "7.3.10",
                responseInfo, statusCode, path, serverIp, duration, timestamp, bytesSent, error);
    }

    /**
     * erType is stored as errorType, which isSuccess requires to be 0.
     */
    public UploadResult(JSONObject json, int statusCode, int erType, String path, String serverIp, long duration, long bytes, String error, String requestId, long fileSize,
                        boolean succeeded, String code, String message) {
        this.json = json;
        this.statusCode = statusCode;
        this.path = path;
        this.duration = duration;
        this.error = error;
        this.serverIp = serverIp;
        responseInfo = "";
        // The timestamp is always the construction time in whole seconds; any value given to
        // Builder.setTimestamp is not used.
        timestamp = System.currentTimeMillis() / 1000L;
        bytesSent = bytes;
        this.requestId = requestId;
        this.fileSize = fileSize;
        this.errorType = erType;
        this.succeeded = succeeded;
        this.code = code;
        this.message = message;
    }

    /**
     * Status -2 makes isCancelled true, so shouldRetry is false.
     */
    public static UploadResult cancelled(String requestId) {
        return new Builder()
                .setStatusCode(-2)
                .setRequestId(requestId)
                .setError("cancelled by user")
                .build();
    }


    /**
     * ex.getMessage() may be null, leaving error null; status -3 is not a network error, so
     * shouldRetry is false.
     */
    public static UploadResult fromException(Exception ex, String requestId) {
        return new Builder()
                .setStatusCode(-3)
                .setRequestId(requestId)
                .setError(ex.getMessage())
                .build();
    }

    /**
     * Status 2000 satisfies both isSuccess and isSuccessCode without json, code or an empty error.
     */
    public static UploadResult instantSuccess() {
        return new Builder()
                .setStatusCode(2000)
                .build();

    }

    public static UploadResult digestError() {
        return new Builder()
                .setStatusCode(3000)
                .setError("上传文件摘要校验出错！")
                .build();

    }

    public boolean isCancelled() {
        return statusCode == -2;
    }

    /**
     * Differs from isSuccess only in requiring code "000000" instead of errorType 0.
     */
    public boolean isSuccessCode() {
        return (statusCode == 200 && TextUtils.isEmpty(error) && json != null && "000000".equals(code)) || statusCode == 2000;
    }

    public boolean isNetworkError() {
        return statusCode == -1 || statusCode == -1003 || statusCode == -1004 || statusCode == -1001 || statusCode == -1005;
    }

    public boolean isSuccess() {
        return (statusCode == 200 && TextUtils.isEmpty(error) && json != null && errorType == 0) || statusCode == 2000;
    }

    public boolean isServerError() {
        // Every 5xx status counts except 579.
        return statusCode >= 500 && statusCode < 600 && statusCode != 579;
    }

    public MkFileResponse getMkFileResponse() {
        return mkFileResponse;
    }

    public void setMkFileResponse(MkFileResponse mkFileResponse) {
        this.mkFileResponse = mkFileResponse;
    }

    public MkFileResponseNew getMkFileResponseNew() {
        return mkFileResponseNew;
    }

    public void setMkFileResponseNew(MkFileResponseNew mkFileResponseNew) {
        this.mkFileResponseNew = mkFileResponseNew;
    }

    /**
     * UploadResult build .
     */
    public static class Builder {
        /**
         * Defaults: status -1 counts as a network error, and error "" passes TextUtils.isEmpty.
         */
        public int statusCode = -1;
        public int retryCount = 0;
        public String error = "";

        public String path;
        public String message;
        public String code;
        public long bytesSent;
        public long timestamp;
        public String serverIp;
        public String requestId;
        public JSONObject json;
        public long duration;
        public boolean cancelled;


        public Builder setServerIp(String serverIp) {
            serverIp = ("" + serverIp).split(":")[0];
            this.serverIp = serverIp.substring(Math.max(0, serverIp.indexOf("/") + 1));
            return this;
        }


        public UploadResult build() {
            // retryCount is passed as erType, so isSuccess holds only when retryCount is 0;
            // fileSize is always 0, and the cancelled flag (never set by any setter here) becomes
            // succeeded.
            return new UploadResult(json, statusCode, retryCount, path, serverIp, duration, bytesSent, error, requestId, 0, cancelled, code, message);
        }

        public Builder setCode(String code) {
            this.code = code;
            return this;
        }

        public Builder setBytesSent(long bytes) {
            this.bytesSent = bytes;
            return this;
        }

        public Builder setError(String error) {
            this.error = error;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setJson(JSONObject json) {
            this.json = json;
            return this;
        }

        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public Builder setTimestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setStatusCode(int code) {
            this.statusCode = code;
            return this;
        }

        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }
    }

}
