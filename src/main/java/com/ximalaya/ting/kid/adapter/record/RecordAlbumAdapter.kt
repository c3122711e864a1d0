/*
 * Lists FollowAlbum entries with cover, track count, a year-month date and an audit badge, and
 * reports taps as album ids. The list is either swapped through setData or extended through
 * addAlbums, which builds a new combined list rather than changing the old one. Each bound row
 * carries its albumId as the view tag. The single itemClickListener reads that tag and forwards it
 * to the listener set through setOnAlbumClickListener.
 */
package com.ximalaya.ting.kid.adapter.record

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum
import com.ximalaya.ting.kid.widget.AlbumTitleTextView
import app.util4.ImageUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import app.core.ImageUrlResizer

class RecordAlbumAdapter(private val context: Context) :
    RecyclerView.Adapter<RecordAlbumAdapter.RecordAlbumViewHolder>() {

    /**
     * Keeps only year and month: the pattern gives a four-digit year, a dash and a two-digit month
     * for any millisecond timestamp.
     */
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM", Locale.CHINESE)

    private var clickListener: OnRecordAlbumClick? = null

    /**
     * Null until data arrives. While it is null, getItemCount reports 0, so the non-null assertion
     * in onBindViewHolder is not reached.
     */
    private var albums: List<FollowAlbum>? = null

    /**
     * Replaces the reference without notifying, so the caller has to trigger the refresh.
     */
    fun setData(albums: List<FollowAlbum>?) {
        this.albums = albums
    }

    /**
     * Rows whose tag is not a Long are ignored, and nothing happens while no listener is set.
     */
    private val itemClickListener = View.OnClickListener {
        val albumId: Any? = it.tag
        if (albumId is Long) {
            clickListener?.onAlbumClick(albumId)
        }
    }

    /**
     * A null argument is ignored. With existing data, both lists are copied into a fresh ArrayList
     * with the old items first, so the list given earlier is not modified. With no data, the given
     * list is adopted as is. Both paths redraw the whole list.
     */
    fun addAlbums(albums: List<FollowAlbum>?) {
        albums ?: return
        this.albums?.let {
            val list = ArrayList<FollowAlbum>()
            list.addAll(it)
            list.addAll(albums)
            this.albums = list
            notifyDataSetChanged()
        } ?: kotlin.run {
            this.albums = albums
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordAlbumViewHolder {
        return RecordAlbumViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_list_item_record_album, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecordAlbumViewHolder, position: Int) {
        val album = albums!![position]
        holder.itemView.tag = album.albumId
        holder.shortInfo.text = album.shortInfo
        holder.title.text = album.title
        holder.trackCount.text = String.format(
            context.getString(R.string.track_count_2),
            album.trackCount
        )
        var dateStr = ""
        // On any exception dateStr stays empty, and date_text is filled with an empty string.
        try {
            // updateTimeLong is used when it is positive; zero or a negative value falls back to
            // createTimeLong.
            val time = if (album.updateTimeLong > 0)
                album.updateTimeLong
            else
                album.createTimeLong
            dateStr = dateFormat.format(Date(time))
        } catch (e: Exception) {
            // Leave the date empty if formatting fails
        }
        holder.date.text = String.format(context.getString(R.string.date_text), dateStr)

        // The cover URL is resized to a thumbnail first, and a failed load shows the small default
        // cover.
        ImageUtil.load(holder.cover,
                ImageUrlResizer.resizeThumb(album.coverPath),
                error = R.drawable.ic_default_cover_small
                )
        holder.itemView.setOnClickListener(itemClickListener)

        // Status 0 shows the gray under-review text, 1 hides the badge and 2 shows the red failed
        // text. Any other value changes nothing, so a recycled row keeps whatever badge it showed
        // last.
        when (album.auditStatus) {
            0 -> {
                holder.auditStatus.text = context.getString(R.string.album_on_audit)
                holder.auditStatus.setTextColor(ContextCompat.getColor(context, R.color.gray_84))
                holder.auditStatus.visibility = View.VISIBLE
            }
            1 -> {
                holder.auditStatus.visibility = View.GONE
            }
            2 -> {
                holder.auditStatus.visibility = View.VISIBLE
                holder.auditStatus.text = context.getString(R.string.audit_failed)
                holder.auditStatus.setTextColor(ContextCompat.getColor(context, R.color.red_ff4d49))
            }
        }
    }

    override fun getItemCount(): Int {
        return albums?.size ?: 0
    }

    fun setOnAlbumClickListener(listener: OnRecordAlbumClick?) {
        this.clickListener = listener
    }

    interface OnRecordAlbumClick {
        fun onAlbumClick(albumId: Long)
    }

    inner class RecordAlbumViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val cover: ImageView = itemView.findViewById(R.id.iv_cover)
        /**
         * The title view's icon is switched off once per holder, when the holder is created.
         */
        val title = itemView.findViewById<AlbumTitleTextView>(R.id.tv_title)
            .apply { enableIcon = false }
        val shortInfo: TextView = itemView.findViewById(R.id.tv_info)
        val trackCount: TextView = itemView.findViewById(R.id.tv_track_count)
        val date: TextView = itemView.findViewById(R.id.tv_date)
        val auditStatus: TextView = itemView.findViewById(R.id.tv_status)
    }
}
