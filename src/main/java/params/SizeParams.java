/*
 * Paged parameters pairing a width and height with a long offset and length. The constructor takes
 * the paging values between the dimensions and the range.
 */
package params;

public class SizeParams extends PageParams {

    public final int width;
    public final int height;
    public final long offset;
    public final long length;

    public SizeParams(int width, int height, int pageIndex, int pageSize, long offset, long length) {
        super(pageIndex, pageSize);
        this.width = width;
        this.height = height;
        this.offset = offset;
        this.length = length;
    }
}
