/*
 * Copies an HTTP response body to a file on the subscribing thread and reports progress as it
 * goes. subscribe executes the Retrofit call synchronously and reads the body in chunks of at most
 * 8192 bytes. It writes each chunk to the file and emits the running byte count. Disposal sets the
 * public isDisposed flag, which the copy loop checks before each read.
 */
package com.baijiayun.network;

import com.baijiayun.network.model.ProgressModel;

import java.io.File;

import io.reactivex.disposables.Disposable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import retrofit2.Call;

public class DownloadObservableOnSubscribe implements ObservableOnSubscribe<ProgressModel> {

    private Call<ResponseBody> call;
    private File downloadFile;
    public boolean isDisposed;

    public DownloadObservableOnSubscribe(Call<ResponseBody> call, File downloadFile) {
        this.call = call;
        this.downloadFile = downloadFile;
    }

    @Override
    public void subscribe(ObservableEmitter<ProgressModel> emitter) throws Exception {
        BufferedSink bufferedSink = null;
        BufferedSource source = null;
        try {

            emitter.setDisposable(new Disposable() {
                @Override
                public void dispose() {
                    isDisposed = true;
                }

                @Override
                public boolean isDisposed() {
                    return isDisposed;
                }
            });

            // A Retrofit Call runs only once, so a second subscription with the same Call fails
            // here and is reported through onError.
            ResponseBody responseBody = call.execute().body();
            source = responseBody.source();
            bufferedSink = Okio.buffer(Okio.sink(downloadFile));
            // contentLength is -1 when the server sends no length; e.g. after 20000 bytes,
            // progress reads 20000 of -1 until the final 20000 of 20000 emitted below.
            long totalBytes = responseBody.contentLength();
            long bytesRead = 0;
            long readLength;
            Buffer sink = new Buffer();
            while (!emitter.isDisposed() && (readLength = source.read(sink, 8192)) != -1) {
                bytesRead += readLength;
                bufferedSink.write(sink, readLength);
                ProgressModel progressModel = new ProgressModel(bytesRead, totalBytes);
                emitter.onNext(progressModel);
            }
            bufferedSink.flush();
            if (totalBytes == -1) {
                emitter.onNext(new ProgressModel(bytesRead, bytesRead));
            }
            emitter.onComplete();

        } catch (Exception e) {
            // Failures become HttpException with CODE_ERROR_DOWNLOAD_FILE only while still
            // subscribed; after disposal the error is just printed.
            if (!emitter.isDisposed()) {
                emitter.onError(new HttpException(HttpException.CODE_ERROR_DOWNLOAD_FILE, e.getMessage()));
            } else {
                e.printStackTrace();
            }
        } finally {
            // Both streams are closed whatever the outcome, including the early loop exit after
            // disposal.
            if (source != null) {
                source.close();
            }
            if (bufferedSink != null) {
                bufferedSink.close();
            }
        }
    }
}
