package app.image

import android.graphics.drawable.Drawable
import coil.target.Target

/**
 * Listener of one image load: start, success, failure. It is itself a coil target, so a loader
 * can hand it to coil as it is.
 */
interface ImageLoadListener : Target {

    fun onLoadStart(placeHolder: Drawable?) {}

    fun onFailure(placeHolder: Drawable?) {}

    override fun onStart(placeholder: Drawable?) = onLoadStart(placeholder)

    /** Glide-style names some listeners override; coil's callbacks are routed to them. */
    fun onLoadSuccess(drawable: Drawable) {}

    fun onLoadFailed(errorDrawable: Drawable?) = onFailure(errorDrawable)

    /** Coil has no clear callback, so this is never called by a coil load. */
    fun onLoadCleared(placeholder: Drawable?) {}

    override fun onSuccess(result: Drawable) = onLoadSuccess(result)

    override fun onError(error: Drawable?) = onLoadFailed(error)
}
