/*
 * Renders the reading-aloud topic card as one outer row that wraps a grid of topics drawn by a
 * nested list adapter. createViewHolder builds that nested adapter and its click handling.
 * bindViewHolder gives it the topic info, sets the grid span and side margins for the current
 * orientation, and starts loading the first topic's cover. When the cover loads, a dominant colour
 * is taken from it to tint the nested adapter, the empty-view text and a rounded background; a
 * failed load uses a fixed default colour instead.
 */
package com.ximalaya.ting.kid.container.readrecord

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.RecyclerTextBinding
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudTopicInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil
import coil.target.Target
import app.core.ImageUrlResizer
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import reading.topics.ReadingTopicAdapter as ReadingTopicListAdapter
import reading.topics.TopicViewHolder
import app.home.floating.HomeTracker
import app.util4.BitmapHelper
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils

/**
 * 朗读主题
 */
class ReadingTopicAdapter(
    private val context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendItem: RecommendCItem,
    private val topicInfo: ReadingAloudTopicInfo?
) : BaseColumnListAdapter<ReadingAloudTopicInfo, TopicViewHolder>(context, pageCard, recommendItem) {

    /**
     * The nested adapter is created once per holder and stored both on the holder and on the list,
     * so later binds only pass it new data.
     */
    override fun createViewHolder(parent: ViewGroup?, viewType: Int): TopicViewHolder {
        val binding = RecyclerTextBinding.inflate(LayoutInflater.from(context), parent, false)
        return TopicViewHolder(binding).apply {
            val subAdapter = ReadingTopicListAdapter(topicInfo, recommendItem, pageCard)
            subAdapter.setOnItemClickListener { index, info ->
                LogUtil.d("ReadingCollectAdapter", "onItemClick: $index, $info")
                // A topic without an id opens the detail screen with 0.
                ReadRecordDetailFlutterFragment.start(
                    TingApplication.getInstance().mainActivity,
                    info?.topicId ?: 0L
                )
                HomeTracker.trackReadingItemClick(recommendItem, pageCard, "朗读读单")
            }
            adapter = subAdapter
            binding.list.adapter = subAdapter
        }
    }

    override fun bindViewHolder(holder: TopicViewHolder, position: Int, info: ReadingAloudTopicInfo?) {
        // A null info leaves the holder as it was.
        if (info == null) return
        // A new grid layout manager is set on each bind, so the span follows the orientation at
        // bind time.
        holder.binding.list.layoutManager = GridLayoutManager(context, getSpanCount())
        holder.binding.emptyView.text = recommendItem.title
        holder.adapter?.setInfo(info)
        holder.adapter?.submitList(info.readingAloudTopicList)
        val params = holder.binding.contentLayout.layoutParams as RecyclerView.LayoutParams
        // Landscape uses the wider margin, and both sides get the same value.
        val dimenId = if (LandModeHelper.isLandscapeMode()) R.dimen.w_40_exclude_padding else R.dimen.w_15_exclude_padding
        params.marginStart = ResourceUtils.getDimensionPixelSize(dimenId)
        params.marginEnd = ResourceUtils.getDimensionPixelSize(dimenId)
        holder.binding.contentLayout.layoutParams = params
        loadCover(holder, info)
    }

    /**
     * One row when the constructor's topicInfo exists, none otherwise. getItem also ignores the
     * position and returns that same topicInfo.
     */
    override fun getItemCount2(): Int {
        return if (this.topicInfo == null) {
            0
        } else {
            1
        }
    }

    override fun getItemViewType(position: Int): Int {
        return 48
    }

    override fun getItem(position: Int): ReadingAloudTopicInfo? {
        return this.topicInfo
    }

    /**
     * Colours come from the first topic's cover only. The context must be non-null here, because
     * it is forced with !!.
     */
    private fun loadCover(holder: TopicViewHolder, info: ReadingAloudTopicInfo?) {
        val cover = info?.readingAloudTopicList?.getOrNull(0)?.coverUrl
        val pair = ImageUrlResizer.resizeThumb(cover)
        ImageUtil.loadImageWithContext(context!!, object : Target {
            override fun onSuccess(result: Drawable) {
                super.onSuccess(result)
                // Any failure during colour extraction is printed and swallowed, so the card keeps
                // its previous colours.
                runCatching {
                    extractMainColors(holder, result)
                }.exceptionOrNull()?.printStackTrace()
            }

            override fun onError(drawable: Drawable?) {
                super.onError(drawable)
                // A failed load uses the same default colour that colour extraction falls back to.
                val defaultColorInt = ResourceUtils.getColor(R.color.color_FF3E6C)
                applyItemColor(holder, defaultColorInt)
            }
        }, pair ?: "")
    }

    /** 调色 */
    private fun applyItemColor(holder: TopicViewHolder, themeColor: Int) {
        val themeColorWithAlpha = GetMainColorUtil.withAlphaHsv(themeColor, 1.0f, 40, 42)
        // Landscape uses the smaller corner radius.
        val radius = if (LandModeHelper.isLandscapeMode()) R.dimen.h_16 else R.dimen.h_24
        val radiusValue = ResourceUtils.getDimensionPixelSize(radius).toFloat()
        // RoundRectShape takes an x and a y radius for each of the four corners, so eight equal
        // values round every corner alike. The null inset and inner radii give a solid shape.
        val radiusArray = floatArrayOf(
            radiusValue,
            radiusValue,
            radiusValue,
            radiusValue,
            radiusValue,
            radiusValue,
            radiusValue,
            radiusValue
        )
        val shapeDrawable = ShapeDrawable().apply {
            shape = RoundRectShape(radiusArray, null, null)
            paint.color = GetMainColorUtil.withAlphaHsv(themeColor, 1.0f, 4, 100)
        }
        holder.adapter?.setThemeColor(themeColor)
        holder.binding.emptyView.setTextColor(themeColorWithAlpha)
        holder.binding.contentLayout.background = shapeDrawable
    }

    /**
     * The column count defaults to 3 and doubles in landscape. A column of 4 gives 4 in portrait
     * and 8 in landscape, and a missing value gives 3 or 6.
     */
    private fun getSpanCount(): Int {
        return if (LandModeHelper.isLandscapeMode()) {
            (topicInfo?.column ?: 3) * 2
        } else {
            topicInfo?.column ?: 3
        }
    }

    /**
     * The default colour goes to the extractor for the case where no dominant colour is found. The
     * result reaches applyItemColor through the callback.
     */
    private fun extractMainColors(holder: TopicViewHolder, drawable: Drawable) {
        val bitmap = BitmapHelper.drawableToBitmap(drawable)
        val defaultColorInt = ResourceUtils.getColor(R.color.color_FF3E6C)
        GetMainColorUtil.extractDominantColorOrDefault(bitmap, defaultColorInt) {
            applyItemColor(holder, it)
        }
    }
}
