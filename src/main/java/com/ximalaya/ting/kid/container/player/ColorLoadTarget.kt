/*
 * Listens for an image load and reports a colour to a callback. On success the drawable becomes a
 * bitmap whose dominant colour is extracted, with the constructor colour as fallback; on failure
 * the fallback colour is sent directly.
 */
package com.ximalaya.ting.kid.container.player

import android.graphics.drawable.Drawable
import androidx.annotation.MainThread
import com.ximalaya.ting.kid.util.GetMainColorUtil
import app.util4.BitmapHelper
import app.image.ImageLoadListener

class ColorLoadTarget(
    private val color: Int,
    private val callback: GetMainColorUtil.IColorCallBack
) : ImageLoadListener {
    override fun onLoadSuccess(result: Drawable) {
        super.onLoadSuccess(result)
        GetMainColorUtil.extractDominantColorOrDefault(
            BitmapHelper.toBitmap(result),
            color,
            callback
        )
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        super.onLoadFailed(errorDrawable)
        callback.colorCallBack(color)
    }

    @MainThread
    override fun onLoadCleared(placeholder: Drawable?) {
        // Only defers to super, so a cleared load never invokes the colour callback.
        super.onLoadCleared(placeholder)
    }
}
