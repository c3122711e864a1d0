package app.datasource;

/**
 * The data source of a live stream on a blocked host: the OkHttp source, fetching through the
 * interceptor's connections.
 */
public class CdnDataSource extends OkHttpDataSource {

    public CdnDataSource(DataSourceInterceptor client, long startPosition) {
        super(client, startPosition);
    }
}
