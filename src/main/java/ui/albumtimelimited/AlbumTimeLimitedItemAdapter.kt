/*
 * Lays out albums as grid cells, each showing a tagged cover and a title. Clicking a cell records
 * a home album tap and starts playing that album. AlbumTimeLimitedAdapter fills this adapter
 * through setAlbums, which replaces the list and redraws every cell.
 */
package ui.albumtimelimited

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class AlbumTimeLimitedItemAdapter(val context: Context, private val recommendItem: RecommendCItem?, private val pageCard :AgePageView.PageCard?) : RecyclerView.Adapter<AlbumTimeLimitedItemAdapter.AlbumTimeLimitedItemViewHolder>() {

    /**
     * Only setAlbums writes this list, and the item count and binding read from it.
     */
    val albums = mutableListOf<HomeAlbum>()

    // Width of one grid cell: screen width minus paddings, split over the columns
    private val spanCalculator by lazy {
        (ScreenUtils.getScreenWidth() - AlbumTimeLimitedAdapter.getItemPadding() * 2
         - ResourceUtils.getDimensionPixelSize(2131165996) * 2
        ) / AlbumTimeLimitedAdapter.getColumnCount()
    }

    /**
     * The click listener captures the album bound here, so a recycled holder plays whichever album
     * it was last bound to. The tracker receives the column's item and page card with a null third
     * argument, not per-album data.
     */
    override fun onBindViewHolder(holder: AlbumTimeLimitedItemViewHolder, position: Int) {
        val album = albums[position]
        LogUtil.logDebug("AlbumTimeLimitedItemAdapter", "onBindViewHolder: position=$position  album=${album}")
        holder.getTagImageLayout().setAlbumInfo(
                AlbumTagInfo(cover = album.coverPath, isPicture = album.isPicBook,
                playTimes = album.playTimes,
                labelType = album.labelType, isRead = album.isRead)
        )
        holder.itemView.setOnClickListener {
            HomeTracker.trackHomeAlbumTap(recommendItem,pageCard,null)
            Navigator.playAlbumDefault(album.id)
        }
        holder.getTitleView().text = album.title
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumTimeLimitedItemViewHolder {
        return AlbumTimeLimitedItemViewHolder(LayoutInflater.from(context).inflate(2131559073, parent, false))
    }

    /**
     * The given albums are copied into this list, so later changes to the caller's list are not
     * shown until setAlbums runs again. An empty list clears the grid, and the full refresh
     * redraws every cell.
     */
    fun setAlbums(albumList: List<HomeAlbum>) {
        albums.clear()
        albums.addAll(albumList)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    /**
     * Each holder looks up its cover layout and title once, when it is created.
     */
    class AlbumTimeLimitedItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private val tagImageLayout = itemView.findViewById<AlbumTagImageLayout>(R.id.imageview)
        private val titleView = itemView.findViewById<TextView>(R.id.name)
        fun getTagImageLayout(): AlbumTagImageLayout {
            return this.tagImageLayout
        }
        fun getTitleView(): TextView {
            return this.titleView
        }
    }
}
