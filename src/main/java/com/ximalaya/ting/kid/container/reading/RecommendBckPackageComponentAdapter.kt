/*
 * Renders one recommend-page column as a single row whose nested vertical list shows one card per
 * BckComponentBean. The outer adapter reports one item with a fixed view type and returns the
 * whole bckPackageList as that item. On bind it sizes the nested RecyclerView by device type and
 * gives it a new item adapter. The item adapter sends an exposure event for each bound card. It
 * then sets every section's visibility from the card's purchase, start and add-teacher state.
 * Finally it attaches click listeners that share one AddTeacherClickHandler and one
 * CourseClickHandler per card.
 */
package com.ximalaya.ting.kid.container.reading

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.bck.BckComponentBean
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment

import app.util4.setWidth

import app.util4.ScreenUtils
import mobile.common.shared.lib.support.util.ImageLoader
import common.kit.base.app.core.util.ResourceHolder
import mobile.kidapp.core.base.tracker.Tracker
import mobile.kidapp.core.ui.device.DeviceUtils
import mobile.kidapp.core.ui.feature.reading.AddTeacherButtonClickListener
import mobile.kidapp.core.ui.feature.reading.AddTeacherClickHandler
import mobile.kidapp.core.ui.feature.reading.CardClickListener
import mobile.kidapp.core.ui.feature.reading.CourseClickHandler
import mobile.kidapp.core.ui.feature.reading.CoverClickListener
import mobile.kidapp.core.ui.feature.reading.NotStartClickListener
import mobile.kidapp.core.ui.feature.reading.StartedLessonClickListener
import mobile.kidapp.core.ui.feature.reading.StudyPrepareClickListener
import mobile.kidapp.core.ui.feature.reading.TitleClickListener
import mobile.kidapp.core.ui.feature.reading.ViewAllClickListener
import mobile.kidapp.core.ui.image.ImageUrlHelper
import app.recommend.BaseColumnListAdapter
import mobile.kidapp.core.ui.track.reading.ReadingTracker
import app.util3.ViewUtils

/**
 * fragment is not used by the outer adapter itself; it is only passed on to each item adapter.
 */
class RecommendBckPackageComponentAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val fragment: RecommendPageFragment
) : BaseColumnListAdapter<Any, RecyclerView.ViewHolder>(context, pageCard, recommendCItem) {
    override fun bindViewHolder(
        holder: RecyclerView.ViewHolder?,
        position: Int,
        data: Any?,
    ) {
        // Unchecked cast: data must be a non-null list of BckComponentBean, as returned by
        // getItem, or the cast throws. A null holder skips the binding.
        val bckPackageList = data as List<BckComponentBean>
        (holder as BaseViewHolder?)?.let {
            val recyclerView = it.getView<RecyclerView>(com.baijiayun.live.ui.R.id.recyclerView)
            // Tablets get 60% of the screen width, so a 2000 px screen gives 1200 px. Phones match
            // the parent with zero margins.
            if (DeviceUtils.isTablet()) {
                recyclerView.setWidth((ScreenUtils.getScreenWidth() * 0.6f).toInt())
            } else {
                recyclerView.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                ViewUtils.setMargin(recyclerView, 0)
            }
            // Each bind replaces both the layout manager and the adapter with new ones built from
            // this bind's list.
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = RecommendBckPackageComponentItemAdapter(pageCard, recommendCItem, fragment, bckPackageList)
        }
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.cocos_layout_recommend_bck_package_component, parent, false)
        // Fails fast, naming the resource, when the layout has no nested list; the layout's root
        // must also be a ConstraintLayout for the cast below.
        if (view.findViewById<RecyclerView>(com.baijiayun.live.ui.R.id.recyclerView) == null) {
            throw NullPointerException(
                "Missing required view with ID: " +
                    view.resources.getResourceName(com.baijiayun.live.ui.R.id.recyclerView)
            )
        }
        return BaseViewHolder(view as ConstraintLayout)
    }

    /**
     * The index is ignored because the single row's data is the whole package list.
     */
    override fun getItem(i: Int): Any {
        return recommendCItem.bckPackageList
    }

    /**
     * Always one row, whatever the list size; the nested adapter holds the cards themselves.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return 112
    }

    /**
     * pageCard and recommendCItem are accepted but not kept; dataList becomes BaseQuickAdapter's
     * data.
     */
    class RecommendBckPackageComponentItemAdapter(
        pageCard: AgePageView.PageCard?,
        recommendCItem: RecommendCItem,
        private val fragment: RecommendPageFragment,
        private val dataList: List<BckComponentBean>,
    ) :
        BaseQuickAdapter<BckComponentBean, BaseViewHolder>(
            R.layout.cocos_layout_recommend_bck_package_component_item,
            dataList
        ) {

        companion object {
            const val DEFAULT_TYPE = 0
        }

        /**
         * BaseQuickAdapter calls convert on every bind, including when a recycled holder is
         * rebound, so this exposure event is sent per bind rather than once per card.
         */
        override fun convert(holder: BaseViewHolder, item: BckComponentBean) {
            // exposure tracking of the card
            val event = Tracker.Event()
            event.eventId = 55793
            event.eventType = "slipPage"
            event.put("campID", item.campId)
            event.put("SemesterID", item.semesterId)
            event.put("businessType", item.businessType)
            // true is passed only when addTeacher is explicitly false; a null studyPreparationDto
            // or a null flag passes false.
            event.put("isaddTeacher", ReadingTracker.toYesNo(item.studyPreparationDto?.addTeacher == false))
            // hasEquity picks one of two fixed status labels.
            event.put("cardstatus", if (item.hasEquity) "有课" else "无课")
            event.put("currPage", "CardList")
            event.put("exploreType", "CardList")
            event.send()

            holder.run {
                val clCover = getView<ViewGroup>(R.id.clCover)
                val lp = clCover.layoutParams as ConstraintLayout.LayoutParams
                // Large (3) and xlarge (4) screen sizes pass the comparison and get the wider
                // 568:206 cover ratio. Normal and small screens get 311:150.
                val screenSize = context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK
                if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    lp.dimensionRatio = "568:206"
                } else {
                    lp.dimensionRatio = "311:150"
                }
                // Reassigning layoutParams applies the new ratio, since setLayoutParams requests a
                // new layout.
                clCover.layoutParams = lp

                ImageLoader.loadImage(
                    getView<ImageView>(R.id.imgCover),
                    item.coverUrl?.let { ImageUrlHelper.getScaledUrl(it, 1f) },
                    defPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg,
                    errorPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg
                )

                val imgAlbumCover = getView<ImageView>(R.id.imgAlbumCover)
                // The radius_8 dimen is read in pixels and used to round the album cover's corners
                // before its image is requested.
                val shapeRadius8Placeholder =
                    ResourceHolder.sResources.getDimensionPixelSize(com.ximalaya.ting.kid.ort.R.dimen.radius_8)
                ViewUtils.setRoundCorner(
                    imgAlbumCover, shapeRadius8Placeholder
                )
                ImageLoader.loadImage(
                    imgAlbumCover,
                    ImageUrlHelper.getUrl(item.lesson?.lessonCoverUrl),
                    defPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg,
                    errorPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg
                )
                setText(2131362019, item.studyPreparationDto?.afterCourseContent)
                setText(R.id.tvBtnBottomTip, item.studyPreparationDto?.buttonContent)

                // Reset on every bind because the not-purchased branch swaps in the buy text and
                // background, which a recycled holder would otherwise keep.
                setText(R.id.tvViewAll, R.string.bck_term_view_all)
                setBackgroundResource(R.id.tvViewAll, R.drawable.cocos_shape_montserrat_scroll_bg)
                // Three exclusive states: not purchased, purchased and started, and purchased but
                // not started. Each branch sets the visibility of all six shared sections
                // (clCover, tvTitle, llStarted, tvViewAll, the numerically identified view and
                // clNotStart), so a recycled holder shows none of the previous card's layout.
                if (!item.hasPurchased()) {
                    // setGone(id, true) hides a view and false shows it; in this state only the
                    // cover and the buy button stay visible.
                    setGone(R.id.clCover, false)
                    setGone(R.id.tvTitle, true)
                    setGone(R.id.llStarted, true)
                    setGone(R.id.tvViewAll, false)
                    setText(R.id.tvViewAll, R.string.bck_term_buy)
                    setBackgroundResource(R.id.tvViewAll, R.drawable.shape_bck_term_buy)
                    setGone(2131362015, true)
                    setGone(R.id.clNotStart, true)
                } else if (item.hasStarted()) {
                    setGone(R.id.tvTitle, true)
                    // A started card without a lesson falls back to the cover and the view-all
                    // button instead of the lesson row.
                    if (item.lesson == null) {
                        setGone(R.id.llStarted, true)
                        setGone(R.id.tvViewAll, false)
                        setGone(R.id.clCover, false)
                    } else {
                        item.lesson?.let {
                            // For a started card with a lesson, the album cover is requested again
                            // from lessonCoverUrl at scale 0.35.
                            ImageLoader.loadImage(
                                getView<ImageView>(R.id.imgAlbumCover),
                                it.lessonCoverUrl?.let { ImageUrlHelper.getScaledUrl(it, 0.35f) },
                                defPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg,
                                errorPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg
                            )
                            setText(R.id.tvLessonName, it.lessonTitle)
                            setText(R.id.tvLessonSkillName, it.lessonDesc)
                            if (it.finished) {
                                setGone(R.id.imgDone, true)
                                setGone(R.id.imgPlaying, false)
                            } else {
                                setGone(R.id.imgDone, false)
                                setGone(R.id.imgPlaying, true)
                            }

                        }
                        // With a lesson, the lesson row is shown and replaces the cover and the
                        // view-all button.
                        setGone(R.id.llStarted, false)
                        setGone(R.id.tvViewAll, true)
                        setGone(R.id.clCover, true)
                    }
                    // In the started state, the view that gets AddTeacherButtonClickListener shows
                    // only when needAddTeacher is true, and trackAddTeacherExposure is called on
                    // each such bind.
                    if (item.needAddTeacher()) {
                        setGone(2131362015, false)
                        ReadingTracker.trackAddTeacherExposure(item)
                    } else {
                        setGone(2131362015, true)
                    }
                    setGone(R.id.clNotStart, true)
                } else {
                    // Purchased but not started: the cover and title show, and the lesson row and
                    // view-all button are hidden.
                    setGone(R.id.clCover, false)
                    setGone(R.id.tvTitle, false)
                    setText(R.id.tvTitle, item.title)
                    setGone(R.id.llStarted, true)
                    setGone(R.id.tvViewAll, true)

                    // The not-start panel shows only when a teacher must be added. Its texts,
                    // image and rounded corners are filled only when studyPreparationDto is
                    // non-null, but the exposure is tracked either way.
                    if (item.needAddTeacher()) {
                        setGone(R.id.clNotStart, false)
                        val clNotStart = getView<View>(R.id.clNotStart)
                        val studyPreparationDto = item.studyPreparationDto
                        if (studyPreparationDto != null) {
                            setText(R.id.tvNotStartTitle, studyPreparationDto.title)
                            setText(R.id.tvNotStartSubtitle, studyPreparationDto.subTitle)
                            val imageView = getView<ImageView>(R.id.imgNotStartCover)
                            ImageLoader.loadImage(
                                imageView,
                                studyPreparationDto.let { it.picUrl?.let { it1 -> ImageUrlHelper.getScaledUrl(it1, 0.35f) } },
                                defPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg,
                                errorPlaceholder = R.drawable.cocos_shape_rect_default_rounded_bg
                            )

                            ViewUtils.setRoundCorner(
                                imageView,
                                ResourceHolder.sResources.getDimensionPixelSize(com.ximalaya.ting.kid.ort.R.dimen.radius_8)
                            )
                            clNotStart.setOnClickListener(
                                StudyPrepareClickListener(this@RecommendBckPackageComponentItemAdapter, studyPreparationDto, item))
                        }
                        ReadingTracker.trackAddTeacherExposure(item)
                    } else {
                        setGone(R.id.clNotStart, true)
                    }
                    // Hidden in this state even when needAddTeacher is true, because that case
                    // uses the not-start panel instead.
                    setGone(2131362015, true)
                }
                // Listeners are attached in every state, including to hidden views. One
                // AddTeacherClickHandler is shared by the numerically identified view and
                // clNotStart. One CourseClickHandler is shared by the cover, the numerically
                // identified card view, view-all and the title.
                val helper = AddTeacherClickHandler(this@RecommendBckPackageComponentItemAdapter, item)
                getView<View>(2131362015).setOnClickListener(AddTeacherButtonClickListener(helper))
                getView<View>(R.id.clNotStart).setOnClickListener(NotStartClickListener(helper))
                // The started-lesson row gets its own listener, built from this adapter and the
                // card.
                getView<View>(R.id.llStarted).setOnClickListener(StartedLessonClickListener(this@RecommendBckPackageComponentItemAdapter, item))
                val helper2 = CourseClickHandler(this@RecommendBckPackageComponentItemAdapter, item)
                getView<View>(R.id.imgCover).setOnClickListener(CoverClickListener(helper2))
                getView<View>(2131364784).setOnClickListener(CardClickListener(helper2))
                getView<View>(R.id.tvViewAll).setOnClickListener(ViewAllClickListener(helper2))
                getView<View>(R.id.tvTitle).setOnClickListener(TitleClickListener(helper2))
            }
        }
    }

}
