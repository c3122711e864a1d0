/*
 * Binds reading-topic entries into cover-tag rows and reports clicks and exposures through
 * callbacks. Each row shows a cover, a title, an optional read count and a divider tinted with the
 * theme color. Data arrives through submitList, while setThemeColor and setInfo change how rows
 * are drawn. submitList and setThemeColor redraw every row, but setInfo only takes effect when a
 * row is next bound. Every bind also reports an exposure and a tracking event.
 */
package reading.topics

import android.annotation.SuppressLint
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.RecyclerView
import app.binding.AlbumTagBinding5
import app.home.floating.HomeTracker
import app.util4.ResourceUtils
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudTopicBean
import com.ximalaya.ting.kid.domain.model.reading.ReadingAloudTopicInfo
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo

class ReadingTopicAdapter(
    /**
     * 更多信息
     */
    private var info: ReadingAloudTopicInfo?,

    val recommendItem: RecommendCItem?,
    val pageCard: AgePageView.PageCard?
) : RecyclerView.Adapter<TopicItemViewHolder>() {

    /**
     * 专辑信息
     */
    private val items = ArrayList<ReadingAloudTopicBean>()

    /**
     * 主题色
     */
    private var themeColor: Int? = null

    /**
     * 点击监听
     */
    private var onItemClick: (position: Int, item: ReadingAloudTopicBean) -> Unit = { _, _ -> }

    /**
     * 曝光监听
     */
    var onItemExposed: (Int, ReadingAloudTopicBean, Int) -> Unit = { _, _, _ -> }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: TopicItemViewHolder, position: Int) {
        val item = items[position] ?: return
        holder.binding.tagImage.setAlbumInfo(
            AlbumTagInfo(
                cover = item.coverUrl,
                playTimes = -1L
            )
        )
        /**
         * 已读人数
         */
        if (info?.showReadPeopleCount == true) {
            holder.binding.subtitleText.text = item.totalReadNum.toString()+" 人读过"
            holder.binding.subtitleText.visibility = View.VISIBLE
        } else {
            // Both branches set visibility because holders are recycled and may still carry the
            // previous row's state.
            holder.binding.subtitleText.visibility = View.GONE
        }


        /**
         * 主题色背景
         */
        themeColor?.run {
            // With no theme color set, this block is skipped and the divider keeps whatever
            // background it already had.
            val offset = ResourceUtils.instance.getDimensionPixelSize(R.dimen.const_16).toFloat()
            // Only the right-hand corners are rounded: RoundRectShape reads the eight radii as x/y
            // pairs from top-left clockwise, so top-right and bottom-right get the const_16
            // radius.
            val outerR = floatArrayOf(0f, 0f, offset, offset, offset, offset, 0f, 0f)
            val isDarkMode = BaseFragmentActivity.sIsDarkMode
            val backgroundColor = GetMainColorUtil.withAlphaHsv(this, 1f, 6, 93)
            ShapeDrawable().apply {
                shape = RoundRectShape(outerR, null, null)
                // In dark mode the same derived color is drawn with its alpha replaced by 76 out
                // of 255.
                paint.color = if (isDarkMode) ColorUtils.setAlphaComponent(backgroundColor, 76) else backgroundColor
            }.also {
                holder.binding.dividerView.background = it
            }
        }

        /**
         * 标题
         */
        holder.binding.titleText.text = item.topicName

        // The lambda captures the position at bind time. A click passes the item to the click
        // listener first, then reports it as exposure type 1.
        holder.binding.root.setOnClickListener {
            onItemClick(position, item)
            onItemExposed(1, item, position)
        }
        // Exposure type 2 and the tracking call run on every bind, so each notifyDataSetChanged or
        // rebind while scrolling reports the row again.
        onItemExposed(2, item, position)
        HomeTracker.trackExploreReading(recommendItem,pageCard,position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicItemViewHolder {
        val binding = AlbumTagBinding5.inflate(LayoutInflater.from(parent.context), parent, false)
        return TopicItemViewHolder(binding)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<ReadingAloudTopicBean>?) {
        // A null or empty list is ignored, and the current items stay on screen.
        if (list != null && list.isNotEmpty()) {
            items.clear()
            items.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * 设置主题色
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setThemeColor(color: Int) {
        this.themeColor = color
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(click: (position: Int, item: ReadingAloudTopicBean) -> Unit) {
        this.onItemClick = click
    }

    override fun getItemCount() = items.size

    fun setInfo(info: ReadingAloudTopicInfo?) {
        this.info = info
    }

    companion object
}
