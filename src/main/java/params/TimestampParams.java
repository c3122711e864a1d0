/*
 * Paged parameters anchored to a single timestamp.
 */
package params;

public class TimestampParams extends PageParams {

    public final long timestamp;

    public TimestampParams(long timestamp, int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
        this.timestamp = timestamp;
    }
}
