/*
 * Paged parameters for a span from start time to end time, with a flag and an offset. The
 * constructors chain toward two full ones and default to page size 20, flag true and page index 1.
 */
package params;

public class TimeRangeParams extends PageParams {

    public final long startTime;
    public final long endTime;
    public final boolean flag;
    public final long offset;

    /**
     * In this offset form, the page index is always 1.
     */
    public TimeRangeParams(long startTime, long endTime, long offset, int pageSize, boolean flag) {
        super(1, pageSize);
        this.startTime = startTime;
        this.endTime = endTime;
        this.offset = offset;
        this.flag = flag;
    }

    /**
     * In this page-index form, the offset is always 0.
     */
    public TimeRangeParams(long startTime, long endTime, int pageIndex, int pageSize, boolean flag) {
        super(pageIndex, pageSize);
        this.startTime = startTime;
        this.endTime = endTime;
        this.flag = flag;
        this.offset = 0;
    }

    public TimeRangeParams(long startTime, long endTime, int pageIndex, boolean flag) {
        this(startTime, endTime, pageIndex, 20, flag);
    }

    public TimeRangeParams(long startTime, long endTime, int pageIndex) {
        this(startTime, endTime, pageIndex, true);
    }

    /**
     * A long third argument selects this offset overload. An int argument selects the page-index
     * overload instead, so new TimeRangeParams(a, b, 5) means page 5.
     */
    public TimeRangeParams(long startTime, long endTime, long offset) {
        this(startTime, endTime, offset, 20, true);
    }

    public TimeRangeParams(long startTime, long endTime) {
        this(startTime, endTime, 1);
    }
}
