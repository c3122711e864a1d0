/*
 * Renders one recommended-book card: a horizontal three-row grid of albums under a row of group
 * tabs, with a gradient background, two side images and an optional button. The albums of every
 * group are flattened into albumList, padded so each group starts a fresh column, and stamped with
 * index and groupIndex, and that list links the grid to the tabs. Tapping a tab smooth-scrolls the
 * grid to that group's first album; when a grid scroll settles, the group of the first fully
 * visible album becomes the selected tab and is centered.
 */
package app.knowledge

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.binding.NestedListBinding
import app.core.ImageUrlResizer
import app.home.floating.HomeTracker
import app.navigation.SchemeRouter
import app.recommend.BaseColumnListAdapter
import app.util2.LandModeHelper
import app.util3.ColorUtils2
import app.util3.ViewUtils
import app.util4.ImageUtil
import app.util4.ResourceUtils
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.knowledge.KnowledgeBookTabAdapter
import com.ximalaya.ting.kid.container.knowledge.KnowledgeRecommendBookItemAdapter
import com.ximalaya.ting.kid.domain.model.column.AgePageView
import com.ximalaya.ting.kid.domain.model.column.RecommendCItem
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeAlbumBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeRecommendBookInfo
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeRecommendItem
import com.ximalaya.ting.kid.widget.GridPagerSnapHelper

/**
 * Shows at most one item, bookInfo, which getItem returns for any position.
 */
class KnowledgeRecommendBookProvider(
    context: Context?,
    private val pageCard: AgePageView.PageCard?,
    private val recommendItem: RecommendCItem,
    private val bookInfo: KnowledgeRecommendBookInfo?
) : BaseColumnListAdapter<KnowledgeRecommendBookInfo, KnowledgeRecommendBookProvider.BookHolder>(context, pageCard, recommendItem) {

    /* 当前选中的大分组索引 */
    private var selectedGroup = 0

    private val initialContext: Context? = context
    /**
     * Flattened, padded albums of all groups, in tab order; its positions are the grid's adapter
     * positions, so tab lookups and scroll-idle lookups both index into it.
     */
    private val albumList = mutableListOf<KnowledgeAlbumBean>()

    override fun createViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        val binding = NestedListBinding.inflate(LayoutInflater.from(initialContext), parent, false)
        // Horizontal orientation with span 3 means three rows, filling each column top to bottom
        // before moving right.
        val gridLayoutManager = GridLayoutManager(initialContext, 3, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.setLayoutManager(gridLayoutManager)
        val alertInfo = KnowledgeRecommendBookItemAdapter(recommendItem, pageCard)
        val bookHolder = BookHolder(binding)
        if (LandModeHelper.isLandscapeMode()) {
            ViewUtils.applyTopInset(bookHolder.itemView, ResourceUtils.getDimensionPixelSize(R.dimen.xm_dimens_17))
        }
        bookHolder.layoutManager = gridLayoutManager
        binding.recyclerView.setAdapter(alertInfo)
        // SnapHelper.attachToRecyclerView throws if an OnFlingListener is already set, so any
        // existing one is cleared first.
        binding.recyclerView.setOnFlingListener(null)
        GridPagerSnapHelper(parent?.context!!).attachToRecyclerView(binding.recyclerView)
        binding.listView.setLayoutManager(LinearLayoutManager(initialContext, LinearLayoutManager.HORIZONTAL, false))
        val alertTabAdapter = KnowledgeBookTabAdapter()
        binding.listView.setAdapter(alertTabAdapter)
        bookHolder.bookAdapter = alertInfo
        bookHolder.tabAdapter = alertTabAdapter
        bookHolder.tabAdapter?.setOnItemSelectedListener { alert ->
            handleTabClick(
                alert,
                bookHolder
            )
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) updateTabOnScrollIdle(bookHolder)
            }
        })
        // fillAlbumGroups appends, so the empty check keeps groups from being added twice when
        // both this and bindViewHolder run.
        if (albumList.isEmpty()) fillAlbumGroups()
        return bookHolder
    }

    override fun getItemViewType(index: Int): Int {
        return 47
    }

    override fun getItem(position: Int): KnowledgeRecommendBookInfo? {
        return bookInfo
    }

    override fun getItemCount2(): Int {
        // The card has one row when bookInfo exists and none otherwise.
        return if (bookInfo == null) 0 else 1
    }

    override fun bindViewHolder(holder: BookHolder, position: Int, albumInfo: KnowledgeRecommendBookInfo?) {
        albumInfo ?: return
        if (albumList.isEmpty()) fillAlbumGroups()
        HomeTracker.trackCommonModuleExposure(recommendItem, pageCard)
        ImageUtil.loadImage(holder.binding.leftIv, ImageUrlResizer.resize(albumInfo.leftBgPic) ?: "")
        ImageUtil.loadImage(holder.binding.rightIv, ImageUrlResizer.resize(albumInfo.rightBgPic) ?: "")
        val radius = ResourceUtils.getDimensionPixelSize(R.dimen.xm_dimens_8).toFloat()
        val gradientDrawable = GradientDrawable().apply {
                gradientType = GradientDrawable.LINEAR_GRADIENT
                colors = buildGradientColors(albumInfo)
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                shape = GradientDrawable.RECTANGLE
                // The first four radii are the top-left and top-right x/y pairs, so only the top
                // corners are rounded and the bottom stays square.
                cornerRadii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            }
        holder.binding.dividerView.background = gradientDrawable
        // The tab list and the grid list come from the same treasureVOList, so tab position i
        // matches groupIndex i.
        holder.tabAdapter?.setList(albumInfo.treasureVOList)
        holder.bookAdapter?.setList(albumList)
        // The button shows only when hasButton is exactly 1; any other value hides the header.
        if (bookInfo != null && bookInfo.hasButton == 1) {
            holder.binding.headerLayout.visibility = View.VISIBLE
            holder.binding.headerLayout.setOnClickListener { view -> openJumpUrl(view) }
            holder.binding.headerLayout.background = createButtonBackground(albumInfo.bgColor1)
            // The title text uses bgColor1 recolored by ColorUtils2 with 0.45 and 0.55, so it
            // follows the same color as the button background.
            holder.binding.titleText.setTextColor(ColorUtils2.withSaturationValue(parseHexColor(albumInfo.bgColor1), 0.45f, 0.55f))
            holder.binding.titleText.text = bookInfo.buttonTxt
        } else {
            holder.binding.headerLayout.visibility = View.GONE
        }
    }

    /**
     * Groups whose album list is null or empty are skipped, yet the others keep their position in
     * treasureVOList as groupIndex, which keeps them matched to their tabs.
     */
    fun fillAlbumGroups() {
        bookInfo?.let { theKnowledgeRecommendBookInfo ->
                theKnowledgeRecommendBookInfo.treasureVOList?.withIndex()
                    ?.forEach { (index, bookInfo) ->
                        bookInfo.albumInListVOList?.let { list ->
                            if (list.isNotEmpty()) {
                                addAlbumGroup(list, index)
                            }
                        }
                    }
            }
    }

    fun openJumpUrl(view: View) {
        val url = bookInfo?.jumpUrl
        if (initialContext is KidActivity) {
            SchemeRouter.openUrl(initialContext, url)
        }
    }

    fun handleTabClick(alert: KnowledgeRecommendItem?, holder: BookHolder) {
        scrollToGroup(alert, holder)
    }

    /**
     * Stamps each album with its position in its group and with the group number, then pads the
     * group to a multiple of three. Example: 7 albums give 7 % 3 = 1, so 3 - 1 = 2 padding items
     * are added, making 9, which fills three columns. 6 albums give 0, so remainingCnt is 3 and
     * nothing is added.
     */
    fun addAlbumGroup(albumInfo: List<KnowledgeAlbumBean>, className: Int) {
        val remainingCnt = 3 - albumInfo.size % 3
        albumInfo.forEachIndexed { index, bookInfo ->
                bookInfo.index = index
                bookInfo.groupIndex = className
            }
        albumList.addAll(albumInfo)
        // Pad the group with empty items so it fills whole columns of three
        if (remainingCnt != 3) {
            for (i in 1..remainingCnt) {
                albumList.add(KnowledgeAlbumBean())
            }
        }
    }

    /**
     * Adds a leading # when it is missing, so "FF0000" becomes "#FF0000". Input that
     * Color.parseColor rejects, null included because it becomes "#null", falls back to the
     * default color.
     */
    fun parseHexColor(albumInfo: String?): Int {
        try {
            return Color.parseColor(if (albumInfo != null && albumInfo.startsWith("#")) albumInfo else "#$albumInfo")
        } catch (e: Exception) {
            e.printStackTrace()
            return Color.parseColor("#FFDDC2")
        }
    }

    /**
     * Both bgColor1 and bgColor2 must be non-blank to be used. If either is blank, or either fails
     * to parse, the default top and bottom pair is returned.
     */
    fun buildGradientColors(albumInfo: KnowledgeRecommendBookInfo): IntArray {
        val colors = intArrayOf(Color.parseColor("#FFDDC2"), Color.parseColor("#FFFFFF"))
        if (albumInfo.bgColor1.isNullOrBlank()) return colors
        if (albumInfo.bgColor2.isNullOrBlank()) return colors
        return try {
            var color1 = albumInfo.bgColor1
            val bgColor1 = if (color1 != null && color1.startsWith("#")) albumInfo.bgColor1
            else "#" + albumInfo.bgColor1
            var color2 = albumInfo.bgColor2
            val i = if (color2 != null && color2.startsWith("#")) albumInfo.bgColor2
            else "#" + albumInfo.bgColor2
            intArrayOf(Color.parseColor(bgColor1 ?: "#FFDDC2"), Color.parseColor(i ?: "#FFFFFF"))
        } catch (e: Throwable) {
            e.printStackTrace()
            colors
        }
    }

    /**
     * Fills a rounded rectangle, rounded on all corners, with bgColor1 at 30% alpha; 255 * 0.3 =
     * 76.5 truncates to 76.
     */
    fun createButtonBackground(albumInfo: String?): Drawable {
        val radius = ResourceUtils.getDimensionPixelSize(R.dimen.xm_dimens_8).toFloat()
        val outerRadii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
        return ShapeDrawable(RoundRectShape(outerRadii, null, null))
            .apply {
                paint.color = ColorUtils.setAlphaComponent(parseHexColor(albumInfo), (255 * 0.3f).toInt())
            }
    }

    fun updateTabOnScrollIdle(layoutManager: BookHolder) {
        updateTabSelection(layoutManager)
    }

    /**
     * Takes the first fully visible grid position and selects its group's tab. Example: if
     * position 9 is the first fully visible and albumList[9].groupIndex is 1, tab 1 is selected
     * and centered. A position outside albumList yields -1 and changes nothing.
     */
    fun updateTabSelection(holder: BookHolder) {
        val layoutManager = holder.layoutManager
        val firstVisibleViewHolder = layoutManager?.findFirstCompletelyVisibleItemPosition() ?: RecyclerView.NO_POSITION
        if (firstVisibleViewHolder >= 0) {
            val groupIndex = albumList.getOrNull(firstVisibleViewHolder)?.groupIndex ?: -1
            if (groupIndex >= 0) {
                selectedGroup = groupIndex
                holder.tabAdapter?.setSelectedPosition(selectedGroup)
                centerItem(holder.binding.listView, selectedGroup)
            }
        }
    }

    /**
     * groupIndex is read from the tapped tab's first album, which addAlbumGroup stamped when it
     * appended those same objects to albumList. indexOfFirst then finds where that group starts in
     * the grid.
     */
    fun scrollToGroup(alert: KnowledgeRecommendItem?, holder: BookHolder) {
        alert ?: return
        val className = albumList.indexOfFirst { album:KnowledgeAlbumBean ->
            val bookInfo = alert.albumInListVOList?.getOrNull(0)
            bookInfo?.groupIndex == album.groupIndex
        }
        try {
            holder.layoutManager?.run {
                val horizontalSmoothScroller = HorizontalSmoothScroller(initialContext).apply {
                    targetPosition = className
                }
                startSmoothScroll(horizontalSmoothScroller)
            }
            // The tab is centered right away rather than after the scroll ends, though
            // updateTabSelection will also run once the grid settles.
            centerItem(holder.binding.listView, albumList.getOrNull(className)?.groupIndex ?: -1)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Scrolls the tab row by the gap between the tab's center and the list's center. Example: list
     * left 0 and right 1000 give 500, a tab from 700 to 900 gives 800, so the row scrolls 300 to
     * the right. Tabs that have no view laid out at that position are left alone.
     */
    fun centerItem(view: RecyclerView, i: Int) {
        val viewGroup = view.layoutManager as? LinearLayoutManager ?: return
        viewGroup.findViewByPosition(i)?.let { t ->
            val localRight =(view.left + view.right)/2
            val localLeft =(t.left + t.right)/2
            view.smoothScrollBy(localLeft - localRight, 0)
        }
    }

    /**
     * The adapters and the layout manager are attached in createViewHolder and stay null until
     * then.
     */
    class BookHolder(val binding: NestedListBinding) : RecyclerView.ViewHolder(binding.root) {
        var bookAdapter: KnowledgeRecommendBookItemAdapter?=null
        var tabAdapter: KnowledgeBookTabAdapter? = null
        var layoutManager: GridLayoutManager? = null
    }

    /**
     * SNAP_TO_START aligns the target's start with the grid's left edge, so a tapped group's first
     * column lands at the left.
     */
    class HorizontalSmoothScroller(context: Context?) : LinearSmoothScroller(context) {
        override fun getHorizontalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }
}
