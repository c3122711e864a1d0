/*
 * Clears the image loader's in-memory cache and swallows any Throwable raised while reaching or
 * clearing it.
 */
package app.util3;

import app.util4.ImageUtil;

public final class CacheCleaner {
    public static final CacheCleaner INSTANCE = new CacheCleaner();

    public static final void clearCache() {
        try {
            ImageUtil.instance.getImageLoader().getMemoryCache().clear();
        } catch(Throwable throwable) {}
    }
}
