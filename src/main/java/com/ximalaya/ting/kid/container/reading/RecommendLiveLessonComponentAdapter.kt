/*
 * Shows a recommend-page card of live lessons as one outer row that holds a vertical inner list.
 * The outer adapter reports a single item whose data is the card's whole livePackages list, and
 * binding that row sizes the inner RecyclerView and attaches a new item adapter. The item adapter
 * fills each lesson row according to its liveStatus, sends a view event on every bind, and routes
 * taps either to the add-teacher web page or to the live room, sending logged-out users to login
 * first. Lessons that need a countdown register a per-holder task, and one coroutine per item
 * adapter, tied to the fragment's lifecycleScope and recorded in jobList, runs those tasks every
 * second.
 */
package com.ximalaya.ting.kid.container.reading

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import coil.transform.BlurTransformation
import com.baijiayun.live.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import core.kid.app.base.track.Tracker
import core.kid.app.main.account.holder.AccountHolder
import app.recommend.BaseColumnListAdapter
import core.kid.app.main.device.DeviceUtils
import core.kid.app.main.image.ImageUrlHelper
import core.kid.app.main.live.LiveStatusHelper
import core.kid.app.main.live.NumberFormatter
import core.kid.app.main.navigation.LiveNavigator
import core.kid.app.main.navigation.WebNavigator
import app.util3.ViewUtils
import app.util4.ScreenUtils
import core.media.image.load.support.util.ImageLoader
import core.widget.base.click.ClickFilter
import ext.android.view.layout.ViewLayoutUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * jobList is shared with the caller: every countdown loop started by an inner adapter is appended
 * to it, so whoever owns the list can cancel them.
 */
class RecommendLiveLessonComponentAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val fragment: RecommendPageFragment,
    private val jobList: MutableList<Job>
) : BaseColumnListAdapter<Any, RecyclerView.ViewHolder>(context, pageCard, recommendCItem) {

    /**
     * The position is ignored and the whole livePackages list is returned, so with getItemCount2
     * returning 1 the single row receives every lesson at once.
     */
    override fun getItem(position: Int) = recommendCItem.livePackages

    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, data: Any) {
        holder as BaseViewHolder
        // data is the list returned by getItem, so livePackages must hold LiveLessonEntranceBean
        // elements for this unchecked cast to work.
        val dataList = data as MutableList<LiveLessonEntranceBean>
        val recyclerView = holder.getView<RecyclerView>(R.id.recyclerView)
        if (DeviceUtils.isTablet()) {
            // On tablets the list is 60% of the screen width, so a 1200 px wide screen gives 720
            // px. On phones it fills the parent with zero margin.
            ViewLayoutUtils.setWidth(recyclerView, (ScreenUtils.getScreenWidth() * 0.6f).toInt())
        } else {
            ViewLayoutUtils.setWidth(recyclerView, ConstraintLayout.LayoutParams.MATCH_PARENT)
            ViewUtils.setMargin(recyclerView, 0)
        }
        // A fresh layout manager and item adapter are built on every bind, so the inner list
        // always shows the current dataList. The fragment and the shared jobList are passed down.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RecommendLiveLessonComponentItemAdapter(fragment, pageCard, recommendCItem, jobList, dataList)
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.kidsdk_layout_usercenter_child_card_item_layout_course, parent, false)
        // the layout must contain the list
        if (view.findViewById<RecyclerView>(R.id.recyclerView) == null) {
            // Failing here, when the view is created, surfaces a wrong layout at once instead of
            // as a null view later in bindViewHolder.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.recyclerView))
        }
        // The cast requires the root of the inflated layout to be a ConstraintLayout.
        return BaseViewHolder(view as ConstraintLayout)
    }

    override fun getItemCount2() = 1

    /**
     * Every position reports the same constant view type.
     */
    override fun getItemViewType(position: Int) = 110

    class RecommendLiveLessonComponentItemAdapter(
        private val fragment: RecommendPageFragment,
        pageCard: AgePageView.PageCard?,
        recommendCItem: RecommendCItem,
        private val jobList: MutableList<Job>,
        private val dataList: MutableList<LiveLessonEntranceBean>
    ) : BaseQuickAdapter<LiveLessonEntranceBean, BaseViewHolder>(R.layout.kidsdk_layout_usercenter_child_card_item_live_course, dataList) {

        companion object {
            const val DEFAULT_INDEX = 0
        }

        /**
         * Keyed by view holder, so each visible row has at most one ticking task. The shared loop
         * runs every value in the map.
         */
        private val countDownTasks = mutableMapOf<BaseViewHolder, Runnable>()

        /**
         * This is the single ticking loop for this adapter. It is launched when the first
         * countdown row binds and relaunched only if it is null or cancelled.
         */
        private var countDownJob: Job? = null

        /**
         * Runs on every bind, including rebinding a recycled holder. That is why each visibility
         * below is set explicitly and why the view event is sent again each time a row is shown.
         */
        override fun convert(helper: BaseViewHolder, item: LiveLessonEntranceBean) {
            val event = Tracker.EventBuilder()
            event.metaId = 55793
            event.serviceId = "slipPage"
            event.put("campID", item.campId)
            event.put("SemesterID", item.semesterId)
            event.put("packageID", item.packageId)
            event.put("isaddTeacher", if (item.needAddTeacher) "0" else "1")
            event.put("LivecardStatus", LiveStatusHelper.statusTag(item))
            event.put("currPage", "CardList")
            event.put("exploreType", "CardList")
            event.send()
            // The cover is requested at half scale, and the same resource serves as both
            // placeholder and error image.
            ImageLoader.load(helper.getView<ImageView>(R.id.coverImageView), item.packageCover?.let { ImageUrlHelper.withScale(it, 0.5f) }, placeHolderRes = 2131231176, errorRes = 2131231176)
            helper.setText(R.id.tagTextView, item.packageTypeName)
            helper.setText(R.id.lessonNameTextView, item.packageName)
            helper.setText(R.id.liveTitleTextView, item.liveTitle)
            helper.setText(R.id.liveIntroWhenAheadTextView, item.livePrepareDesc)
            helper.setText(R.id.lessonIntroWhileLivingTextView, item.livePrepareDesc)
            helper.setText(R.id.lessonIntroWhenLivedTextView, "${item.liveTeacher}正在直播上课...")
            // liveStartTime is in seconds and is multiplied by 1000 for Date's milliseconds. The
            // pattern places Chinese literal text around the month, day and 24-hour time.
            helper.setText(R.id.liveTimeTextView, SimpleDateFormat("MM月dd日HH:mm开始直播", Locale.getDefault()).format(Date(item.liveStartTime * 1000)))
            
            // One listener is shared by redPacketEntry and addTeacherEntry. ClickFilter drops
            // rapid repeat taps, so a double tap opens the page and sends the event only once.
            val addTeacherClick: (View) -> Unit = {
                if (!ClickFilter.isFastClick()) {
                    // 跳转加好友
                    WebNavigator.openWeb(fragment, item.addTeacherUrl)
                    // Sets a flag on the fragment after the web page is opened.
                    fragment.addTeacherClicked = true
                    val addTeacherEvent = Tracker.EventBuilder()
                    addTeacherEvent.setEvent(55798, null, null)
                    addTeacherEvent.put("campID", item.campId)
                    addTeacherEvent.put("SemesterID", item.semesterId)
                    addTeacherEvent.put("packageID", item.packageId)
                    addTeacherEvent.put("TeacherOPSID", item.teacherId)
                    addTeacherEvent.put("currPage", "CardList")
                    addTeacherEvent.send()
                }
            }
            helper.getView<View>(R.id.redPacketEntry).setOnClickListener(addTeacherClick)
            helper.getView<View>(R.id.addTeacherEntry).setOnClickListener(addTeacherClick)
            // The live button, the notice button and the whole row all lead to enterLive.
            helper.getView<View>(R.id.liveButtonLayout).setOnClickListener { enterLive(item) }
            helper.getView<View>(R.id.aheadNoticeButton).setOnClickListener { enterLive(item) }
            helper.itemView.setOnClickListener { enterLive(item) }
            // Updating immediately makes the countdown text correct before the first tick, which
            // only comes one second later.
            updateCountDown(helper.getView(R.id.liveAheadTextView), helper.getView(R.id.liveCountDownTextView), item)
            // 需要倒计时，
            if (item.needCountDown()) {
                // There is at most one task per view holder, and a rebound holder's task is
                // replaced, so it counts down the lesson the holder now shows.
                countDownTasks[helper] = Runnable {
                    updateCountDown(helper.getView(R.id.liveAheadTextView), helper.getView(R.id.liveCountDownTextView), item)
                }
                // Later countdown rows only add their task to the map that the running loop
                // already reads.
                if (countDownJob == null || countDownJob!!.isCancelled) {
                    // lifecycleScope runs on the main thread, so the tasks may update views. The
                    // loop ends when the fragment's lifecycle is destroyed or the job is
                    // cancelled.
                    countDownJob = fragment.lifecycleScope.launch {
                        while (true) {
                            delay(1000)
                            countDownTasks.values.forEach { it.run() }
                        }
                    }
                    // The job is recorded in the caller's list so the owner can cancel it
                    // alongside its other jobs.
                    jobList.add(countDownJob!!)
                }
            } else {
                // A holder rebound to a lesson without a countdown stops ticking the old lesson.
                countDownTasks.remove(helper)
            }
            // The button is reset to visible on each bind because a recycled holder may have
            // hidden it in the first branch below.
            helper.setGone(R.id.aheadNoticeButton, false)
            // 根据状态显示不同的布局
            when (item.liveStatus) {
                1 -> {
                    helper.setGone(R.id.redPacketLayout, true)
                    helper.setGone(R.id.liveTimeTextView, false)
                    helper.setText(R.id.liveTeacherTextView, teacherInfo(item))
                    helper.setGone(R.id.refreshButton, true)
                    if (item.needAddTeacher) {
                        helper.setGone(R.id.addTeacherButton, false)
                        LiveStatusHelper.onNeedAddTeacher(item)
                    } else {
                        helper.setGone(R.id.addTeacherButton, true)
                    }
                    // The order of these checks matters: canEnterLive wins over needCountDown, and
                    // only when neither holds is the notice button hidden.
                    if (item.canEnterLive()) {
                        helper.setText(R.id.liveAheadTextView, R.string.kidsdk_live_start)
                    } else if (item.needCountDown()) {
                        helper.setText(R.id.liveAheadTextView, R.string.kidsdk_live_not_start)
                    } else {
                        helper.setText(R.id.liveAheadTextView, R.string.kidsdk_live_end_1)
                        helper.setGone(R.id.aheadNoticeButton, true)
                    }
                    helper.setBackgroundResource(R.id.liveButtonLayout, R.drawable.kidsdk_shape_livebg_f2cf87)
                }
                2 -> {
                    helper.setGone(R.id.redPacketLayout, false)
                    helper.setGone(R.id.liveTimeTextView, true)
                    // Shows the formatted watch count and the red packet layout. The refresh
                    // button appears only when a teacher still needs to be added.
                    helper.setText(R.id.liveTeacherTextView, "${NumberFormatter.formatCount(item.watchCount)}人次观看")
                    helper.setGone(R.id.addTeacherButton, true)
                    if (item.needAddTeacher) {
                        helper.setGone(R.id.refreshButton, false)
                        LiveStatusHelper.onNeedAddTeacher(item)
                    } else {
                        helper.setGone(R.id.refreshButton, true)
                    }
                    helper.setText(R.id.liveAheadTextView, R.string.kidsdk_live_end)
                    helper.setBackgroundResource(R.id.liveButtonLayout, R.drawable.kidsdk_shape_livebg_f2cf87)
                    // The blurred copy of the cover uses radius 25 and sampling 1.
                    ImageLoader.load(helper.getView<ImageView>(R.id.courseCoverTextView), item.packageCover?.let { ImageUrlHelper.withScale(it, 0.5f) }, transformations = listOf(BlurTransformation(context, 25f, 1f)))
                    ImageLoader.load(helper.getView<ImageView>(R.id.teacherCoverImageView), item.teacherCoverUrl?.let { ImageUrlHelper.withScale(it, 0.35f) }, errorRes = R.drawable.kidsdk_shape_cecece_circle, placeHolderRes = R.drawable.kidsdk_shape_cecece_circle)
                }
                3 -> {
                    helper.setGone(R.id.redPacketLayout, true)
                    helper.setGone(R.id.liveTimeTextView, true)
                    helper.setText(R.id.liveTeacherTextView, teacherInfo(item))
                    helper.setGone(R.id.addTeacherButton, true)
                    helper.setGone(R.id.refreshButton, true)
                    helper.setText(R.id.liveAheadTextView, R.string.kidsdk_remind_receive_fm)
                    // This branch uses the grey button background instead of the gold one used by
                    // the other two branches.
                    helper.setBackgroundResource(R.id.liveButtonLayout, R.drawable.kidsdk_shape_livebg_cecece)
                }
            }
        }

        /**
         * Does nothing unless both views exist. Otherwise it computes the seconds left as
         * liveStartTime minus the current epoch second, and it is called both from bind and from
         * the loop every second.
         */
        fun updateCountDown(liveAheadTextView: TextView?, liveCountDownTextView: TextView?, item: LiveLessonEntranceBean) {
            if (liveCountDownTextView != null && liveAheadTextView != null) {
                val now = System.currentTimeMillis() / 1000L
                val countdownTime = item.liveStartTime - now
                // Once the start time has passed, the countdown is hidden. A value of exactly 0
                // still goes through the countdown path.
                if (countdownTime < 0) {
                    liveCountDownTextView.text = "0"
                    liveCountDownTextView.visibility = View.GONE
                    return
                }
                if (item.needCountDown()) {
                    // For example, 3725 s gives hour 1, min 2, sec 5 and shows "01:02:05". 125 s
                    // gives hour 0 and shows "02:05".
                    val hour = countdownTime / 60 / 60 % 60
                    val min = countdownTime / 60 % 60
                    val sec = countdownTime % 60

                    if (hour > 0) {
                        liveCountDownTextView.text = "%02d:%02d:%02d".format(hour, min, sec)
                    } else {
                        liveCountDownTextView.text = "%02d:%02d".format(min, sec)
                    }
                    liveCountDownTextView.visibility = View.VISIBLE
                    // 即将开播
                    if (countdownTime / 60 < item.aheadOfTime) {
                        liveAheadTextView.setText(R.string.kidsdk_live_start)
                    } else {
                        liveAheadTextView.setText(R.string.kidsdk_live_not_start)
                    }
                } else {
                    liveCountDownTextView.visibility = View.GONE
                }
            }
        }

        /**
         * Builds "teacher | title". Each part is skipped when blank, so a title alone gives " |
         * title" and both blank give an empty string.
         */
        fun teacherInfo(item: LiveLessonEntranceBean): String {
            return StringBuilder().also {
                if (!item.liveTeacher.isNullOrBlank()) {
                    it.append(item.liveTeacher)
                }
                if (!item.teacherTitle.isNullOrBlank()) {
                    it.append(" | ")
                    it.append(item.teacherTitle)
                }
            }.toString()
        }

        /**
         * The adapter's context must be a KidActivity, or the cast below throws.
         */
        fun enterLive(item: LiveLessonEntranceBean) {
            if (!AccountHolder.instance.accountService.hasLogin()) {
                // After showing login this returns without opening the room, so the user must tap
                // again once logged in.
                LiveNavigator.showLogin(false, false, false)
                return
            }
            LiveNavigator.openLiveRoom((context as KidActivity), item.campId, item.packageId, item.semesterId)
        }
    }


}
