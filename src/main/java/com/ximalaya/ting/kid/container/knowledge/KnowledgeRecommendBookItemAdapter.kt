/*
 * Shows a horizontal strip of recommended knowledge albums. Each bound item is reported to
 * HomeTracker as a view, and each item shows its title, cover with label, play count, a rank
 * number coloured by index and its own horizontal list of labels. onCreateDefViewHolder gives each
 * holder a label adapter, and convert later fills it with that item's labels. Item widths are set
 * on every bind: the last item fills the RecyclerView, and the others use a width based on
 * orientation.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AlbumDetailBinding7
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.util2.LandModeHelper
import app.util3.NumberUtils
import app.util4.ScreenUtils
import app.util4.ViewUtil2 as ViewUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.KidActivity
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeAlbumBean
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

/** Recommend books under column page **/
class KnowledgeRecommendBookItemAdapter(
        private val recommendItem: RecommendCItem,
        private val pageCard: AgePageView.PageCard?
) : BaseQuickAdapter<KnowledgeAlbumBean?, KnowledgeRecommendBookItemAdapter.KnowledgeRecommendBookItemViewHolder>(
    layoutResId = R.layout.album_detail_binding7
) {
    @SuppressLint("SetTextI18n")
    override fun convert(holder: KnowledgeRecommendBookItemViewHolder, item: KnowledgeAlbumBean?) {
        // A null item returns at once, so the holder keeps whatever it showed before and no
        // tracking call is made.
        item?: return
        // The first argument is true here, on every bind, and false in the click listener below,
        // so views and clicks share one tracking call.
        HomeTracker.trackKnowledgeBook(true, recommendItem, pageCard, item)

        val tagLayout: AlbumTagImageLayout = holder.binding.albumTagImageLayout
        // Items with a non-positive albumId are hidden with INVISIBLE, not GONE, so the slot keeps
        // its space in the strip, and they get no click listener in this branch.
        if (item.albumId > 0) {
            holder.getView<TextView>(R.id.tv_title).text = item.title
            // The tag layout gets the cover and the label type, but albumId -1L instead of the
            // item's own id.
            tagLayout.setAlbumInfo(AlbumTagInfo(item.coverPath, albumId = -1L, labelType = item.labelType))
            holder.binding.selectTitle.text = NumberUtils.formatCountCn(item.playCount) + " 次播放"
            holder.binding.clRoot.visibility = View.VISIBLE
            holder.itemView.setOnClickListener {
                // Playback starts only when the item's context is a KidActivity, but the click is
                // tracked in every case.
                if (holder.itemView.context is KidActivity) {
                    Navigator.playAlbumDefault(item.albumId)
                }
                HomeTracker.trackKnowledgeBook(false, recommendItem, pageCard, item)
            }
        } else {
            holder.binding.clRoot.visibility = View.INVISIBLE
        }
        // The rank is shown 1-based: index 2 shows "3", and a null index shows "1".
        holder.binding.tvAlready.text = "${(item.index ?: 0) + 1}"
        // Indexes 0 to 2 each get their own colour; any other index, null included, gets
        // text_co12.
        val colorRes = when (item.index) {
            0 -> R.color.text_f3
            1 -> R.color.text_co13
            2 -> R.color.text_co14
            else -> R.color.text_co12
        }

        // A null or empty label list hides the inner RecyclerView, so an old holder does not show
        // stale labels.
        if (item.labels.isNullOrEmpty()) {
            holder.binding.selectedItemRV.visibility = View.GONE
        } else {
            holder.binding.selectedItemRV.visibility = View.VISIBLE
            holder.labelAdapter?.setList(item.labels)
        }
        holder.binding.tvAlready.setTextColor(ContextCompat.getColor(context, colorRes))

        // the last item takes the width of the recycler view
        if (holder.bindingAdapterPosition == itemCount - 1) {
            ViewUtil.setWidth(holder.itemView, recyclerView.width)
        } else {
            // In landscape the width is a fixed 375dp; otherwise it is 65% of the screen width, so
            // 1080px gives 702px.
            val width = if (LandModeHelper.isLandscapeMode()) {
                ScreenUtils.dpToPx(375f)
            } else {
                (ScreenUtils.screenWidth * 0.65f).toInt()
            }
            ViewUtil.setWidth(holder.itemView, width)
        }
    }

    /**
     * Each holder gets its own label adapter and horizontal layout manager, so label lists are
     * never shared between items.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): KnowledgeRecommendBookItemViewHolder {
        val bindView = AlbumDetailBinding7.inflate(LayoutInflater.from(parent.context), parent, false)
        val labelAdapter = KnowledgeAlbumLabelAdapter()
        bindView.selectedItemRV.apply {
            layoutManager = LinearLayoutManager(this@KnowledgeRecommendBookItemAdapter.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = labelAdapter
        }
        val holder = KnowledgeRecommendBookItemViewHolder(bindView)
        holder.labelAdapter = labelAdapter
        return holder
    }

    /**
     * Keeps the binding and the label adapter that convert fills for each item.
     */
    class KnowledgeRecommendBookItemViewHolder(val binding: AlbumDetailBinding7) : BaseViewHolder(binding.root) {
        var labelAdapter: KnowledgeAlbumLabelAdapter? = null
    }
}
