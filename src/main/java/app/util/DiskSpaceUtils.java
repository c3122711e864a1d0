package app.util;

import app.util3.CacheUtils;

/** Free space checks before writing larger files (e.g. unzipping resource packages). */
public final class DiskSpaceUtils {

    private DiskSpaceUtils() {
    }

    /** Free space of the internal data partition, in MB; 0 when it cannot be read. */
    public static float getAvailableSpace() {
        return CacheUtils.getDataAvailableSize() / (1024F * 1024F);
    }
}
