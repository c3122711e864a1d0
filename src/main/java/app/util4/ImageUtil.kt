/*
 * Wraps one shared Coil ImageLoader that init builds once and that every load method then uses.
 * init must run before any request, or getImageLoader throws. Most ImageView loads go through
 * loadImageWithOptions into loadRequest, which turns optional arguments into an ImageRequest and
 * enqueues it. Target-based loads go through loadImageWithContext with a fixed RGB_565 software
 * config. loadBitmap is the one blocking path and returns a Bitmap directly.
 */
package app.util4

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.Px
import androidx.lifecycle.Lifecycle
import coil.ComponentRegistry
import coil.ImageLoader
import coil.executeBlocking
import coil.request.SuccessResult
import coil.size.PixelSize
import androidx.core.graphics.drawable.toBitmap
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.CachePolicy
import coil.request.Disposable
import coil.request.ImageRequest
import coil.target.Target
import coil.transform.RoundedCornersTransformation
import coil.transform.Transformation
import okhttp3.OkHttpClient
import java.io.File

object ImageUtil {
    /** The object itself, for callers that reach it as ImageUtil.instance. */
    @JvmField
    val instance: ImageUtil = this


    /**
     * Null until init runs, and set only once, because init returns early when a loader already
     * exists.
     */
    private var imageLoader: ImageLoader? = null

    fun init(context: Context, client: OkHttpClient?) {
        // Later calls are ignored, so the context and client from the first call stay in effect
        // for as long as this object lives.
        if (imageLoader != null) return

        val builder = ImageLoader.Builder(context)
        val componentsBuilder = ComponentRegistry.Builder()
        // ImageDecoderDecoder needs the platform ImageDecoder, which starts at API 28 (P). Older
        // devices fall back to GifDecoder for animated GIFs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            componentsBuilder.add(ImageDecoderDecoder(context))
        } else {
            componentsBuilder.add(GifDecoder())
        }

        // Both branches install the same decoder registry. Only a non-null client replaces Coil's
        // own OkHttp client.
        if (client != null) {
            builder.componentRegistry(componentsBuilder.build())
                .okHttpClient(client)
        } else {
            builder
                .componentRegistry(componentsBuilder.build())
        }

        imageLoader = builder.build()
    }

    fun getImageLoader(): ImageLoader {
        // Throws instead of creating a loader lazily, because building one needs the Context that
        // only init receives.
        return imageLoader ?: throw UninitializedPropertyAccessException("Must call UtilImageCoil.init(context) first!")
    }

    @JvmOverloads
    fun loadRequest(
        target: ImageView,
        url: String? = null,
        uri: Uri? = null,
        bitmap: Bitmap? = null,
        @DrawableRes drawableRes: Int? = null,
        drawable: Drawable? = null,
        file: File? = null,
        crossfade: Boolean = false,
        lifecycle: Lifecycle? = null,
        @DrawableRes placeholderRes: Int? = null,
        @DrawableRes sizeRes: Int? = null,
        @Px cornerRadius: Float? = null,
        bitmapConfig: Bitmap.Config? = null,
        transformations: List<Transformation>? = null,
        memoryCachePolicy: CachePolicy? = null,
        diskCachePolicy: CachePolicy? = null,
        networkCachePolicy: CachePolicy? = null,
        listener: ImageRequest.Listener? = null,
        allowHardware: Boolean? = null
    ): Disposable {
        // The first non-null source wins, in the order url, uri, bitmap, drawableRes, drawable,
        // file. For example, with url null and both uri and file set, the uri is loaded and the
        // file is ignored. If all are null, the data is null.
        val data: Any? = url ?: uri ?: bitmap ?: drawableRes ?: drawable ?: file
        val context = target.context
        val builder = ImageRequest.Builder(context)
            .data(data)
            .target(target)

        // Each option below is applied only when it is given, so a null leaves Coil's default in
        // place.
        allowHardware?.let { builder.allowHardware(it) }
        listener?.let { builder.listener(it) }
        diskCachePolicy?.let { builder.diskCachePolicy(it) }
        memoryCachePolicy?.let { builder.memoryCachePolicy(it) }
        networkCachePolicy?.let { builder.networkCachePolicy(it) }

        // Crossfade is always set, and it stays false unless the caller asks for it.
        builder.crossfade(crossfade)
        placeholderRes?.let { builder.placeholder(it) }
        lifecycle?.let { builder.lifecycle(it) }
        // The same resource id goes to both error and fallback.
        sizeRes?.let {
            builder.error(it)
            builder.fallback(it)
        }
        bitmapConfig?.let { builder.bitmapConfig(it) }

        // Rounded corners go first and the caller's transformations follow, so those run on the
        // already rounded image.
        val transform = mutableListOf<Transformation>()
        cornerRadius?.let { transform.add(RoundedCornersTransformation(it)) }
        if (!transformations.isNullOrEmpty()) {
            transform.addAll(transformations)
        }
        // The list is set only when it is non-empty, which leaves the builder's default otherwise.
        if (transform.isNotEmpty()) {
            builder.transformations(transform)
        }
        // Enqueues the request asynchronously. The returned Disposable can cancel it.
        return getImageLoader().enqueue(builder.build())
    }

    // -- ImageRequest.Builder를 직접 주입해서 실행할 수 있도록
    fun executeRequest(
        requestBuilder: ImageRequest.Builder
    ): Disposable {
        return getImageLoader().enqueue(requestBuilder.build())
    }

    /**
     * Forwards only the url, placeholder, error/fallback and bitmap config. Every other option
     * keeps loadRequest's defaults.
     */
    fun loadImageWithOptions(target: ImageView, url: String? = "", @DrawableRes placeholderRes: Int? = null, @DrawableRes sizeRes: Int? = null, bitmapConfig: Bitmap.Config? = null): Disposable =
        loadRequest(target = target, url = url, placeholderRes = placeholderRes, sizeRes = sizeRes, bitmapConfig = bitmapConfig)

    /**
     * Always decodes to RGB_565. Here sizeRes goes only to error, unlike in loadRequest.
     */
    fun loadImageWithContext(context: Context, target: Target, url: String? = "", @DrawableRes placeholderRes: Int? = null, @DrawableRes sizeRes: Int? = null): Disposable {
        val builder = ImageRequest.Builder(context)
        placeholderRes?.let { builder.placeholder(it) }
        sizeRes?.let { builder.error(it) }
        // Hardware bitmaps are turned off, so the Target receives a software-backed drawable.
        val request = builder
            .data(url)
            .target(target)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .allowHardware(false)
            .build()
        return getImageLoader().enqueue(request)
    }

    /**
     * This method, the context-taking loadImage and the Target-taking loadDrawable are plain
     * aliases of loadImageWithContext with no placeholder or error image.
     */
    fun loadImageFromContext(context: Context, target: Target, url: String?): Disposable =
        loadImageWithContext(context, target, url)

    fun loadUrl(target: ImageView, url: String?): Disposable =
        loadImageWithOptions(target, url)

    fun loadUrlWithPlaceholder(target: ImageView, url: String?, @DrawableRes placeholderRes: Int?): Disposable =
        loadImageWithOptions(target, url, placeholderRes)

    /**
     * Through loadRequest, sizeRes here becomes both the error image and the fallback image.
     */
    fun loadUrlWithPlaceholders(target: ImageView, url: String?, @DrawableRes placeholderRes: Int?, @DrawableRes sizeRes: Int?): Disposable =
        loadImageWithOptions(target, url, placeholderRes, sizeRes)

    // Short forms that callers use: url with an optional placeholder, error image and config.

    fun loadImage(
        target: ImageView, url: String?, @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null, bitmapConfig: Bitmap.Config? = null
    ): Disposable = loadImageWithOptions(target, url, placeholder, error, bitmapConfig)

    fun loadImage(context: Context, target: Target, url: String?): Disposable =
        loadImageWithContext(context, target, url)

    /**
     * Passes error on as sizeRes, so it also serves as the fallback image when the data is null.
     */
    fun load(
        target: ImageView, url: String?, @DrawableRes placeholder: Int? = null,
        @DrawableRes error: Int? = null
    ): Disposable = loadImageWithOptions(target, url, placeholder, error)

    fun loadDrawable(context: Context, target: Target, url: String?): Disposable =
        loadImageWithContext(context, target, url)

    /** Hands the loaded drawable to onLoaded; nothing is called when loading fails. */
    fun loadDrawable(context: Context, onLoaded: (Drawable) -> Unit, url: String?): Disposable =
        loadImageWithContext(context, object : Target {
            override fun onSuccess(result: Drawable) {
                onLoaded(result)
            }
        }, url)

    /**
     * Loads [data] (url, uri, file, ...) synchronously as a software bitmap; must not run on the
     * main thread. A width or height of 0 or less keeps the original size. Null when loading
     * fails.
     */
    @JvmStatic
    fun loadBitmap(context: Context, data: Any?, width: Int, height: Int): Bitmap? {
        val builder = ImageRequest.Builder(context)
            .data(data)
            .allowHardware(false)
        if (width > 0 && height > 0) {
            builder.size(PixelSize(width, height))
        }
        // executeBlocking blocks the calling thread until the image is decoded or the load fails.
        val result = getImageLoader().executeBlocking(builder.build())
        // An ErrorResult fails the cast and yields null. A success converts its drawable to a
        // Bitmap.
        return (result as? SuccessResult)?.drawable?.toBitmap()
    }

    /** Runs a request the caller built itself (same as [executeRequest]). */
    fun loadImage2(requestBuilder: ImageRequest.Builder): Disposable = executeRequest(requestBuilder)

    /** Cover image of [url] decoded with [config]. */
    fun loadCover(target: ImageView, url: String?, config: Bitmap.Config? = null): Disposable =
        loadImageWithOptions(target, url, bitmapConfig = config)

    /**
     * [loadRequest] with its leading parameters in the same order; [imageId] is a drawable
     * resource and [radius] rounds the corners (pixels).
     */
    @JvmOverloads
    fun loadRequestDefaults(
        target: ImageView,
        url: String? = null,
        uri: Uri? = null,
        bitmap: Bitmap? = null,
        @DrawableRes imageId: Int? = null,
        drawable: Drawable? = null,
        file: File? = null,
        crossfade: Boolean = false,
        lifecycle: Lifecycle? = null,
        @DrawableRes placeholderRes: Int? = null,
        @Px radius: Number? = null
    ): Disposable = loadRequest(
        target, url, uri, bitmap, imageId, drawable, file, crossfade, lifecycle, placeholderRes,
        cornerRadius = radius?.toFloat()
    )
}
