/*
 * Paged parameters describing a named segment, with a count and start and end times stored as
 * given.
 */
package params;

public class SegmentInfo extends PageParams {

    public final long startTime;
    public final int count;
    public final String name;
    public final long endTime;

    public SegmentInfo(String name, int count, long startTime, long endTime, int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
        this.startTime = startTime;
        this.count = count;
        this.name = name;
        this.endTime = endTime;
    }
}
