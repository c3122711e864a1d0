/*
 * Shows a list of key frames, each with a thumbnail, a time label and a description, and
 * highlights the row whose time range holds the current playback offset. setData casts each entry
 * to KeyFrameModel.KeyFrameInfo, turns its time into seconds and builds a seconds-to-index map,
 * noting the last row at or before the offset. update takes a new offset in seconds and walks that
 * map to find the new row. It then rebinds the old and new rows, and scrolls to the new one if
 * bindRecycler has supplied a RecyclerView. Long descriptions fold to about two lines and expand
 * or collapse on tap.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbPlayerItemKeyFrameBinding
import com.ximalaya.ting.android.xmtrace.PluginAgent

class KeyFrameAdapter(private val context: Context, private var currentOffset: Int,
                      private val action: ((KeyFrameModel.KeyFrameInfo) -> Unit)? = null) : BaseAdapter<KeyFrameAdapter.KeyFrameViewHolder>() {

    //区间-position映射
    private val map = mutableMapOf<Int, Int>()

    /**
     * 认为第一个时间区间是-1，比0还小
     */
    private var lastPosition = -1

    private var recycler: RecyclerView? = null

    /**
     * Must run after list is replaced. lastPosition ends as the highest index whose time is at or
     * before currentOffset: times 0, 30 and 90 with offset 45 give 1. If no entry qualifies,
     * lastPosition is left as it was.
     */
    private fun convertOffset2PositionMap() {
        this.map.clear()
        list.forEachIndexed { index, any ->
            val info = any as KeyFrameModel.KeyFrameInfo
            val time = timeToSecond(info.timeOffset)
            map[time] = index
            if (time <= currentOffset) {
                lastPosition = index
            }
        }
    }

    /**
     * Walks map in insertion order, which mutableMapOf keeps, and stops at the first key past
     * currentOffset, so the result holds only when the list is in ascending time order. Returns -1
     * when even the first key is later. A repeated time keeps its first place in the map but takes
     * the later index.
     */
    private fun findRangePosition(): Int {
        var offset = -1
        val iterator = map.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.key <= currentOffset) {
                offset = next.value
            } else {
                break
            }
        }
        return offset
    }


    /**
     * Expects hour, minute and second fields split by colons: "01:02:03" gives 3600 + 120 + 3 =
     * 3723. Fewer than three fields throw IndexOutOfBoundsException, and non-numeric fields throw
     * NumberFormatException.
     */
    private fun timeToSecond(s: String): Int {
        val split = s.split(":")
        val hour = Integer.parseInt(split[0])
        val minute = Integer.parseInt(split[1])
        val second = Integer.parseInt(split[2])
        return hour * 3600 + minute * 60 + second
    }


    /**
     * Without this call, update still re-highlights rows but does not scroll.
     */
    fun bindRecycler(recyclerView: RecyclerView) {
        this.recycler = recyclerView
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun setData(list: List<KeyFrameBean>?) {
        this.list = list
        convertOffset2PositionMap()
        notifyDataSetChanged()
    }

    /**
     * param is an offset in seconds, compared with the converted key times. Nothing is rebound
     * while the row stays the same. Otherwise the old row is refreshed first so it loses its
     * selected background, then the new row gains it.
     */
    override fun update(param: Int) {
        this.currentOffset = param
        val position = findRangePosition()
        if (position != lastPosition) {
            notifyItemChanged(lastPosition)
            lastPosition = position
            notifyItemChanged(lastPosition)
            recycler?.layoutManager?.scrollToPosition(lastPosition)
        }
    }

    override fun onBindViewHolder(holder: KeyFrameViewHolder, position: Int) {
        val info = list[position] as KeyFrameModel.KeyFrameInfo
        with(holder.binding) {
            // Switches between the two backgrounds built in KeyFrameViewHolder.
            root.isSelected = lastPosition == position
            keyframeTimeTv.text = info.timeOffset
            keyFrameNameTv.text = info.description
            // Posted so the text has been laid out and its line count is known; if layout is still
            // null, nothing in this block runs.
            keyFrameNameTv.post {
                keyFrameNameTv.layout?.let { layout ->
                    if (layout.lineCount > 2) {
                        val start = layout.getLineStart(0)
                        // Character count of the first rendered line, kept for this row only.
                        var first = layout.getLineEnd(0) - start
                        if (first > info.description.length) {
                            first = info.description.length
                        }
                        // The collapsed text is about two first-line widths minus one character: a
                        // 12-character first line gives 23 characters, capped at the description
                        // length.
                        keyFrameNameTv.text = info.description.substring(0, minOf(2 * first - 1, info.description.length))
                        openName.visibility = View.VISIBLE
                        openName.rotation = -90f
                        openName.isSelected = false
                        // openName.isSelected records whether this row is expanded; rotation 90
                        // marks expanded and -90 marks collapsed.
                        keyFrameNameTv.setOnClickListener { view ->
                            PluginAgent.click(view)
                            if (openName.isSelected) {
                                keyFrameNameTv.text = info.description.substring(0, minOf(2 * first - 1, info.description.length))
                                openName.rotation = -90f
                                openName.isSelected = false
                            } else {
                                keyFrameNameTv.text = info.description.substring(0, info.description.length)
                                openName.rotation = 90f
                                openName.isSelected = true
                            }
                        }
                    } else {
                        // Clears any toggle listener left from an earlier item bound to this
                        // recycled holder.
                        keyFrameNameTv.setOnClickListener(null)
                        openName.visibility = View.GONE
                    }
                }
            }
            Glide.with(context).load(info.imageUrl)
                    .apply(RequestOptions.bitmapTransform(RoundedCorners(4.dp)))
                    .into(keyFrameImageIv)
            root.setOnClickListener { view ->
                PluginAgent.click(view)
                action?.invoke(info)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyFrameViewHolder {
        val binding = BjyPbPlayerItemKeyFrameBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_key_frame, parent, false))
        return KeyFrameViewHolder(binding)
    }

    class KeyFrameViewHolder(val binding: BjyPbPlayerItemKeyFrameBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The normal and selected backgrounds share the 4 dp corner radius also used for the
            // thumbnail; onBindViewHolder picks one through root.isSelected.
            binding.root.background = StateListDrawableBuilder()
                    .normal(DrawableBuilder().solidColor(Color.parseColor("#1AC7D0E6")).cornerRadius(4.dp).build())
                    .selected(DrawableBuilder().solidColor(Color.parseColor("#FF1E5EFF")).cornerRadius(4.dp).build())
                    .build()
        }
    }
}
