/*
 * Binds a ranked list of hot-search albums into RecyclerView rows, each showing a padded rank, a
 * resized cover, an optional label badge, a title and an intro. The list and one shared type both
 * come from the HotSearches given at construction. Each bind and each row click is reported, along
 * with that type, to an optional listener set through setListener. With no listener, rows still
 * render and nothing is reported.
 */
package com.ximalaya.ting.kid.adapter.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.HotSearch
import com.ximalaya.ting.kid.domain.model.search.HotSearches
import app.util4.ImageUtil
import app.core.ImageUrlResizer

class HotSearchAdapter(private val data: HotSearches) : RecyclerView.Adapter<HotSearchAdapter.HotSearchViewHolder>() {
    
    private var clickListener: OnHotSearchClickListener? = null
    
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HotSearchViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_hot_search, parent, false)
        return HotSearchViewHolder(itemView)
    }
    
    override fun onBindViewHolder(holder: HotSearchViewHolder, position: Int) {
        val type = data.type
        val hotSearch = data.list[position]
        // Ranks are 1-based and zero-padded below 10: position 0 shows "01", position 8 shows
        // "09", and position 9 shows "10".
        holder.rank.text = if (position + 1 > 9) {
            (position + 1).toString()
        } else {
            "0${position + 1}"
        }
        ImageUtil.loadRequest(holder.cover, ImageUrlResizer.resizeThumb(hotSearch.albumCover))
        // Label types 1 and 2 each pick a badge. Any other value hides the badge with GONE, which
        // also clears a badge left on a recycled holder.
        when(hotSearch.labelType) {
            1 -> {
                holder.label.setImageResource(R.drawable.ic_label_audio_v1)
                holder.label.visibility = View.VISIBLE
            }
            2 -> {
                holder.label.setImageResource(R.drawable.ic_label_anchor)
                holder.label.visibility = View.VISIBLE
            }
            else -> {
                holder.label.visibility = View.GONE
            }
        }
        holder.title.text = hotSearch.albumTitle
        holder.intro.text = hotSearch.albumIntro
        // The lambda keeps the position from this bind, so a click reports the position the row
        // had when it was last bound.
        holder.itemView.setOnClickListener {
            clickListener?.onItemClick(this, position, type)
        }
        // This fires on every bind, so a row that scrolls back into view is reported again.
        clickListener?.onBindView(hotSearch, type)
    }
    
    fun setListener(listener: OnHotSearchClickListener) {
        this.clickListener = listener
    }
    
    fun getHotSearches(): HotSearches = data
    
    override fun getItemCount(): Int = data.list.size
    
    interface OnHotSearchClickListener {
        fun onBindView(hotSearch: HotSearch, type: Int)
        fun onItemClick(adapter: HotSearchAdapter, pos: Int, type: Int)
    }
    
    class HotSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rank = itemView.findViewById(R.id.tv_rank) as TextView
        val cover = itemView.findViewById(R.id.iv_cover) as ImageView
        val label = itemView.findViewById(R.id.iv_label) as ImageView
        val title = itemView.findViewById(R.id.tv_title) as TextView
        val intro = itemView.findViewById(R.id.tv_intro) as TextView
    }
    
}
