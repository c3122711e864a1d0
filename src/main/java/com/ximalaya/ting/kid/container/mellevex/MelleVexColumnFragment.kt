/*
 * Shows a collapsible header above a paged vertical list of album recommendations and opens an
 * album when a row is tapped. Arguments read in onCreate select what the view model loads;
 * onViewCreated builds the adapter, applies the default sort and the top inset, then subscribes to
 * two LiveData streams, one for the header data and one for each page of albums. The view model's
 * pageIndex is shared state: onLoadFinished resets it to 0, and each non-null page response
 * advances it, which decides whether the list is replaced or appended. The app bar's scroll offset
 * drives the header, title and back-icon colors.
 */
package com.ximalaya.ting.kid.container.mellevex

import android.animation.ArgbEvaluator
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumPackageHead
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.album.MelleVexColumnInfo
import com.ximalaya.ting.kid.domain.model.album.SortByType
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.platform.SystemInsetSupportable
import app.binding.CollapsingHeaderBinding
import app.navigation.Navigator
import app.trace2.ChannelTrace
import app.core.ImageUrlResizer
import app.util4.ImageUtil
import app.util3.ViewUtils
import mellevex.MelleVexViewModel
import kotlin.math.abs

class MelleVexColumnFragment : UpstairsFragment(), MelleVexColumnAdapter.OnItemContentClickListener,
    View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter below asserts it is
     * non-null, so views may only be touched between those two calls.
     */
    private var _binding: CollapsingHeaderBinding? = null
    private var recyclerView: RecyclerView? = null
    private var adapter: MelleVexColumnAdapter? = null
    /**
     * Passed to every load; openAlbum also compares it with -1000.
     */
    private var contentsId: Long = 0
    /**
     * Forced to 5 in onCreate whenever tagId is non-zero, and selectDefaultSort shows the sort bar
     * only for that value.
     */
    private var contentType: Int = 0
    private var channelPageId: Long = 0
    private var tagId: Long = 0
    private val argbEvaluator = ArgbEvaluator()
    private val viewModel by viewModels<MelleVexViewModel>()

    private var channelTitle = ""
    private var moduleTitle = ""
    private var moduleTag = ""
    /**
     * Starts as the argument title and is replaced by the header's title once it arrives, so later
     * loads and showLoading2 use the loaded title.
     */
    private var title = ""
    private var source = ""

    /**
     * Read by every load call; changed only through selectSortType.
     */
    private var sortType = SortByType.OVERALL

    override fun getPageName(): String = "专辑二级页面"

    override fun isToolbarEnabled(): Boolean = false

    override fun isChild(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys leave numeric fields at 0 and string fields empty.
        arguments?.let {
            contentsId = it.getLong("arg.contentsId")
            contentType = it.getInt("arg.contentType")
            channelTitle = it.getString("arg.channelTitle", "")
            channelPageId = it.getLong("arg.channelPageId")
            moduleTitle = it.getString("arg.moduleTitle", "")
            moduleTag = it.getString("arg.moduleTag", "")
            title = it.getString("arg.title", "")
            tagId = it.getLong("arg.tagId")
            source = it.getString("arg.source", "")
        }
        if (tagId != 0L) {
            contentType = 5
        }
    }

    override fun getContentLayoutRes(): Int = R.layout.collapsing_header

    fun getDisplayMode(): Int = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView dereferences binding, so the binding is inflated before delegating
        // to super.
        _binding = CollapsingHeaderBinding.inflate(layoutInflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getCustomContentView(): View = binding.root

    override fun canEdgeDrag(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these makes the binding getter throw after this point, which is why the posted
        // runnable in postToolbarPadding checks _binding first.
        recyclerView = null
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideToolbar()
        applyTopInset()
        bindListeners()
    }

    /**
     * Besides the inset, this creates the adapter and selects the default sort; bindListeners runs
     * afterwards and needs the adapter, because it attaches the load-more listener to it.
     */
    private fun applyTopInset() {
        initAdapter()
        selectDefaultSort()
        postToolbarPadding()
        // The activity must implement SystemInsetSupportable, or this cast throws; its top inset
        // pushes the header below the status bar.
        binding.headerLayout.setPadding(
            binding.headerLayout.paddingLeft,
            (mBaseActivity as SystemInsetSupportable).topInset,
            binding.headerLayout.paddingRight,
            binding.headerLayout.paddingBottom,
        )
    }

    private fun postToolbarPadding() {
        // Posted so the heights are read after layout has measured the header; the guard skips the
        // work if the view was destroyed before the runnable ran.
        binding.toolbar.post {
            _binding?.let {
                ViewUtils.setHeight(
                    binding.toolbar,
                    binding.includedHeader.headerBackground.height + binding.headerLayout.height
                )
            }
        }
    }

    private fun bindListeners() {
        binding.includedHeader.txtSortTypeOverall.setOnClickListener(this)
        binding.includedHeader.sortPlayMost.setOnClickListener(this)
        binding.includedHeader.sortRecentUpdate.setOnClickListener(this)
        binding.backgroundImage.setOnClickListener {
            sendKeyBackEvent()
        }
        // Progress is 0 when fully expanded and 1 once the header has collapsed down to the
        // toolbar height. Example: header 600, toolbar 200, offset -100 gives 1 -
        // (600-200-100)/400 = 0.25; offset -400 gives 1.
        binding.appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            val progress = 1 -
                    (binding.includedHeader.root.height - binding.toolbar.height - abs(verticalOffset)) * 1F /
                    (binding.includedHeader.root.height - binding.toolbar.height)

            applyScrollProgress(progress)
        })

        viewModel.albumPackageHead.observe(viewLifecycleOwner) {
            bindAlbumPackageHead(it!!)
        }

        viewModel.melleVexColumnInfo.observe(viewLifecycleOwner) {
            onAlbumsLoaded(it)
        }

        // Load-more requests reuse the current title, content type, ids and sort; the view model's
        // pageIndex, which onAlbumsLoaded advances, is not reset here.
        adapter?.loadMoreModule?.apply {
            setOnLoadMoreListener {
                viewModel.loadAlbumPackages(
                    title,
                    contentType,
                    contentsId,
                    tagId,
                    sortType,
                    { reportPageErrorOnce(true, null) },
                    { reportPageErrorOnce(false, it) }
                )
            }
        }
    }

    /**
     * Sends the channel-module click event each time the page is paused; onResume sends the
     * matching show event.
     */
    override fun onPause() {
        super.onPause()
        ChannelTrace.trackChannelModuleClick(
            channelTitle,
            channelPageId,
            moduleTitle,
            moduleTag,
            source
        )
    }

    override fun onResume() {
        super.onResume()
        ChannelTrace.trackChannelModuleShow(
            channelTitle,
            channelPageId,
            moduleTitle,
            moduleTag,
            source
        )
    }

    /**
     * Null albumType or albumId fall back to 0 before opening, and the click is traced only after
     * navigation has been requested.
     */
    override fun onItemClick(item: View?, bean: AlbumRecommendBean?) {
        if (bean == null) {
            return
        }
        openAlbum(bean.albumType ?: 0, bean.albumId ?: 0L)
        ChannelTrace.trackChannelRecommendClick(
            channelTitle,
            channelPageId,
            moduleTag,
            moduleTitle,
            contentType,
            bean
        )
    }

    /**
     * Called as the adapter binds each item, so every row that is bound sends one exposure event.
     */
    override fun onBindView(data: AlbumRecommendBean) {
        ChannelTrace.trackChannelRecommendSlip(
            channelTitle,
            channelPageId,
            moduleTag,
            moduleTitle,
            contentType,
            data
        )
    }

    private fun openAlbum(albumType: Int, albumId: Long) {
        // The last argument is true only when contentsId equals -1000.
        Navigator.openPlayByTypeDefault(this, albumType, albumId, contentsId == -1000L)
    }

    private fun initAdapter() {
        adapter = MelleVexColumnAdapter()
        adapter?.setClickListener(this)
        recyclerView = binding.recyclerView
        recyclerView?.layoutManager = LinearLayoutManager(mBaseActivity)
        recyclerView?.adapter = adapter
    }

    private fun bindAlbumPackageHead(albumPackageHead: AlbumPackageHead) {
        // Stored so later reloads and showLoading2 reuse the loaded header title.
        title = "${albumPackageHead.title}"
        binding.titleText.text = albumPackageHead.title
        binding.includedHeader.title.text = albumPackageHead.title
        // Null or blank subtitles hide the view entirely rather than showing empty text.
        if (albumPackageHead.subTitle.isNullOrBlank()) {
            binding.includedHeader.subtitle.visibility = View.GONE
        } else {
            binding.includedHeader.subtitle.visibility = View.VISIBLE
            binding.includedHeader.subtitle.text = albumPackageHead.subTitle
        }

        // Covers are requested at full size in ARGB_8888; the logo below uses RGB_565, and a null
        // or blank URL skips loading.
        albumPackageHead.coverPath?.run {
            if (this.isNotBlank()) {
                ImageUtil.loadRequest(
                    binding.includedHeader.coverImage,
                    url = ImageUrlResizer.resizeFull(albumPackageHead.coverPath),
                    placeholderRes = 2131231389,
                    sizeRes = 2131231388,
                    bitmapConfig = Bitmap.Config.ARGB_8888
                )
            }
        }

        albumPackageHead.ipUrl?.run {
            if (this.isNotBlank()) {
                ImageUtil.loadRequest(
                    binding.includedHeader.albumLogo,
                    url = ImageUrlResizer.resize(albumPackageHead.ipUrl),
                    bitmapConfig = Bitmap.Config.RGB_565
                )
            }
        }

        // Title, subtitle and images can change the header's height, so the toolbar height is
        // recomputed.
        postToolbarPadding()
    }

    override fun showLoading2() {
        super.showLoading2()
        // Re-applies the stored title after the base class's loading-state change, so the header
        // and collapsed title are not left blank.
        if (!TextUtils.isEmpty(title)) {
            binding.titleText.text = title
            binding.includedHeader.title.text = title
        }
    }

    private fun onAlbumsLoaded(melleVexColumnInfo: MelleVexColumnInfo?) {
        if (melleVexColumnInfo != null) melleVexColumnInfo.run {
            // Page 0 means a fresh load after onLoadFinished; an empty first page is shown as an
            // error, while later pages are appended.
            val pageIndex = viewModel.pageIndex
            if (pageIndex == 0) {
                if (melleVexColumnInfo.albumVoList.isNullOrEmpty()) {
                    showError(Throwable())
                } else {
                    adapter?.setList(this.albumVoList)
                    (recyclerView?.layoutManager as LinearLayoutManager).scrollToPosition(0)
                    showLoading2()
                }
            } else {
                adapter?.loadMoreModule?.loadMoreComplete()
                albumVoList?.run {
                    adapter?.addData(this)
                }
            }
            // Advanced for every non-null response, so the next response is treated as an appended
            // page.
            viewModel.pageIndex = viewModel.pageIndex + 1

            // Load-more stays enabled until the server marks the page as last.
            adapter?.loadMoreModule?.isEnableLoadMore = !last
        } else {
            // A null response on the first page shows the error state; a null response for a later
            // page changes nothing.
            if (viewModel.pageIndex == 0) {
                showError(Throwable())
            }
        }
    }

    private fun applyScrollProgress(progress: Float) {
        // Blends from transparent to opaque white, so the header bar fades in as the app bar
        // collapses.
        val newColor = argbEvaluator.evaluate(
            progress,
            0,
            Color.WHITE,
        ) as Int
        binding.headerLayout.setBackgroundColor(newColor)

        // The header background switches to plain white only at full collapse and keeps the
        // gradient drawable otherwise.
        if (progress >= 1f) {
            binding.includedHeader.headerBackground.setBackgroundResource(com.dortevio.ta_yxp_ac_sdk.R.color.white)
        } else {
            binding.includedHeader.headerBackground.setBackgroundResource(R.drawable.bg_diff_color_header)
        }

        val newTextColor = argbEvaluator.evaluate(
            progress,
            0,
            Color.BLACK,
        ) as Int
        binding.titleText.setTextColor(newTextColor)

        // The back icon goes from white to black; setTint alters the drawable returned by
        // getDrawable before it is set.
        val newIconColor = argbEvaluator.evaluate(
            progress,
            Color.WHITE,
            Color.BLACK
        ) as Int

        ContextCompat.getDrawable(TingApplication.getAppContext(), R.drawable.title_bar_back)?.let {
            DrawableCompat.setTint(it, newIconColor)
            binding.backgroundImage.setImageDrawable(it)
        }
    }

    override fun onClick(v: View) {
        // Only the three sort TextViews use this listener; each tap reselects the sort and reloads
        // from the first page.
        if (v is TextView) {
            selectSortType(v)
            onLoadFinished()
        }
    }

    /**
     * All three options are reset to regular 14dp first, so exactly one ends up selected and bold.
     */
    private fun selectSortType(textType: TextView) {
        val typefaceRegular = Typeface.defaultFromStyle(Typeface.NORMAL)
        val typefaceBold = Typeface.defaultFromStyle(Typeface.BOLD)

        binding.includedHeader.txtSortTypeOverall.isSelected = false
        binding.includedHeader.txtSortTypeOverall.typeface = typefaceRegular
        binding.includedHeader.txtSortTypeOverall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        binding.includedHeader.sortPlayMost.isSelected = false
        binding.includedHeader.sortPlayMost.typeface = typefaceRegular
        binding.includedHeader.sortPlayMost.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
        binding.includedHeader.sortRecentUpdate.isSelected = false
        binding.includedHeader.sortRecentUpdate.typeface = typefaceRegular
        binding.includedHeader.sortRecentUpdate.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        textType.isSelected = true
        textType.typeface = typefaceBold
        textType.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)

        // Views are matched by identity, so any view other than the two named ones maps to
        // OVERALL.
        sortType = when (textType) {
            binding.includedHeader.sortPlayMost -> {
                SortByType.PLAY_MOST
            }

            binding.includedHeader.sortRecentUpdate -> {
                SortByType.RECENT_UPDATE
            }

            else -> {
                SortByType.OVERALL
            }
        }
    }

    override fun onLoadFinished() {
        // Resetting to 0 makes onAlbumsLoaded replace the list instead of appending.
        viewModel.pageIndex = 0
        viewModel.loadAlbumPackages(
            title,
            contentType,
            contentsId,
            tagId,
            sortType,
            { reportPageErrorOnce(true, null) },
            { reportPageErrorOnce(false, it) }
        )
    }

    private fun selectDefaultSort() {
        // Sort options are only offered for tag-based lists
        if (contentType == 5) {
            binding.includedHeader.sortContainer.visibility = View.VISIBLE
            selectSortType(binding.includedHeader.txtSortTypeOverall)
        }
    }

    companion object

    /**
     * Throws outside the view's lifetime; code that can run later, such as posted runnables, reads
     * _binding instead.
     */
    private val binding: CollapsingHeaderBinding
        get() = _binding!!
}
