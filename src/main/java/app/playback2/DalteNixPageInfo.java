/*
 * Value holder for one page entry with index, start, end, timestamp, position and page fields.
 * Equality and hashing use all six fields, so two instances are interchangeable as map keys
 * whenever every field matches.
 */
package app.playback2;

public final class DalteNixPageInfo {
    public int index;
    public long start;
    public long end;
    public long timestamp;
    public int position;

    public int page;

    public final int getPage() {
        return this.page;
    }

    public final int getPosition() {
        return this.position;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    /**
     * The class is final, so the instanceof check keeps equals symmetric. Any single differing
     * field returns false.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DalteNixPageInfo)) {
            return false;
        }
        DalteNixPageInfo other2 = (DalteNixPageInfo) other;
        if (this.index != other2.index) {
            return false;
        }
        if (this.start != other2.start) {
            return false;
        }
        if (this.end != other2.end) {
            return false;
        }
        if (this.timestamp != other2.timestamp) {
            return false;
        }
        if (this.position != other2.position) {
            return false;
        }
        return this.page == other2.page;
    }

    /**
     * Each field folds in with a multiplier of 31, matching the fields equals compares. For
     * example, index 1 with every other field 0 gives 31^5 = 28629151. Larger values wrap silently
     * in int arithmetic.
     */
    @Override
    public int hashCode() {
        return ((((this.index * 31 + Long.hashCode(this.start)) * 31 + Long.hashCode(this.end)) * 31
                + Long.hashCode(this.timestamp)) * 31 + this.position) * 31 + this.page;
    }

    @Override
    public String toString() {
        return "DalteNixPageInfo(index=" + this.index + ", start=" + this.start + ", end=" + this.end + ", timestamp=" + this.timestamp + ", position=" + this.position + ", page=" + this.page + ")";
    }
}
