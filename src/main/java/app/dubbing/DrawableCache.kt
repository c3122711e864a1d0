/*
 * A process-wide cache that keeps loaded drawables in memory, keyed by URL, for reuse across
 * screens.
 */
package app.dubbing

import android.graphics.drawable.Drawable
import androidx.collection.LruCache

/**
 * 使用图片缓存
 */
object DrawableCache {
    private val lazyCache = lazy {
        // The cache is built on the first getCache call and holds at most 64 entries, dropping the
        // least recently used one first.
        LruCache<String, Drawable>(64)
    }

    fun getDrawable(url: String?): Drawable? {
        return if (url.isNullOrBlank()) null else getCache()[url]
    }

    fun putDrawable(url: String?, drawable: Drawable) {
        if (!url.isNullOrBlank()) {
            getCache().put(url, drawable)
        }
    }

    fun getCache(): LruCache<String, Drawable> {
        return lazyCache.value
    }

}
