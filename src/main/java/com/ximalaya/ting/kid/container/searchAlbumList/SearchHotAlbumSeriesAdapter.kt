/*
 * Shows a single hot-search series card with a cover, a title and a three-column album grid that a
 * count label can expand. At most one HotSearchSeriesAlbum is held, which gives an item count of 1
 * or 0. createViewHolder wires the nested grid and click paths once per holder. bindViewHolder
 * loads the cover with CoverColorCallback and fills the grid, and the shared expanded flag picks
 * six or all albums.
 */
package com.ximalaya.ting.kid.container.searchAlbumList

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.ImageUrlResizer
import app.util4.ImageUtil

import coil.request.ImageRequest

import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.search.HotSearchSeriesAlbum
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum
import com.ximalaya.ting.kid.widget.CustomShadowLayout

import recycler.AdapterDelegate

class SearchHotAlbumSeriesAdapter(private val context: Context) : AdapterDelegate<HotSearchSeriesAlbum, SearchHotAlbumSeriesAdapter.AlbumViewHolder>() {
    private var listener: OnSearchHotAlbumSeriesListener? = null
    private var album: HotSearchSeriesAlbum? = null
    private var keyword: String = ""
    /**
     * Shared by every holder of this adapter. setAlbum clears it and the count label click sets
     * it, so a rebind after expanding keeps the full list.
     */
    private var expanded = false

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = AlbumViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.liting_search_hot_album_series,
                parent,
                false
            )
        )
        // Shows the full album list instead of the first six entries
        holder.countText.setOnClickListener {
            // Uses the adapter's current album at click time, not the one last bound to this
            // holder; with no album the click does nothing.
            if (album != null) {
                holder.itemAdapter?.setList(album?.list)
                holder.countText.visibility = View.GONE
                listener?.onItemViewClick()
                // Set last so the next bindViewHolder takes the full-list branch instead of
                // cutting back to six.
                expanded = true;
            }
        }
        // Three columns match spanCount in the item adapter, which uses it to pick each cell's
        // padding. Nested scrolling is off so the grid scrolls with the outer list.
        with(holder.recyclerView) {
            layoutManager = GridLayoutManager(this@SearchHotAlbumSeriesAdapter.context, 3)
            holder.itemAdapter = SearchHotAlbumSeriesItemAdapter()
            holder.recyclerView.adapter = holder.itemAdapter
            holder.recyclerView.isNestedScrollingEnabled = false
        }

        // Both callbacks pass the series title from the adapter's current album, which may be
        // null.
        holder.itemAdapter?.setOnItemClickListener { adapter, view, position ->
            listener?.onItemClick(adapter.getItem(position) as SearchAlbum, album?.title)
        }
        holder.itemAdapter?.setListener(object :
            SearchHotAlbumSeriesItemAdapter.OnSearchHotAlbumSeriesItemListener {
            override fun onBindView(searchAlbum: SearchAlbum) {
                listener?.onBindView(searchAlbum, album?.title)
            }
        })
        return holder
    }

    override fun bindViewHolder(
        holder: AlbumViewHolder?,
        pos: Int,
        album: HotSearchSeriesAlbum?
    ) {
        if (holder == null || album == null) {
            return
        }
        holder.itemView.tag = album

        // Hardware bitmaps are disabled so CoverColorCallback can read the cover's pixels for
        // color extraction; the same default drawable serves as placeholder and error image.
        val requestBuilder = ImageRequest.Builder(context)
            .placeholder(R.drawable.yxp_default_album_round_corner_top)
            .error(R.drawable.yxp_default_album_round_corner_top)
            .data(ImageUrlResizer.resize(album.backgroudImg))
            .target(holder.ivSeriesBg)
            .allowHardware(false)
            .listener(CoverColorCallback(holder, this))
        ImageUtil.executeRequest(requestBuilder)

        holder.title.text = album.title
        val hotAlbums: List<SearchAlbum>? = album.list
        holder.itemAdapter?.setKeyword(keyword)
        if (hotAlbums != null && hotAlbums.isNotEmpty()) {
            // With eight albums and expanded false, the first six are shown and the label appears;
            // after the click all eight show and the label is hidden.
            if (hotAlbums.size > 6 && !expanded) {
                holder.itemAdapter?.setList(hotAlbums.subList(0, 6))
                holder.countText.visibility = View.VISIBLE
            } else {
                holder.itemAdapter?.setList(hotAlbums)
                holder.countText.visibility = View.GONE
            }
        } else {
            // An empty or null list only hides the label; the nested adapter keeps whatever list
            // it held before.
            holder.countText.visibility = View.GONE
        }

    }

    override fun getItemCount2(): Int {
        return if (album != null) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    override fun getItem(position: Int): HotSearchSeriesAlbum? {
        return album
    }

    /**
     * Resets expansion so a new series starts collapsed; it does not notify the RecyclerView
     * itself.
     */
    fun setAlbum(album: HotSearchSeriesAlbum?) {
        this.album = album
        expanded = false
    }

    fun setKeyword(keyword: String) {
        this.keyword = keyword ?: ""
    }

    fun setListener(listener: OnSearchHotAlbumSeriesListener) {
        this.listener = listener
    }

    // Keeps the RGB part of the color and applies a fixed low alpha
    fun withStrokeAlpha(color: Int) = 0x26000000 or (0x00ffffff and color)

    class AlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val shadowLayout: CustomShadowLayout = itemView.findViewById(R.id.shadow_layout)
        val strokeLayout: CustomShadowLayout = itemView.findViewById(R.id.stroke_layout)
        val ivSeriesBg: ImageView = itemView.findViewById(R.id.iv_cover)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.recycler_view)
        var itemAdapter: SearchHotAlbumSeriesItemAdapter? = null
        val countText: TextView = itemView.findViewById(R.id.tv_count_text)
    }

    interface OnSearchHotAlbumSeriesListener {
        fun onItemClick(album: SearchAlbum, name: String?)
        fun onBindView(album: SearchAlbum, name: String?)
        fun onItemViewClick()
    }
}
