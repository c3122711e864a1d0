/*
 * Binds each album cell of the series grid: the cover with play count and label, the title with
 * the keyword highlighted, and horizontal padding chosen by column. After each bind, the cell's
 * album is reported to the listener set through setListener.
 */
package com.ximalaya.ting.kid.container.searchAlbumList

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.kid.domain.model.search.SearchAlbum
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

import util2.DisplayUtils

import app.util3.SpanTextFactory

import app.util4.ResourceUtils

class SearchHotAlbumSeriesItemAdapter :
    BaseQuickAdapter<SearchAlbum, BaseViewHolder>(R.layout.liting_search_hot_album_series_item) {

    private var keyword: String = ""
    private var listener: OnSearchHotAlbumSeriesItemListener? = null
    private val spanCount: Int = 3

    override fun convert(helper: BaseViewHolder, album: SearchAlbum) {

        val layout = helper.getView<AlbumTagImageLayout>(R.id.layout_tag_image)
        val coverPath = album.coverPath
        val albumLabelType = album.labelType
        val playCount = album.playCount
        layout.setAlbumInfo(
            AlbumTagInfo(
                coverPath,
                playTimes = playCount.toLong(),
                labelType = albumLabelType
            )
        )
        val title = album.title
        // The keyword comes from setKeyword, where null becomes empty; matches are colored with
        // the app's main color.
        val titleText: CharSequence = SpanTextFactory.highlightKeywords(
            title,
            ContextCompat.getColor(context, R.color.main_color_main),
            keyword
        )
        helper.setText(R.id.tv_title, titleText)

        // Spread the horizontal spacing evenly over the columns of the grid
        val paddingStart = ResourceUtils.getDimensionPixelSize(R.dimen.x15)
        val space = DisplayUtils.dp2px(context, 8f)
        // The column is the item's index in the data modulo spanCount, so this assumes the grid
        // uses the same three columns.
        val pos: Int = getItemPosition(album) % spanCount
        // Integer division: with paddingStart 30px and space 16px, pl is 46 / 3 = 15 and pr is 1.
        // Edge cells get 30 and 1, middle cells get 15 and 15, and every gap between cells is
        // 16px.
        val pl: Int =
            (space + paddingStart) / 3
        val pr = space - pl
        val layoutRoot = helper.getView<ConstraintLayout>(R.id.layout_root)
        when (pos) {
            0 -> layoutRoot.setPadding(paddingStart, 0, pr, layoutRoot.paddingBottom)
            spanCount - 1 -> layoutRoot.setPadding(pr, 0, paddingStart, layoutRoot.paddingBottom)
            else -> layoutRoot.setPadding(pl, 0, pl, layoutRoot.paddingBottom)
        }
        // Fires on every bind, including rebinds of the same album.
        listener?.onBindView(album)
    }

    fun setKeyword(keyword: String?) {
        this.keyword = keyword ?: ""
    }

    fun setListener(listener: OnSearchHotAlbumSeriesItemListener) {
        this.listener = listener
    }

    interface OnSearchHotAlbumSeriesItemListener {
        fun onBindView(album: SearchAlbum)
    }
}
