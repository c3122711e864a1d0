/*
 * Adapts MediaDataLoader to ExoPlayer's DataSource contract for network URLs. open passes the URL
 * and start offset to the loader, starts it, then asks it for the content length. read gets a
 * MediaDataReader for the current position, copies bytes and advances the position, turning reader
 * errors into listener callbacks and IOExceptions. The loader's progress percentages are relayed
 * to this source's listeners. close stops the loader and resets the position, and seekTo only
 * closes, leaving the next open to start at its DataSpec position.
 */
package com.ximalaya.ting.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSpec;
import com.ximalaya.ting.media.data.MediaDataConfig;
import com.ximalaya.ting.media.data.MediaDataLoader;
import com.ximalaya.ting.media.data.MediaDataReader;

import java.io.EOFException;
import java.io.IOException;

public class XExoHttpDataSource extends ListenableDataSource {

    private MediaDataConfig config;
    private String url;
    private long position;
    private long contentLength;
    private boolean closed;
    private DataSpec dataSpec;
    private MediaDataLoader loader;
    
    /**
     * Without a config, a default one is built that caches under the directory name given here.
     */
    public XExoHttpDataSource(Context context) {
        this.configure(
                new MediaDataConfig.Builder(context).setCacheDirName("XExoMediaPlayer").build()
        );
    }

    public XExoHttpDataSource(MediaDataConfig config) {
        this.configure(config);
    }

    private void configure(MediaDataConfig config) {
        this.config = config;
        this.loader = new MediaDataLoader(config);
        this.loader.setProgressListener(new MediaDataLoader.ProgressListener(){
            @Override
            public void onBufferingUpdate(int percent) {
                for (DataSourceListener listener : listeners) {
                    listener.onBufferingUpdate(percent);
                }
            }
        });
    }

    @Override
    public long open(DataSpec dataSpec) {
        synchronized (this) {
            this.closed = false;
            this.dataSpec = dataSpec;
            this.url = dataSpec.uri.toString();
            this.position = dataSpec.position;
            
            // Any nonzero start offset is treated as a seek, so the loader knows the request does
            // not start at byte 0.
            boolean seekRequest = dataSpec.position > 0;
            this.loader.open(this.url, this.position, seekRequest);
            this.loader.start();
        }
        long contentLength = this.fetchContentLength();
        // A length of 0 or less is returned as -1, which ExoPlayer reads as unknown length.
        return contentLength <= 0 ? -1 : contentLength;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        // Only when the length is known: for example, with contentLength 1000 and position 1000
        // this reports end of input without asking the loader.
        if (this.contentLength > 0 && this.position >= this.contentLength) {
            return -1;
        }
        MediaDataReader reader = this.loader.getReader(this.position);
        synchronized (this) {
            if (reader == null) {
                throw new RuntimeException("Reading data was interrupted, just ignore");
            }
            Exception exception = reader.getError();
            if (exception != null) {
                // An EOFException from the reader means end of stream, not a failure, so listeners
                // are not told.
                if (exception instanceof EOFException) {
                    // end of file
                    return -1;
                }
                // notify exception to listeners
                for (DataSourceListener listener : listeners) {
                    listener.onError(exception);
                }
                if (exception instanceof IOException) {
                    throw (IOException)exception;
                }
                throw new IOException(exception.getMessage(), exception.getCause());
            }
            int readLength = reader.readBytes(buffer, offset, this.position, length);
            // update position
            this.position += readLength;
            return readLength;
        }
    }

    @Override
    public Uri getUri() {
        return dataSpec.uri;
    }

    @Override
    public synchronized void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.loader.stop();
        // Resetting to 0 means a read after close without a new open starts from the beginning.
        this.position = 0;
    }

    @Override
    public void seekTo(int position) {
        this.close();
    }

    public long fetchContentLength() {
        this.contentLength = this.loader.getContentLength();
        return this.contentLength;
    }

}
