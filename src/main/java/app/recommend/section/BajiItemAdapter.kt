/*
 * Binds each BaJiDetail into item_baji_list with a resized cover, the name, a VIP tag, a click
 * handler and an exposure event. A tap passes a one-click gate and opens the wallpaper preview
 * when the top activity is a BaseActivity. It then reports a click with the item's one-based
 * position, using the card and item this adapter was built with.
 */
package app.recommend.section

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.BaJiDetail
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.fragmentui.BaseActivity

import app.home.floating.HomeTracker
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.util3.ViewUtils
import app.util4.ImageUtil

class BajiItemAdapter(
    val pageCard: AgePageView.PageCard,
    val recommendCItem: RecommendCItem,
    dataInfo: MutableList<BaJiDetail>
) : BaseQuickAdapter<BaJiDetail, BaseViewHolder>(R.layout.item_baji_list, dataInfo) {

    companion object {
        /**
         * Returns at once when OneClickHelper rejects the click; otherwise the click is tracked
         * even when no preview can be opened.
         */
        fun onItemClick(item: BaJiDetail, adapter: BajiItemAdapter, holder: BaseViewHolder, view: View) {
            if (!OneClickHelper.getInstance().onClick(view)) {
                return
            }
            item.apply {
                val activity = TingApplication.getInstance().getTopActivity()
                if (activity is BaseActivity) {
                    Navigator.showBaJiWallpaperPreview(activity, id)
                }

                // Adding 1 to holder.layoutPosition makes the reported position one-based, so the
                // first picture reports 1.
                HomeTracker.trackReadingClick(
                    adapter.recommendCItem,
                    adapter.pageCard,
                    holder.layoutPosition + 1,
                    name,
                    typeTrace()
                )
            }
        }
    }

    override fun convert(holder: BaseViewHolder, item: BaJiDetail) {
        val itemView = holder.getView<ImageView>(R.id.img_pic)

        val imgTag = holder.getView<ImageView>(R.id.img_item_tag)

        // The image is sized from 360 dp before it loads.
        ViewUtils.adjustImageSize(
            itemView,
            BaseUtil.dp2px(TingApplication.getAppContext(), 360)
        )

        holder.setText(R.id.tv_name, item.name)

        // Both branches set visibility, so a holder reused from a VIP item does not keep its tag.
        if (item.isVip) {
            imgTag.visibility = View.VISIBLE
            imgTag.setImageResource(R.drawable.ic_baji_vip)
        } else {
            imgTag.visibility = View.GONE
        }

        // The cover URL passes through ImageUrlResizer before loading, with default_cover as the
        // placeholder.
        val imageUrl = ImageUrlResizer.resize(item.coverUrl)
        ImageUtil.loadRequest(itemView, imageUrl, placeholderRes = R.drawable.default_cover)
        // The listener is replaced on every bind, so it always refers to the item now in this
        // holder.
        itemView.setOnClickListener { view -> onItemClick(item, this, holder, view) }
        // The exposure event fires on every bind, so an item that is rebound or scrolled back into
        // view is reported again.
        HomeTracker.trackBaJiHorizontal(recommendCItem, pageCard, holder.layoutPosition + 1, item.name, item.typeTrace())
    }
}
