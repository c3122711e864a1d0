/*
 * Wraps an OkHttp request body so that writing it reports upload progress to an ApiCallback.
 * writeTo routes the body through a ProgressSink, which forwards each chunk and passes its size to
 * ProgressInfo.update. The callback from that update calls dispatchProgress, which posts the
 * report through HttpUtils.post. Content type and length come from the wrapped body.
 */
package app.request4;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import app.progress.ProgressInfo;
import app.callback.ApiCallback;
import app.httputil.ErrorLogger;
import app.httputil.HttpUtils;

public class ProgressRequestBody<T> extends RequestBody {

    public RequestBody requestBody;
    public ApiCallback<T> callback;

    public ProgressRequestBody(RequestBody requestBody,ApiCallback<T> callback) {
        this.requestBody = requestBody;
        this.callback = callback;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * An IOException from the wrapped body is logged and turned into -1, the OkHttp value for an
     * unknown length.
     */
    @Override
    public long contentLength()  {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
        return  -1;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The buffered wrapper must be flushed after the body is written, or bytes still in its
        // buffer would neither reach the real sink nor be counted.
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public final class ProgressSink extends ForwardingSink{

        public ProgressInfo progress;

        public ProgressSink(Sink delegate) {
            super(delegate);
            progress = new ProgressInfo();
            // The total is read once, when writeTo creates the sink.
            progress.totalSize = contentLength();
        }

        @Override
        public void write(Buffer source,long byteCount) throws IOException {
            // The chunk is written before progress is updated, so reported progress does not run
            // ahead of the bytes passed to the delegate.
            super.write(source, byteCount);
            ProgressInfo.update(progress,byteCount,new ProgressInfo.ProgressCallback(){
                public void onProgress(ProgressInfo progressInfo) {
                    getOwner(ProgressRequestBody.this);
                    notifyProgress(ProgressRequestBody.this, progressInfo);
                }
            });
        }
    }

    public interface ProgressListener{

    }

    public static ProgressListener getOwner(ProgressRequestBody progressRequestBody) {
        return null;
    }

    public void setProgressListener(ProgressListener object){

    }
    public static void notifyProgress(ProgressRequestBody progressRequestBody,ProgressInfo progress){
        progressRequestBody.dispatchProgress(progress);
    }

    public static ApiCallback getCallback(ProgressRequestBody progressRequestBody){
        return progressRequestBody.callback;
    }

    /**
     * The callback is posted through HttpUtils.post instead of being run directly from the write,
     * and it is skipped when no callback was given.
     */
    public final void dispatchProgress(final ProgressInfo progress) {
        HttpUtils.post(new Runnable() {
            public void run() {
                if (getCallback(ProgressRequestBody.this) != null){
                    getCallback(ProgressRequestBody.this).uploadProgress(progress);
                }
            }
        });
    }


}
