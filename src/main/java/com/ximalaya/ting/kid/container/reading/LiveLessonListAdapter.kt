/*
 * Binds a multi-type lesson list. Type 0 rows show a package title with at most two teachers in a
 * horizontal list. Type 1 rows show a live lesson whose description, button and icon depend on
 * liveStatus. Type 2 rows show a collapsible card holding a nested step list and an optional guide
 * text. Each bean's expand field holds the expanded state, which updateExpandState applies to the
 * arrow, the nested list and the guide. Each time a type 1 or type 2 row is bound, it is reported
 * to LessonExposureTracker.
 */
package com.ximalaya.ting.kid.container.reading

import android.animation.LayoutTransition
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.domain.model.live.LiveLessonCommonStepInfo
import com.ximalaya.ting.kid.domain.model.live.LiveLessonEntranceBean
import com.ximalaya.ting.kid.domain.model.live.LiveLessonListInfo
import com.ximalaya.ting.kid.ort.R
import app.base.module.main.track.LessonExposureTracker
import app.base.module.main.live.lesson.EnterLiveClickListener
import app.base.module.main.live.lesson.EntranceClickListener
import app.base.module.main.live.lesson.ExpandToggleListener
import app.base.module.main.live.lesson.LessonListItem
import app.util2.AppContextHolder

/**
 * The adapter starts with no data list, so rows appear only after items are supplied to it.
 */
class LiveLessonListAdapter : BaseMultiItemQuickAdapter<LessonListItem, BaseViewHolder>(null) {

    /**
     * The item type of each LessonListItem selects both the inflated layout and the branch of
     * convert that binds it.
     */
    init {
        addItemType(TYPE_NONE, R.layout.item_live_lesson_title)
        addItemType(1, R.layout.item_live_lesson_container)
        addItemType(2, R.layout.item_no_live_lesson_container)
    }

    override fun convert(holder: BaseViewHolder, item: LessonListItem) {
        val data = item.data
        // Each branch also checks the class of data. If an item has an unexpected class, nothing
        // is bound, and the recycled view keeps its earlier contents.
        when (holder.itemViewType) {
            TYPE_NONE -> {
                if (data is LiveLessonListInfo) {
                    holder.setText(R.id.tv_name, data.packageName)
                    holder.setText(R.id.tv_time, data.timeInfo)
                    val recyclerView = holder.getView<RecyclerView>(R.id.rv_teacher)
                    // A new layout manager and adapter are created on every bind, so a recycled
                    // row never reuses the nested list state of another item.
                    recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    val adapter = LiveLessonTeacherAdapter()
                    val liveTeacherList = data.liveTeacherVOList
                    // Caps the teachers at two. With five teachers, subList(0, 2) shows the first
                    // two. With two or fewer, or with null, the list is passed as it is.
                    if (!liveTeacherList.isNullOrEmpty() && liveTeacherList.size > 2) {
                        adapter.setList(liveTeacherList.subList(0, 2))
                    } else {
                        adapter.setList(liveTeacherList)
                    }
                    recyclerView.adapter = adapter
                }
            }
            1 -> {
                if (data is LiveLessonEntranceBean) {
                    // Passes true for this live-style row; type 2 rows pass false for the same
                    // bean class.
                    LessonExposureTracker.trackExposure(data, true)

                    // The top connector line is hidden for the first row and shown for every other
                    // row. It is set in both cases because views are recycled.
                    if (data.isFirstIndex) {
                        holder.setGone(R.id.v_top_line, true)
                    } else {
                        holder.setGone(R.id.v_top_line, false)
                    }
                    holder.setText(R.id.tv_lesson_time, data.liveTimeRange)
                    holder.setText(R.id.tv_name, data.liveTitle)
                    val liveButton = holder.getView<TextView>(R.id.iv_live)
                    val descTv = holder.getView<TextView>(R.id.tv_desc)
                    // Status 1 shows the not-open text and picks the button style from
                    // canEnterLive. Status 2 shows v_btn and hides the description. Status 3 shows
                    // the ending text and a playback label. Any other value changes none of these
                    // views, so they keep what a previous row set.
                    when (data.liveStatus) {
                        1 -> {
                            holder.setGone(R.id.v_btn, true)
                            descTv.visibility = View.VISIBLE
                            descTv.setText(R.string.live_lesson_not_open)
                            descTv.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_A6111432))

                            liveButton.setText(R.string.text_enter_lesson)
                            // Only the background and text colour change here; the label is the
                            // enter-lesson text either way.
                            if (data.canEnterLive()) {
                                liveButton.setBackgroundResource(R.drawable.shape_rect_border_primary_populated_round)
                                liveButton.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_D9111432))
                            } else {
                                liveButton.setBackgroundResource(R.drawable.shape_rect_border_populated_round)
                                liveButton.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_40111432))
                            }
                            holder.setImageResource(R.id.iv_live_icon, R.drawable.logo_live_gray)
                        }
                        2 -> {
                            holder.setGone(R.id.v_btn, false)
                            descTv.visibility = View.GONE
                            liveButton.setText(R.string.text_enter_lesson)
                            liveButton.setBackgroundResource(R.drawable.shape_rect_border_primary_populated_round)
                            liveButton.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_D9111432))
                            holder.setImageResource(R.id.iv_live_icon, R.drawable.logo_live)
                        }
                        3 -> {
                            holder.setGone(R.id.v_btn, true)
                            descTv.visibility = View.VISIBLE
                            descTv.setText(R.string.text_live_lesson_ending)
                            descTv.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_73111432))

                            liveButton.setText(R.string.text_watch_playback)
                            liveButton.setBackgroundResource(R.drawable.shape_rect_border_round)
                            liveButton.setTextColor(ContextCompat.getColor(AppContextHolder.appContext(), R.color.color_D9111432))
                            holder.setImageResource(R.id.iv_live_icon, R.drawable.logo_live)
                        }
                    }
                    // The entrance layout is visible only when cmsLessonState is 2 or 3. Its click
                    // listener is attached whatever the state.
                    if (data.cmsLessonState == 2 || data.cmsLessonState == 3) {
                        holder.setGone(R.id.lyt_entrance, false)
                    } else {
                        holder.setGone(R.id.lyt_entrance, true)
                    }
                    // Listeners are reassigned on every bind so that a recycled view acts on the
                    // bean it now shows.
                    holder.getView<View>(R.id.lyt_entrance).setOnClickListener(EntranceClickListener(data))
                    liveButton.setOnClickListener(EnterLiveClickListener(this, data))
                }
            }
            2 -> {
                if (data is LiveLessonEntranceBean) {
                    LessonExposureTracker.trackExposure(data, false)

                    if (data.isFirstIndex) {
                        holder.setGone(R.id.v_top_line, true)
                    } else {
                        holder.setGone(R.id.v_top_line, false)
                    }
                    holder.setText(R.id.tv_lesson_time, data.liveTimeRange)
                    holder.setText(R.id.tv_name, data.liveTitle)
                    val recyclerView = holder.getView<RecyclerView>(R.id.rv)
                    recyclerView.layoutManager = LinearLayoutManager(context)
                    // Builds the nested list in this order: before-class steps as type 3, one type
                    // 6 item for the bean, after-class steps as type 3, then a closing type 5
                    // item. For example, two preview steps and one practice step give the types 3,
                    // 3, 6, 3, 5. A null step list adds nothing.
                    val adapter = LiveLessonStepListAdapter()
                    val list = ArrayList<LessonListItem>()
                    data.previewBeforeClassStepVOList?.forEach {
                        list.add(LessonListItem(LiveLessonCommonStepInfo(data, it), 3))
                    }
                    list.add(LessonListItem(data, 6))
                    data.practiceAfterClassStepVOList?.forEach {
                        list.add(LessonListItem(LiveLessonCommonStepInfo(data, it), 3))
                    }

                    list.add(LessonListItem(data, 5))
                    adapter.setList(list)
                    recyclerView.adapter = adapter
                    val resource = holder.getView<TextView>(R.id.tv_resource)
                    //上课攻略
                    if (data.wordsGuide.isNullOrBlank()) {
                        resource.visibility = View.GONE
                        // The text is cleared because updateExpandState decides the guide's
                        // visibility from this TextView's text, not from the bean. Without
                        // clearing, a recycled row would bring back an old guide when collapsed.
                        resource.text = ""
                    } else {
                        resource.visibility = View.VISIBLE
                        resource.text = data.wordsGuide
                    }
                    val arrow = holder.getView<ImageView>(R.id.iv_arrow)
                    // The separator line and the whole container each get a toggle listener built
                    // on the same bean and views, so tapping either one toggles the card.
                    holder.getView<View>(R.id.v_resource_line).setOnClickListener(
                            ExpandToggleListener(data, this, arrow, recyclerView, resource)
                    )
                    val container = holder.getView<ViewGroup>(R.id.lyt_container)
                    // With zero duration for DISAPPEARING, views hidden on collapse vanish at once
                    // instead of animating out. The safe call skips this step when the container
                    // has no layout transition.
                    container.layoutTransition?.setDuration(LayoutTransition.DISAPPEARING, 0)
                    container.setOnClickListener(
                            ExpandToggleListener(data, this, arrow, recyclerView, resource)
                    )

                    // This runs last, so it overrides the guide visibility set just above. In the
                    // expanded state the guide is hidden even when it has text.
                    updateExpandState(data.expand, arrow, recyclerView, resource)
                }
            }
        }

    }

    /**
     * When expanded, the arrow points up, the nested list is shown and the guide is hidden. When
     * collapsed, the arrow points down and the list is hidden. The guide is shown only if its text
     * is non-blank; otherwise its visibility is left untouched, so it stays GONE as convert set it
     * for blank guides.
     */
    fun updateExpandState(expand: Boolean, arrow: ImageView, recyclerView: RecyclerView, resource: TextView) {
        if (expand) {
            arrow.setImageResource(R.drawable.ic_arrow_up_live)
            recyclerView.visibility = View.VISIBLE
            resource.visibility = View.GONE
        } else {
            arrow.setImageResource(R.drawable.ic_arrow_down_live)
            recyclerView.visibility = View.GONE
            val text = resource.text
            //上课攻略不为空时
            if (!text.isNullOrBlank()) {
                resource.visibility = View.VISIBLE
            }
        }
    }

    companion object {

        /**
         * Marks title rows. The other two row types are registered and matched as the literals 1
         * and 2.
         */
        const val TYPE_NONE = 0
    }
}
