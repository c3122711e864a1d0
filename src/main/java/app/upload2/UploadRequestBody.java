/*
 * Wraps an OkHttp RequestBody so that writing it passes through ProgressSink, which counts bytes,
 * aborts on cancellation and posts progress to the main thread. Content type and length come
 * straight from the delegate, while the separately passed totalLength serves only as the progress
 * denominator. Each writeTo call creates a new ProgressSink, so the count restarts from zero
 * whenever the body is written again.
 */
package app.upload2;

import java.io.IOException;

import app.request2.MainThreadRunner;
import com.ximalaya.ting.android.upload.CancellationSignal;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * <p>
 * A RequestBody proxy that execute write operations and notify write-progress
 * <p>
 */
public final class UploadRequestBody extends RequestBody {
    public final RequestBody delegate;
    public final PageSession progressListener;
    public final long totalLength;
    public final CancellationSignal task;

    /**
     * Creates a UploadRequestBody wrapper with Callback instance and RequestBody delegate.
     * 创建 Progress Request Body 对象
     *
     * @param delegate
     * @param progressListener
     */
    public UploadRequestBody(RequestBody delegate, PageSession progressListener, long uploadLength, CancellationSignal task) {
        this.delegate = delegate;
        this.progressListener = progressListener;
        this.totalLength = uploadLength;
        this.task = task;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The delegate writes into an Okio buffer around ProgressSink; the flush that follows
        // pushes any still-buffered bytes through ProgressSink into the real sink before writeTo
        // returns, so the final chunk is both counted and sent.
        BufferedSink bufferedSink = Okio.buffer(new ProgressSink(sink));
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }


    /**
     * 写进度更新
     */
    public final class ProgressSink extends ForwardingSink {
        public long bytesWritten = 0L;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // With neither cancellation nor a listener present, bytes pass straight through
            // without being counted.
            if (task == null && progressListener == null) {
                // nothing is on
                super.write(source, byteCount);
                return;
            }

            // Cancellation is checked before each chunk, so chunks already written stay sent and
            // the exception propagates out of writeTo.
            if (task != null && task.isCancelled()) {
                throw new CancellationSignal.UploadCancelledException();
            }


            super.write(source, byteCount);
            bytesWritten += byteCount;

            if (progressListener != null) {
                // bytesWritten is read when the runnable runs on the main thread, not when it is
                // posted, so a report may already include later chunks.
                MainThreadRunner.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        progressListener.onProgress(bytesWritten, totalLength);
                    }
                });
            }

        }
    }
}
