/*
 * Renders one recommend-page card for a new-user gift package. The card holds a row of gift cards,
 * a count-down to the package's end time, a received-count label and one action button.
 * bindViewHolder builds one card per gift through GiftBinder and measures the cards to decide
 * whether they should split the row evenly. It then starts the count-down and sets up the button
 * from the gifts' status and giftType. The count-down runs as a coroutine on the fragment's
 * lifecycleScope and is kept in countDownJob and in the caller's jobList. Every click handler
 * opens a URL through SchemeRouter, sets the fragment's pendingRefreshSource to the item's itemId
 * and sends a HomeTracker event.
 */
package album.detail.payment

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import app.recommend.BaseColumnListAdapter
import app.binding.CardInfoBinding
import app.binding.CardItemBinding
import app.navigation.SchemeRouter
import app.util2.LandModeHelper
import app.home.floating.HomeTracker
import app.util3.ViewUtils
import app.util4.ClickGuard
import app.util4.DateUtil
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.reading.NewUserPackageComponent
import com.ximalaya.ting.kid.domain.model.reading.NewUserPackageComponentBean
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Shows exactly one row (getItemCount2 returns 1, view type 121), whose data is item.newUserLinkVO
 * for any position; jobList is only appended to here, receiving each count-down job that is
 * started.
 */
class RecommendNewUserPackageAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    cItem: RecommendCItem,
    val fragment: RecommendPageFragment,
    private val jobList: MutableList<Job>
) : BaseColumnListAdapter<NewUserPackageComponent, BaseViewHolder>(context, pageCard, cItem) {

    companion object

    /**
     * The per-second count-down loop last started by startCountDown; it is cancelled and cleared
     * before each new start and again when the loop ends.
     */
    private var countDownJob: Job? = null

    /**
     * Every position uses the card-info layout, so there is a single view type.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val info = CardInfoBinding.inflate(LayoutInflater.from(context), parent, false)
        return BaseViewHolder(info.root)
    }

    override fun getItem(position: Int): NewUserPackageComponent = item.newUserLinkVO

    override fun getItemCount2() = 1

    override fun getItemViewType(position: Int) = 121

    /**
     * Yields framework_red only when showTopBar is true, and null when it is false or
     * newUserLinkVO is absent.
     */
    fun getTopBarColor(): Int? {
        return item.newUserLinkVO?.let {
            if (it.showTopBar) {
                ResourceUtils.getColor2(R.color.framework_red)
            } else {
                null
            }
        }
    }

    /**
     * Takes time as an epoch-millisecond deadline. Over a day left shows a static day count; under
     * a day starts a loop that redraws hh:mm:ss each second; a passed deadline hides the
     * count-down.
     */
    @SuppressLint("SetTextI18n")
    fun startCountDown(holder: BaseViewHolder, time: Long) {
        val countDown: ViewGroup = holder.getView(R.id.page_home_information_live_container_count_down)
        val days: TextView = holder.getView(R.id.page_home_information_live_tv_counter_day_count)
        val day: TextView = holder.getView(R.id.page_home_information_live_tv_counter_day_text)
        val hms: ViewGroup = holder.getView(R.id.page_home_information_live_ll_time_hms)
        val hour: TextView = holder.getView(R.id.page_home_information_live_tv_hour)
        val minute: TextView = holder.getView(R.id.page_home_information_live_tv_minute)
        val second: TextView = holder.getView(R.id.page_home_information_live_tv_second)
        // Whole seconds left, truncated, so a deadline 999 ms away already counts as 0 and hides
        // the count-down.
        var offset = (time - System.currentTimeMillis()) / 1000
        // Cancelled before any early return, so a loop from an earlier bind cannot keep writing
        // times once this bind shows days or hides the count-down.
        countDownJob?.cancel()
        countDownJob = null
        if (offset <= 0) {
            countDown.visibility = View.GONE
            return
        } else {
            countDown.visibility = View.VISIBLE
        }
        val daysFromUnix = TimeUnit.SECONDS.toDays(offset)
        // Days are rounded up for display: 90,061 s (1 day 1 h 1 min 1 s) gives daysFromUnix 1 and
        // shows "2". No loop runs in this case, so the text only changes on the next bind.
        if (daysFromUnix > 0) {
            days.visibility = View.VISIBLE
            hms.visibility = View.GONE
            days.text = "${daysFromUnix + 1}"
            day.text = "天后结束"
            return
        } else {
            days.visibility = View.GONE
            hms.visibility = View.VISIBLE
            day.text = "后结束"
        }
        // The loop only starts when daysFromUnix is 0. Each tick recomputes the offset from the
        // clock instead of decrementing it, so delay drift does not build up. It stops once the
        // fragment has no activity or is no longer added.
        countDownJob = fragment.lifecycleScope.launch {
            while (true) {
                val activity = fragment.activity
                val isAdded = fragment.isAdded
                if (activity == null || !isAdded) {
                    break
                }
                if (countDownJob?.isCancelled == true) {
                    break
                }
                offset = (time - System.currentTimeMillis()) / 1000
                if (offset <= 0) {
                    countDown.visibility = View.GONE
                    countDownJob?.cancel()
                    countDownJob = null
                    return@launch
                }
                // Example: offset 3725 gives hour 1, minute 62 − 60 = 2 and second 3725 − 120 −
                // 3600 = 5, shown as 01:02:05. The day terms subtract zero here.
                val hourFromUnix = TimeUnit.SECONDS.toHours(offset) - TimeUnit.DAYS.toHours(daysFromUnix)
                val minuteFromUnix = (TimeUnit.SECONDS.toMinutes(offset) - TimeUnit.HOURS.toMinutes(hourFromUnix)
                        - TimeUnit.DAYS.toMinutes(daysFromUnix))
                val secondFromUnix =
                    (offset - TimeUnit.MINUTES.toSeconds(minuteFromUnix) - TimeUnit.HOURS.toSeconds(hourFromUnix)
                            - TimeUnit.DAYS.toSeconds(daysFromUnix))
                hour.text = String.format(Locale.CHINA, "%02d", hourFromUnix)
                minute.text = String.format(Locale.CHINA, "%02d", minuteFromUnix)
                second.text = String.format(Locale.CHINA, "%02d", secondFromUnix)
                delay(1000)
            }

            // Reached after a break (fragment detached or job cancelled), so the field does not
            // keep a finished job.
            countDownJob?.cancel()
            countDownJob = null
        }
        // Finished jobs are never removed from jobList here, so it grows by one for each bind that
        // starts a loop.
        countDownJob?.let { jobList.add(it) }
        LogUtil.logDebug("RecommendNewUserPackage", "开始计时器")
    }

    /**
     * Rebuilds the gift row, then runs the count-down, then sets the received label and the
     * button. The button's target depends on the status and giftType scan below.
     */
    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        helper: BaseViewHolder?,
        position: Int,
        data: NewUserPackageComponent
    ) {
        if (helper == null) {
            return
        }
        // With no gift list, nothing is rebuilt, no count-down starts and the button keeps
        // whatever it showed before.
        val presentListBean = data.giftList ?: return
        val binder = GiftBinder(pageCard, item, fragment, presentListBean, position)
        val count = presentListBean.count()
        val inflater = LayoutInflater.from(context)
        val container: LinearLayout = helper.getView(R.id.page_home_module_linear_container)
        // The holder is reused across binds, so old gift cards must be removed before new ones are
        // added.
        container.removeAllViews()

        val edgePadding = if (LandModeHelper.isLandscapeMode()) {
            BaseUtil.dp2px(TingApplication.getAppContext(), 48)
        } else {
            BaseUtil.dp2px(TingApplication.getAppContext(), 16)
        }
        ViewUtils.setHorizontalMargin(helper.itemView, edgePadding)
        // Space left for cards is the screen width minus both margins and the container's padding.
        // For example, 1080 px minus 2 × 48 px (16 dp at density 3) with no padding gives 984 px.
        // In landscape the navigation bar height is subtracted as well.
        var width = (ScreenUtils.screenWidth) + -(edgePadding * 2) + -(container.paddingStart) + -(container.paddingEnd)
        if (LandModeHelper.isLandscapeMode()) {
            width -= BaseUtil.getNavigationBarHeight(fragment.context)
        }

        // AT_MOST lets each card measure to its own content width within the row, while the height
        // is fixed at 122 dp.
        val parentWidthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
        val parentHeightSpec =
            View.MeasureSpec.makeMeasureSpec(
                BaseUtil.dp2px(TingApplication.getAppContext(), 122),
                View.MeasureSpec.EXACTLY
            )
        val cardViews = mutableListOf<View>()
        var itemWidth = 0
        // 8 dp per card is added to each measured width when totalling the row, and again when
        // splitting it below.
        val offset = BaseUtil.dp2px(TingApplication.getAppContext(), 4) * 2
        var minWidth: Int = BaseUtil.dp2px(TingApplication.getAppContext(), 256)
        presentListBean.forEachIndexed { index, bean ->
            val cardBinding = CardItemBinding.inflate(inflater, container, false)
            binder.bind(BaseViewHolder(cardBinding.root), bean, index)
            // On tablets each card is at least 256 dp wide, which makes it more likely the row
            // does not fit.
            if (DeviceInfo2.isTablet(TingApplication.getAppContext())) {
                cardBinding.root.minimumWidth = minWidth
            }
            cardBinding.root.measure(parentWidthSpec, parentHeightSpec)
            itemWidth += cardBinding.root.measuredWidth + offset

            cardViews.add(cardBinding.root)
            // One slide-tracking event is sent for each card on every bind.
            HomeTracker.trackNewUserPackage(item, pageCard, position + 1, index + 1, bean, isSlide = true)
        }
        LogUtil.logDebug("RecommendNewUserPackage", "parentWidth = $width , itemWidth = $itemWidth")

        // When all cards fit in the row, they share the available width evenly
        val flag = itemWidth <= width
        // Even share per card: with width 984, offset 24 and 3 cards, (984 − 72) / 3 = 304 px
        // each. An empty list gives 0.
        itemWidth = if (count > 0) (width - offset * count) / count else 0
        cardViews.forEach {
            if (flag) {
                // Only the gift-image and open-campus backgrounds are resized; GiftBinder has
                // already shown exactly one of them for each gift type it handles. When the row
                // does not fit, cards keep their measured widths.
                val viewGiftImage = it.findViewById<View>(R.id.view_gift_image)
                viewGiftImage?.let {
                    ViewUtils.setWidth(viewGiftImage, itemWidth)
                }
                val clOpenCampusBg = it.findViewById<View>(R.id.cl_open_campus_bg)
                clOpenCampusBg?.let {
                    ViewUtils.setWidth(clOpenCampusBg, itemWidth)
                }
            }
            container.addView(it)
        }
        cardViews.clear()

        startCountDown(helper, data.endTime)

        var firstUnGetGift: NewUserPackageComponentBean? = null
        var newUserPrice: NewUserPackageComponentBean? = null
        var receiveCount = 0
        // Any status other than 0 counts as received. firstUnGetGift is the first gift with status
        // 0, and newUserPrice is the first giftType-1 gift whatever its status.
        presentListBean.forEach {
            if (it.status != 0) {
                receiveCount++
            } else if (firstUnGetGift == null) {
                firstUnGetGift = it
            }
            if (newUserPrice == null && it.giftType == 1) {
                newUserPrice = it
            }
        }
        helper.setText(R.id.page_home_module_tv_receiving_records, "已领${receiveCount}/${count}")
        val getLessonBtn: TextView = helper.getView(R.id.page_home_module_btn)
        // An empty gift list also lands here, since 0 == 0, and shows the "all received" state.
        if (receiveCount == count) {
            helper.setGone(R.id.page_home_module_tv_receiving_records, true)
            helper.setText(R.id.page_home_module_btn, "已领完")
            getLessonBtn.setBackgroundResource(R.drawable.shape_rectangle_fragment_record_btn_expired_bg)
            getLessonBtn.setTextColor(ResourceUtils.getColor2(R.color.framework_gray))
            getLessonBtn.setOnClickListener { onEmptyClick(it) }
        } else {
            helper.setGone(R.id.page_home_module_tv_receiving_records, false)
            getLessonBtn.setBackgroundResource(R.drawable.shape_rectangle_fragment_record_btn_bg)
            getLessonBtn.setTextColor(ResourceUtils.getColor2(R.color.framework_brown))
            // With no giftType-1 gift, the button claims the first unreceived gift.
            if (newUserPrice == null) {
                helper.setGone(R.id.page_home_module_tv_receiving_records, false)
                getLessonBtn.text = "点击领取"
                getLessonBtn.setOnClickListener { onGetGiftClick(firstUnGetGift, position, getLessonBtn, it) }
            } else {
                // An unreceived giftType-1 gift puts its price on the button and opens its
                // receiveUrl. Otherwise the button points at the first unreceived gift, and
                // newUserPrice is reassigned so tracking reports that gift.
                val url = if (newUserPrice?.status == 0) {
                    getLessonBtn.text = "限时${newUserPrice?.price}元领"
                    helper.setGone(R.id.page_home_module_tv_receiving_records, true)
                    newUserPrice?.receiveUrl
                } else {
                    getLessonBtn.text = "继续领取"
                    helper.setGone(R.id.page_home_module_tv_receiving_records, false)
                    newUserPrice = firstUnGetGift
                    firstUnGetGift?.receiveUrl
                }
                // The lambda gets a fixed snapshot rather than the mutable local.
                val clickedGift = newUserPrice
                getLessonBtn.setOnClickListener { onGetGiftLinkClick(url, position, getLessonBtn, clickedGift, it) }
            }
        }
    }

    /**
     * Nothing happens when ClickGuard.lastClickTime reads true or the url is blank. Otherwise it
     * navigates, marks the fragment for refresh and tracks with card index 1 and the button's
     * text.
     */
    private fun onGetGiftLinkClick(
        url: String?,
        position: Int,
        button: TextView,
        newUserPrice: NewUserPackageComponentBean?,
        view: View
    ) {
        if (ClickGuard.lastClickTime || url.isNullOrBlank()) {
            return
        }
        SchemeRouter.openUrlFromFragment(fragment, url)
        fragment.pendingRefreshSource = item.itemId
        HomeTracker.trackNewUserPackage(item, pageCard, position + 1, 1, newUserPrice, "点击组件按钮", false, button.text?.toString())
    }

    /**
     * A null gift has a null receiveUrl, which isNullOrBlank treats as blank, so the click is
     * ignored.
     */
    private fun onGetGiftClick(
        firstUnGetGift: NewUserPackageComponentBean?,
        position: Int,
        button: TextView,
        view: View
    ) {
        if (ClickGuard.lastClickTime || firstUnGetGift?.receiveUrl.isNullOrBlank()) {
            return
        }
        SchemeRouter.openUrlFromFragment(fragment, firstUnGetGift?.receiveUrl)
        fragment.pendingRefreshSource = item.itemId
        HomeTracker.trackNewUserPackage(item, pageCard, position + 1, 1, firstUnGetGift, "点击组件按钮", false, button.text?.toString())
    }

    /**
     * Used as the fully-received button's listener so that a listener from an earlier bind no
     * longer fires.
     */
    private fun onEmptyClick(view: View) {
    }

    /**
     * Fills one gift card according to giftType. The constructor's position is the adapter row,
     * while each bind call's position is the card's index; tracking reports both plus one.
     */
    class GiftBinder(
        private val pageCard: AgePageView.PageCard?,
        private val recommendCItem: RecommendCItem,
        private val fragment: RecommendPageFragment,
        private val giftList: List<NewUserPackageComponentBean>?,
        private val position: Int) {

        fun bind(holder: BaseViewHolder, item: NewUserPackageComponentBean, position: Int) {
            // A giftType other than 1, 2 or 3 leaves the inflated card untouched, with no click
            // listener.
            when (item.giftType) {
                1 -> {
                    bindNewUserGift(holder, item, position)
                }
                2 -> {
                    bindCourseGift(holder, item, position)
                }
                3 -> {
                    bindPlainGift(holder, item, position)
                }
                else -> {
                }
            }
        }

        /**
         * A plain gift shows the image layout with the get icon visible; clicking opens
         * courseLinePicUrl.
         */
        fun bindPlainGift(holder: BaseViewHolder, item: NewUserPackageComponentBean, position: Int) {
            holder.setGone(R.id.view_gift_image, false)
            holder.setGone(R.id.cl_open_campus_bg, true)
            holder.setGone(R.id.page_home_module_iv_get, false)
            holder.setGone(R.id.tv_open_campus, true)
            holder.setText(R.id.view_gift_top, item.giftName)
            ImageUtil.loadRequest(holder.getView<ImageView>(R.id.iv_gift), item.giftUrl)
            holder.setText(R.id.view_gift_bottom, item.receiveDesc)
            holder.itemView.setOnClickListener {
                val url = item.courseLinePicUrl
                if (ClickGuard.lastClickTime || url.isNullOrBlank()) {
                    return@setOnClickListener
                }
                SchemeRouter.openUrlFromFragment(fragment, url)
                fragment.pendingRefreshSource = recommendCItem.itemId
                HomeTracker.trackNewUserPackage(recommendCItem, pageCard, this@GiftBinder.position + 1, position + 1, item, "点击礼包卡片", false)
            }
        }

        /**
         * An unreceived course gift (status 0) shows the claim layout opening receiveUrl. Any
         * other status shows the open-campus layout with a start-date label and a status-specific
         * action.
         */
        fun bindCourseGift(holder: BaseViewHolder, item: NewUserPackageComponentBean, position: Int) {
            if (item.status == 0) {
                holder.setGone(R.id.view_gift_image, false)
                holder.setGone(R.id.cl_open_campus_bg, true)
                holder.setGone(R.id.page_home_module_iv_get, true)
                holder.setGone(R.id.tv_open_campus, true)
                holder.setText(R.id.view_gift_top, item.giftName)
                ImageUtil.loadRequest(holder.getView<ImageView>(R.id.iv_gift), item.giftUrl)
                holder.setText(R.id.view_gift_bottom, item.receiveDesc)
                holder.itemView.setOnClickListener { v ->
                    if (ClickGuard.lastClickTime || item.receiveUrl.isNullOrBlank()) {
                        return@setOnClickListener
                    }
                    SchemeRouter.openUrlFromFragment(fragment, item.receiveUrl)
                    fragment.pendingRefreshSource = recommendCItem.itemId
                    HomeTracker.trackNewUserPackage(recommendCItem, pageCard, this@GiftBinder.position + 1, position + 1, item, "点击礼包卡片", false)
                }
            } else {
                holder.setGone(R.id.view_gift_image, true)
                holder.setGone(R.id.cl_open_campus_bg, false)
                holder.setGone(R.id.page_home_module_iv_get, false)
                holder.setText(R.id.tv_open_campus_top, item.giftName)
                holder.setText(R.id.tv_open_campus_bottom, item.giftDesc)
                holder.setGone(R.id.tv_open_campus, false)
                // openCampusTime is epoch milliseconds; once it has passed the label reads as
                // started, otherwise it shows the formatted month and day.
                if (System.currentTimeMillis() - item.openCampusTime >= 0L) {
                    holder.setText(R.id.tv_open_campus, "已开营")
                } else {
                    holder.setText(R.id.tv_open_campus, DateUtil.formatTime(item.openCampusTime, "MM月dd日开营", Locale.CHINA))
                }
                holder.itemView.setOnClickListener { }
                // Status 1 links to addTeacherUrl, while status 2 and any other value link to
                // courseLinePicUrl with different label text.
                val url = when (item.status) {
                    1 -> {
                        holder.setText(R.id.page_home_module_tv_count_time, "添加顾问")
                        item.addTeacherUrl
                    }
                    2 -> {
                        holder.setText(R.id.page_home_module_tv_count_time, "查看课程")
                        item.courseLinePicUrl
                    }
                    else -> {
                        holder.setText(R.id.page_home_module_tv_count_time, "去学习")
                        item.courseLinePicUrl
                    }
                }
                holder.itemView.setOnClickListener {
                    if (ClickGuard.lastClickTime || url.isNullOrBlank()) {
                        return@setOnClickListener
                    }
                    SchemeRouter.openUrlFromFragment(fragment, url)
                    fragment.pendingRefreshSource = recommendCItem.itemId
                    HomeTracker.trackNewUserPackage(recommendCItem, pageCard, this@GiftBinder.position + 1, position + 1, item, "点击礼包卡片", false)
                }
            }
        }

        /**
         * A new-user gift always shows the image layout with its bottom text. Only while
         * unreceived (status 0) does a click open receiveUrl; otherwise the get icon is shown and
         * clicks do nothing.
         */
        fun bindNewUserGift(holder: BaseViewHolder, item: NewUserPackageComponentBean, position: Int) {
            holder.setGone(R.id.view_gift_image, false)
            holder.setGone(R.id.cl_open_campus_bg, true)
            holder.setGone(R.id.view_gift_bottom, false)
            holder.setGone(R.id.page_home_module_iv_get, true)
            holder.setGone(R.id.tv_open_campus, true)
            holder.setText(R.id.view_gift_top, item.giftName)
            ImageUtil.loadRequest(holder.getView<ImageView>(R.id.iv_gift), item.giftUrl)
            holder.setText(R.id.view_gift_bottom, item.receiveDesc)
            if (item.status == 0) {
                holder.itemView.setOnClickListener { v ->
                    if (ClickGuard.lastClickTime || item.receiveUrl.isNullOrBlank()) {
                        return@setOnClickListener
                    }
                    SchemeRouter.openUrlFromFragment(fragment, item.receiveUrl)
                    fragment.pendingRefreshSource = recommendCItem.itemId
                    HomeTracker.trackNewUserPackage(recommendCItem, pageCard, this@GiftBinder.position + 1, position + 1, item, "点击礼包卡片", false)
                }
            } else {
                holder.setGone(R.id.page_home_module_iv_get, false)
                holder.itemView.setOnClickListener { }
            }
        }
    }
}
