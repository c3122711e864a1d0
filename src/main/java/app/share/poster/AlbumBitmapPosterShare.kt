/*
 * Fills an album share poster from a model that already holds the cover bitmap, so nothing has to
 * be downloaded. It writes the viewer count, cover, title and a QR code, and asks the base class
 * to recapture the poster as soon as the cover is set. Subclasses still supply the share text.
 */
package app.share.poster

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util3.NumberUtils
import app.util3.QrCodeUtils
import app.util4.LogUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo

abstract class AlbumBitmapPosterShare : PosterShare<ScreenShotAlbumShareInfo>() {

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
        val what = AbsoluteSizeSpan(40, false)
        // The builder is still empty, so end is 0 and the 40px span covers only the formatted
        // count, not the suffix appended after it.
        val end = builder.length
        builder.append(NumberUtils.formatCountCn(model.number))
        builder.setSpan(what, end, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        builder.append("人都在看")
        tvCount.text = SpannedString(builder)

        ivCover.setImageBitmap(model.bitmap)
        LogUtil.d("AlbumPosterShare", "image load success.")
        // Called straight after setting the bitmap because the cover is already in hand. The
        // capture is posted, so it runs after the title and QR code below are bound.
        postRefresh()

        tvTitle.text = model.title

        // 134dp in pixels; at density 2 this gives a 268px square QR bitmap.
        val dimension = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 134f,
                getContext().resources.displayMetrics).toInt()
        val qrContent = buildQrContent()
        val qrBitmap = QrCodeUtils.createQrCode(qrContent, dimension, dimension)
        qrBitmap?.let {
            ivQrCode.setImageBitmap(it)
        }
    }
}
