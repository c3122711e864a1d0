/*
 * Binds each banner to a square image cell whose side is a quarter of the screen width left after
 * fixed deductions. Clicks and every bind are forwarded to the two callback properties, which
 * start as no-ops.
 */
package com.ximalaya.ting.kid.widget.banner

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.Banner
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ScreenUtils
import app.util3.ViewUtils

class BannerItemAdapter : BaseQuickAdapter<Banner, BaseViewHolder>(
    R.layout.home_banner_item,
    null
) {

    companion object {
        /**
         * Example: on a 1000px screen where 164dp is 328px, this gives (1000 - 328 - 246) / 4 =
         * 106px. The same value sizes each cell and sets the auto-scroll step in
         * MultipleBannerView.
         */
        fun getItemWidth(context: Context): Int {
            return (ScreenUtils.getScreenWidth() -
                    BaseUtil.dp2px(context, 164f) -
                    (ScreenUtils.getScreenWidth() * 0.246f).toInt()) / 4
        }
    }

    /**
     * Count of banners before any looping copies are added; the owning view sets it and reads it,
     * this class does not.
     */
    var originalSize = 0

    var onBannerClick: (Banner) -> Unit = { _ -> }

    var onBannerShow: (Banner) -> Unit = { _ -> }

    override fun convert(holder: BaseViewHolder, item: Banner) {
        val image = holder.getView<ImageView>(R.id.banner)

        ImageUtil.loadImage(
            image,
            item.imageUrl,
            R.drawable.ic_banner_placeholder,
            R.drawable.ic_banner_placeholder
        )

        ViewUtils.setCornerRadius(image, BaseUtil.dp2px(context, 8f))

        getItemWidth(context).let {
            LogUtil.log("BannerItemAdapter", "convert $it")
            ViewUtils.setSize(image, it, it)
        }

        image.setOnClickListener { onBannerClick(item) }

        // Runs on every bind, so the same banner is reported again whenever its cell is rebound.
        onBannerShow(item)
    }
}
