/*
 * Binds each hardware resource to a banner card, loading its materials image at full size in
 * RGB_565. A small default image is shown while loading and on error. Only in landscape mode is
 * the card's corner radius set from a dimension resource. The jump URL is passed to the trace
 * helper each time an item is bound.
 */
package com.ximalaya.ting.kid.adapter.hardware

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.smartread.DravaRenHardwareResource
import app.core.ImageUrlResizer
import app.util2.LandModeHelper
import app.trace3.ChildMachineTraceHelper
import app.util4.ImageUtil
import app.util4.ResourceUtils

class DeviceListBannerAdapter :
    BaseQuickAdapter<DravaRenHardwareResource, BaseViewHolder>(R.layout.item_device_list_banner) {
    override fun convert(holder: BaseViewHolder, item: DravaRenHardwareResource) {
        val ivBanner = holder.getView<ImageView>(R.id.iv_banner)
        if (LandModeHelper.isLandscapeMode()) {
            (holder.getView<CardView>(R.id.cv_root)).radius =
                ResourceUtils.getDimensionPixelSize(R.dimen.x85).toFloat()
        }

        ImageUtil.loadImage(
            ivBanner,
            ImageUrlResizer.resizeFull(item.materials),
            placeholder = R.drawable.child_default_image_small,
            error = R.drawable.child_default_image_small,
            bitmapConfig = Bitmap.Config.RGB_565
        )
        ChildMachineTraceHelper.reportSlipPageUrlClick(item.jumpUrl)
    }
}
