/*
 * Binds a list of home albums into equal-width cells. Each cell shows a tagged cover and a title
 * and opens its album on tap. Callers fill items directly. Every cell uses the single itemWidth
 * computed for a three-column row.
 */
package com.ximalaya.ting.kid.container.limitfree

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import app.util4.LogUtil as Logger
import app.util4.ResourceUtils
import lib.base.android.common.core.util.ScreenUtils
import lib.kid.app.main.album.listener.AlbumClickListener
import lib.kid.app.main.model.AlbumInfo
import ui.ViewUtils

internal class AlbumTimeLimitedItemAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val items = mutableListOf<HomeAlbum>()

    /**
     * Three columns share the screen width minus the outer padding on both sides and two dp_14_5
     * gaps. For example, width 1080, padding 48 and gap 43 give (1080 - 96 - 86) / 3 = 299 after
     * integer division. Being lazy, it is measured once per adapter.
     */
    val itemWidth by lazy {
        val screenWidth = ScreenUtils.sResources.displayMetrics.widthPixels
        val gridHorizontalMargin =
            ResourceUtils.sResources.getDimensionPixelSize(R.dimen.home_discovery_padding)
        (((screenWidth - gridHorizontalMargin * 2)) - ResourceUtils.sResources.getDimensionPixelSize(R.dimen.dp_14_5) * 2) / 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(R.layout.item_album_time_limited, parent, false)
        return ItemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ItemViewHolder
        val album = items[position]
        Logger.debug(
            "AlbumTimeLimitedItemAdapter",
            "onBindViewHolder: position=$position  album=$album"
        )

        // Copies only the fields the cover widget reads, renaming playTimes to playCount and
        // labelType to albumTagType.
        val albumInfo = album.run {
            AlbumInfo(
                coverPath = coverPath,
                isPicBook = isPicBook,
                playCount = playTimes,
                albumTagType = labelType,
                isRead = isRead
            )
        }
        vh.albumImageLayout.setAlbumInfo(albumInfo)

        vh.itemView.setOnClickListener(AlbumClickListener(album))

        // Applies itemWidth on every bind, so recycled views keep the column width.
        ViewUtils.Companion.setSize(vh.albumImageLayout, itemWidth)

        vh.titleView.text = album.title
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val albumImageLayout: AlbumTagImageLayout = itemView.findViewById(R.id.albumImgLayout)
        val titleView: TextView = itemView.findViewById(R.id.titleTv)
    }

}
