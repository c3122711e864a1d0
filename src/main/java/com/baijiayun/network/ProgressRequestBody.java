/*
 * Request body wrapper that reports upload progress. writeTo routes the delegate's bytes through a
 * CountingSink, which adds each write to the shared progressModel and publishes that same instance
 * on a PublishSubject. The subject completes once the count reaches the total length.
 */
package com.baijiayun.network;

import androidx.annotation.NonNull;

import com.baijiayun.network.model.ProgressModel;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.PublishSubject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody delegate;

    /**
     * The same mutable instance is emitted on every update, so a subscriber that keeps it sees
     * later counts too.
     */
    public ProgressModel progressModel = new ProgressModel();

    public final Subject<ProgressModel> subject;

    public ProgressRequestBody(RequestBody requestBody) {
        delegate = requestBody;
        // A PublishSubject does not replay, so subscribers attached after writing starts miss
        // earlier updates.
        subject = PublishSubject.create();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    public Observable<ProgressModel> getProgressObservable() {
        return subject;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {

        // Flushing pushes bytes still held in the buffer through CountingSink, so the final count
        // reaches the total.
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    public class CountingSink extends ForwardingSink {

        public CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(@NonNull Buffer source, long byteCount) throws IOException {
            progressModel.bytesWritten += byteCount;

            super.write(source, byteCount);
            // totalBytes is fetched from the delegate on the first write only, while it is still
            // 0.
            if (progressModel.totalBytes == 0) {
                try {
                    progressModel.totalBytes = ProgressRequestBody.this.contentLength();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            subject.onNext(progressModel);
            if (progressModel.bytesWritten == progressModel.totalBytes) {
                subject.onComplete();
            }
        }
    }

}
