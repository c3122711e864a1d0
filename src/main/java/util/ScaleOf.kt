package util

import android.widget.ImageView
import coil.size.Scale

/**
 * How the view scales its picture: the fit types keep all of it visible, the others fill the view.
 */
fun ImageView.scaleOf(): Scale = when (scaleType) {
    ImageView.ScaleType.FIT_START, ImageView.ScaleType.FIT_CENTER,
    ImageView.ScaleType.FIT_END, ImageView.ScaleType.CENTER_INSIDE -> Scale.FIT
    else -> Scale.FILL
}
