/*
 * Shows albums recommended alongside a given album, in a three-column grid under a marquee
 * heading. onCreate copies the album id, keyword and position from the arguments into
 * AlbumRecommendViewModel. initViews registers a children listener, and each callback runs
 * onLoadFinished, which requests similarRecommendList. A success calls bindInfo: it sets the
 * heading and visibility from the selected child's birthday, then flattens the title, priority and
 * normal rows into one list for ContentAdapter. Title and priority rows span the full grid width.
 * The view binding exists only between onCreateView and onDestroyView.
 */
package com.ximalaya.ting.kid.container.album

import app.album.AlbumRecommendViewModel
import app.album.DrawableResolver
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.AnalyticFragment
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendInfo
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendTitle
import com.ximalaya.ting.kid.domain.service.listener.ChildrenListener
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.sticklayout.IStickNavLayoutProvider
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import app.binding.MarqueeListBinding
import app.util2.LandModeHelper
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.tag.TagEntity
import app.trace2.AlbumTrace
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.isDoubleClick

class AlbumRecommendFragment : AnalyticFragment(), IStickNavLayoutProvider {

    /**
     * Non-null only from onCreateView until onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: MarqueeListBinding? = null
    private val binding: MarqueeListBinding
        get() = _binding!!
    private val viewModel: AlbumRecommendViewModel by viewModels()
    private val adapter by lazy { ContentAdapter() }
    /**
     * Each child-change callback reruns onLoadFinished, so switching child reloads the list and
     * rebuilds the birthday-dependent heading.
     */
    private val childrenListener = ChildrenListener {
        onLoadFinished()
    }

    override fun isChild(): Boolean {
        return true
    }

    /**
     * Reads the binding, so it works only after onCreateView has inflated it.
     */
    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getLayoutId() = R.layout.fragment_main

    override fun getInnerScrollViewResId(): Int {
        return R.id.recyclerView
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.marquee_list
    }

    override fun childShouldIntercept(): Boolean {
        return false
    }

    override fun isAnimationEnabled() = false

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments albumId stays null, and a missing key gives 0; keyword falls back to
        // "" and position to 0.
        viewModel.albumId = arguments?.getLong("arg_album_id", 0)
        viewModel.keyword = arguments?.getString("album_payment_type", "") ?: ""
        viewModel.position = arguments?.getInt("album_type", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflated before the super call, so the binding is already non-null when super builds the
        // view and may ask for getCustomContentView.
        _binding = MarqueeListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops later child changes from starting loads that would bind into a
        // released view.
        accountService.unregisterChildrenListener(childrenListener)
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding.titleText.setOnClickListener {
            // Rapid repeat taps return early, so the link opens and the click is tracked once.
            if (isDoubleClick()) {
                return@setOnClickListener
            }

            // jumpLink comes from the last loaded recommendInfo and is null until a load has
            // succeeded.
            SchemeRouter.openUrl(mBaseActivity as KidActivity, viewModel.recommendInfo?.jumpLink)
            AlbumTrace.trackAlbumTypeClick(viewModel.albumId, viewModel.keyword, viewModel.position)

        }
        val layoutManager = GridLayoutManager(context, SPAN_COUNT)
        // Title and priority rows take all 3 spans and normal rows take 1. For example, [title,
        // priority, normal, normal, normal, normal] lays out as title row, priority row, a row of
        // three normals and then one normal alone. A position with no item falls back to 1.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item = adapter.getItemOrNull(position) ?: return 1
                if (item.viewType == ITEM_TYPE_TITLE || item.viewType == ITEM_TYPE_PRIORITY) {
                    return layoutManager.spanCount
                }
                return 1
            }

        }
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        // Only priority and normal rows open the album; title rows ignore taps. A null albumId is
        // passed as 0.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItemOrNull(position) ?: return@setOnItemClickListener
            if (item.viewType == ITEM_TYPE_PRIORITY || item.viewType == ITEM_TYPE_NORMAL) {
                val albumInfo = item.dataBean as AlbumRecommendBean
                Navigator.playAlbumNoAuto(this@AlbumRecommendFragment, albumInfo.albumId ?: 0)
                AlbumTrace.trackRecommendAlbumClick(viewModel.albumId, viewModel.keyword, albumInfo)
            }
        }
        accountService.registerChildrenListener(childrenListener)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The slip event is sent when albumId is null or holds any value except -1, so only -1
            // suppresses it.
            if (viewModel.albumId == null || viewModel.albumId != -1L ) { //无效的ID
                AlbumTrace.trackAlbumSlip(viewModel.albumId, viewModel.keyword)
            }
        }
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // A null albumId is requested as 0. Success hands the info to bindInfo and failure shows
        // the load-error state.
        viewModel.similarRecommendList(viewModel.albumId ?: 0, 2L, onSuccess = {
            bindInfo(it)
        }, onError = {
            showLoadError()
        })
    }

    /**
     * Builds the marquee text and highlights the category in a fixed color. Without a birthday, it
     * appends the closing phrase after "类内容". With a birthday, it appends the age-range clause
     * only when ageRange is not blank. Example: "为你推荐" is 4 characters, so category "英语" starts at
     * 4 and is colored over [4,6). A null category gives an empty span at [4,4).
     */
    private fun buildTitleSpan(recommendInfo: AlbumRecommendInfo): CharSequence {
        val span = SpannableStringBuilder()
        val birthday = getChildBirthday()
        if (birthday.isNullOrBlank()) {
            span.append("为你推荐")
            val categoryStart = span.length
            span.append(recommendInfo.albumContentCategory ?: "")
            span.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.text_color_FFFFA302)),
                categoryStart, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.append("类内容，完善信息推荐更准确")
        } else {
            span.append("为你推荐")
            val categoryStart = span.length
            span.append(recommendInfo.albumContentCategory ?: "")
            span.setSpan(
                ForegroundColorSpan(ResourceUtils.getColor(R.color.text_color_FFFFA302)),
                categoryStart, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            span.append("类内容")
            if (!recommendInfo.ageRange.isNullOrBlank()) {
                span.append("，适合")
                val ageStart = span.length
                span.append(recommendInfo.ageRange ?: "")
                span.setSpan(
                    ForegroundColorSpan(ResourceUtils.getColor(R.color.text_color_FFFFA302)),
                    ageStart,
                    span.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                span.append("收听")
            }
        }
        // Returns an immutable copy, so later edits to the builder cannot change the displayed
        // text.
        return SpannedString(span)
    }

    private fun bindInfo(recommendInfo: AlbumRecommendInfo) {
        // Without a birthday the container is always shown. With one, it is hidden when the
        // response has a blank level.
        val childInfo = getChildBirthday()
        if (childInfo.isNullOrBlank()) {
            binding.container.isVisible = true
        } else {
            if (recommendInfo.level.isNullOrBlank()) {
                binding.container.isVisible = false
            } else {
                binding.container.isVisible = true
            }
        }

        // The title button is shown, and its slip is tracked, only when no birthday is known.
        if (childInfo.isNullOrBlank()) {
            binding.titleText.isVisible = true
            AlbumTrace.trackAlbumTypeSlip(viewModel.albumId, viewModel.keyword, viewModel.position)
        } else {
            binding.titleText.isVisible = false
        }
        binding.titleText.text = recommendInfo.buttonText
        binding.marqueeText.text = buildTitleSpan(recommendInfo)
        // Row order is: recommended title, the first priority album, the remaining priority
        // albums, then the also-listen title and its albums. An empty or null list drops its whole
        // section, title included.
        val content = mutableListOf<AlbumRecommendItem>()
        val priority = recommendInfo.highlyRecommendAlbumList
        if (!priority.isNullOrEmpty()) {
            content.add(
                AlbumRecommendItem(
                    AlbumRecommendTitle(
                        ResourceUtils.getString2(R.string.text_recommend),
                        R.drawable.ic_album_recommend
                    ), ITEM_TYPE_TITLE
                )
            )
            for ((index, value) in priority.withIndex()) {
                value.currModule = "强力推荐"
                // The first album gets a full-width card; the rest start the grid at index 0
                if (index == 0) {
                    value.index = 0
                    content.add(AlbumRecommendItem(value, ITEM_TYPE_PRIORITY))
                } else {
                    // Shifting by one restarts column counting after the full-width card. Example:
                    // four priority albums get indices 0 (card), 0, 1 and 2, so the three grid
                    // cells get left, middle and right margins in bindCover.
                    value.index = index - 1
                    content.add(AlbumRecommendItem(value, ITEM_TYPE_NORMAL))
                }
            }
        }
        val otherListen = recommendInfo.otherUserListenAlbumList
        if (!otherListen.isNullOrEmpty()) {
            content.add(
                AlbumRecommendItem(
                    AlbumRecommendTitle(
                        ResourceUtils.getString2(R.string.text_also_listen),
                        R.drawable.ic_album_also_listen
                    ), ITEM_TYPE_TITLE
                )
            )
            for ((index, value) in otherListen.withIndex()) {
                // Each section starts at index 0 because the full-width title row before it always
                // begins a new grid row.
                value.index = index
                value.currModule = "其他人也在听"
                content.add(AlbumRecommendItem(value, ITEM_TYPE_NORMAL))
            }
        }
        // setList replaces the items the adapter already holds. Each successful load shows only
        // its own rows.
        adapter.setList(content)
        showLoading2()
    }

    /**
     * itemType simply mirrors viewType, which picks the layout in ContentAdapter. dataBean holds
     * an AlbumRecommendTitle for title rows and an AlbumRecommendBean for the other rows.
     */
    class AlbumRecommendItem(var dataBean: Any, var viewType: Int) : MultiItemEntity {

        override val itemType: Int
            get() = viewType

    }


    private class ContentAdapter :
        BaseMultiItemQuickAdapter<AlbumRecommendItem, BaseViewHolder>() {

        /**
         * Despite its name, holds the pixel width from getItemWidth. It is computed on first bind
         * and reused for the adapter's lifetime, so rotation does not change it.
         */
        private val spanCount by lazy { getItemWidth() }

        init {
            // These view-type to layout pairs must match the ITEM_TYPE values that bindInfo
            // assigns and that the span lookup checks.
            addItemType(ITEM_TYPE_TITLE, R.layout.item_recommend_title)
            addItemType(ITEM_TYPE_PRIORITY, R.layout.item_album_recommend_first)
            addItemType(ITEM_TYPE_NORMAL, R.layout.item_album_recommend)
        }

        /**
         * Dispatches on the holder's view type. A dataBean of an unexpected class fails the safe
         * cast and leaves the row unbound.
         */
        override fun convert(holder: BaseViewHolder, item: AlbumRecommendItem) {
            when (holder.itemViewType) {

                ITEM_TYPE_TITLE -> {
                    (item.dataBean as? AlbumRecommendTitle)?.let { bindTitleItem(holder, it) }
                }
                ITEM_TYPE_PRIORITY -> {
                    (item.dataBean as? AlbumRecommendBean)?.let { bindDetailCard(holder, it) }
                }
                ITEM_TYPE_NORMAL -> {
                    (item.dataBean as? AlbumRecommendBean)?.let { bindAlbumCard(holder, it) }
                }
            }
        }

        /**
         * Used for both width and height, so covers are square.
         */
        private fun getCoverSize(): Int {
            return spanCount
        }

        private fun bindCover(holder: BaseViewHolder, albumBean: AlbumRecommendBean) {

            val index = albumBean.index ?: 0
            val mediumCon = holder.getView<ViewGroup>(R.id.medium)
            val lp = mediumCon.layoutParams as ViewGroup.MarginLayoutParams
            lp.width = getCoverSize()
            lp.height = getCoverSize()
            val margin24 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_24)
            val margin16 = ResourceUtils.getDimensionPixelSize(R.dimen.dp_16)
            // Margins depend on the column implied by index: 0 puts 24dp at the start, 2 puts 24dp
            // at the end, and 1 puts 16dp on both sides. Example: index 4 gives 4 % 3 = 1, so it
            // gets the middle-column 16dp margins.
            when (index % 3) {
                0 -> {
                    lp.marginStart = margin24
                    lp.marginEnd = 0
                }
                2 -> {
                    lp.marginStart = 0
                    lp.marginEnd = margin24
                }
                else -> {
                    lp.marginStart = margin16
                    lp.marginEnd = margin16
                }
            }
            // Reassigning the params makes the view pick up the new size and margins.
            mediumCon.layoutParams = lp

        }

        private fun bindAlbumCard(holder: BaseViewHolder, albumBean: AlbumRecommendBean) {
            bindCover(holder, albumBean)
            holder.getView<AlbumTagImageLayout>(R.id.medium).setAlbumInfo(
                AlbumTagInfo(
                    albumBean.coverPath,
                    albumBean.isPicture,
                    albumBean.getLevelInt(),
                    albumBean.playCount,
                    albumBean.labelType,
                    isRead = albumBean.isRead
                )
            )
            holder.setText(R.id.normalTitle, albumBean.title)
        }

        private fun bindDetailCard(holder: BaseViewHolder, albumBean: AlbumRecommendBean) {
            // Same square cover size as the grid cells, but no margins are set here.
            val lp = holder.getView<AlbumTagImageLayout>(R.id.medium).layoutParams
            lp.width = getCoverSize()
            lp.height = getCoverSize()
            holder.getView<AlbumTagImageLayout>(R.id.medium).layoutParams = lp
            // Passes -1 where bindAlbumCard passes the album level; the level is shown instead by
            // level_icon and the advance label below.
            holder.getView<AlbumTagImageLayout>(R.id.medium).setAlbumInfo(
                AlbumTagInfo(
                    albumBean.coverPath,
                    albumBean.isPicture,
                    -1,
                    albumBean.playCount,
                    albumBean.labelType,
                    isRead = albumBean.isRead
                )
            )
            holder.setText(R.id.normalTitle, albumBean.title)
            holder.setText(R.id.englishDes, albumBean.shortIntro)
            val levelInt = albumBean.getLevelInt()
            // The level icon, the advance background and the advance text color all come from
            // DrawableResolver for the same levelInt.
            holder.setImageResource(R.id.level_icon, DrawableResolver.INSTANCE.getBgRes(levelInt))

            holder.getView<TextView>(R.id.advance)
                .setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(levelInt))
            holder.getView<TextView>(R.id.advance)
                .setTextColor(ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(levelInt)))
            val levelLabels = albumBean.levelLabels
            if (levelLabels.isNullOrEmpty()) {
                holder.getView<TextView>(R.id.advance).visibility = View.GONE
            } else {
                holder.getView<TextView>(R.id.advance).visibility = View.VISIBLE
                // For example, ["A", "B"] becomes "A ｜ B".
                holder.getView<TextView>(R.id.advance).text = levelLabels.joinToString(" ｜ ")
            }
            if (albumBean.labels.isNullOrEmpty()) {
                holder.getView<TagLayout>(R.id.layout_tags).visibility = View.GONE
            } else {
                holder.getView<TagLayout>(R.id.layout_tags).visibility = View.VISIBLE
                // Labels are converted to tag entities for TagLayout; a null or empty list hides
                // the tag row.
                holder.getView<TagLayout>(R.id.layout_tags)
                    .setTagEntities(TagEntity.converter.convert(albumBean.labels))
            }
        }

        private fun bindTitleItem(holder: BaseViewHolder, recommendTitle: AlbumRecommendTitle) {
            holder.setText(R.id.normalTitle, recommendTitle.name)
            holder.setImageResource(R.id.backgroundImg, recommendTitle.icon)
        }

    }

    /**
     * Prefers the selected child and falls back to the default child; it returns null when both
     * are null or the child has no birthday. bindInfo and buildTitleSpan each call it, and both
     * decide their branches from its result.
     */
    private fun getChildBirthday(): String? {
        val accountService = TingApplication.getInstance().getServiceManager().getAccountService()
        val child = if (accountService.selectedChild != null) {
            accountService.selectedChild
        } else {
            accountService.defaultChild
        }
        LogUtil.logDebug(logTag, "getBirthday = " + child?.birthday)
        return child?.birthday
    }

    companion object {
        private const val ITEM_TYPE_TITLE = 0
        private const val ITEM_TYPE_PRIORITY = 1
        private const val ITEM_TYPE_NORMAL = 2
        private const val SPAN_COUNT = 3


        /**
         * Gives the pixel width of one grid cell. Landscape mode uses 40% of the screen width. Two
         * 24dp and two 8dp insets are subtracted, then the rest is split across SPAN_COUNT columns
         * with integer division. Example: a 1080px screen with dp_24 = 72px and dp_8 = 24px gives
         * (1080 - 144 - 48) / 3 = 296.
         */
        fun getItemWidth(): Int {
            val width = (if (LandModeHelper.isLandscapeMode()) {
                ScreenUtils.getScreenWidth() * 0.4F
            } else {
                ScreenUtils.getScreenWidth()
            }).toInt()
            return (width - 2 * ResourceUtils.getDimensionPixelSize(R.dimen.dp_24) - 2 * ResourceUtils.getDimensionPixelSize(
                R.dimen.dp_8
            )) / SPAN_COUNT
        }

        /**
         * Null albumId and position are stored as 0. A null keyword is stored as null, and
         * onCreate's getString default then reads it back as "".
         */
        fun newInstance(albumId: Long?, keyword: String?, position: Int?) =
            AlbumRecommendFragment().also {
                it.arguments = Bundle().also { bundle ->
                    bundle.putLong("arg_album_id", albumId ?: 0)
                    bundle.putString("album_payment_type", keyword)
                    bundle.putInt("album_type", position ?: 0)
                }
            }
    }
}
