package app.datasource;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Factory that always hands out the same {@link DataSource} instance.
 */
public class SingleDataSourceFactory implements DataSource.Factory {
    public DataSource source;

    /**
     * Every call returns this same instance, so all players built from this factory share its
     * state. The field is public, so reassigning it changes what later calls hand out.
     */
    public SingleDataSourceFactory(DataSource source) {
        this.source = source;
    }

    @Override
    public DataSource createDataSource() {
        return source;
    }
}
