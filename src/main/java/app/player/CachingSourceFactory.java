package app.player;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Hands the media source the one data source already chosen for its url.
 */
public class CachingSourceFactory implements DataSource.Factory {

    private final DataSource dataSource;

    public CachingSourceFactory(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public DataSource createDataSource() {
        return dataSource;
    }
}
