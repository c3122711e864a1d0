/*
 * Base for query parameter objects, holding an immutable page index and page size.
 */
package params;

public abstract class PageParams {

    public final int pageSize;
    public final int pageIndex;

    public PageParams(int pageIndex, int pageSize) {
        this.pageSize = pageSize;
        this.pageIndex = pageIndex;
    }
}
