/*
 * Shows a list of tag albums with a cover, title, intro and play count, and reports taps to a
 * listener. setData replaces the list, while addAlbums appends to it; both refresh every row. Each
 * row's album is stored in the item view's tag during binding so the shared click listener can
 * hand it back.
 */
package com.ximalaya.ting.kid.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.search.TagAlbum
import com.ximalaya.ting.kid.widget.AlbumPlayTimeTextView
import com.ximalaya.ting.kid.widget.AlbumTagImageView
import com.ximalaya.ting.kid.widget.AlbumTitleTextView
import app.util4.ImageUtil
import app.core.ImageUrlResizer
import app.util3.NumberUtils
import app.util3.SubscriptionHelper

class TagAlbumAdapter(private val context: Context) : RecyclerView.Adapter<TagAlbumAdapter.TagAlbumViewHolder>() {

    private val albums = mutableListOf<TagAlbum>()

    private var listener: OnTagAlbumListener? = null

    /**
     * The non-null cast depends on bindAlbum having set the tag before the row can be tapped.
     */
    private val clickListener = View.OnClickListener { view ->
        listener?.onAlbumClick(view.tag as TagAlbum)
    }

    fun addAlbums(albums: List<TagAlbum>) {
        // Appending triggers a full refresh rather than a range-insert notification.
        this.albums.addAll(albums)
        notifyDataSetChanged()
    }

    fun setData(albums: List<TagAlbum>) {
        // Clearing first and then reusing addAlbums gives a single full refresh for the
        // replacement.
        this.albums.clear()
        addAlbums(albums)
    }

    private fun bindAlbum(holder: TagAlbumViewHolder, album: TagAlbum) {
        holder.itemView.tag = album
        holder.itemView.setOnClickListener(clickListener)

        holder.titleView.setIconType(album.albumType)
        holder.titleView.text = album.title
        holder.introView.text = album.shortIntro
        holder.playTimeView.setType(album.albumType)
        holder.playTimeView.text = NumberUtils.formatCountCn(album.playCount.toLong())

        // The label depends on both the album's labelType and SubscriptionHelper.isEnabled(),
        // which is read again on every bind.
        holder.coverView.setLabelInfo(album.labelType, SubscriptionHelper.isEnabled())
        holder.coverView.setRead(album.isRead)
        ImageUtil.loadRequest(target = holder.coverView,
                url = ImageUrlResizer.resizeThumb(album.coverPath),
                sizeRes = R.drawable.im_default_album_cover)
    }

    fun setOnTagAlbumListener(listener: OnTagAlbumListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: TagAlbumViewHolder, position: Int) {
        bindAlbum(holder, albums[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagAlbumViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.rv_item_tag_album, parent, false)
        return TagAlbumViewHolder(view)
    }

    override fun getItemCount(): Int {
        return albums.size
    }

    class TagAlbumViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast requires the inflated row's root to be a ViewGroup; otherwise creating the
         * holder throws ClassCastException.
         */
        val coverView: AlbumTagImageView = (itemView as ViewGroup).findViewById(R.id.ativ)
        val titleView: AlbumTitleTextView = itemView.findViewById(R.id.attv)
        val introView: TextView = itemView.findViewById(R.id.tv_intro)
        val playTimeView: AlbumPlayTimeTextView = itemView.findViewById(R.id.aptv)
    }

    interface OnTagAlbumListener {
        fun onAlbumClick(album: TagAlbum)
    }
}
