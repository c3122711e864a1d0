package app.preload2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.image.ImageLoadListener
import coil.executeBlocking
import coil.imageLoader
import coil.load
import coil.request.ImageRequest
import coil.request.SuccessResult

/**
 * Loads images through coil: into a view, to a listener, or as a bitmap on the calling thread.
 */
object ImageLoader2 {

    @JvmStatic
    @JvmOverloads
    fun load(
        context: Context,
        listener: ImageLoadListener,
        url: String?,
        config: Bitmap.Config = Bitmap.Config.ARGB_8888,
        placeholderResId: Int = 0
    ) {
        val builder = ImageRequest.Builder(context).data(url).bitmapConfig(config).target(listener)
        if (placeholderResId != 0) {
            builder.placeholder(placeholderResId)
        }
        context.imageLoader.enqueue(builder.build())
    }

    @JvmStatic
    @JvmOverloads
    fun load(imageView: ImageView, url: String?, placeholderResId: Int = 0, errorResId: Int = 0) {
        imageView.load(url) {
            if (placeholderResId != 0) {
                placeholder(placeholderResId)
            }
            if (errorResId != 0) {
                error(errorResId)
            }
        }
    }

    @JvmStatic
    fun loadImage(context: Context, listener: ImageLoadListener, url: String?, config: Bitmap.Config) =
        load(context, listener, url, config)

    @JvmStatic
    fun display(imageView: ImageView, url: String?, config: Bitmap.Config) {
        imageView.load(url) {
            bitmapConfig(config)
        }
    }

    /**
     * Blocks until the image is loaded; null when it fails. A size of 0 keeps the image's own.
     */
    @JvmStatic
    fun loadBitmap(context: Context, data: Any?, width: Int, height: Int): Bitmap? {
        val builder = ImageRequest.Builder(context).data(data).allowHardware(false)
        if (width > 0 && height > 0) {
            builder.size(width, height)
        }
        val result = context.imageLoader.executeBlocking(builder.build())
        return ((result as? SuccessResult)?.drawable as? BitmapDrawable)?.bitmap
    }
}
