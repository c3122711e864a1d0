/*
 * Paged parameters holding an index, a position and a total, each stored exactly as passed in.
 */
package params;

public class ProgressParams extends PageParams {

    public final int index;
    public final long position;
    public final long total;

    public ProgressParams(int index, long position, long total, int pageIndex, int pageSize) {
        super(pageIndex, pageSize);
        this.index = index;
        this.position = position;
        this.total = total;
    }
}
