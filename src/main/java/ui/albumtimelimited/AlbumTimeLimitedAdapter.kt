/*
 * Shows one column card of limit-free albums. The outer adapter reports one item holding up to six
 * albums, and its view holder wraps a nested grid RecyclerView fed by AlbumTimeLimitedItemAdapter.
 * createViewHolder wires the nested adapter and layout manager once per holder. bindViewHolder
 * pushes the album list into that adapter and fills the title, subtitle and button from the
 * limit-free extra info of the base class's item. The companion's column count and padding are
 * also used by the item adapter to size each cell.
 */
package ui.albumtimelimited

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util4.LogUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.HomeAlbum
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem

class AlbumTimeLimitedAdapter(context: Context, private val pageCard: AgePageView.PageCard?, private val recommendItem: RecommendCItem?,private val recycledViewPool: RecyclerView.RecycledViewPool?) : BaseColumnListAdapter<List<HomeAlbum>, AlbumTimeLimitedAdapter.AlbumTimeLimitedViewHolder>(context,pageCard,recommendItem) {
    companion object {
        /**
         * Portrait gives 3 columns and landscape 6, so the six albums at most fill two rows in
         * portrait and one row in landscape.
         */
        fun getColumnCount() = if (LandModeHelper.isLandscapeMode()) 6 else 3

        // Horizontal padding of the album grid; landscape uses the larger dimension
        fun getItemPadding() = if (LandModeHelper.isLandscapeMode()) {
            ResourceUtils.getDimensionPixelSize(2131166416)
        } else {
            ResourceUtils.getDimensionPixelSize(2131165965)
        }
    }

    /**
     * Read once when the adapter is built and capped at six. A null item or album list gives an
     * empty list, which drops the card through the two counts below.
     */
    private var album = recommendItem?.albumList?.take(6) ?: listOf()

    /**
     * The whole album list is one item spanning 1, or nothing when there are no albums.
     */
    override fun getSpanSize2(): Int {
        return if (album.isNotEmpty()) 1 else 0
    }

    override fun getItemCount2(): Int {
        return if (album.isNotEmpty()) 1 else 0
    }

    /**
     * Every position reports the same fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 46
    }

    /**
     * The position is ignored because the single item is the whole list.
     */
    override fun getItem(position: Int): List<HomeAlbum> {
        return album
    }

    /**
     * Each holder gets its own item adapter and grid. Nested scrolling is turned off so the inner
     * grid moves with the outer list rather than scrolling on its own.
     */
    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder =  AlbumTimeLimitedViewHolder( LayoutInflater.from(context).inflate(2131559456, parent, false))
        holder.setAlbumAdapter(AlbumTimeLimitedItemAdapter(context,recommendItem,pageCard))
        // The column count is read when the holder is created, so this grid keeps that count until
        // the holder is created again.
        holder.setLayoutManager2(GridLayoutManager(context, getColumnCount()))
        holder.getRecyclerView().layoutManager = holder.getLayoutManager()
        holder.getRecyclerView().isNestedScrollingEnabled = false
        holder.getRecyclerView().adapter = holder.getAlbumAdapter()
        return holder
    }

    @SuppressLint("SetTextI18n")
    override fun bindViewHolder(
        holder: AlbumTimeLimitedViewHolder?,
        position: Int,
        data: List<HomeAlbum>?
    ) {
        holder?.let{
            data?.let {
                LogUtil.logDebug("AlbumTimeLimitedAdapter", "onBindViewHolder position = $position album = ${it.size}")
                holder.getAlbumAdapter()?.setAlbums(it)
                // The texts come from the base class's item, not from the data parameter. If the
                // extra info or its field is null, toString and the template put the text "null"
                // on screen.
                holder.getTitleView().text = item?.limitFreeExtraInfo?.limitFreeDays.toString()
                holder.getSubtitleView().text = "天限免，${item?.limitFreeExtraInfo?.purchaseVipTitle}"
                holder.getButton().text = item?.limitFreeExtraInfo?.purchaseVipButtonTitle.toString()
                // The click listener is replaced on every bind. It opens the jump URL only when
                // the current activity is a KidActivity, and a null URL is passed as an empty
                // string.
                holder.getButton().setOnClickListener {
                    LogUtil.logDebug("AlbumTimeLimitedAdapter", "promotionIV click")
                    val activity = TingApplication.getInstance().getCurrentActivity()
                    if (activity is KidActivity) {
                        SchemeRouter.openUrl(
                            activity as KidActivity,
                            item?.limitFreeExtraInfo?.purchaseVipJumpUrl?:""
                        )
                    }
            }
            }
        }
    }

    /**
     * Holds the card's views plus the nested adapter and layout manager that createViewHolder
     * assigns. Those two getters return null until they are set.
     */
    class AlbumTimeLimitedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)
        private val titleView = itemView.findViewById<TextView>(R.id.title)
        private val subtitleView = itemView.findViewById<TextView>(R.id.subtitle)
        private val button = itemView.findViewById<Button>(R.id.button)

        /**
         * The field is typed as LinearLayoutManager so it can hold the GridLayoutManager, which
         * extends it.
         */
        private var layoutManager: LinearLayoutManager? = null
        private var albumAdapter: AlbumTimeLimitedItemAdapter? = null
        fun getAlbumAdapter(): AlbumTimeLimitedItemAdapter? {
            return this.albumAdapter
        }

        fun getTitleView(): TextView {
            return this.titleView
        }
        fun getSubtitleView(): TextView {
            return this.subtitleView
        }
        fun getButton(): Button {
            return this.button
        }
        fun getLayoutManager(): LinearLayoutManager? {
            return this.layoutManager
        }

        fun getRecyclerView(): RecyclerView {
            return this.recyclerView
        }

        fun setAlbumAdapter(albumAdapter: AlbumTimeLimitedItemAdapter?) {
            this.albumAdapter = albumAdapter
        }

        fun setLayoutManager2(layoutManager: LinearLayoutManager?) {
            this.layoutManager = layoutManager
        }
    }
}
