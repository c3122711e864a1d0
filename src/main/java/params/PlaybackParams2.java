/*
 * Paged parameters holding a start time, a rate and an enabled flag. Each shorter constructor
 * chains to a longer one and fills in a default.
 */
package params;

public class PlaybackParams2 extends PageParams {

    final public long startTime;
    final public int rate;
    final public boolean enabled;

    public PlaybackParams2(long startTime, int rate, int pageIndex, int pageSize, boolean enabled) {
        super(pageIndex, pageSize);
        this.startTime = startTime;
        this.rate = rate;
        this.enabled = enabled;
    }

    public PlaybackParams2(long startTime, int rate, int pageIndex, boolean enabled) {
        this(startTime, rate, pageIndex, 20, enabled);
    }

    public PlaybackParams2(long startTime, int rate, boolean enabled) {
        this(startTime, rate, 1, enabled);
    }

    /**
     * For example, new PlaybackParams2(t, r) ends with pageIndex 1, pageSize 20 and enabled true.
     */
    public PlaybackParams2(long startTime, int rate) {
        this(startTime, rate, true);
    }
}
