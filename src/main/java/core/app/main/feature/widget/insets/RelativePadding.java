package core.app.main.feature.widget.insets;

/**
 * A view's padding by start and end rather than left and right, kept from before window insets
 * changed it.
 */
public class RelativePadding {
    public int start;
    public int top;
    public int end;
    public int bottom;

    public RelativePadding(int start, int top, int end, int bottom) {
        this.start = start;
        this.top = top;
        this.end = end;
        this.bottom = bottom;
    }

    public RelativePadding(RelativePadding other) {
        this(other.start, other.top, other.end, other.bottom);
    }
}
