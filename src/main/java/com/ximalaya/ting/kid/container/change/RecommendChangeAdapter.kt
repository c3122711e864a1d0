/*
 * Supplies one "change batch" row for a recommendation column on top of BaseColumnListAdapter. It
 * reports one item with no data value and a fixed view type. The column's hasChang flag is read at
 * construction: when false the row is shrunk to zero size, otherwise its container gets a
 * debounced click listener. A click reports a channel click, then hands item and the theme item
 * and album grid adapter last passed to bindRecommendData to the registered OnChangeClickListener.
 * Until bindRecommendData has run, those two arrive as null. Every bind also calls the listener's
 * onBindView.
 */
package com.ximalaya.ting.kid.container.change

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.recommend.RecommendColumnAlbumAdapter as TextBookAlbumGridAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.HomeBg
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.column.ThemeItemC
import com.ximalaya.ting.kid.domain.model.common.Tag
import app.recommend.BaseColumnListAdapter
import app.click.ClickDebounceListener
import app.util2.LandModeHelper
import app.trace2.ChannelTrace
import app.util3.ViewUtils
import app.util4.ResourceUtils

class RecommendChangeAdapter(
    private val context: Context?,
    card: AgePageView.PageCard?,
    recommendItem: RecommendCItem
) : BaseColumnListAdapter<String, RecommendChangeAdapter.ChangeViewHolder>(context, card, recommendItem) {
    private var changeClickListener: OnChangeClickListener? = null
    private var recommendAlbumAdapter: TextBookAlbumGridAdapter? = null
    private var themeItem: ThemeItemC? = null
    /**
     * Starts as true but is always overwritten from recommendItem.hasChang in init.
     */
    private var changeEnabled = true
    private var title: String?
    private var tags: List<Tag>?
    private var homeBg: HomeBg?

    init {
        changeEnabled = recommendItem.hasChang
        title = recommendItem.title
        tags = recommendItem.tags
        homeBg = recommendItem.homeBg
    }

    /**
     * One debounced listener is shared by every bind; it reads changeClickListener, themeItem and
     * recommendAlbumAdapter at click time, so later setter calls take effect without rebinding.
     */
    private val clickListener: ClickDebounceListener = ClickDebounceListener(View.OnClickListener {
        ChannelTrace.trackChannelPageClick(item, card)
        //点击换一批
        changeClickListener?.onChangeClick(item, themeItem, recommendAlbumAdapter)
    })

    /**
     * With no listener set, clicks still report the trace but forward nothing.
     */
    fun setChangeClickListener(listener: OnChangeClickListener) {
        this.changeClickListener = listener
    }

    /**
     * Replaces the stored theme item and grid adapter that the next click will forward; the
     * recommendItem argument is not kept.
     */
    fun bindRecommendData(recommendAlbumAdapter: TextBookAlbumGridAdapter,
                          recommendItem: RecommendCItem,
                          themeItem: ThemeItemC) {
        this.recommendAlbumAdapter = recommendAlbumAdapter
        this.themeItem = themeItem
    }

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Inflated without attaching to parent, which leaves RecyclerView to add the view.
        val view =
            LayoutInflater.from(context).inflate(R.layout.app_recycler_item_recommend_change, parent, false)
        return ChangeViewHolder(view)
    }

    /**
     * value is always null here because getItem returns null.
     */
    override fun bindViewHolder(holder: ChangeViewHolder?, position: Int, value: String?) {
        if (holder == null) {
            return
        }
        // Landscape uses margin_16 and portrait margin_50 above the row, set on each bind since
        // holders are reused.
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.setTopMargin(
                holder.itemView,
                ResourceUtils.instance.getDimensionPixelSize(R.dimen.margin_16)
            )
        } else {
            ViewUtils.setTopMargin(
                holder.itemView,
                ResourceUtils.instance.getDimensionPixelSize(R.dimen.margin_50)
            )
        }
        // Runs before the enabled check, so the listener hears about every bind, including
        // collapsed rows.
        changeClickListener?.onBindView(item)
        // A disabled row keeps its slot in the count but gets 0×0 layout params, so it takes no
        // space and has no click handler.
        if (!changeEnabled) {
            val params: ConstraintLayout.LayoutParams =
                ConstraintLayout.LayoutParams(0, 0)
            holder.itemView.layoutParams = params
        } else {
            holder.container.setOnClickListener(clickListener)
        }
    }

    /**
     * Exactly one row per column, whatever data the base adapter holds.
     */
    override fun getItemCount2(): Int {
        return 1
    }

    override fun getItem(index: Int): String? {
        return null
    }

    /**
     * Every row uses this one fixed view type, whatever its position.
     */
    override fun getItemViewType(position: Int): Int {
        return 36
    }

    /**
     * Implemented by the host column: onChangeClick runs on a debounced tap and onBindView on
     * every bind.
     */
    interface OnChangeClickListener {
        fun onChangeClick(
                recommendItem: RecommendCItem?,
                themeItem: ThemeItemC?,
                recommendAlbumAdapter: TextBookAlbumGridAdapter?
        )

        fun onBindView(recommendItem: RecommendCItem?)
    }

    /**
     * inner, so each holder keeps a reference to its adapter; container is the view that takes the
     * click.
     */
    inner class ChangeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val container: LinearLayout = itemView.findViewById(R.id.container)
    }


}
