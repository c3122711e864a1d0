/*
 * Binds the rows of a live-lesson step list, where all four registered item types share one layout
 * and differ only in how convert fills it. convert first draws the vertical timeline connectors
 * from the row's position, then dispatches on the view type. Types 3 and 4 go to bindCommonStep,
 * type 5 fills a fixed entrance row from a LiveLessonEntranceBean, and type 6 fills a live row
 * whose text, button style and time line follow the bean's liveStatus. Click handling is handed to
 * listener objects built on each bind, and common steps also send an exposure tracking event on
 * every bind.
 */
package com.ximalaya.ting.kid.container.reading

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.domain.model.live.LiveLessonCommonStepInfo
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.ort.R

import core.kid.base.analytics.tracker.EventTracker as Tracker
import shared.app.core.main.container.reading.StepClickListener
import app.base.module.main.live.lesson.EntranceClickListener
import app.base.module.main.live.lesson.EnterLiveClickListener
import app.base.module.main.live.lesson.LessonListItem
import app.util2.AppContextHolder
import app.preload2.ImageLoader2
import common.kit.base.app.core.util.ResourceHolder

class LiveLessonStepListAdapter :
    BaseMultiItemQuickAdapter<LessonListItem, BaseViewHolder>() {

    /**
     * Registers item types 3 to 6 against the same layout, so each type gets its own pool of
     * recycled holders but identical views; convert decides what each one shows.
     */
    init {
        addItemType(3, R.layout.item_live_lesson_step_list_item)
        addItemType(4, R.layout.item_live_lesson_step_list_item)
        addItemType(5, R.layout.item_live_lesson_step_list_item)
        addItemType(6, R.layout.item_live_lesson_step_list_item)
    }

    companion object {
        const val TYPE_NONE = 0
    }

    /**
     * Every bind rewrites connector visibility, top margin and the button listener because holders
     * are reused. If a row's payload is not the class its type expects, only the connector updates
     * are applied.
     */
    override fun convert(holder: BaseViewHolder, item: LessonListItem) {
        val lineContainer = holder.getView<ViewGroup>(R.id.lineContainer)
        val lineContainerLp = lineContainer.layoutParams as ViewGroup.MarginLayoutParams
        // The first row hides the connector above it and sits closer to the top (margin_12 instead
        // of margin_28); every other row shows that connector.
        if (holder.layoutPosition == 0) {
            holder.setGone(R.id.upperLine, true)
            lineContainerLp.topMargin = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_12)
        } else {
            holder.setGone(R.id.upperLine, false)
            lineContainerLp.topMargin = ResourceHolder.sResources.getDimensionPixelSize(R.dimen.margin_28)
        }
        // Assigning the params back makes the view request a new layout, so the changed top margin
        // takes effect.
        lineContainer.layoutParams = lineContainerLp
        // The last row hides the connector below it. With three items, row 0 hides the upper line,
        // row 2 hides the lower one and row 1 shows both; a single row hides both.
        if (holder.layoutPosition == data.size - 1) {
            holder.setGone(R.id.lowerLine, true)
        } else {
            holder.setGone(R.id.lowerLine, false)
        }
        val payload = item.data
        when (holder.itemViewType) {
            3, 4 -> {
                if (payload is LiveLessonCommonStepInfo) {
                    bindCommonStep(holder, payload)
                }
            }
            5 -> {
                if (payload is LiveLessonEntranceBean) {
                    holder.setText(R.id.tvTitle, R.string.live_lesson_cms_step)
                    holder.setText(R.id.tvAction, R.string.live_lesson_start)
                    holder.setImageResource(R.id.ivCover, R.drawable.cover_default)
                    holder.setGone(R.id.tvSubTitle, true)
                    holder.setGone(R.id.bottomTimeLine, true)
                    holder.setGone(R.id.item4TimeDesc, true)
                    val btn = holder.getView<TextView>(R.id.tvAction)
                    // The listener is attached whatever cmsLessonState is; the state below only
                    // changes how the button looks.
                    val clickLis = EntranceClickListener(payload)
                    btn.setOnClickListener(clickLis)
                    // Unless cmsLessonState is 2 or 3, the button gets bg_white64_radius_1000 and
                    // color_40111432, the same pair bindCommonStep uses for steps that cannot be
                    // clicked; states 2 and 3 get the pair used for clickable steps.
                    if (payload.cmsLessonState != 2 && payload.cmsLessonState != 3) {
                        btn.setBackgroundResource(R.drawable.bg_white64_radius_1000)
                        btn.setTextColor(
                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_40111432)
                        )
                    } else {
                        btn.setBackgroundResource(R.drawable.bg_white99_radius_1000)
                        btn.setTextColor(
                            ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432)
                        )
                    }
                }
            }
            6 -> {
                if (payload is LiveLessonEntranceBean) {
                    val liveStepInfo = payload.liveStepVO
                    // liveStepVO may be null, in which case the title and the cover URL are null
                    // and the cover is loaded with the default step icon as placeholder and error
                    // image.
                    holder.setText(R.id.tvTitle, liveStepInfo?.stepName)
                    val btn = holder.getView<TextView>(R.id.tvAction)
                    val bottomTime = holder.getView<TextView>(R.id.tvSubTitle)
                    // Shown on every live row because the time text set below always fills it.
                    bottomTime.visibility = View.VISIBLE
                    val image = holder.getView<ImageView>(R.id.ivCover)
                    ImageLoader2.load(
                        image, liveStepInfo?.stepCoverUrl,
                        placeholderResId = R.drawable.live_lesson_default_step_icon,
                        errorResId = R.drawable.live_lesson_default_step_icon
                    )
                    // Each handled status sets the subtitle, the button text and style, and both
                    // time-line views, so a recycled holder carries nothing over from a row with
                    // another status. Status 1 styles the button by canEnterLive(), status 2 is
                    // the only one that shows bottomTimeLine and item4TimeDesc, and status 3
                    // switches the button to the replay string.
                    when (payload.liveStatus) {
                        1 -> {
                            // Appends a status suffix, after two spaces, to the step's time text.
                            bottomTime.text = "${liveStepInfo?.timeInfo}  未开始"
                            btn.setText(R.string.live_lesson_to_live)
                            if (payload.canEnterLive()) {
                                btn.setBackgroundResource(R.drawable.bg_living_radius_1000)
                                btn.setTextColor(
                                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432)
                                )
                            } else {
                                btn.setBackgroundResource(R.drawable.bg_white64_radius_1000)
                                btn.setTextColor(
                                    ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_40111432)
                                )
                            }
                            holder.setGone(R.id.bottomTimeLine, true)
                            holder.setGone(R.id.item4TimeDesc, true)
                        }
                        2 -> {
                            bottomTime.text = liveStepInfo?.timeInfo
                            btn.setText(R.string.live_lesson_to_live)
                            btn.setBackgroundResource(R.drawable.bg_living_radius_1000)
                            btn.setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432)
                            )
                            holder.setGone(R.id.bottomTimeLine, false)
                            holder.setGone(R.id.item4TimeDesc, false)
                        }
                        3 -> {
                            bottomTime.text = "${liveStepInfo?.timeInfo}  已结束"
                            btn.setText(R.string.live_lesson_replay)
                            btn.setBackgroundResource(R.drawable.bg_white99_radius_1000)
                            btn.setTextColor(
                                ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432)
                            )
                            holder.setGone(R.id.bottomTimeLine, true)
                            holder.setGone(R.id.item4TimeDesc, true)
                        }
                    }
                    // Attached after the status branch, so every live row gets this listener with
                    // the adapter and the bean, whatever its status or canEnterLive result.
                    val btnClickLis = EnterLiveClickListener(this, payload)
                    btn.setOnClickListener(btnClickLis)
                }
            }
        }
    }

    /**
     * Fills a common step row and sends its exposure event. With no step in stepInfo it returns at
     * once, so the title, cover, button listener and style stay as the holder last showed them and
     * nothing is sent.
     */
    fun bindCommonStep(holder: BaseViewHolder, stepInfo: LiveLessonCommonStepInfo) {
        val step = stepInfo.step ?: return
        holder.setText(R.id.tvTitle, step.stepName)
        holder.setGone(R.id.tvSubTitle, true)
        holder.setText(R.id.tvAction, R.string.live_lesson_start)
        ImageLoader2.load(
            holder.getView<ImageView>(R.id.ivCover), step.stepCoverUrl,
            placeholderResId = R.drawable.live_lesson_default_step_icon,
            errorResId = R.drawable.live_lesson_default_step_icon
        )
        holder.setGone(R.id.bottomTimeLine, true)
        holder.setGone(R.id.item4TimeDesc, true)
        val btn = holder.getView<TextView>(R.id.tvAction)
        btn.setOnClickListener(StepClickListener(stepInfo, step, this))

        // Exposure event of the step item
        val lesson = stepInfo.lesson
        val trackStep = stepInfo.step
        // Sent on every bind, so scrolling a row back into view or refreshing the list reports the
        // same step again. Null lesson or step fields are put as null values.
        val trackEvent = Tracker.TrackEvent()
        trackEvent.eventId = 59279
        trackEvent.serviceId = "slipPage"
        trackEvent.put("campID", lesson?.campId)
        trackEvent.put("SemesterID", lesson?.semesterId)
        trackEvent.put("LiveclassID", lesson?.roomId)
        trackEvent.put("CmsclassID", lesson?.cmsLessonId)
        trackEvent.put("packageID", trackStep?.packageId)
        trackEvent.put("stepID", trackStep?.stepId)
        // stepStatus strings "0" to "3" map to fixed labels; any other value, or null, is sent as
        // an empty string.
        trackEvent.put(
            "stepStatus", when (trackStep?.stepStatus) {
                "0" -> "未解锁"
                "1" -> "已解锁未完成"
                "2" -> "已开始未完成"
                "3" -> "已完成"
                else -> ""
            }
        )
        trackEvent.put("stepName", trackStep?.stepName)
        trackEvent.put("currPage", "Live class course details page")
        trackEvent.put("exploreType", "Live class course details page")
        trackEvent.send()

        // canClick only chooses the look; the StepClickListener set above is attached either way.
        if (step.canClick) {
            btn.setBackgroundResource(R.drawable.bg_white99_radius_1000)
            btn.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_D9111432))
        } else {
            btn.setBackgroundResource(R.drawable.bg_white64_radius_1000)
            btn.setTextColor(ContextCompat.getColor(AppContextHolder.getContext(), R.color.color_40111432))
        }
    }


}
