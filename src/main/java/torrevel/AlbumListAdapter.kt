/*
 * Binds knowledge albums to cover-and-title cards whose padding, title size and start margin
 * depend on landscape mode. Edge margins also depend on the item's position. setAlbums replaces
 * the backing list wholesale and redraws every card. Each bind reports an exposure to HomeTracker,
 * and a tap starts default playback of the album and reports a click.
 */
package torrevel

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.PublishAlbumImageBinding2 as PublishAlbumImageBinding
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeAlbumBean
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.navigation.Navigator
import app.util2.LandModeHelper
import app.home.floating.HomeTracker
import app.util4.ResourceUtils
import util.setPaddingPx
import util.textSizePx

class AlbumListAdapter(
    val recommendItem: RecommendCItem,
    val pageCard: AgePageView.PageCard?
) : RecyclerView.Adapter<ListCardHolder>() {

    val albums = mutableListOf<KnowledgeAlbumBean>()
    var onItemClick: (position: Int, album: KnowledgeAlbumBean) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListCardHolder {
        val binding = PublishAlbumImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ListCardHolder(binding)
    }

    override fun onBindViewHolder(holder: ListCardHolder, position: Int) {
        val album = albums[position] ?: return
        // This runs on every bind, so a card scrolled back into view is reported again.
        HomeTracker.trackKnowledgeAlbum(true,recommendItem,pageCard,album)
        // Both branches set both padding and font size, because a recycled holder keeps whatever
        // the previous bind gave it.
        if (LandModeHelper.isLandscapeMode()) {
            holder.binding.root.setPaddingPx(ResourceUtils.getDimensionPixelSize(R.dimen.x52))
            holder.binding.titleTv.textSizePx = ResourceUtils.getDimensionPixelSize(R.dimen.font_size_xl)
        } else {
            holder.binding.root.setPaddingPx(ResourceUtils.getDimensionPixelSize(R.dimen.x153))
            holder.binding.titleTv.textSizePx = ResourceUtils.getDimensionPixelSize(R.dimen.font_size_55)
        }

        holder.binding.root.setOnClickListener {
            onItemClick(position, album)
        }
        holder.binding.titleTv.text = album.title
        // A non-blank publication cover wins; for example, a publicationCoverPath of "" or " "
        // falls back to coverPath.
        val cover = if (!album.publicationCoverPath.isNullOrBlank()) {
            album.publicationCoverPath
        } else {
            album.coverPath
        }

        holder.binding.imageLayout.setAlbumInfo(
            AlbumTagInfo(
                cover = cover,
                labelType = album.labelType,
            )
        )
        holder.binding.imageLayout.setCorner(ResourceUtils.getDimensionPixelSize(R.dimen.radius_2).toFloat())
        // Replaces the item click listener set above
        holder.binding.root.setOnClickListener(onAlbumClick(album))
        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        with(holder.itemView) {
            // With three albums in portrait, position 0 gets start x44 and end 0, position 1 gets
            // start x24 and end 0, and position 2 gets start x24 and end x24. In landscape every
            // start margin is x44.
            layoutParams.marginEnd = if (position == itemCount - 1) {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x24)
            } else {
                0
            }
            layoutParams.marginStart = if (position == 0) {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x44)
            } else if (LandModeHelper.isLandscapeMode()) {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x44)
            } else {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x24)
            }
            // Assigning layoutParams back to the view is what requests a new layout, so the
            // changed margins take effect.
            this.layoutParams = layoutParams
        }
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAlbums(albums: List<KnowledgeAlbumBean>?) {
        // Null or empty input returns early, so the previously shown albums stay instead of being
        // cleared.
        if (albums.isNullOrEmpty()) {
            return
        }

        this.albums.clear()
        this.albums.addAll(albums)
        notifyDataSetChanged()
    }

    /**
     * The click report passes false as the first argument, where the bind-time report passes true.
     */
    private fun onAlbumClick(album: KnowledgeAlbumBean) = View.OnClickListener {
        Navigator.playAlbumDefault(album.albumId)
        HomeTracker.trackKnowledgeAlbum(false,recommendItem,pageCard,album)
    }

}
