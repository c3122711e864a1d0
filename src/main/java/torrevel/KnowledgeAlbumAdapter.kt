/*
 * Binds knowledge albums to cover-and-title cards with fixed sizing, varying only the edge margins
 * by position. setAlbums swaps the backing list wholesale and redraws every card. Each bind
 * reports an exposure to HomeTracker, and a tap starts default playback of the album and reports a
 * click.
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
import app.home.floating.HomeTracker
import app.util4.ResourceUtils

class KnowledgeAlbumAdapter(
    val recommendItem: RecommendCItem,
    val pageCard: AgePageView.PageCard?
) : RecyclerView.Adapter<SingleCardHolder>() {
    val albums = mutableListOf<KnowledgeAlbumBean>()
    var onItemClick: (position: Int, album: KnowledgeAlbumBean) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SingleCardHolder {
        val binding = PublishAlbumImageBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return SingleCardHolder(binding)
    }

    override fun onBindViewHolder(holder: SingleCardHolder, position: Int) {
        val album = albums[position] ?: return
        // This runs on every bind, so recycling a card back into view reports it again.
        HomeTracker.trackKnowledgeAlbum(true,recommendItem,pageCard,album)
        holder.binding.titleTv.text = album.title
        // A blank or null publicationCoverPath falls back to coverPath, so a publication cover is
        // shown only when it has text.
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
        // The listener is rebuilt on every bind so a recycled holder opens the album now bound to
        // it, not the one it showed before.
        holder.binding.root.setOnClickListener(onAlbumClick(album))

        val layoutParams = holder.itemView.layoutParams as RecyclerView.LayoutParams
        with(holder.itemView) {
            // With four albums, position 0 gets start x44 and positions 1 to 3 get start x24. Only
            // position 3 gets end x24.
            layoutParams.marginEnd = if (position == itemCount - 1) {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x24)
            } else {
                0
            }
            layoutParams.marginStart = if (position == 0) {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x44)
            } else {
                ResourceUtils.getDimensionPixelSize(com.ximalaya.ting.kid.widget.R.dimen.x24)
            }
            // Assigning layoutParams back to the view is what requests a new layout for the
            // changed margins.
            this.layoutParams = layoutParams
        }
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setAlbums(albums: List<KnowledgeAlbumBean>?) {
        // Null or empty input returns early and leaves the old albums displayed rather than
        // clearing them.
        if (albums.isNullOrEmpty()) {
            return
        }

        this.albums.clear()
        this.albums.addAll(albums)
        notifyDataSetChanged()
    }
    private fun onAlbumClick(album: KnowledgeAlbumBean) = View.OnClickListener {
        Navigator.playAlbumDefault(album.albumId)
        HomeTracker.trackKnowledgeAlbum(false,recommendItem,pageCard,album)
    }
}
