/*
 * Routes each opened DataSpec to one of several ExoPlayer data sources, chosen from its URI, and
 * forwards reads, close, getUri and seeks to the one chosen last. Local file paths under
 * /android_asset/ go to the asset reader and other local files to the file reader. The asset,
 * content, rtmp, data and rawresource schemes get their own readers, and every other URI goes to
 * XExoHttpDataSource. Each reader is built on first use and kept, so later opens of the same kind
 * reuse it. Listeners held here are copied into the chosen reader when it can take them, and the
 * file reader reports full buffering as soon as a transfer starts.
 */
package com.ximalaya.ting.exoplayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ext.rtmp.RtmpDataSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.ContentDataSource;
import com.google.android.exoplayer2.upstream.DataSchemeDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.RawResourceDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.ximalaya.ting.media.data.MediaDataConfig;

import java.io.IOException;

public class XExoDataSource extends ListenableDataSource {

    private Context context;
    /**
     * Null when built from a Context only; getHttpSource checks it to pick the HTTP source's
     * constructor.
     */
    private MediaDataConfig config;
    
    private DataSource assetSource;
    private DataSource contentSource;
    private DataSource rtmpSource;
    private DataSource dataSchemeSource;
    private DataSource rawResourceSource;
    private DataSource fileSource;
    private DataSource httpSource;
    /**
     * Set by open and replaced on each open; getUri, close, seekTo and addListener check it for
     * null so they are harmless before the first open.
     */
    private DataSource activeSource;

    public XExoDataSource(Context context) {
        this.context = context;
    }

    public XExoDataSource(MediaDataConfig config) {
        this.config = config;
        this.context = config.context;
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        String scheme = dataSpec.uri.getScheme();
        // Util.isLocalFileUri accepts a URI with no scheme or the file scheme, so both plain paths
        // and file URIs land here.
        if (Util.isLocalFileUri(dataSpec.uri)) {
            if (dataSpec.uri.getPath().startsWith("/android_asset/")) {
                activeSource = getAssetSource();
            }
            else {
                activeSource = getFileSource();
            }
        }
        else if ("asset".equals(scheme)) {
            activeSource = getAssetSource();
        }
        else if ("content".equals(scheme)) {
            activeSource = getContentSource();
        }
        else if ("rtmp".equals(scheme)) {
            activeSource = getRtmpSource();
        }
        else if ("data".equals(scheme)) {
            activeSource = getDataSchemeSource();
        }
        else if ("rawresource".equals(scheme)) {
            activeSource = getRawResourceSource();
        }
        else {
            // Fallback for http, https and any scheme not matched above.
            activeSource = getHttpSource();
        }
        // Of the readers built in this class only XExoHttpDataSource is a ListenableDataSource, so
        // only it receives this object's listeners and later reports buffering and errors to them.
        if (activeSource instanceof ListenableDataSource) {
            ((ListenableDataSource) activeSource).listeners.addAll(listeners);
        }
        return activeSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return activeSource.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return activeSource != null ? activeSource.getUri() : null;
    }

    @Override
    public void close() throws IOException {
        if (activeSource != null) {
            activeSource.close();
        }
    }

    @Override
    public void seekTo(int position) {
        // For the HTTP source this closes its loader, so the next open starts from the new
        // DataSpec position.
        if (activeSource != null && (activeSource instanceof ListenableDataSource)) {
            ((ListenableDataSource)activeSource).seekTo(position);
        }
    }

    @Override
    public void addListener(DataSourceListener listener) {
        // Registers on the current reader as well as here, so a reader that is already open hears
        // the listener now and readers opened later get it copied in open.
        if (activeSource != null && (activeSource instanceof ListenableDataSource)) {
            ((ListenableDataSource)activeSource).addListener(listener);
        }
        super.addListener(listener);
    }

    private DataSource getAssetSource() {
        if (assetSource == null) {
            assetSource = new AssetDataSource(context);
        }
        return assetSource;
    }

    private DataSource getContentSource() {
        if (contentSource == null) {
            contentSource = new ContentDataSource(context);
        }
        return contentSource;
    }

    private DataSource getRtmpSource() {
        if (rtmpSource == null) {
            rtmpSource = new RtmpDataSource();
        }
        return rtmpSource;
    }

    private DataSource getDataSchemeSource() {
        if (dataSchemeSource == null) {
            dataSchemeSource = new DataSchemeDataSource();
        }
        return dataSchemeSource;
    }

    private DataSource getRawResourceSource() {
        if (rawResourceSource == null) {
            rawResourceSource = new RawResourceDataSource(context);
        }
        return rawResourceSource;
    }

    private DataSource getFileSource() {
        if (fileSource == null) {
            // The anonymous listener reads the outer listeners field, so file transfers report to
            // listeners registered on this wrapper.
            fileSource = new FileDataSource(new TransferListener(){
                @Override
                public void onTransferStart(Object source, DataSpec dataSpec) {
                    handleTransferStart((FileDataSource)source, dataSpec);
                }
                @Override
                public void onBytesTransferred(Object source, int bytesTransferred) {
                    handleBytesTransferred((FileDataSource)source, bytesTransferred);
                }
                @Override
                public void onTransferEnd(Object source) {
                    handleTransferEnd((FileDataSource)source);
                }
                public void handleTransferStart(FileDataSource fileDataSource, DataSpec dataSpec) {
                    // a local file is fully available
                    for (DataSourceListener listener : listeners) {
                        listener.onBufferingUpdate(100);
                    }
                }
                public void handleBytesTransferred(FileDataSource fileDataSource, int bytesTransferred) {
                    
                }
                // Only the transfer start is reported; byte counts and the end of a transfer send
                // nothing.
                public void handleTransferEnd(FileDataSource fileDataSource) {
                    
                }
            });
        }
        return fileSource;
    }

    /**
     * A MediaDataConfig given at construction wins; otherwise the HTTP source builds its own
     * default config from the Context.
     */
    private DataSource getHttpSource() {
        if (httpSource == null) {
            if (config != null) {
                httpSource = new XExoHttpDataSource(config);
            }
            else {
                httpSource = new XExoHttpDataSource(context);
            }
        }
        return httpSource;
    }

}
