/*
 * Shows one tab of coupons as a paged list, fetched through CouponsViewModel for a numeric type
 * taken from the fragment arguments. newInstance stores the type and title, onViewCreated reads
 * them and builds the adapter, each onResume reloads from page 1, and reaching the list end loads
 * the next page. The view model's page counter and promoCodeList carry paging state between
 * requests. Both the success and the failure callback end in updateLoadMoreState, which toggles
 * load-more, adds the end footer and switches between the empty view and the list.
 */
package com.ximalaya.ting.kid.container.coupons

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.coupons.CouponInfo
import com.ximalaya.ting.kid.domain.model.coupons.CouponItemInfo
import databinding.FragmentCouponsPageBinding
import databinding.ViewCouponsFooterBinding
import app.navigation.SchemeRouter.openUrl
import app.trace2.CouponTracker
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.withArguments
import container.coupons.CouponsViewModel

class CouponsPageFragment : AnalyticFragment() {

    private var tabTitle: String? = ""
    /**
     * Stays -1 until onViewCreated reads the arguments; with -1, convert matches no branch, so
     * rows get only the shared bindInfo content.
     */
    private var couponsType = -1
    private var binding: FragmentCouponsPageBinding? = null
    private var couponsAdapter: CouponsPageAdapter? = null

    private val viewModel by viewModels<CouponsViewModel>()

    /**
     * The !! throws a NullPointerException if called before onCreateView or after onDestroyView,
     * so it is only valid while the view exists.
     */
    private fun requireBinding(): FragmentCouponsPageBinding {
        return binding!!
    }

    private fun setupRecyclerView() {
        requireBinding().recyclerView.layoutManager = LinearLayoutManager(context)
        // Nested scrolling is turned off, so the list does not pass its scroll gestures to a
        // nested-scrolling parent.
        requireBinding().recyclerView.isNestedScrollingEnabled = false
        // The adapter captures couponsType when it is built, so this must run after the arguments
        // are read in onViewCreated.
        couponsAdapter = CouponsPageAdapter(couponsType)
        requireBinding().recyclerView.adapter = couponsAdapter
        couponsAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val couponItemInfo = adapter.getItem(position) as CouponItemInfo? ?: return@setOnItemChildClickListener
            if (view.id == R.id.tv_to_pay) {
                openUrl(mBaseActivity as KidActivity, couponItemInfo.purchaseUrl)
                LogUtil.d(TAG_LOG, "onItemChildClick")
                CouponTracker.reportCouponClick(couponItemInfo)
            } else if (view.id == R.id.text_more) {
                // Flipping the flag and rebinding only this row makes convert show or hide the
                // description and swap the arrow icon.
                couponItemInfo.isArrowUp = !couponItemInfo.isArrowUp
                adapter.notifyItemChanged(position)
            }
        }
        // The library calls this when the user scrolls to the end while load-more is enabled,
        // which updateLoadMoreState decides.
        couponsAdapter?.loadMoreModule?.setOnLoadMoreListener {
            LogUtil.d(TAG_LOG, "onLoadMore")
            loadCoupons(false)
        }
    }


    /**
     * If more pages remain, load-more is enabled. On the last page, load-more is disabled and the
     * footer is added.
     */
    private fun updateLoadMoreState(isLastPage: Boolean) {
        if (!isLastPage) {
            couponsAdapter?.loadMoreModule?.isEnableLoadMore = true
        } else {
            couponsAdapter?.loadMoreModule?.isEnableLoadMore = false
            // All pages loaded: show the end-of-list footer below existing items
            if (couponsAdapter != null && couponsAdapter?.data?.size!! > 0) {
                couponsAdapter?.addFooterView(ViewCouponsFooterBinding.inflate(layoutInflater).root)
            }
        }
        // Switches between the empty view and the list based on the adapter's row count after this
        // response.
        couponsAdapter?.let {
            if (it.data.size > 0) {
                requireBinding().emptyView.isVisible = false
                requireBinding().recyclerView.isVisible = true
            } else {
                requireBinding().emptyView.isVisible = true
                requireBinding().recyclerView.isVisible = false
            }
        }
    }

    /**
     * A refresh clears the rows and footer and resets paging, but only when the adapter exists. A
     * load-more moves to the next page first. For example, with pages 1 and 2 loaded, page is 2;
     * load-more asks for 3, and a refresh goes back to 1.
     */
    fun loadCoupons(isRefresh: Boolean = true) {
        if (isRefresh) {
            couponsAdapter?.let {
                it.setList(emptyList())
                it.removeAllFooterView()
                viewModel.page = 1
                viewModel.promoCodeList = null
            }
        } else {
            viewModel.page++
        }
        // The last lambda runs when the query fails; the middle lambda receives the fetched
        // CouponInfo.
        viewModel.queryCouponContent(
            couponsType, {},
            { couponInfo: CouponInfo ->
                if (isRefresh) {
                    // setList replaces all rows, so a refresh shows only the first page.
                    couponsAdapter?.setList(couponInfo.couponList)
                } else {
                    val data = couponInfo.couponList
                    // A null or empty page adds nothing; the last-page flag alone then decides
                    // whether load-more continues.
                    if (data != null && data.isNotEmpty()) {
                        couponsAdapter?.addData(data)
                    }
                }
                showLoading2()
                updateLoadMoreState(couponInfo.wetherLastPage)
                // Resets the load-more footer so the next end-of-list scroll can trigger another
                // load.
                couponsAdapter?.loadMoreModule?.loadMoreComplete()


            },
            {
                // Undoes the earlier increment so a retry asks for the same page again. For
                // example, page goes 2 to 3 before the request and back to 2 on failure.
                if (!isRefresh) viewModel.page--
                updateLoadMoreState(false)
                showLoading2()
                couponsAdapter?.loadMoreModule?.loadMoreComplete()
            })
    }


    companion object {
        private val TAG_LOG = CouponsPageFragment::class.java.simpleName

        /**
         * The argument keys must match those read in onViewCreated. Otherwise the type falls back
         * to -1 and the title to null.
         */
        fun newInstance(type: Int, title: String): CouponsPageFragment {
            val fragment = CouponsPageFragment()
            return fragment.withArguments {
                putInt("coupons_type", type)
                putString("tab_title", title)
            }
        }
    }

    override fun getCustomContentView(): View {
        return requireBinding().root
    }

    override fun canResumeView(): Boolean {
        return false
    }

    fun isAlbeDorEnabled(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_coupons_page
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding is set before super.onCreateView runs, so requireBinding succeeds if the
        // base class asks for getCustomContentView there.
        binding = FragmentCouponsPageBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the fragment from holding the destroyed view hierarchy while
        // the fragment instance lives on.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Every resume, including a return from the purchase page opened by tv_to_pay, reloads the
        // list from page 1.
        loadCoupons()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layout transitions on the root view animate only that view, not its parent containers.
        if (getView() != null) {
            (getView() as ViewGroup?)
                ?.layoutTransition
                ?.setAnimateParentHierarchy(false)
        }
        tabTitle = arguments?.getString("tab_title")
        // A missing argument falls back to -1 through both the getInt default and the null-safe
        // elvis.
        couponsType = arguments?.getInt("coupons_type", -1) ?: -1
        setupRecyclerView()
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    /**
     * Binds CouponItemInfo rows from row_coupons_page and adds load-more support; couponsType
     * picks the per-type styling in convert.
     */
    private class CouponsPageAdapter(private val couponsType: Int) :
        BaseQuickAdapter<CouponItemInfo, BaseViewHolder>(R.layout.row_coupons_page), LoadMoreModule {
        init {
            // Only views registered here deliver taps to the fragment's child click listener.
            addChildClickViewIds(R.id.tv_to_pay, R.id.text_more)
        }

        fun bindInfo(holder: BaseViewHolder, item: CouponItemInfo?) {
            if (item == null) return
            val discountPercentage = item.discountAmount.toString()
            holder.setText(R.id.text_discount_percentage, discountPercentage)
            // Limit type 2 shows the threshold amount formatted into a string; any other type
            // shows the no-threshold text.
            if (item.usingLimitType == 2) {
                val thresholdText = String.format(ResourceUtils.getString(R.string.purchase_coupon_threshold_tip), item.thresholdAmount)
                holder.setText(R.id.text_threshold, thresholdText)
            } else {
                val thresholdText = ResourceUtils.getString(R.string.purchase_coupon_no_threshold)
                holder.setText(R.id.text_threshold, thresholdText)
            }
            val couponName = item.couponName
            holder.setText(R.id.tv_coupon_name, couponName)
            holder.setText(R.id.text_end_at, String.format(ResourceUtils.getString(R.string.coupon_end_at), item.endTime))
            val moreView = holder.getView<TextView>(R.id.text_more)
            // An expanded row shows the description and an up arrow. A collapsed row hides it and
            // shows a down arrow.
            if (item.isArrowUp) {
                holder.setGone(R.id.text_description, false)
                moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_up, 0)
            } else {
                holder.setGone(R.id.text_description, true)
                moreView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_down, 0)
            }
            holder.setText(R.id.text_description, item.description)
        }

        override fun convert(holder: BaseViewHolder, item: CouponItemInfo) {
            bindInfo(holder, item)
            // Type 1 shows the pay button only when a purchase URL exists. Type 2 stamps the row
            // by statusId. Type 3 always shows the ic_gotting stamp. Other values add no styling.
            when (couponsType) {
                1 -> {
                    holder.setBackgroundResource(R.id.iv_discount_left, R.drawable.ic_discount_bg_left_1)
                    holder.setBackgroundResource(R.id.iv_discount_right, R.drawable.ic_discount_bg_right_1)
                    if (!TextUtils.isEmpty(item.purchaseUrl)) {
                        holder.setVisible(R.id.tv_to_pay, true)
                    } else {
                        holder.setVisible(R.id.tv_to_pay, false)
                    }
                }
                2 -> {
                    holder.setBackgroundResource(R.id.iv_discount_left, R.drawable.ic_discount_bg_left_2)
                    holder.setBackgroundResource(R.id.iv_discount_right, R.drawable.ic_discount_bg_right_2)
                    // The stamp is made visible before the statusId check, so a recycled row
                    // hidden by the else branch shows it again for status 2, 3 or 5.
                    holder.setVisible(R.id.iv_coupon_stats, true)
                    holder.setTextColor(R.id.text_discount_percentage, ResourceUtils.getColor(R.color.color_D0501E))
                    holder.setTextColor(R.id.text_discount_unit, ResourceUtils.getColor(R.color.color_D0501E))
                    when (item.statusId) {
                        2 -> holder.setImageResource(R.id.iv_coupon_stats, R.drawable.ic_got)
                        3 -> holder.setImageResource(R.id.iv_coupon_stats, R.drawable.ic_used)
                        5 -> holder.setImageResource(R.id.iv_coupon_stats, R.drawable.ic_expired)
                        else -> holder.setVisible(R.id.iv_coupon_stats, false)
                    }
                }

                3 -> {
                    holder.setBackgroundResource(R.id.iv_discount_left, R.drawable.ic_discount_bg_left_2)
                    holder.setBackgroundResource(R.id.iv_discount_right, R.drawable.ic_discount_bg_right_2)
                    holder.setVisible(R.id.iv_coupon_stats, true)
                    holder.setImageResource(R.id.iv_coupon_stats, R.drawable.ic_gotting)
                    holder.setTextColor(R.id.text_discount_percentage, ResourceUtils.getColor(R.color.color_D0501E))
                    holder.setTextColor(R.id.text_discount_unit, ResourceUtils.getColor(R.color.color_D0501E))
                }
            }
        }
    }
}
