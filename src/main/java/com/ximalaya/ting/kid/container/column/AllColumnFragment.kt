/*
 * Shows a two-pane browser of album categories: a left menu of top-level categories and, on the
 * right, a paged album list topped by a header of horizontal filter rows (sub-category, payment,
 * age, gender, sort). onLoadFinished fetches the categories and picks the initial one.
 * selectCategory resets every filter and loads that category's labels, then loadContent requests
 * albums page by page using the current selections. Requests run in the view model's scope, so
 * their callbacks can arrive after the view is gone; the content callbacks check for a null
 * binding. While the header is scrolled out of sight, switchHeadView moves the filter block into a
 * pinned container and moves it back when the header returns.
 */
package com.ximalaya.ting.kid.container.column

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.album.AlbumBean
import com.ximalaya.ting.kid.domain.model.column.AllCategoryBean
import com.ximalaya.ting.kid.domain.model.column.ColumnParam
import com.ximalaya.ting.kid.domain.model.column.LabelBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AppCommonDefaultView
import app.util4.setHeight
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import core.kid.base.analytics.tracker.EventTracker
import lib.app.shared.main.album.helper.AlbumHelper
import lib.app.shared.main.container.column.AllColumnViewModel
import lib.app.shared.main.container.level.AlbumLevelHelper
import lib.app.shared.main.data.CoverUrlResolver
import lib.app.shared.main.data.repository.ColumnRepository
import lib.app.shared.main.databinding.AllColumnHeadBinding
import lib.app.shared.main.databinding.FragmentAllColumnBinding
import lib.app.shared.main.databinding.NoMoreFooterBinding
import lib.app.shared.main.rank.leaderboard.LeaderboardHelper
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import app.util2.AppContextHolder
import lib.kit.android.base.core.util.ImageLoader
import app.util4.LogUtil as Logger
import common.kit.base.app.core.util.ResourceHolder as ResUtil
import lib.kit.android.base.core.util.catchError
import lib.kit.android.base.core.util.onEachResult
import lib.kit.android.base.core.util.requestFlow

class AllColumnFragment : UpstairsFragment() {

    companion object {
        /**
         * Position selected by default in every menu adapter; in the filter rows it is the "all"
         * entry, which updateFilterText leaves out of the summary.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; asynchronous callbacks use a null value to
     * detect that the view has been destroyed.
     */
    private var binding: FragmentAllColumnBinding? = null


    private val viewModel by viewModels<AllColumnViewModel>()

    private val mainClassifyAdapter by lazy { MainClassifyAdapter() }
    private val subCategoryAdapter by lazy { SecondClassifyAdapter() }
    private val paymentAdapter by lazy { SecondClassifyAdapter() }
    private val sortAdapter by lazy { SecondClassifyAdapter() }
    private val genderAdapter by lazy { SecondClassifyAdapter() }
    private val ageAdapter by lazy { SecondClassifyAdapter() }

    /**
     * Header for the album list, built on first use with no parent. Because it is lazy, it
     * outlives the fragment's view, so onViewCreated only attaches it when it has no parent yet.
     */
    private val headBinding by lazy {
        val view = layoutInflater.inflate(R.layout.column_item_all_column_head, null, false)
        val rvAge = view.findViewById<RecyclerView>(R.id.column_rv_age)
            ?: throw missingView(view, R.id.column_rv_age)
        val clFilter = view.findViewById<ConstraintLayout>(R.id.column_cl_filter)
            ?: throw missingView(view, R.id.column_cl_filter)
        val rvGender = view.findViewById<RecyclerView>(R.id.column_rv_gender)
            ?: throw missingView(view, R.id.column_rv_gender)
        val rvSort = view.findViewById<RecyclerView>(R.id.column_rv_sort)
            ?: throw missingView(view, R.id.column_rv_sort)
        val rvSubCategory = view.findViewById<RecyclerView>(R.id.column_rv_sub_category)
            ?: throw missingView(view, R.id.column_rv_sub_category)
        val rvPayment = view.findViewById<RecyclerView>(R.id.column_rv_payment)
            ?: throw missingView(view, R.id.column_rv_payment)
        AllColumnHeadBinding(view as ConstraintLayout, rvAge, clFilter, rvGender, rvSort, rvSubCategory, rvPayment)
    }

    /**
     * Builds the exception thrown when a required child view is missing, naming the resource so
     * the failing layout is easy to find.
     */
    private fun missingView(view: View, id: Int): NullPointerException {
        val resourceName = view.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * moved = true takes the filter block out of the list header and puts it in the sticky
     * container. false puts it back. Both branches return early when the move has already
     * happened, so calling this on every scroll event is harmless.
     */
    private fun switchHeadView(moved: Boolean) {
        if (moved) {
            if (binding!!.stickyContainer.childCount > 0) return

            // 移动后
            headBinding.root.setHeight(headBinding.clFilter.height)
            headBinding.root.removeView(headBinding.clFilter)
            binding!!.stickyContainer.addView(headBinding.clFilter)
            binding!!.stickyContainer.visibility = View.VISIBLE
        } else {
            // An empty header root means the filter block is still in the sticky container; any
            // child means it is already back.
            if (headBinding.root.childCount > 0) return

            // 恢复
            headBinding.root.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                headBinding.root.layoutParams = it
            }
            binding!!.stickyContainer.visibility = View.GONE
            binding!!.stickyContainer.removeAllViews()
            headBinding.root.addView(headBinding.clFilter)
        }
    }

    /**
     * Reset to 0 on each refresh and incremented once per load-more request.
     */
    private var pageOffset = 0

    /**
     * The album request in flight; loadContent cancels it before starting another so an older page
     * cannot land after a newer one.
     */
    private var contentJob: Job? = null

    private val contentAdapter by lazy { ContentAdapter() }

    /**
     * Loads the top-level categories. On success it fills the left menu, selects a category and
     * starts the label and album loads through selectCategory. A null or empty result goes to the
     * error path, as does any thrown error.
     */
    override fun onLoadFinished() {
        val onSuccess: (List<AllCategoryBean>) -> Unit = {
            mainClassifyAdapter.setList(it)

            // 增加底部 view
            mainClassifyAdapter.removeAllFooterView()
            val view =
                LayoutInflater.from(context).inflate(R.layout.column_item_main_classify_empty, binding!!.rvMainMenu, false) as ConstraintLayout
            mainClassifyAdapter.addFooterView(view)

            // 根据 categoryId 设置选中状态
            val categoryId = arguments?.getString("arg.category_id")
            Logger.d("AllColumnFragment", "categoryId = $categoryId")
            var index = DEFAULT_INDEX
            if (!categoryId.isNullOrBlank()) {
                // The argument is a string while categoryId is a number, so both are compared as
                // strings. For example "12" matches categoryId 12L. With no match, index stays at
                // DEFAULT_INDEX.
                for ((i, value) in it.withIndex()) {
                    if (value.categoryId?.toString() == categoryId) {
                        index = i
                        break
                    }
                }
            }
            updateMainSelection(index)
            selectCategory(it[index])
            if (it.isNotEmpty()) {
                AlbumHelper.recordCategory(mainClassifyAdapter.getSelectedItem().categoryName, "")
            }
            loadFailed(true, null)
        }
        val onError: (Throwable) -> Unit = {
            loadCategoriesFailed()
            loadFailed(false, it)
        }
        requestFlow { ColumnRepository.getAllCategories() }
            .onEachResult { categories ->
                if (categories.isNullOrEmpty()) {
                    // An empty category list is treated as a failure so the page never tries to
                    // select from an empty menu.
                    onError(IllegalStateException())
                } else {
                    onSuccess(categories)
                }
            }
            .catchError { onError(it) }
            .launchIn(viewModel.viewModelScope)
            .start()
    }

    /**
     * The sub-category row is hidden unless it has at least three labels. For example, with 2
     * labels it stays GONE.
     */
    private fun updateSubCategoryVisibility() {
        if (subCategoryAdapter.data.size <= 2) {
            headBinding.rvSubCategory.visibility = View.GONE
        } else {
            headBinding.rvSubCategory.visibility = View.VISIBLE
        }
    }

    /**
     * refresh = true starts over at page 1 and clears the list. false asks for the next page. Page
     * numbering lives in viewModel.page: the first call gives 1, each load-more gives 2, 3 and so
     * on.
     */
    private fun loadContent(refresh: Boolean = true) {
        // The error view is hidden, and pageOffset reset, even when the guards below return early.
        binding?.networkError?.visibility = View.GONE
        if (refresh) {
            pageOffset = 0
        }
        // Nothing is requested until a category exists, since getSelectedItem on the main menu
        // needs data.
        if (mainClassifyAdapter.data.isEmpty()) {
            return
        }
        if (binding == null) {
            return
        }
        if (refresh) {
            contentAdapter.setList(emptyList())
            contentAdapter.removeAllFooterView()
            viewModel.page = 1
        } else {
            viewModel.page++
        }
        // Unselected filters fall back to defaults: no category id gives 0, payment "", sort "0",
        // and gender or age null when their lists are empty.
        val mainItem = mainClassifyAdapter.getSelectedItem()
        val categoryId = mainItem.categoryId ?: 0L

        var categoryCode = ""
        var categoryType = ""
        if (subCategoryAdapter.data.isNotEmpty()) {
            val lableBean = subCategoryAdapter.getSelectedItem()
            categoryCode = lableBean?.labelId ?: ""
            categoryType = lableBean?.labelType ?: ""
        }
        val payType = paymentAdapter.getSelectedItem()?.labelId ?: ""
        val sortType = sortAdapter.getSelectedItem()?.labelId ?: "0"
        val genderType = genderAdapter.getSelectedItem()?.labelId
        val ageType = ageAdapter.getSelectedItem()?.labelId
        val param = ColumnParam(categoryId, categoryCode, categoryType, sortType, payType, genderType, ageType)
        // Refresh replaces the list and paging appends to it. The load-more state is updated from
        // hasMore, then the current load-more round is closed.
        val onSuccess: (List<AlbumBean>, Boolean) -> Unit = onSuccess@{ list, hasMore ->
            if (binding == null) return@onSuccess
            if (refresh) {
                contentAdapter.setList(list)
            } else {
                contentAdapter.addData(list)
            }
            showLoading2()
            binding!!.loadingView.visibility = View.GONE
            updateLoadMoreState(hasMore)
            contentAdapter.loadMoreModule.loadMoreComplete()
        }
        val onError: () -> Unit = onError@{
            if (binding == null) return@onError
            updateLoadMoreState(false)
            showLoading2()
            binding!!.loadingView.visibility = View.GONE
            contentAdapter.loadMoreModule.loadMoreComplete()
        }
        binding!!.loadingView.visibility = View.VISIBLE
        // Captured here so the request uses the page number as it was at launch.
        val page = viewModel.page
        contentJob?.cancel()
        requestFlow { ColumnRepository.getAlbums(param, page, 20) }
            .onEachResult { result ->
                if (result == null) {
                    onError()
                } else {
                    onSuccess(result.list, result.hasMore)
                }
            }
            .catchError { onError() }
            .launchIn(viewModel.viewModelScope)
            .also { contentJob = it }
            .start()
    }

    /**
     * Switches the right pane to a category. Every filter goes back to index 0 and the list and
     * footer are cleared before the labels arrive, so no stale albums or selections stay visible.
     * Both the success and error paths end in loadContent(true).
     */
    private fun selectCategory(item: AllCategoryBean) {
        // 1.重置二级分类的选中状态
        subCategoryAdapter.selectPosition(DEFAULT_INDEX)
        // Cleared so the sub-category row shows nothing while this category's labels load.
        subCategoryAdapter.setList(emptyList())
        paymentAdapter.selectPosition(DEFAULT_INDEX)
        genderAdapter.selectPosition(DEFAULT_INDEX)
        ageAdapter.selectPosition(DEFAULT_INDEX)
        sortAdapter.selectPosition(DEFAULT_INDEX)
        // 2.内容列表置空
        contentAdapter.setList(emptyList())
        contentAdapter.removeAllFooterView()
        // 3.更新筛选状态文字区域
        updateFilterText()
        // 4.加载二级分类
        val id = item.categoryId ?: 0L
        val onSuccess: (List<LabelBean>) -> Unit = {
            subCategoryAdapter.setList(it)
            loadContent(true)
            updateSubCategoryVisibility()
        }
        // Without labels the albums still load, using an empty category code and type.
        val onError: () -> Unit = {
            updateSubCategoryVisibility()
            loadContent(true)
        }
        // 已缓存的二级分类直接使用
        val cached = viewModel.labelCache[id]
        // Labels are cached per category id, with 0 used when the id is null. Only non-empty
        // results are stored, so a failed or empty fetch is retried the next time the category is
        // chosen.
        if (!cached.isNullOrEmpty()) {
            onSuccess(cached)
        } else {
            requestFlow { ColumnRepository.getLabels(id) }
                .onEachResult { labels ->
                    if (labels.isNullOrEmpty()) {
                        onError()
                    } else {
                        viewModel.labelCache[id] = labels
                        onSuccess(labels)
                    }
                }
                .catchError { onError() }
                .launchIn(viewModel.viewModelScope)
                .start()
        }
    }

    /**
     * Builds the filter summary from every row whose selection is not the leading "all" entry, in
     * the order sub-category, payment, age, gender, sort, joined by "•". For example, payment at 1
     * and sort at 2 give "免费•本周热播". With no filters set, the default description string is shown.
     */
    private fun updateFilterText() {
        val stringBuilder = StringBuilder()
        if (subCategoryAdapter.selectedPosition > 0) {
            val item = subCategoryAdapter.getSelectedItem()
            stringBuilder.append(item?.labelName)
            stringBuilder.append("•")
        }
        if (paymentAdapter.selectedPosition > 0) {
            val item = paymentAdapter.getSelectedItem()
            stringBuilder.append(item?.labelName)
            stringBuilder.append("•")
        }
        if (ageAdapter.selectedPosition > 0) {
            val item = ageAdapter.getSelectedItem()
            stringBuilder.append(item?.labelName)
            stringBuilder.append("•")
        }
        if (genderAdapter.selectedPosition > 0) {
            val item = genderAdapter.getSelectedItem()
            stringBuilder.append(item?.labelName)
            stringBuilder.append("•")
        }
        if (sortAdapter.selectedPosition > 0) {
            val item = sortAdapter.getSelectedItem()
            stringBuilder.append(item?.labelName)
            stringBuilder.append("•")
        }
        if (stringBuilder.isBlank()) {
            stringBuilder.append(ResUtil.sResources.getString(R.string.category_all_description))
        } else {
            // Drops the trailing separator left by the last appended name.
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }
        binding!!.tvFilter.text = stringBuilder
    }

    /**
     * Called through the base class; binding must already be set, because it is dereferenced with
     * !!.
     */
    override fun getCustomContentView(): View? {
        return binding!!.root
    }


    /**
     * Rows next to the selected category draw special backgrounds in convert, so the old and new
     * selections and their neighbours on both sides are all rebound. For example, moving from 2 to
     * 5 refreshes rows 1, 2, 3, 4, 5 and 6, where they exist.
     */
    private fun updateMainSelection(selectedIndex: Int) {
        val originalIndex = mainClassifyAdapter.selectedPosition
        mainClassifyAdapter.notifyItemChanged(originalIndex)
        if (originalIndex - 1 >= 0) {
            mainClassifyAdapter.notifyItemChanged(originalIndex - 1)
        }
        if (originalIndex + 1 < mainClassifyAdapter.data.size) {
            mainClassifyAdapter.notifyItemChanged(originalIndex + 1)
        }
        mainClassifyAdapter.selectedPosition = selectedIndex
        mainClassifyAdapter.notifyItemChanged(selectedIndex)
        if (selectedIndex - 1 >= 0) {
            mainClassifyAdapter.notifyItemChanged(selectedIndex - 1)
        }
        if (selectedIndex + 1 < mainClassifyAdapter.data.size) {
            mainClassifyAdapter.notifyItemChanged(selectedIndex + 1)
        }
        // The footer acts as the row below the last category. When the last item is selected, it
        // gets the same "last" background that convert gives to the row after a selection.
        val mainClassifyFooter = mainClassifyAdapter.footerLayout?.getChildAt(0)
        if (selectedIndex == mainClassifyAdapter.data.size - 1) {
            mainClassifyFooter?.setBackgroundResource(R.drawable.column_selector_all_column_second_menu_last_background)
        } else {
            mainClassifyFooter?.setBackgroundResource(R.color.column_menu_unselected_background)
        }
    }

    /**
     * Left menu adapter. selectedPosition is changed only through updateMainSelection, which also
     * triggers the rebinds this adapter needs.
     */
    class MainClassifyAdapter : BaseQuickAdapter<AllCategoryBean, BaseViewHolder>(R.layout.column_item_all_column_main_menu) {

        var selectedPosition = DEFAULT_INDEX

        override fun convert(holder: BaseViewHolder, item: AllCategoryBean) {
            val ivIcon = holder.getView<ImageView>(R.id.column_tag)
            val tvName = holder.getView<TextView>(R.id.column_tv_title)
            tvName.text = item.categoryName
            val iconUrl = item.iconUrl
            if (iconUrl.isNullOrBlank()) {
                ivIcon.visibility = View.GONE
            } else {
                ivIcon.visibility = View.VISIBLE
                ImageLoader.display(ivIcon, CoverUrlResolver.resolve(item.iconUrl))
            }
            // The selected row shows its indicator, a white background and bold title. The rows
            // directly above and below it get the edge drawables; all other rows get the plain
            // unselected colour.
            if (holder.layoutPosition == selectedPosition) {
                holder.setGone(R.id.column_left_indicator, false)
                holder.itemView.setBackgroundResource(com.baijiayun.blive.R.color.white)
                holder.setTextColor(
                    R.id.column_tv_title,
                    ContextCompat.getColor(AppContextHolder.context, com.ximalaya.ting.kid.ort.R.color.color_D9111432)
                )
                tvName.paint.isFakeBoldText = true
            } else {
                holder.setGone(R.id.column_left_indicator, true)
                holder.setTextColor(
                    R.id.column_tv_title,
                    ContextCompat.getColor(AppContextHolder.context, com.ximalaya.ting.kid.ort.R.color.color_73111432)
                )
                tvName.paint.isFakeBoldText = false
                if (holder.layoutPosition == selectedPosition - 1) {
                    holder.itemView.setBackgroundResource(R.drawable.column_drawable_all_column_second_menu_first_background)
                } else if (holder.layoutPosition == selectedPosition + 1) {
                    holder.itemView.setBackgroundResource(R.drawable.column_selector_all_column_second_menu_last_background)
                } else {
                    holder.itemView.setBackgroundResource(R.color.column_menu_unselected_background)
                }
            }
            // The exposure event fires on every bind, including rebinds caused by
            // notifyItemChanged. order is 1-based, so row 0 reports "1".
            val index = holder.layoutPosition + 1
            val categoryName = item.categoryName
            EventTracker.TrackEvent().apply {
                eventId = 45490
                pageType = "slipPage"
                putParam("order", index.toString())
                putParam("categoryName", categoryName ?: "")
                putParam("currPage", "All categories")
                putParam("exploreType", "All categories")
            }.track()
        }

        /**
         * Throws when data is empty or the position is out of range; callers reach it only after
         * the category list has been filled.
         */
        fun getSelectedItem(): AllCategoryBean = data[selectedPosition]
    }

    /**
     * Adapter shared by the five horizontal filter rows. Each row keeps its own selectedPosition.
     */
    class SecondClassifyAdapter : BaseQuickAdapter<LabelBean, BaseViewHolder>(R.layout.column_item_all_column_second_menu) {

        var selectedPosition = DEFAULT_INDEX

        override fun convert(holder: BaseViewHolder, item: LabelBean) {
            val textView = holder.getView<TextView>(R.id.column_tv_title)
            textView.text = item.labelName
            if (holder.layoutPosition == selectedPosition) {
                textView.setTextColor(ContextCompat.getColor(AppContextHolder.context, R.color.color_theme))
                textView.setBackgroundResource(R.drawable.column_drawable_selected_second_menu_background)
            } else {
                textView.setTextColor(
                    ContextCompat.getColor(AppContextHolder.context, com.ximalaya.ting.kid.ort.R.color.color_A6111432)
                )
                textView.setBackgroundResource(com.baijiayun.blive.R.color.white)
            }
        }

        /**
         * Returns null for an empty list, as with sub-categories that have not loaded; loadContent
         * then uses its defaults.
         */
        fun getSelectedItem(): LabelBean? {
            if (data.isEmpty()) {
                return null
            }
            return data[selectedPosition]
        }

        /**
         * Does nothing when the index is unchanged. Otherwise it rebinds the old and new rows and
         * scrolls the row so the chosen item sits roughly centred. For example, a 1080px row and a
         * 200px item give an offset of 1080/2 - 200/2 = 440.
         */
        fun selectPosition(index: Int) {
            val original = selectedPosition
            if (original == index) return
            notifyItemChanged(original)
            selectedPosition = index
            notifyItemChanged(index)
            recyclerViewOrNull?.let {
                val itemView = it.getChildAt(index)
                // When no child view is found, the width is taken as 0 and the offset is simply
                // half the row width.
                val itemWidth = itemView?.width ?: 0
                val layoutManager = it.layoutManager as? LinearLayoutManager
                layoutManager?.scrollToPositionWithOffset(index, it.width / 2 - itemWidth / 2)
            }
        }
    }

    /**
     * Album list adapter. Its load-more module is driven by updateLoadMoreState and the listener
     * set in onViewCreated.
     */
    class ContentAdapter : BaseQuickAdapter<AlbumBean, BaseViewHolder>(R.layout.column_item_all_column_content_menu), LoadMoreModule {
        override fun convert(holder: BaseViewHolder, item: AlbumBean) {
            val albumInfoImg = holder.getView<AlbumTagImageLayout>(R.id.column_alivil_cover)
            albumInfoImg.apply {
                setAlbumInfo(
                    AlbumTagInfo(
                        item.cover,
                        item.albumType?.let { it == 2 } == true,
                        playTimes = item.playCount ?: 0L,
                        markTag = item.markType?.toInt() ?: 0,
                    )
                )
            }
            // 专辑标题
            holder.setText(R.id.column_tv_title, item.title)

            // 专辑简介
            val tvSubTitle = holder.getView<TextView>(R.id.column_tv_intro)
            val subTitle = item.subTitle
            if (TextUtils.isEmpty(subTitle)) {
                tvSubTitle.visibility = View.GONE
            } else {
                tvSubTitle.visibility = View.VISIBLE
                holder.setText(R.id.column_tv_intro, subTitle)
            }
            // album level
            val level = item.levelInt
            // The label text view carries the level styling set here, but its visibility depends
            // only on levelLabels below. An album can therefore show label text without a level
            // icon.
            val labelTextView = holder.getView<TextView>(R.id.column_level_content)
            val labelImageView = holder.getView<ImageView>(R.id.column_level_icon)
            if (level > 0) {
                labelImageView.visibility = View.VISIBLE
                labelImageView.setImageResource(AlbumLevelHelper.getIconRes(level))
                labelTextView.setBackgroundResource(AlbumLevelHelper.getBackgroundRes(level))
                labelTextView.setTextColor(
                    ContextCompat.getColor(AppContextHolder.context, AlbumLevelHelper.getColorRes(level))
                )
            } else {
                labelImageView.visibility = View.GONE
            }
            // album label
            val labelList = item.levelLabels
            if (labelList.isNullOrEmpty()) {
                labelTextView.visibility = View.GONE
            } else {
                labelTextView.visibility = View.VISIBLE
                labelTextView.text = labelList[0]
            }

            val rankTextView = holder.getView<TextView>(R.id.column_rank_info_tv)
            val rankInfo = item.albumRankInfoVO
            if (rankInfo?.isInRank == true) {
                rankTextView.visibility = View.VISIBLE
                // Formats as "NO.<ranking> <rankName>" and is shown only when the album is in a
                // ranking.
                rankTextView.text = String.format("NO.%s %s", rankInfo.ranking, rankInfo.rankName)
            } else {
                rankTextView.visibility = View.GONE
            }

            val tagsTextView = holder.getView<TextView>(R.id.album_tags)
            val tags = item.labels
            if (tags.isNullOrEmpty()) {
                tagsTextView.visibility = View.GONE
            } else {
                tagsTextView.visibility = View.VISIBLE
                // Tags are joined with a full-width vertical bar.
                tagsTextView.text = tags.joinToString("｜")
            }
            EventTracker.TrackEvent().apply {
                eventId = 45496
                pageType = "slipPage"
                putParam("albumTitle", item.title)
                putParam("albumId", item.albumId?.toString() ?: "")
                putParam("albumPaymentType", AlbumHelper.getPaymentType(item))
                putParam("albumLevel", item.level)
                putParam("albumType", item.albumType?.toString() ?: "")
                putParam("currPage", "All categories")
                putParam("exploreType", "All categories")
                putParam("leaderboardName", item.albumRankInfoVO?.rankName)
                LeaderboardHelper.addParam(item.albumRankInfoVO?.isInRank ?: false, this, "showLeaderboard")
            }.track()
        }
    }


    /**
     * true turns paging on. false turns it off and, if the list has items, appends a "no more"
     * footer. Refreshes clear footers first, so repeated loads do not stack them. The empty-state
     * view is shown exactly when the list has no items.
     */
    private fun updateLoadMoreState(currentLoadMoreEnabled: Boolean) {
        if (currentLoadMoreEnabled) {
            contentAdapter.loadMoreModule.isEnableLoadMore = true
        } else {
            contentAdapter.loadMoreModule.isEnableLoadMore = false
            if (contentAdapter.data.size > 0) {
                val view = NoMoreFooterBinding.inflate(layoutInflater).root
                contentAdapter.addFooterView(view)
            }
        }
        if (contentAdapter.data.size > 0) {
            binding!!.defaultView.visibility = View.GONE
        } else {
            binding!!.defaultView.visibility = View.VISIBLE
        }
    }

    /**
     * Finds each required child and fails fast with missingView if one is absent. binding is
     * assigned before the base call so getCustomContentView can return its root.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.column_fragment_all_column, container, false)
        val rvContent = view.findViewById<RecyclerView>(R.id.column_rv_content_list)
            ?: throw missingView(view, R.id.column_rv_content_list)
        val defaultView = view.findViewById<AppCommonDefaultView>(R.id.column_default_view)
            ?: throw missingView(view, R.id.column_default_view)
        val stickyContainer = view.findViewById<FrameLayout>(R.id.column_sticky_container)
            ?: throw missingView(view, R.id.column_sticky_container)
        val networkError = view.findViewById<ConstraintLayout>(R.id.column_network_error)
            ?: throw missingView(view, R.id.column_network_error)
        val tvFilter = view.findViewById<TextView>(R.id.column_tv_filter)
            ?: throw missingView(view, R.id.column_tv_filter)
        val rvMainMenu = view.findViewById<RecyclerView>(R.id.column_rv_left_main_menu)
            ?: throw missingView(view, R.id.column_rv_left_main_menu)
        val loadingView = view.findViewById<LottieAnimationView>(R.id.column_loading)
            ?: throw missingView(view, R.id.column_loading)
        binding = FragmentAllColumnBinding(
            view as ConstraintLayout, rvContent, defaultView, stickyContainer, networkError, tvFilter, rvMainMenu,
            loadingView
        )
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Clearing binding makes any album callbacks still arriving from the view model scope return
     * without touching views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        EventTracker.TrackEvent().apply {
            withEventId(45488)
        }.track()
        binding = null
    }

    /**
     * Wires both menus, the five filter rows, the album list and paging, then removes the skeleton
     * placeholder once layout is done.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleView.text = ResUtil.sResources.getString(R.string.column_activity_default_title_all_column)
        binding!!.rvMainMenu.layoutManager = LinearLayoutManager(context)
        binding!!.rvMainMenu.adapter = mainClassifyAdapter
        // Clicking a category updates the highlight and summary, reloads labels and albums through
        // selectCategory, and records the category name.
        mainClassifyAdapter.setOnItemClickListener { adapter, _, position ->
            // 更新左侧菜单状态
            updateMainSelection(position)
            updateFilterText()
            selectCategory(adapter.data[position] as AllCategoryBean)
            AlbumHelper.recordCategory((adapter.data[position] as AllCategoryBean).categoryName, "")
        }
        // 二级分类
        val onItemClickListener = OnItemClickListener { adapter, _, position ->
            (adapter as SecondClassifyAdapter).selectPosition(position)
            switchHeadView(true)
            updateFilterText()
            loadContent()
        }
        headBinding.rvSubCategory.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        headBinding.rvSubCategory.adapter = subCategoryAdapter
        subCategoryAdapter.setOnItemClickListener(onItemClickListener)
        headBinding.rvPayment.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        // The first entry in each fixed list is the "all" choice at index 0, which matches the
        // default selection and is left out of the summary.
        paymentAdapter.setList(
            listOf(
                LabelBean(labelId = "", labelName = "付费类型"),
                LabelBean(labelId = "free", labelName = "免费"),
                LabelBean(labelId = "vip", labelName = "VIP"),
                LabelBean(labelId = "single", labelName = "付费")
            )
        )
        headBinding.rvPayment.adapter = paymentAdapter
        paymentAdapter.setOnItemClickListener(onItemClickListener)

        headBinding.rvGender.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        genderAdapter.setList(
            listOf(
                LabelBean(labelId = "", labelName = "全部性别"),
                LabelBean(labelId = "boy", labelName = "男孩爱听"),
                LabelBean(labelId = "gril", labelName = "女孩爱听"),
                LabelBean(labelId = "all", labelName = "都爱听")
            )
        )
        headBinding.rvGender.adapter = genderAdapter
        genderAdapter.setOnItemClickListener(onItemClickListener)

        headBinding.rvAge.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        ageAdapter.setList(
            listOf(
                LabelBean(labelId = "", labelName = "全部年龄"),
                LabelBean(labelId = "1", labelName = "0-3岁"),
                LabelBean(labelId = "2", labelName = "3-6岁"),
                LabelBean(labelId = "3", labelName = "6-9岁"),
                LabelBean(labelId = "4", labelName = "9-12岁"),
                LabelBean(labelId = "5", labelName = "12+")
            )
        )
        headBinding.rvAge.adapter = ageAdapter
        ageAdapter.setOnItemClickListener(onItemClickListener)

        headBinding.rvSort.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        sortAdapter.setList(
            listOf(
                LabelBean(labelId = "0", labelName = "智能排序"),
                LabelBean(labelId = "1", labelName = "最多播放"),
                LabelBean(labelId = "2", labelName = "本周热播"),
                LabelBean(labelId = "3", labelName = "更新时间")
            )
        )
        headBinding.rvSort.adapter = sortAdapter
        sortAdapter.setOnItemClickListener(onItemClickListener)

        // Sends one event per sort option when the page is set up, not when a row is bound.
        sortAdapter.data.forEach {
            val labelName = it.labelName
            EventTracker.TrackEvent().apply {
                eventId = 45494
                pageType = "slipPage"
                putParam("item", labelName)
                putParam("currPage", "All categories")
                putParam("exploreType", "All categories")
            }.track()
        }
        // 内容列表
        if (headBinding.root.parent == null) contentAdapter.addHeaderView(headBinding.root)
        binding!!.rvContent.layoutManager = LinearLayoutManager(context)
        binding!!.rvContent.adapter = contentAdapter
        contentAdapter.setOnItemClickListener { adapter, _, position ->
            val itemPosition = position
            // Expects every album in the list to have a non-null albumId.
            AlbumActivity.start(requireContext(), (adapter.data[itemPosition] as AlbumBean).albumId!!)
        }
        binding!!.rvContent.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // 头部滑出后筛选区固定在顶部, 头部可见时恢复
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Any first visible position above 0 means the header has scrolled out, so the
                // filter block is pinned; at 0 it is restored.
                switchHeadView(layoutManager.findFirstVisibleItemPosition() > 0)
            }
        })
        // Each load-more request asks for the next page without clearing the list.
        contentAdapter.loadMoreModule.setOnLoadMoreListener {
            //更新翻页次数
            pageOffset++
            loadContent(false)
        }
        val containerView = this.view?.findViewById<ViewGroup>(R.id.all_column_coordinator_layout)
        val skeletonView = this.view?.findViewById<View>(R.id.skeleton)
        // Posted so the skeleton is removed only after the first layout pass.
        containerView?.post {
            // 布局完成后移除占位布局
            if (skeletonView != null) {
                containerView.removeView(skeletonView)
            }
        }

        // Tapping the error view restarts the whole flow from the category request.
        binding!!.networkError.setOnClickListener {
            onLoadFinished()
        }

        EventTracker.TrackEvent().apply {
            setEventIdAndPage(45487, "All categories")
            putParam("currPage", "All categories")
        }.track()
    }

    override fun getPageType(): Int = 1

    override fun getContentLayoutRes(): Int = R.layout.column_fragment_all_column

    override fun needsLazyLoad(): Boolean = false

    override fun getLayoutId(): Int = R.layout.column_fragment_all_column_container

    override fun getPageName(): String = "全部分类页面"
}
