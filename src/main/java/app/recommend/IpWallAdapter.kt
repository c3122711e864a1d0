/*
 * Feeds a horizontal list of IP cards, each showing a label, a cover and an optional new badge.
 * Shows and clicks are reported through the replaceable trackListener callback. updateItems copies
 * the given beans and, once there are ten or more, appends a placeholder bean whose ipId is -1.
 * getItemViewType maps that placeholder to type 2, and onCreateViewHolder gives it a plain
 * ImageViewHolder that onBindViewHolder leaves unbound. Real cards use type 1 and
 * IpWallViewHolder.
 */
package app.recommend

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.binding.ImageTextBinding
import app.util4.ImageUtil
import app.util4.ViewUtil2

import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.ip.IpWallComponentDataBean

class IpWallAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val items = mutableListOf<IpWallComponentDataBean>()
    var trackListener: (Int, IpWallComponentDataBean?, Int) -> Unit = { _, _, _ -> }


    @SuppressLint("NotifyDataSetChanged")
    fun updateItems(newItems: List<IpWallComponentDataBean>?) {
        // A null or empty list leaves the current items untouched instead of clearing them.
        if (!newItems.isNullOrEmpty()) {
            items.clear()
            items.addAll(newItems)

            /**
             * ip数量大于等于10的时候在末尾加一个空白的item
             */
            if (items.size >= 10) {
                val last = items.lastOrNull()
                // The -1 check keeps a placeholder from being added twice. With 10 beans the list
                // grows to 11 and the placeholder sits at index 10; with 9 no placeholder is
                // added.
                if (last == null || last.ipId != -1L) {
                    items.add(IpWallComponentDataBean(-1L, 0L, 0L))
                }
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return if (item.ipId == -1L) {
            // 导流图片
            2
        } else {
            // ip卡片
            1
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = items[position] ?: return
        if (holder is IpWallViewHolder) {
            // Only the first card gets a 16dp start margin; the others are reset to zero because
            // holders are recycled.
            if (holder.bindingAdapterPosition == 0) {
                ViewUtil2.setMarginStart(holder.itemView, BaseUtil.dp2px(TingApplication.getAppContext(), 16f))
            } else {
                ViewUtil2.setMarginStart(holder.itemView, 0)
            }
            // A show event fires on every bind, so a card scrolled back into view is reported
            // again.
            trackListener.invoke(TYPE_SHOW, data, position)
            holder.binding.label.text = data.contentName

            ImageUtil.loadImage(holder.binding.ipCoverIv, data.bigIpCoverPath, R.drawable.image_default_h)

            // 设置item点击监听器
            holder.binding.root.setOnClickListener {
                handleItemClick(data, position, holder, it)
            }

            holder.binding.rightIcon.visibility = if (data.hasNew == 1) View.VISIBLE else View.GONE
        }

    }

    private fun handleItemClick(
        ipInfo: IpWallComponentDataBean,
        position: Int,
        holder: RecyclerView.ViewHolder,
        view: View?
    ) {
        // The click is reported before hasNew is cleared, so the event still carries the badge
        // state the user saw. Clearing hasNew afterwards keeps the badge hidden on later binds.
        trackListener.invoke(
            TYPE_CLICK,
            ipInfo,
            position
        )
        (holder as IpWallViewHolder).binding.rightIcon.visibility = View.GONE
        ipInfo.hasNew = 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding = ImageTextBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            IpWallViewHolder(binding)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ip_wall_ghost_item, parent, false)
            ImageViewHolder(view)
        }
    }

    override fun getItemCount() = items.size

    companion object {
        const val TYPE_SHOW = 2
        const val TYPE_CLICK = 1
    }

}
