package app.audio.kids.client.fragment

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView

/**
 * Puts a loaded cover on the turning disc, as long as the fragment still shows its view.
 */
class RotateImageTarget(
    private val fragment: Fragment,
    private val imageView: RotateCircleImgView
) : CustomTarget<Bitmap>() {

    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (!fragment.isAdded || fragment.view == null) {
            return
        }
        imageView.setCoverImage(resource)
    }

    override fun onLoadCleared(placeholder: Drawable?) {}
}
