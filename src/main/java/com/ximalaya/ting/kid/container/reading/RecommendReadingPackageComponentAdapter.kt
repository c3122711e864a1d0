/*
 * Renders the reading-package section of a recommend page as one outer row that holds a vertical
 * list of package cards. The outer adapter reports a single item whose data is
 * recommendCItem.readingPackages. Binding that row sizes its inner RecyclerView for pad or phone
 * and installs a new RecommendReadingPackageComponentItemAdapter over the same list. That inner
 * adapter puts each package card in one of three states (no equity, not yet started, started) and
 * shows or hides the buttons, reminder text, parent-task row and today-lesson block to match.
 * Clicks go to listener objects built from the inner adapter and the bound item, and each lesson's
 * knowledge tags are listed by the nested TodayLessonLabelAdapter.
 */
package com.ximalaya.ting.kid.container.reading

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.live.ui.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.reading.ReadingComponentBean
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

import ext.android.view.layout.ViewLayoutUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import shared.outline.gen.support.OutlineHelper
import shared.kid.core.base.track.TrackEvent
import app.recommend.BaseColumnListAdapter
import shared.kid.core.app.image.ImageUrlHelper
import shared.kid.core.app.device.DeviceUtils
import app.util3.ViewUtils
import shared.kid.core.app.reading.listener.CloseClickListener
import shared.kid.core.app.reading.listener.ParentTaskClickListener
import shared.kid.core.app.reading.listener.ActionClickListener
import shared.kid.core.app.reading.listener.ParentTaskItemClickListener
import shared.kid.core.app.reading.listener.CardClickDispatcher
import shared.kid.core.app.reading.listener.TeacherAddClickListener
import shared.kid.core.app.reading.listener.TeacherCancelClickListener
import shared.kid.core.app.reading.listener.ParentTaskOpenClickListener
import shared.kid.core.app.reading.listener.ImageClickListener
import shared.kid.core.app.reading.listener.CoverClickListener
import shared.kid.core.app.reading.listener.StatusClickListener
import shared.kid.core.app.trace.reading.ReadingTracker
import app.util4.ScreenUtils
import shared.kit.base.ui.common.util.ImageLoader
import common.kit.base.app.core.util.ResourceHolder

/**
 * Fits the package list into the column framework as a single row. pageCard and recommendCItem go
 * to the base adapter and are reused when the inner adapter is built, and fragment is passed
 * straight through to it.
 */
class RecommendReadingPackageComponentAdapter(val context: Context?,
                                              val pageCard: AgePageView.PageCard?,
                                              val recommendCItem: RecommendCItem,
                                              val fragment: RecommendPageFragment) : BaseColumnListAdapter<Any, RecyclerView.ViewHolder>(context, pageCard, recommendCItem) {
    /**
     * Inflates the row with parent for layout params but does not attach it, since the
     * RecyclerView attaches holder views itself.
     */
    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rc_item, parent, false)
        // Fail while inflating rather than on first bind. bindViewHolder reads this RecyclerView
        // unconditionally, so the message names the missing resource.
        if (view.findViewById<RecyclerView>(R.id.recyclerView) == null) {
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recyclerView)))
        }
        // The row's root must be a ConstraintLayout; any other root type fails this cast when the
        // holder is created.
        return BaseViewHolder(view as ConstraintLayout)
    }

    /**
     * Rebuilds the inner list on every bind. The item comes from getItem, which returns the whole
     * package list rather than one element.
     */
    override fun bindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Any?) {
        holder as BaseViewHolder
        // Unchecked cast of the list from getItem; a null readingPackages fails here because the
        // target type is non-null.
        item as List<ReadingComponentBean>
        val recyclerView: RecyclerView = holder.getView(R.id.recyclerView)
        // On pads the list is limited to 60% of the screen width, so a 2000 px wide screen gives
        // 1200 px. Phones use -1, the MATCH_PARENT value, and drop the top padding.
        if (DeviceUtils.isPad()) {
            ViewLayoutUtils.setWidth(recyclerView, (ScreenUtils.getScreenWidth() * 0.6f).toInt())
        } else {
            ViewLayoutUtils.setWidth(recyclerView, -1)
            ViewUtils.setPaddingTop(recyclerView, 0)
        }
        // A new layout manager and adapter are set on each bind so the inner list reflects the
        // current readingPackages. The list is passed by reference, not copied.
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RecommendReadingPackageComponentItemAdapter(pageCard, recommendCItem, fragment, item)
    }

    /**
     * Every row of this adapter reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 108
    }

    /**
     * Exactly one row, because the whole package list is shown inside it.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItem(position: Int): Any? {
        return recommendCItem.readingPackages
    }

    /**
     * Binds each ReadingComponentBean to a reading_component_item card. dataList is cast to
     * MutableList and handed to BaseQuickAdapter as its data, so the adapter and dataList share
     * one list instance.
     */
    class RecommendReadingPackageComponentItemAdapter(
            pageCard: AgePageView.PageCard?,
            recommendCItem: RecommendCItem,
            val fragment: RecommendPageFragment,
            val dataList: List<ReadingComponentBean>)
        : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.reading_component_item, dataList as MutableList<Any>) {

        companion object {
            const val VIEW_TYPE = 0x0
        }

        /**
         * Binds one card. hasEquity is checked first, then hasStarted, then whether
         * learnLessonItemDto is present. Within a state, needAddTeacher decides which teacher
         * button shows. Click listeners are set at the end in every state, so each one points at
         * the current item.
         */
        override fun convert(helper: BaseViewHolder, item: Any) {
            item as ReadingComponentBean
            val eventBuilder = TrackEvent.EventBuilder()
            eventBuilder.eventId = 55793
            eventBuilder.eventType = "slipPage"
            eventBuilder.put("campID", item.campId)
            eventBuilder.put("SemesterID", item.semesterId)
            eventBuilder.put("packageID", item.packageId)
            eventBuilder.put("isaddTeacher", ReadingTracker.formatBoolean(item.needAddTeacher))
            eventBuilder.put("cardstatus", if (item.hasEquity) "有课" else "无课")
            OutlineHelper.putTwoParams(eventBuilder, "currPage", "CardList", "exploreType", "CardList")
            val container: ViewGroup = helper.getView(R.id.container)
            val containerParams = container.layoutParams as ConstraintLayout.LayoutParams
            // Large and extra-large screen layouts both pass the size-mask test and use the wider
            // 568:206 ratio. Other screens use 311:150, so a card 311 dp wide is 150 dp tall.
            containerParams.dimensionRatio = when ((context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                true -> "568:206"
                else -> "311:150"
            }
            container.layoutParams = containerParams
            val cover: ImageView = helper.getView(R.id.image)
            // The cover URL is scaled by 0.5 through ImageUrlHelper before it is loaded.
            ImageLoader.load(cover, item.packageCover?.let { ImageUrlHelper.scale(it, 0.5f) }, placeHolder = R.drawable.host_image_default, error = R.drawable.host_image_default)
            //封面图
            val ivCardLogo: ImageView = helper.getView(R.id.picCover)
            ViewUtils.setCornerRadius(ivCardLogo, ResourceHolder.sResources.getDimensionPixelSize(com.ximalaya.ting.kid.ort.R.dimen.radius_8))
            ImageLoader.load(ivCardLogo, item.packageCover?.let { ImageUrlHelper.scale(it, 0.5f) }, placeHolder = R.drawable.host_image_default, error = R.drawable.host_image_default)

            // Title and subtitle are joined with a middle dot, and each is skipped when blank.
            // "L2" and "Phonics" give "L2·Phonics", a blank title with subtitle "Phonics" gives
            // "·Phonics", and both blank give an empty label.
            val label = StringBuilder()
            if (!item.levelTitle.isNullOrBlank()) {
                label.append(item.levelTitle)
            }
            if (!item.levelSubTitle.isNullOrBlank()) {
                label.append("·")
                label.append(item.levelSubTitle)
            }
            helper.setText(R.id.tvInfo, label)
            helper.setText(R.id.tvTitle, item.packageName)
            helper.setText(R.id.tvDesc, item.readPrepareDesc)
            helper.setText(R.id.desc, item.readPrepareDesc)

            //底部按钮默认状态
            helper.setText(R.id.btnEdit, R.string.reading_component_enter_read_course)
            helper.setBackgroundResource(R.id.btnEdit, R.drawable.reading_component_blue_bg)
            // Without equity the card becomes a purchase card: btnEdit switches to the buy text
            // and background, and the reminder, expand and both teacher buttons are hidden. With
            // BaseViewHolder.setGone, true hides a view and false shows it.
            if (!item.hasEquity) {
                helper.setGone(R.id.container, false)
                helper.setGone(R.id.remindTxt, true)
                helper.setGone(R.id.expand_btn, true)
                helper.setGone(R.id.btnEdit, false)
                helper.setText(R.id.btnEdit, R.string.reading_component_buy_course)
                helper.setBackgroundResource(R.id.btnEdit, R.drawable.reading_component_buy_bg)
                helper.setGone(R.id.btnCancel, true)
                helper.setGone(R.id.btnAdd, true)
            } else {
                // Not yet started: the card shows the start-date reminder and hides btnEdit and
                // the expand button.
                if (!item.hasStarted) {
                    helper.setGone(R.id.container, false)
                    helper.setGone(R.id.remindTxt, false)
                    //判断是否开营，显示开营时间
                    var openCampTime = ""
                    // If building the date text throws, openCampTime stays empty and remindTxt
                    // shows blank text.
                    try {
                        // startTime is taken as epoch milliseconds and formatted as a two-digit
                        // month and day in the device locale and default time zone.
                        val format = SimpleDateFormat("MM月dd日", Locale.getDefault())
                        val date = Date(item.startTime)
                        val monthDay = format.format(date)

                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = item.startTime
                        // Maps Calendar.DAY_OF_WEEK (Sunday is 1, Saturday is 7) to a weekday
                        // label. The text then reads as month-day, the weekday in full-width
                        // brackets, then the opening suffix.
                        val weekday = when (calendar.get(Calendar.DAY_OF_WEEK)) {
                            Calendar.MONDAY -> "周一"
                            Calendar.TUESDAY -> "周二"
                            Calendar.WEDNESDAY -> "周三"
                            Calendar.THURSDAY -> "周四"
                            Calendar.FRIDAY -> "周五"
                            Calendar.SATURDAY -> "周六"
                            Calendar.SUNDAY -> "周日"
                            else -> ""
                        }
                        openCampTime = "$monthDay（$weekday）开营"
                    } catch (e: Exception) {

                    }
                    helper.setText(R.id.remindTxt, openCampTime)
                    helper.setGone(R.id.expand_btn, true)
                    helper.setGone(R.id.btnEdit, true)
                    //需要加老师时根据是否有家长任务切换按钮
                    if (item.needAddTeacher) {
                        // With a parent task the cancel button shows instead of add. The
                        // teacher-add exposure is tracked whenever needAddTeacher is set,
                        // whichever button shows.
                        if (item.hasParentTask()) {
                            helper.setGone(R.id.btnCancel, false)
                            helper.setGone(R.id.btnAdd, true)
                        } else {
                            helper.setGone(R.id.btnCancel, true)
                            helper.setGone(R.id.btnAdd, false)
                        }
                        ReadingTracker.trackTeacherAdd(item)
                    } else {
                        helper.setGone(R.id.btnCancel, true)
                        helper.setGone(R.id.btnAdd, true)
                    }
                    //显示引导家长任务item
                    val llParentTask = helper.getView<View>(R.id.llParentTask)
                    // A null parentalTaskVO, or any flag value other than 1, hides the parent-task
                    // row.
                    if (item.parentalTaskVO?.hasParentalTask != 1) {
                        llParentTask.visibility = View.GONE
                    } else {
                        llParentTask.visibility = View.VISIBLE
                        val parentTaskTitle = helper.getView<TextView>(R.id.tvTaskTitle)
                        parentTaskTitle.text = item.parentalTaskVO?.taskTitle
                        // This cover view is looked up by a literal resource id rather than an R
                        // field.
                        val imageCover = helper.getView<ImageView>(2131364934)
                        ImageLoader.load(imageCover, item.parentalTaskVO?.taskImageUrl?.let { ImageUrlHelper.scale(it, 0.5f) }, placeHolder = R.drawable.host_image_default, error = R.drawable.host_image_default)
                        ViewUtils.setCornerRadius(imageCover, ResourceHolder.sResources.getDimensionPixelSize(com.ximalaya.ting.kid.ort.R.dimen.radius_8))
                        //点击家长任务item
                        llParentTask.setOnClickListener(ParentTaskItemClickListener(this, item))
                        //点击家长任务打开图标
                        helper.getView<View>(R.id.openLayout).setOnClickListener(ParentTaskOpenClickListener(this, item))
                    }
                } else {//已开营展示今日课程内容
                    helper.setGone(R.id.remindTxt, true)
                    // Started but with no lesson data: the container is shown and btnEdit gets a
                    // fixed string in place of the default enter-course text.
                    if (item.learnLessonItemDto == null) {
                        helper.setGone(R.id.container, false)
                        helper.setGone(R.id.expand_btn, true)
                        helper.setGone(R.id.btnEdit, false)
                        helper.setText(R.id.btnEdit, R.string.string_7f1200b0)
                    } else {
                        // With lesson data the container is hidden and the today-lesson views are
                        // filled from learnLessonItemDto's own fields inside run.
                        helper.setGone(R.id.container, true)
                        item.learnLessonItemDto?.run {
                            // isTodayTask chooses between the today-read heading and the
                            // course-schedule heading.
                            if (isTodayTask) {
                                helper.setText(R.id.tvTodayTask, R.string.reading_component_today_read)
                            } else {
                                helper.setText(R.id.tvTodayTask, R.string.reading_component_course_Schedule)
                            }
                            val imageCover = helper.getView<ImageView>(R.id.picCover)
                            ImageLoader.load(imageCover, coverUrl?.let { ImageUrlHelper.scale(it, 0.5f) }, placeHolder = R.drawable.host_image_default, error = R.drawable.host_image_default)
                            val labelContent = helper.getView<TextView>(R.id.tvLabel)
                            if (contentType.isNullOrBlank()) {
                                labelContent.visibility = View.GONE
                            } else {
                                labelContent.visibility = View.VISIBLE
                                labelContent.text = contentType
                                // When colorToDrawable returns null, the label keeps whatever
                                // background it had, which may come from an earlier bound item.
                                colorToDrawable()?.let { drawable ->
                                    labelContent.background = drawable
                                }
                            }
                            helper.setText(R.id.tvLessonName, lessonName)
                            helper.getView<RecyclerView>(R.id.knowledgeRecyclerView).run {
                                // The context is qualified with the adapter because inside run the
                                // receiver is the RecyclerView. The horizontal manager lays the
                                // tags out in a row.
                                layoutManager = LinearLayoutManager(this@RecommendReadingPackageComponentItemAdapter.context, LinearLayoutManager.HORIZONTAL, false)
                                val knowledgeList = knowledgeCollect
                                // Null or empty tags hide the strip and clear its adapter, so a
                                // recycled card does not keep tags from another lesson.
                                if (knowledgeList.isNullOrEmpty()) {
                                    visibility = View.GONE
                                    adapter = null
                                } else {
                                    visibility = View.VISIBLE
                                    adapter = TodayLessonLabelAdapter(knowledgeList)
                                }
                            }
                            // isFinished shows finishTxt and hides noLessonTxt; otherwise the
                            // reverse.
                            if (isFinished) {
                                helper.setGone(R.id.noLessonTxt, true)
                                helper.setGone(R.id.finishTxt, false)
                            } else {
                                helper.setGone(R.id.noLessonTxt, false)
                                helper.setGone(R.id.finishTxt, true)
                            }
                        }
                        helper.setGone(R.id.expand_btn, false)
                        helper.setGone(R.id.btnEdit, true)
                    }
                    // Once started, needAddTeacher shows only the cancel button and the add button
                    // stays hidden. In the not-started state, hasParentTask makes that choice
                    // instead.
                    if (item.needAddTeacher) {
                        helper.setGone(R.id.btnCancel, false)
                        helper.setGone(R.id.btnAdd, true)
                        ReadingTracker.trackTeacherAdd(item)
                    } else {
                        helper.setGone(R.id.btnCancel, true)
                        helper.setGone(R.id.btnAdd, true)
                    }
                }
            }

            // One ActionClickListener is shared by both teacher buttons, and one
            // CardClickDispatcher by the four card-area listeners. Each is built around this
            // adapter and the current item, and they are set even on views the current state
            // hides.
            val actionClickListener = ActionClickListener(this, item)
            helper.getView<View>(R.id.btnCancel).setOnClickListener(TeacherCancelClickListener(actionClickListener))
            helper.getView<View>(R.id.btnAdd).setOnClickListener(TeacherAddClickListener(actionClickListener))
            helper.getView<View>(R.id.expand_btn).setOnClickListener(ParentTaskClickListener(this, item))
            val cardClickListener = CardClickDispatcher(this, item)
            helper.getView<View>(R.id.image).setOnClickListener(ImageClickListener(cardClickListener))
            // This view is looked up by a literal resource id rather than an R field.
            helper.getView<View>(2131364784).setOnClickListener(CoverClickListener(cardClickListener))
            helper.getView<View>(R.id.btnEdit).setOnClickListener(StatusClickListener(cardClickListener))
            helper.getView<View>(R.id.remindTxt).setOnClickListener(CloseClickListener(cardClickListener))
        }

        /**
         * Shows each knowledge tag string as one label. The list is cast to MutableList and used
         * as the adapter's data without copying.
         */
        class TodayLessonLabelAdapter(knowledgeCollect: List<String>) : BaseQuickAdapter<Any, BaseViewHolder>(R.layout.reading_today_lesson_label_item, knowledgeCollect as MutableList<Any>?) {
            override fun convert(helper: BaseViewHolder, item: Any) {
                item as String
                helper.setText(R.id.labelTxt, item)
            }
        }
    }
}
