/*
 * Shows one recommendation row that pairs a BannerView carousel for leftItems with a multi-banner
 * widget for rightItems, both taken from one RecommendCItem. The count is one only when both lists
 * have content, so an empty side hides the whole row. Binding connects each widget's click and
 * show callbacks to open the banner action through SchemeRouter and to report the event through
 * trackBannerEvent. That method adds the column label and target URL before handing them to
 * HomeTracker.
 */
package app.column.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.BannerBinding
import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.Banner
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.widget.banner.BannerView

class MultipleBannerAdapter(
        private val context: Context,
        private val pageCard: AgePageView.PageCard?,
        private val item: RecommendCItem?
) : BaseColumnListAdapter<RecommendCItem, MultipleBannerViewHolder>(context, pageCard, item) {

    override fun getItem(position: Int) = item

    // Shown only when both columns have banners
    override fun getItemCount2() =
            if (item?.leftItems.isNullOrEmpty() || item?.rightItems.isNullOrEmpty()) 0 else 1

    override fun getItemViewType(position: Int) = 115

    override fun createViewHolder(parent: ViewGroup, viewType: Int) =
            MultipleBannerViewHolder(BannerBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * This item parameter shadows the constructor field and only supplies the banner lists, while
     * tracking reads the field.
     */
    override fun bindViewHolder(
            holder: MultipleBannerViewHolder?,
            position: Int,
            item: RecommendCItem?
    ) {

        holder?.binding?.bannerWrap?.setOnBannerClickListener(object : BannerView.OnBannerClickListener {
            override fun onClick(position: Int, banner: Banner?) {
                SchemeRouter.handleUrl(TingApplication.getInstance().getCurrentActivity(), banner?.action)
                trackBannerEvent(false, banner, true)
            }

            override fun onShow(position: Int, banner: Banner?) {
                trackBannerEvent(true, banner, true)
            }
        })

        holder?.binding?.bannerWrap?.setBanners(context, item?.leftItems)

        // The right widget uses setDataList and single-lambda listeners that receive a non-null
        // Banner. The return leaves bindViewHolder itself, which ends binding since nothing
        // follows, and a null list skips the block entirely.
        item?.rightItems?.let {
            if (it.isNullOrEmpty()) return
            holder?.binding?.multipleBanner?.apply {
                setDataList(it)
                setOnBannerClickListener { banner ->
                    SchemeRouter.handleUrl(TingApplication.getInstance().getCurrentActivity(), banner.action)
                    trackBannerEvent(false, banner, false)
                }

                setOnBannerShowListener { banner ->
                    LogUtil.i("DoubleBannerLandAdapter", "bannerShow ${banner.dataTag}")
                    trackBannerEvent(true, banner, false)
                }
            }
        }
    }

    /**
     * Show callbacks pass isExposure true and clicks pass false, and isLeft only picks the column
     * label. A null action becomes an empty toUrl, and the event is dropped unless both the
     * constructor's item and pageCard are set.
     */
    private fun trackBannerEvent(isExposure: Boolean, banner: Banner?, isLeft: Boolean) {
        val sparkParamMap: LinkedHashMap<String, String> = linkedMapOf()
        sparkParamMap["imageLocation"] = if (isLeft) "左列" else "右列"
        sparkParamMap["toUrl"] = banner?.action ?: ""
        item?.let { r ->
            pageCard?.let { it ->
                HomeTracker.trackModuleWithExtras(r, it, 0, isExposure, sparkParamMap)
            }
        }
    }
}
