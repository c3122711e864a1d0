/*
 * Shows one recommendation row with two side-by-side BannerView carousels, both fed from a single
 * RecommendCItem: the left from leftItems and the right from rightItems. The adapter holds that
 * one item and reports a count of zero or one, so the row disappears when either list is empty.
 * During binding, each carousel first gets a listener and then receives its banner list. The
 * listener opens the banner's action through SchemeRouter on click and reports both clicks and
 * shows. Both listeners lead into trackBannerEvent, which adds the column and target URL and
 * passes them to HomeTracker with the constructor's item and pageCard.
 */
package app.column.banner

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DualBannerBinding
import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util4.LogUtil
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.Banner
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.widget.banner.BannerView

class DoubleBannerLandAdapter(
        private val context: Context,
        private val pageCard: AgePageView.PageCard?,
        private val item: RecommendCItem?
) : BaseColumnListAdapter<RecommendCItem, DoubleBannerLandViewHolder>(context, pageCard, item) {
    /**
     * Every position maps to the single constructor item, which works because the count never
     * exceeds one.
     */
    override fun getItem(position: Int) = item

    // Shown only when both columns have banners
    override fun getItemCount2() =
            if (item?.leftItems.isNullOrEmpty() || item?.rightItems.isNullOrEmpty()) 0 else 1

    override fun getItemViewType(position: Int) = 115

    override fun createViewHolder(parent: ViewGroup, viewType: Int) =
            DoubleBannerLandViewHolder(DualBannerBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun bindViewHolder(
            holder: DoubleBannerLandViewHolder?,
            position: Int,
            item: RecommendCItem?
    ) {
        // This item parameter shadows the class field and supplies only the banner lists, while
        // trackBannerEvent reads the constructor's item field.
        holder?.binding?.banner?.setOnBannerClickListener(object : BannerView.OnBannerClickListener {
            override fun onClick(position: Int, banner: Banner?) {
                SchemeRouter.handleUrl(TingApplication.getInstance().getCurrentActivity(), banner?.action)
                trackBannerEvent(false, banner, true)
            }

            override fun onShow(position: Int, banner: Banner?) {
                LogUtil.i("DoubleBannerLandAdapter", "bannerShow ${banner?.dataTag}")
                trackBannerEvent(true, banner, true)
            }
        })
        holder?.binding?.banner2?.setOnBannerClickListener(object : BannerView.OnBannerClickListener {
            override fun onClick(position: Int, banner: Banner?) {
                SchemeRouter.handleUrl(TingApplication.getInstance().getCurrentActivity(), banner?.action)
                trackBannerEvent(false, banner, false)
            }

            override fun onShow(position: Int, banner: Banner?) {
                trackBannerEvent(true, banner, false)
            }
        })

        holder?.binding?.banner?.setBanners(context, item?.leftItems)
        holder?.binding?.banner2?.setBanners(context, item?.rightItems)
    }

    /**
     * Show callbacks pass isExposure true and clicks pass false, and isLeft only picks the column
     * label. A missing action is sent as an empty toUrl, and nothing is reported unless both item
     * and pageCard are non-null.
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
