package com.ximalaya.ting.kid.adapter.column

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ColumnRecyclerBinding
import app.core.ImageUrlResizer
import app.home.floating.HomeTracker
import app.navigation.Navigator
import app.recommend.BaseColumnListAdapter
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.getFlow
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabConfigBean
import com.ximalaya.ting.kid.domain.model.column.KidAllLikeTabInfo
import com.ximalaya.ting.kid.domain.model.column.LikeTingAlbumInfo
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.fragment.recommend.RecommendPageFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.service.flow.allLikeQueryTabDataCall
import com.ximalaya.ting.kid.service.flow.allLikeReportSelectTabContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

/**
 * "Everybody listens" card of the home page: a row of first-level tabs, a row of the chosen tab's
 * second-level tabs and a row of albums for the two. Choosing a tab asks the server for that
 * pair's albums and tells it the choice; a tapped album opens its detail page.
 */
class KidAllLikeTingAdapter(
    context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendCItem: RecommendCItem,
    private val fragment: RecommendPageFragment
) : BaseColumnListAdapter<KidAllLikeTabInfo, KidAllLikeTingAdapter.CardViewHolder>(context, pageCard, recommendCItem) {

    private val tabInfo: KidAllLikeTabInfo? = recommendCItem.tabInfo
    private var firstIndex = 0
    private var secondIndex = 0
    private var albums: List<LikeTingAlbumInfo> = tabInfo?.albumList ?: emptyList()
    private var holder: CardViewHolder? = null
    private var queryJob: Job? = null
    private var position = 0

    private val firstTabs: List<KidAllLikeTabConfigBean>
        get() = tabInfo?.tabNew?.selectList ?: emptyList()

    private val secondTabs: List<KidAllLikeTabConfigBean>
        get() = firstTabs.getOrNull(firstIndex)?.child?.selectList ?: emptyList()

    override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CardViewHolder(ColumnRecyclerBinding.inflate(LayoutInflater.from(context), parent, false))
    }

    override fun bindViewHolder(holder: CardViewHolder, position: Int, data: KidAllLikeTabInfo?) {
        this.holder = holder
        this.position = position
        val binding = holder.binding
        binding.titleView.text = recommendCItem.title
        binding.firstList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.secondList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.thirdList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.firstList.adapter = TabAdapter(firstTabs.map { it.showName ?: "" }, firstIndex) { selectFirst(it) }
        binding.secondList.adapter = TabAdapter(secondTabs.map { it.showName ?: "" }, secondIndex) { selectSecond(it) }
        binding.thirdList.adapter = AlbumAdapter(albums)
    }

    override fun getItem(position: Int): KidAllLikeTabInfo? = tabInfo

    override fun getItemCount2(): Int = if (firstTabs.isEmpty()) 0 else 1

    override fun getItemViewType(position: Int): Int = 135

    private fun selectFirst(index: Int) {
        if (index == firstIndex) return
        firstIndex = index
        secondIndex = 0
        holder?.binding?.secondList?.adapter = TabAdapter(secondTabs.map { it.showName ?: "" }, secondIndex) { selectSecond(it) }
        onTabsChanged()
    }

    private fun selectSecond(index: Int) {
        if (index == secondIndex) return
        secondIndex = index
        onTabsChanged()
    }

    private fun onTabsChanged() {
        val firstType = tabInfo?.tabNew?.type ?: ""
        val first = firstTabs.getOrNull(firstIndex)
        val secondType = first?.child?.type ?: ""
        val second = secondTabs.getOrNull(secondIndex)
        HomeTracker.trackKidAllLikeTab(recommendCItem, pageCard, position + 1, position + 1,
            tab1 = first, tab1Type = firstType, tab2 = second, tab2Type = secondType, isSlide = false)
        CoroutineScope(Dispatchers.IO).launch {
            runCatching {
                FlowApi.allLikeReportSelectTabContinuation(firstType, first?.value, secondType, second?.value)
            }
        }
        queryJob?.cancel()
        queryJob = getFlow { allLikeQueryTabDataCall(firstType, first?.value ?: "", secondType, second?.value ?: "") }
            .doOnNext {
                albums = it.data ?: emptyList()
                holder?.binding?.thirdList?.adapter = AlbumAdapter(albums)
            }
            .doOnError { LogUtil.logDebug(TAG, "query tab data failed: $it") }
            .launchIn(CoroutineScope(Dispatchers.Main))
    }

    private fun openAlbum(album: LikeTingAlbumInfo, index: Int) {
        val first = firstTabs.getOrNull(firstIndex)
        HomeTracker.trackKidAllLikeTab(recommendCItem, pageCard, position + 1, index + 1,
            tab1 = first, tab1Type = tabInfo?.tabNew?.type, tab2 = secondTabs.getOrNull(secondIndex),
            tab2Type = first?.child?.type, album = album, isSlide = false)
        Navigator.openAlbumDetail(fragment, album.albumId)
    }

    class CardViewHolder(val binding: ColumnRecyclerBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class TabAdapter(
        private val names: List<String>,
        private var selected: Int,
        private val onSelect: (Int) -> Unit
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = names.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val padding = dp(parent.context, 10f)
            val text = TextView(parent.context).apply {
                setPadding(padding, padding / 2, padding, padding / 2)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                gravity = Gravity.CENTER
            }
            return object : RecyclerView.ViewHolder(text) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val text = holder.itemView as TextView
            text.text = names[position]
            text.isSelected = position == selected
            text.typeface = if (position == selected) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            text.alpha = if (position == selected) 1f else 0.6f
            text.setOnClickListener {
                val index = holder.bindingAdapterPosition
                if (index == RecyclerView.NO_POSITION || index == selected) return@setOnClickListener
                val previous = selected
                selected = index
                notifyItemChanged(previous)
                notifyItemChanged(index)
                onSelect(index)
            }
        }
    }

    private inner class AlbumAdapter(private val items: List<LikeTingAlbumInfo>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val context = parent.context
            val size = dp(context, 100f)
            val item = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dp(context, 6f), 0, dp(context, 6f), 0)
                addView(ImageView(context).apply { scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(size, size))
                addView(TextView(context).apply {
                    maxLines = 2
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                }, LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            return object : RecyclerView.ViewHolder(item) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val album = items[position]
            val item = holder.itemView as LinearLayout
            ImageUtil.loadImage(item.getChildAt(0) as ImageView, ImageUrlResizer.resizeThumb(album.coverPath))
            (item.getChildAt(1) as TextView).text = album.title
            item.setOnClickListener { openAlbum(album, holder.bindingAdapterPosition) }
        }
    }

    companion object {
        private const val TAG = "KidAllLikeTingAdapter"

        private fun dp(context: Context, value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
    }
}
