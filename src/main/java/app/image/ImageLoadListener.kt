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

    override fun onError(error: Drawable?) = onFailure(error)
}
