/*
 * Lists the outline entries of a TripartiteScreen in a RecyclerView and tracks which entry is
 * checked through its position in index. setData installs a new list and checks its first entry.
 * setChecked moves the check to match a playback time. A row click moves the check and reports
 * that entry's time to the listener. When hasImg is true, each row also loads a page image whose
 * address is built from the ppt fields.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes
import com.ximalaya.ting.android.xmtrace.PluginAgent

/**
 * 大纲、三分屏
 */
class PPTOutlineAdapter(private val hasImg: Boolean = false) :
    RecyclerView.Adapter<PPTOutlineAdapter.PPTOutlineViewHolder>() {

    /**
     * Null until setData is called, so getItemCount returns 0 and nothing is bound before then.
     */
    private var tripartiteScreen: TripartiteScreen? = null

    /**
     * Both setChecked and the click handler clear content[index] before checking a new entry, so
     * index must stay inside the current list; setData resets it to 0.
     */
    private var index = 0

    private var listener: ((time: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return tripartiteScreen?.txt?.content?.size ?: 0
    }

    /**
     * Maps a playback time to a list position via findIndexWithTimes. Nothing changes when that
     * position is already checked. Otherwise the check moves and only the two affected rows are
     * redrawn. The listener is not invoked here, so playback-driven updates never feed back into a
     * seek.
     */
    fun setChecked(time: Int) {
        tripartiteScreen?.txt?.content?.takeIf { it.isNotEmpty() }?.let {
            val pos = it.findIndexWithTimes(time)
            if (pos != index) {
                it[index].isChecked = false
                it[pos].isChecked = true
                notifyItemChanged(index)
                notifyItemChanged(pos)
                index = pos
            }
        }
    }

    fun setData(tripartiteScreen: TripartiteScreen) {
        // Unchecks the entry in the old data before replacing it; getOrNull avoids a crash if
        // index lies beyond the old list.
        this.tripartiteScreen?.txt?.content?.getOrNull(index)?.isChecked = false
        index = 0
        this.tripartiteScreen = tripartiteScreen
        // With an empty list nothing is checked and index stays 0.
        if (tripartiteScreen.txt.content.isNotEmpty()) {
            tripartiteScreen.txt.content[0].isChecked = true
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: ((time: Int) -> Unit)?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PPTOutlineViewHolder, @SuppressLint("RecyclerView") position: Int) {
        tripartiteScreen?.let {
            val content = it.txt.content[position]
            holder.contentTv.text =
                if (TextUtils.isEmpty(content.outline))
                    holder.itemView.context.getString(R.string.bjy_player_video_ppt_page_title,content.page)
                else
                    content.outline
            if (hasImg) {
                holder.playContentIv.visibility = View.VISIBLE
                val imgUrl =
                    "${it.ppt.url.baseUrl}/${it.ppt.fid}_${it.ppt.sn}_${content.page}.png"
                Glide.with(holder.itemView.context)
                    .load(imgUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(getDp(4))))
                    .into(holder.playContentIv)
            }

            // Copies isChecked into the selected state of the row, its text and its status icon.
            holder.itemView.isSelected = content.isChecked
            holder.contentTv.isSelected = content.isChecked
            holder.playStatusIv.isSelected = content.isChecked
            // The handler captures the bound position, which is why the lint warning is
            // suppressed. Clicking the already checked entry does nothing. Otherwise the check
            // moves, both rows redraw, and the entry's time goes to the listener.
            holder.itemView.setOnClickListener { view ->
                PluginAgent.click(view)
                if (index == position)
                    return@setOnClickListener
                it.txt.content[index].isChecked = false
                content.isChecked = true
                notifyItemChanged(index)
                notifyItemChanged(position)
                index = position
                listener?.invoke(content.time)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTOutlineViewHolder {
        return PPTOutlineViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.bjy_pb_item_outline_triple, parent, false)
        )
    }

    inner class PPTOutlineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val contentTv: TextView = itemView.findViewById(R.id.content_tv)
        val playStatusIv: ImageView = itemView.findViewById(R.id.play_status_iv)
        val playContentIv: ImageView = itemView.findViewById(R.id.play_content_iv)
    }
}
