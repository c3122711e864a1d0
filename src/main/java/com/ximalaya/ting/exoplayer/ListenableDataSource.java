package com.ximalaya.ting.exoplayer;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A data source that tells its listeners how far its data is buffered and which errors it met,
 * and that can be moved to a byte position.
 */
public abstract class ListenableDataSource implements DataSource {

    public final Set<DataSourceListener> listeners = new CopyOnWriteArraySet<>();

    public void addListener(DataSourceListener listener) {
        listeners.add(listener);
    }

    public abstract void seekTo(int position);

    /**
     * Transfers are reported through the data source listeners instead.
     */
    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    public interface DataSourceListener {

        void onBufferingUpdate(int percentage);

        void onError(Exception e);
    }
}
