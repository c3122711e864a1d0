/*
 * Binds an advertisement barrage item. bind reads the promotion's advertScreen, shows or hides its
 * picture, paints the text with a two-color gradient and pads the text to fit the picture. It also
 * wires close and text taps to the optional OnDanMuClickListener and reports the slide. The views
 * are looked up once and reused on every bind, so each bind sets every property it relies on.
 */
package danmu

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.ImageUrlResizer
import app.trace2.reportAdvertSlide
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.danmu.OnDanMuClickListener
import com.ximalaya.ting.kid.domain.model.album.UserDanMuBean
import com.ximalaya.ting.kid.widget.barrage.BarrageAdapter

class DanMuAdViewHolder(itemView: View, val clickListener: OnDanMuClickListener?) : BarrageAdapter.BarrageViewHolder<DanMuItem>(itemView) {

    private val rootView = itemView
    private val contentText: TextView = itemView.findViewById(R.id.tv_text)
    private val closeButton: ImageView = itemView.findViewById(R.id.iv_danmu_close)
    private val adPicture: ImageView = itemView.findViewById(R.id.iv_ad_image)

    /**
     * Hands the listener the holder's root view rather than the tapped button; with no listener
     * the tap only logs.
     */
    private fun onCloseClick(data: DanMuItem, view: View) {
        LogUtil.logDebug("PlayerDanMu", "clickClose")
        clickListener?.clickClose(data, getItemView())
    }

    private fun onAdVipClick(data: UserDanMuBean, view: View) {
        LogUtil.logDebug("PlayerDanMu", "clickAdVip")
        clickListener?.clickAdVip(data)
    }

    /**
     * 需要在颜色值前面加16进制 80，如 80ffffff，80是代表透明度50%
     */
    private fun parseBackgroundColor(colorValue: String?, defaultColor: Int): Int {
        // Null or blank values fall back at once. For example, "ff0000" becomes "#80ff0000" and
        // parses. An eight-digit value such as "ffff0000" becomes ten digits, which parseColor
        // rejects with an exception, so the default is returned.
        if (colorValue.isNullOrBlank()) return defaultColor
        return try {
            Color.parseColor("#80$colorValue")
        } catch (ex: Exception) {
            defaultColor
        }
    }

    override fun bind(data: DanMuItem) {
        val promotion = data.data
        // Without advertScreen the method returns before touching any view, listener or report, so
        // the views keep whatever an earlier bind set.
        val advertScreen = promotion.advertScreen ?: return
        closeButton.setOnClickListener {
            onCloseClick(data, it)
        }
        if (advertScreen.screenPicUrl.isNullOrBlank()) {
            adPicture.visibility = View.GONE
        } else {
            adPicture.visibility = View.VISIBLE
            ImageUtil.loadRequest(adPicture, ImageUrlResizer.resizeThumb(advertScreen.screenPicUrl), crossfade = false)
        }
        val backgroundDrawable = GradientDrawable().apply {
            cornerRadius = ResourceUtils.getDimensionPixelSize(R.dimen.danmu_ad_corner).toFloat()
            // The gradient runs left to right from colorValue1 to colorValue2. Each end falls back
            // to its own resource color when its value is missing or unparsable.
            colors = intArrayOf(parseBackgroundColor(advertScreen.colorValue1, ResourceUtils.getColor(R.color.danmu_ad_bg_start)), parseBackgroundColor(advertScreen.colorValue2, ResourceUtils.getColor(R.color.danmu_ad_bg_end)))
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }
        contentText.background = backgroundDrawable
        contentText.setOnClickListener {
            onAdVipClick(promotion, it)
        }
        contentText.text = promotion.content
        // Reads the visibility set just above, so the large left padding applies only when a
        // picture is shown. Top, end and bottom padding are kept as they are.
        val leftPadding = if (adPicture.visibility == View.VISIBLE) {
            ResourceUtils.getDimensionPixelSize(R.dimen.danmu_ad_padding_large)
        } else {
            ResourceUtils.getDimensionPixelSize(R.dimen.danmu_ad_padding_small)
        }
        contentText.setPadding(leftPadding, contentText.paddingTop, contentText.paddingEnd, contentText.paddingBottom)
        // Runs on every bind, so binding the same item again reports it again.
        reportAdvertSlide(advertScreen)
    }

    override fun getItemView(): View {
        return rootView
    }
}
