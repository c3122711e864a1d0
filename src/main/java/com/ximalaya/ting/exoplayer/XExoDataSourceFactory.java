/*
 * Hands ExoPlayer the same XExoDataSource on every createDataSource call, building it the first
 * time from the MediaDataConfig if one was given, otherwise from the Context. getSharedDataSource
 * returns that same instance, so the player and every media source built on this factory share one
 * reader.
 */
package com.ximalaya.ting.exoplayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.ximalaya.ting.media.data.MediaDataConfig;

public class XExoDataSourceFactory implements DataSource.Factory {

    private Context context;
    private MediaDataConfig config;
    /**
     * Created lazily and then kept for the factory's lifetime.
     */
    private XExoDataSource dataSource;

    @Override
    public DataSource createDataSource() {
        return getDataSource();
    }

    public XExoDataSourceFactory(Context context) {
        this.context = context;
    }

    public XExoDataSourceFactory(MediaDataConfig config) {
        this.config = config;
    }

    public XExoDataSource getDataSource() {
        if (dataSource != null) {
            return dataSource;
        }
        if (config != null) {
            dataSource = new XExoDataSource(config);
        }
        else {
            dataSource = new XExoDataSource(context);
        }
        return dataSource;
    }

    public XExoDataSource getSharedDataSource() {
        if (dataSource == null) {
            dataSource = getDataSource();
        }
        return dataSource;
    }
}
