package app.datasource;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * The usual network data source of the player: the OkHttp source, with its state readable for the
 * player's diagnostics.
 */
public class PlainHttpDataSource extends OkHttpDataSource {

    public PlainHttpDataSource(DataSourceInterceptor client, long startPosition, boolean preload) {
        super(client, startPosition, preload);
    }

    public boolean isOpened() {
        return opened;
    }

    public long getOpenTime() {
        return openTimeMillis;
    }

    @Nullable
    public DataSpec getDataSpec() {
        return dataSpec;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    /**
     * -1 while the length is unknown.
     */
    public long getBytesRemaining() {
        return contentLength == -1L ? -1L : contentLength - bytesRead;
    }
}
