/*
 * Renders one row holding a landscape banner carousel for a column page, built on
 * BaseColumnListAdapter. The row count is fixed at one, and getItem hands back the whole banner
 * list. So bindViewHolder sets up a single BannerViewLand with every banner passed to the
 * constructor, not with the bound item argument. A click opens the banner's action through
 * SchemeRouter and sends a click event. Each page shown sends an exposure event that also carries
 * the card title, and both events number banners from one.
 */
package app.recommend

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.Banner
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.point.AlbumPointWrapper
import com.ximalaya.ting.kid.widget.banner.BannerViewLand

import app.binding.BannerLandBinding
import app.navigation.SchemeRouter

class BannerAdapter(
    private val context: Context,
    card: AgePageView.PageCard,
    colItem: RecommendCItem,
    private val banners: List<Banner>,
    private val pointWrapper: AlbumPointWrapper?
) :
    BaseColumnListAdapter<List<Banner>, BaseViewHolder>(
        context,
        card,
        colItem
    ) {

    /**
     * Inflates the banner layout with the attach flag false, so the RecyclerView adds the view to
     * the parent itself.
     */
    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            BannerLandBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseViewHolder(binding.root)
    }

    override fun bindViewHolder(holder: BaseViewHolder?, position: Int, item: List<Banner>?) {
        if (holder == null) return
        val banner = holder.getView<BannerViewLand>(R.id.bannerLand)
        // Both callbacks ignore a null data bean. Position is zero-based here, so the first banner
        // is reported as bannerNumber 1.
        banner.setOnBannerListener(object : BannerViewLand.BannerListener {
            override fun onClick(position: Int, dataBean: Banner?) {
                if (dataBean == null) return
                SchemeRouter.openUrl(getContext() as KidActivity?, dataBean.action)
                XmTraceApi
                    .EventBuilder()
                    .setMetaWithModule(23646, "")
                    .putProp("currPage", "channelPage")
                    .putProp("bannerNumber", (position + 1).toString())
                    .putProp("bannerUrl", dataBean.action)
                    .send()

            }

            override fun onShow(position: Int, dataBean: Banner?) {
                if (dataBean == null) return
                XmTraceApi
                    .EventBuilder()
                    .setMetaId(23647)
                    .setServiceId("slipPage")
                    .putProp("exploreType", "1")
                    .putProp("currPage", "channelPage")
                    .putProp("currModule", card!!.title)
                    .putProp("bannerNumber", (position + 1).toString())
                    .putProp("bannerUrl", dataBean.action)
                    .send()
            }

        })

        banner.setPageStyle(
            BaseUtil.dp2px(TingApplication.getAppContext(), 411),
            BaseUtil.dp2px(TingApplication.getAppContext(), 16)
        )
        banner.setData(banners)
        // Trace data is bound to the row view only when a point wrapper was supplied; with null
        // the row carries none.
        if (pointWrapper != null) AutoTraceHelper.bindTraceData(
            holder.itemView,
            "教材教辅频道",
            pointWrapper
        )
    }

    /**
     * Position is ignored: with a single row, every position maps to the full banner list.
     */
    override fun getItem(position: Int): List<Banner> {
        return banners
    }

    override fun getItemViewType(position: Int) = 13

    override fun getItemCount2() = 1

    fun getContext(): Context {
        return context
    }
}
