/*
 * Fills the splash view from the plan. The image comes from the preloaded drawable when present,
 * or else from a fresh load of the same URL. The action text gets the plan's description followed
 * by a jump icon.
 */
package app.util3

import android.graphics.Bitmap
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.openscreen.Plan
import com.ximalaya.ting.kid.service.SchemeAction
import com.ximalaya.ting.kid.widget.ResourceCenteredImageSpan
import com.ximalaya.ting.kid.widget.SplashView

class SplashShowStrategy(activity: BaseActivity?, plan: Plan)
    : SplashPlanWatcher(activity, plan), SplashView.ISplashShowStrategy {

    override fun show(imageView: ImageView, button: TextView, txtAction: TextView) {
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        // With no activity the image view is left empty.
        if (activity != null) {
            val cachedDrawable = OpenScreenUtils.cachedDrawable
            if (cachedDrawable != null) {
                imageView.setImageDrawable(cachedDrawable)
            } else {
                val url = ImageUrlResizer.resizeAuto(OpenScreenUtils.getImageUrl(plan.resource))
                // The fallback asks for RGB_565, matching how the preload decodes.
                ImageUtil.loadImageWithOptions(imageView, url, bitmapConfig = Bitmap.Config.RGB_565)
            }
        }

        val action = plan.action
        // A non-scheme action leaves txtAction as it was.
        if (action is SchemeAction) {
            if (TextUtils.isEmpty(action.actionDesc)) {
                txtAction.visibility = View.INVISIBLE
            } else {
                txtAction.visibility = View.VISIBLE
                // The trailing "[" is only a placeholder that the image span replaces; for a
                // description "Go" the content "Go  [" has five characters and the span covers
                // index 4 to 5.
                val suffix = "  [" // icon占位
                val content = action.actionDesc + suffix
                val spannableString = SpannableString(content)
                val span = ResourceCenteredImageSpan(txtAction.context, R.drawable.ic_jump)
                spannableString.setSpan(span, content.length - 1, content.length, 1)
                txtAction.text = spannableString
            }
        }
    }

}
