/*
 * Fills an album share poster whose cover has to be downloaded. The viewer count, title and QR
 * code are written at once, and the cover arrives later through an image loader callback. Whether
 * the load succeeds or fails, the callback calls postRefresh, so the base class captures the
 * poster only once the cover question is settled. Covers that are taller than wide narrow the
 * cover view to keep their proportions. Subclasses supply the share text.
 */
package app.share.poster

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import app.util4.ImageUtil
import coil.target.Target
import app.util3.NumberUtils
import app.util3.QrCodeUtils
import app.util4.BitmapHelper
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.core.ImageUrlResizer
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import util2.DisplayUtils

abstract class AlbumPosterShare : PosterShare<ScreenShotAlbumShareInfo>() {

    override fun needsImageWait(): Boolean {
        return true
    }

    override fun getShareUrl(model: ScreenShotAlbumShareInfo): String {
        return model.shareUrl!!
    }

    override fun bindPosterView(model: ScreenShotAlbumShareInfo, posterView: View) {
        val tvCount = posterView.findViewById<TextView>(R.id.tv_count)
        val ivCover = posterView.findViewById<ImageView>(R.id.iv_cover)
        val tvTitle = posterView.findViewById<TextView>(R.id.tv_title)
        val ivQrCode = posterView.findViewById<ImageView>(R.id.iv_qr_code)

        val builder = SpannableStringBuilder()

        builder.append(NumberUtils.formatCountCn(model.number))
        val spans = arrayOf<Any>(AbsoluteSizeSpan(DisplayUtils.dp2px(getContext(), 8f), false),
                ForegroundColorSpan(ResourceUtils.getColor(R.color._99979b_55)))
        // end marks where the count stops, so both spans cover only the suffix. The suffix is
        // drawn at 8dp in a muted color, while the count keeps the view's own style.
        val end = builder.length
        builder.append("人在看")
        for (what in spans)
            builder.setSpan(what, end, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

        tvCount.text = SpannedString(builder)
        // The load is asynchronous, so the lines after it run before the cover arrives. The
        // capture waits for postRefresh from one of the callbacks.
        ImageUtil.loadImageWithContext(getContext(),
                object : Target {
                    override fun onSuccess(result: Drawable) {
                        val bitmap = BitmapHelper.drawableToBitmap(result)
                        // Ratio is width over height; a 600x800 image gives 0.75.
                        scaleCover(ivCover, bitmap.width.toFloat() / bitmap.height.toFloat())
                        ivCover.setImageBitmap(bitmap)
                        LogUtil.d(TAG, "image load success.")
                        postRefresh()
                    }

                    override fun onError(error: Drawable?) {
                        LogUtil.e(TAG, "image load failed.")
                        // Refreshes even on failure so the poster is still captured, with the
                        // cover view as the layout leaves it.
                        postRefresh()
                    }

                    @MainThread
                    override fun onStart(placeholder: Drawable?) {
                    }
                },
                ImageUrlResizer.resizeDefault(model.coverPath),
                R.drawable.image_place_holder)

        tvTitle.text = model.title

        // applyDimension converts 50dp to pixels once. At density 3, 50 becomes 150px.
        val dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f,
                getContext().resources.displayMetrics).toInt()
        val qrContent = buildQrContent()
        val qrBitmap = QrCodeUtils.createQrCode(qrContent, dimension, dimension)
        qrBitmap?.let {
            ivQrCode.setImageBitmap(it)
        }
    }

    /**
     * Only ever narrows the view. A ratio below 1 scales the laid-out width, so a 300px view with
     * ratio 0.75 becomes 225px. The height stays the same, and wider images leave the view
     * untouched.
     */
    private fun scaleCover(ivCover: ImageView, ratio: Float) {
        if (ratio < 1) {
            val params = ivCover.layoutParams
            params.width = (params.width * ratio).toInt()
            ivCover.layoutParams = params
        }
    }

    companion object {
        private const val TAG = "AlbumPosterShare"
    }
}
