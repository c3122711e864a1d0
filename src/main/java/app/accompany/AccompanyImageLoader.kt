/*
 * Fills an ImageView from a URL in up to three steps: it sets the placeholder when the URL is null
 * or empty, uses a drawable the manager already has cached, and otherwise asks the manager to load
 * and cache the image and shows whatever drawable comes back. The optional callback gets true when
 * a drawable was set and false otherwise.
 */
package app.accompany

import android.content.Context
import android.widget.ImageView
import app.util4.LogUtil as Logger2
import com.ximalaya.ting.kid.util.accompanyImages.AccompanyImageManager

object AccompanyImageLoader {
    
    // 加载图片到ImageView
    fun loadImage(context: Context, imageView: ImageView, url: String?, placeholder: Int, callback: ((Boolean) -> Unit)?) {
        // A null or empty URL never reaches the manager. The placeholder is shown and the callback
        // gets false.
        if (url.isNullOrEmpty()) {
            imageView.setImageResource(placeholder)
            callback?.invoke(false)
            return
        }
        
        // 先尝试从缓存获取
        val cachedDrawable = AccompanyImageManager.getCachedDrawable(url)
        if (cachedDrawable != null) {
            imageView.setImageDrawable(cachedDrawable)
            callback?.invoke(true)
            return
        }
        
        // 加载并缓存
        AccompanyImageManager.loadAndCacheImage(context, url) { drawable ->
            if (drawable != null) {
                Logger2.logDebug("AccompanyImageLoader", "loadImage Successfully loaded image: $url")
                imageView.setImageDrawable(drawable)
                callback?.invoke(true)
            } else {
                Logger2.logError("AccompanyImageLoader", "loadImage Failed to load image: $url")
                callback?.invoke(false)
            }
        }
    }
}
