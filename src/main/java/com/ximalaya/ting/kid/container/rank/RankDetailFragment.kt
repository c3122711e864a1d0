/*
 * Shows one ranking list natively as a paged list of albums, with the list name, its update time
 * and a cover background at the top. Loading starts in onLoadFinished, which calls loadData for a
 * refresh; reaching the end of the list fires the adapter's load-more listener, which calls
 * loadData(false) for the next page. Each result passes through updateListState, which turns
 * load-more on or off, adds an end footer and switches between the list and the empty view. The
 * fragment holds the binding from onCreateView to onDestroyView, and ContentAdapter binds each
 * RankAlbum row and reports its exposure.
 */
package com.ximalaya.ting.kid.container.rank

import app.album.DrawableResolver
import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.DefaultListBinding
import binding.FooterBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.rank.RankAlbum
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.taglayout.TagLayout
import app.navigation.Navigator
import rank.RankDetailViewModel
import app.tag.TagEntity.TagEntityConverter
import app.trace2.RankingTracker
import app.util4.LogUtil
import app.util4.ResourceUtils

class RankDetailFragment : UpstairsFragment() {
    /**
     * Stays null only when the fragment has no arguments; if arguments exist but lack the key,
     * getLong gives 0.
     */
    private var contentId: Long? = null
    private var binding: DefaultListBinding? = null

    private val viewModel: RankDetailViewModel by viewModels()
    private val adapter: ContentAdapter by lazy { ContentAdapter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            contentId = it.getLong("arg_content_id")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super is called, because getCustomContentView dereferences binding with
        // !! to supply the content view.
        binding = DefaultListBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A null contentId is tracked as the string "null".
        RankingTracker.trackRankingClick(contentId.toString())
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        RankingTracker.trackRankingView(contentId.toString())
        initViews()
    }

    /**
     * When isLast is true, load-more is switched off and an end footer is added only if rows
     * exist; a refresh in loadData removes footers, so they don't pile up across reloads.
     */
    private fun updateListState(isLast: Boolean) {
        if (!isLast) {
            adapter.loadMoreModule.isEnableLoadMore = true
        } else {
            adapter.loadMoreModule.isEnableLoadMore = false
            if (adapter.data.size > 0) {
                val rankFooterView = FooterBinding.inflate(layoutInflater)
                adapter.addFooterView(rankFooterView.root)
            }
        }

        if (adapter.data.size > 0) {
            binding!!.defaultView.visibility = View.GONE
            binding!!.recyclerView.visibility = View.VISIBLE
        } else {
            // With no rows, the empty view replaces the list, and imageTwo and imageThree are
            // hidden as well.
            binding!!.defaultView.visibility = View.VISIBLE
            binding!!.recyclerView.visibility = View.GONE
            binding!!.imageTwo.visibility = View.GONE
            binding!!.imageThree.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadData(isRefresh: Boolean = true) {
        // A refresh clears rows and footers and restarts at page 1; a load-more advances the page
        // before the request, so the view model asks for the next page.
        if (isRefresh) {
            adapter.setList(emptyList())
            adapter.removeAllFooterView()
            viewModel.page = 1
        } else {
            viewModel.page++
        }
        // On error a load-more rolls the page back, so a failed page 3 returns page to 2 and the
        // next load-more asks for 3 again; updateListState(false) keeps load-more enabled for that
        // retry.
        viewModel.queryRankList(contentId,
            onPreExecute = {

            },
            onSuccess = {
                LogUtil.logDebug(
                    TAG,
                    "-------hasNextPage " + it.isLast + " || " + it
                )
                if (isRefresh) {
                    // A refresh replaces the rows; a load-more appends to them.
                    adapter.setList(it.dataList)
                } else {
                    adapter.addData(it.dataList)
                }
                binding!!.textOne.text = it.rankListName
                binding!!.textTwo.text = it.rankListUpdateTime

                showLoading2()
                updateListState(it.isLast)
                adapter.loadMoreModule.loadMoreComplete()
            },
            onError = {
                LogUtil.logDebug(
                    TAG,
                    "-----onError "
                )
                if (!isRefresh) viewModel.page--
                updateListState(false)

                showLoading2()
                adapter.loadMoreModule.loadMoreComplete()
            })
    }

    /**
     * 等标题栏布局完成后再设置封面背景
     */
    private fun postCoverBackground() {
        val titleBar = view?.findViewById<ViewGroup>(R.id.title_bar)
        titleBar?.post { applyCoverBackground() }
    }

    /**
     * Starts loading with a full refresh from page 1.
     */
    override fun onLoadFinished() {
        LogUtil.logDebug(TAG, "----doLoadData ")
        loadData()
    }

    private fun initViews() {
        binding!!.recyclerView.layoutManager = LinearLayoutManager(context)
        binding!!.recyclerView.adapter = adapter
        adapter.contentId = contentId
        adapter.setOnItemClickListener { insideAdapter, view, position ->
            onItemClick(
                insideAdapter,
                view,
                position
            )
        }
        adapter.loadMoreModule.setOnLoadMoreListener { onLoadMore() }
        postCoverBackground()
    }

    private fun getCoverBackgroundRes(pos: Int): Int {
        // Position 0 and any value outside 1 to 3 fall through to the else resource.
        val resId: Int = when (pos) {
            1 -> 2131231716
            2 -> 2131231718
            3 -> 2131231717
            else -> 2131231719
        }
        return resId
    }


    /**
     * 给上部的封面设置不同的背景图
     */
    private fun applyCoverBackground() {
        // The runnable posted on the title bar may run after onDestroyView has cleared binding, so
        // it stops here.
        if (binding == null) {
            return
        }
        // contentId modulo 4 picks the resource: 10 % 4 = 2 takes the second branch. A null id
        // counts as 0, and a negative id gives a negative remainder, so both land in the else
        // branch.
        binding!!.imageOne.setBackgroundResource(
            getCoverBackgroundRes(
                ((contentId
                    ?: 0L) % 4).toInt()
            )
        )
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, item: View, position: Int) {
        // Reads the row from this fragment's adapter, not the callback's parameter; position
        // indexes data directly because no header view is added.
        val rankAlbum = this.adapter.data[position]
        Navigator.openPlayByTypeFragment(
            this,
            rankAlbum.albumType,
            rankAlbum.albumId
        )
        RankingTracker.trackRankAlbumClick(
            rankAlbum,
            contentId
        )
        LogUtil.logDebug(logTag, "-----onItemClick item $rankAlbum")
    }

    private fun onLoadMore() {
        LogUtil.logDebug(TAG, "onLoadMore")
        loadData(false)
    }


    override fun getCustomContentView(): View? {
        // Relies on binding being set, so it must only be called between onCreateView and
        // onDestroyView.
        return binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return 2131558746
    }

    override fun getLayoutId(): Int {
        return 2131558747
    }

    override fun getLeftIconRes(): Int {
        return 2131230868
    }

    override fun getPageName(): String? {
        return "排行榜详情页"
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    class ContentAdapter :
        BaseQuickAdapter<RankAlbum, BaseViewHolder>(2131558980),
        LoadMoreModule {

        /**
         * Copied from the fragment in initViews and sent with every exposure event.
         */
        var contentId: Long? = null

        /**
         * Indexes 0 to 2 each get their own badge; every later row shares the else resource.
         */
        private fun getRankBadgeRes(pos: Int): Int {
            return when (pos) {
                0 -> 2131232607
                1 -> 2131232608
                2 -> 2131232609
                else -> 2131232610
            }
        }

        override fun convert(baseViewHolder: BaseViewHolder, item: RankAlbum) {
            // The position in data drives both the badge and the rank number, so the first three
            // rows show only a badge.
            val position = getItemPosition(item)
            LogUtil.logDebug(TAG, "-----convert position $position || item $item")
            val beerIv = baseViewHolder.getView<ImageView>(R.id.iv_beer)
            // 给背景图设置不同的背景
            beerIv.setBackgroundResource(getRankBadgeRes(position))

            // 序号
            if (position > 2) {
                // Rows from index 3 onward show their one-based rank, so index 3 displays "4".
                baseViewHolder.setText(R.id.tv_rank_number, (position + 1).toString())
                baseViewHolder.setVisible(R.id.tv_rank_number, true)
            } else {
                baseViewHolder.setVisible(R.id.tv_rank_number, false)
            }
            //封面
            val imageLayout =
                baseViewHolder.getView<AlbumTagImageLayout>(R.id.image_view)
            // True only for albumType 0 or 1, and passed on to the cover layout.
            val isCodePageFrom =
                item.albumType == 0 || item.albumType == 1
            imageLayout.setAlbumInfo(
                AlbumTagInfo(
                    item.coverPath,
                    isCodePageFrom,
                    playTimes = item.playCount,
                    labelType = item.labelType
                )
            )

            // 标题
            baseViewHolder.setText(R.id.tv_title, item.title)

            // 简介
            val introduceTV = baseViewHolder.getView<TextView>(R.id.tv_introduce)
            if (TextUtils.isEmpty(item.shortIntro)) {
                introduceTV.visibility = View.GONE
            } else {
                introduceTV.visibility = View.VISIBLE
                baseViewHolder.setText(R.id.tv_introduce, item.shortIntro)
            }
            // 年龄
            val levelInt = item.levelInt
            val levelTV = baseViewHolder.getView<TextView>(R.id.tv_level)
            // A positive level shows the level background and styles levelTV through
            // DrawableResolver; otherwise only the background is hidden, and levelTV's visibility
            // is decided by levelLabels below.
            if (levelInt > 0) {
                baseViewHolder.run {
                    setVisible(R.id.iv_level_bg, true)
                    setImageResource(R.id.iv_level_bg, DrawableResolver.INSTANCE.getBgRes(levelInt))
                    levelTV.setBackgroundResource(DrawableResolver.INSTANCE.getIconRes(levelInt))
                    levelTV.setTextColor(
                        ResourceUtils.getColor(DrawableResolver.INSTANCE.getTextColor(levelInt))
                    )
                }
            } else {
                baseViewHolder.setVisible(R.id.iv_level_bg, false)
            }
            // 年龄标签
            val levelLabels = item.levelLabels
            if (levelLabels.isNullOrEmpty()) {
                levelTV.visibility = View.GONE
            } else {
                levelTV.visibility = View.VISIBLE
                // Only the first age label is shown.
                levelTV.text = levelLabels[0]
            }
            // 其他
            val flowLayout = baseViewHolder.getView<TagLayout>(R.id.flow_layout)
            if (item.labels.isNullOrEmpty()) {
                flowLayout.visibility = View.GONE
            } else {
                flowLayout.visibility = View.VISIBLE
                flowLayout.setTagEntities(TagEntityConverter.convert(item.labels))
            }


            // Fires on every bind, so a row that is rebound while scrolling is tracked again.
            RankingTracker.trackRankAlbumSlip(item, contentId)
        }
    }

    companion object {

        private const val TAG = "RankDetailFragment"
    }
}
