/*
 * Lists the FollowTrack records of an album, marks the one that is playing and reports row taps
 * and more-button taps. Tracks live in one ArrayList, filled by setTracks or addTracks and exposed
 * read-only through data. updatePlayingState records which recordId is playing and whether it is
 * paused, then refreshes only the affected rows. onBindViewHolder compares each track against that
 * state. Every notification this adapter sends uses the data index plus one as the adapter
 * position.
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
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.widget.AnimationImageView
import app.util3.DateTimeUtils

class RecordAlbumTrackAdapter(private val context: Context) :
    RecyclerView.Adapter<RecordAlbumTrackAdapter.RecordAlbumTrackViewHolder>() {

    private val tracks = ArrayList<FollowTrack>()

    private var clickListener: OnRecordAlbumTrackClick? = null

    /**
     * Returns the live backing list typed as List, so it reflects later additions and removals.
     */
    val data: List<FollowTrack>
        get() = tracks

    /**
     * Starts at 0, so before the first update no row counts as playing unless a track's recordId
     * is 0.
     */
    private var playingRecordId: Long = 0

    private var playing = false

    /**
     * Stores the new state first, then looks up the rows of the old and new recordId. Example:
     * with ids [5, 7, 9], old 7 and new 9, index 1 becomes last and index 2 becomes current. The
     * loop then stops, and positions 2 and 3 are refreshed. If old and new are the same id, the
     * first branch finds one index and only that row is refreshed, which covers play/pause
     * toggles.
     */
    fun updatePlayingState(recordId: Long, playing: Boolean) {
        this.playing = playing
        val lastPlayingRecordId = this.playingRecordId
        this.playingRecordId = recordId
        var lastPlayingPosition = -1
        var curPlayingPosition = -1
        var track: FollowTrack
        if (tracks.isNotEmpty()) {
            for (i in tracks.indices) {
                track = tracks[i]
                if (track.recordId == lastPlayingRecordId && track.recordId == recordId) {
                    lastPlayingPosition = i
                    curPlayingPosition = i
                    break
                }
                if (track.recordId == lastPlayingRecordId) {
                    lastPlayingPosition = i
                } else if (track.recordId == recordId) {
                    curPlayingPosition = i
                }
                if (lastPlayingPosition != -1 && curPlayingPosition != -1) {
                    break
                }
            }
        } else {
            // With no tracks the new state is still stored, but there is nothing to refresh.
            return
        }
        // Neither id is in the list, so no row changes appearance.
        if (curPlayingPosition == -1 && lastPlayingPosition == -1) {
            return
        }
        if (lastPlayingPosition == curPlayingPosition) {
            notifyItemChanged(curPlayingPosition + 1)
            return
        }
        if (lastPlayingPosition != -1) {
            notifyItemChanged(lastPlayingPosition + 1)
        }
        if (curPlayingPosition != -1) {
            notifyItemChanged(curPlayingPosition + 1)
        }

    }

    /**
     * Passes on the whole FollowTrack, taken from the row tag set in onBindViewHolder.
     */
    private val itemClickListener = View.OnClickListener {
        if (it.tag is FollowTrack) {
            clickListener?.onTrackClick(it.tag as FollowTrack)
        }
    }

    /**
     * The more button's tag holds only the recordId, so only the id reaches onMoreClick.
     */
    private val moreClickListener = View.OnClickListener {
        if (it.tag is Long) {
            clickListener?.onMoreClick(it.tag as Long)
        }
    }

    /**
     * Like setTracks, this sends no notification, so the caller refreshes the list.
     */
    fun addTracks(tracks: List<FollowTrack>) {
        this.tracks.addAll(tracks)
    }

    fun setTracks(tracks: List<FollowTrack>) {
        this.tracks.clear()
        this.tracks.addAll(tracks)
    }

    /**
     * Removes the first track with the given recordId and ignores an unknown id. E.g. removing the
     * track at index 4 notifies a removal at position 5.
     */
    fun removeTrack(recordId: Long) {
        val iterator = tracks.iterator()
        var i = 0
        var index = -1
        while (iterator.hasNext()) {
            if (iterator.next().recordId == recordId) {
                index = i
                break
            }
            i++
        }
        if (index == -1) {
            return
        }
        tracks.removeAt(index)
        notifyItemRemoved(index + 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordAlbumTrackViewHolder {
        return RecordAlbumTrackViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.layout_list_item_record_album_track, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecordAlbumTrackViewHolder, position: Int) {
        val track = tracks[position]
        // Row and button carry different tags, which lets the two listeners tell the taps apart by
        // tag type.
        holder.itemView.tag = track
        holder.moreButton.tag = track.recordId

        holder.itemView.setOnClickListener(itemClickListener)
        holder.moreButton.setOnClickListener(moreClickListener)

        holder.title.text = track.title
        holder.createTime.text = DateTimeUtils.formatTimeAgo(track.createTime)

        holder.typeIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                if (track.readType == 1) R.drawable.ic_prime_no_bg else R.drawable.ic_original_no_bg
            )
        )

        if (track.scoreInfo == null) {
            holder.score.visibility = View.GONE
        } else {
            holder.score.visibility = View.GONE
            holder.score.text = String.format(
                context.getString(
                    R.string.score_format
                ), track.scoreInfo.overall
            )
        }

        holder.duration.text = DateTimeUtils.formatHms(track.duration)


        // The playing row shows the animation in place of the play icon, paused when playing is
        // false. Other rows hide the animation with INVISIBLE, so its space in the layout is kept.
        if (playingRecordId == track.recordId) {
            holder.animationView.visibility = View.VISIBLE
            holder.playIcon.visibility = View.INVISIBLE
            holder.animationView.setPaused(!playing)
        } else {
            holder.animationView.visibility = View.INVISIBLE
            holder.playIcon.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int {
        return tracks.size
    }

    fun setOnTrackClickListener(listener: OnRecordAlbumTrackClick?) {
        this.clickListener = listener
    }

    interface OnRecordAlbumTrackClick {
        fun onTrackClick(track: FollowTrack)
        fun onMoreClick(recordId: Long)
    }

    inner class RecordAlbumTrackViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val animationView: AnimationImageView = itemView.findViewById(R.id.aiv_playing)
        val playIcon: ImageView = itemView.findViewById(R.id.iv_play)
        val typeIcon: ImageView = itemView.findViewById(R.id.iv_original)
        val moreButton: ImageView = itemView.findViewById(R.id.iv_more)
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val createTime: TextView = itemView.findViewById(R.id.tv_create_time)
        val duration: TextView = itemView.findViewById(R.id.tv_time)
        val score: TextView = itemView.findViewById(R.id.tv_score)
    }
}
