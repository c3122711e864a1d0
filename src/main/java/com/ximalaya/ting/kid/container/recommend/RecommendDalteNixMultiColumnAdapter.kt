/*
 * Binds a list of ImageBlockInfo into image cells: it loads a resized thumbnail, tags each
 * itemView with its item, and forwards clicks and binds to optional listeners. The list, listeners
 * and dimension ratio are plain fields set by the caller. Only setData triggers a rebind, so a
 * ratio set after setData reaches only the cells bound later.
 */
package com.ximalaya.ting.kid.container.recommend

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.ImageBlockInfo
import com.ximalaya.ting.kid.listener.OnItemClickListener
import app.core.ImageUrlResizer
import app.util4.ImageUtil

class RecommendDalteNixMultiColumnAdapter(private val mContext: Context) : RecyclerView.Adapter<RecommendDalteNixMultiColumnAdapter.DalteNixViewHolder>() {
    private var onItemClickListener: OnItemClickListener<ImageBlockInfo>? = null
    private var onItemBindListener: OnItemBindListener? = null
    private var items: List<ImageBlockInfo>? = null

    /**
     * When this is null or not positive, the layout's own ratio is left untouched.
     */
    private var dimensionRatio: Float? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DalteNixViewHolder {
        val root = LayoutInflater.from(mContext).inflate(R.layout.item_picture_book_multi_column, parent, false)
        return DalteNixViewHolder(root)
    }

    override fun onBindViewHolder(holder: DalteNixViewHolder, position: Int) {
        // A null list or an out-of-range position binds nothing.
        val itemInfo = items?.let { it.getOrNull(position) }
        itemInfo?.let { info ->
            holder.itemView.tag = info

            // bind image
            val url = ImageUrlResizer.resizeThumb(info.url)
            ImageUtil.loadUrlWithPlaceholder(holder.imageView, url, placeholderRes = R.drawable.pic_inner_bg_l)

            // on click listener
            holder.itemView.setOnClickListener {
                onItemClickListener?.onItemClick(info)
            }

            // dimension ratio
            dimensionRatio?.let {
                if (it > 0) {
                    val lp = holder.imageView.layoutParams
                    if (lp is ConstraintLayout.LayoutParams) {
                        // A constraint ratio is width to height, so 1.5 becomes "1.5:1". Layout
                        // params of any other type are left alone.
                        lp.dimensionRatio = "$it:1"
                        holder.imageView.layoutParams = lp
                    }
                }
            }

            // Called on every bind, including rebinds of the same item.
            onItemBindListener?.onItemBind(info)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setData(items: List<ImageBlockInfo>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * A null list counts as empty.
     */
    override fun getItemCount(): Int = items?.size ?: 0

    fun setOnItemBindListener(onItemBindListener: OnItemBindListener) {
        this.onItemBindListener = onItemBindListener
    }

    /**
     * Replaces any earlier listener, and null turns click forwarding off.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener<ImageBlockInfo>?) {
        this.onItemClickListener = onItemClickListener
    }

    fun setDimensionRatio(ratio: Float) {
        dimensionRatio = ratio
    }

    class DalteNixViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView

        init {
            imageView = itemView.findViewById(R.id.imageView)
        }
    }
}
