/*
 * Shows the dubbing collection page for one IP. After the base fragment reports loading finished,
 * it waits 300 ms and asks IpCollectionViewModel for the collection of the ipId in the arguments.
 * It flattens the result into typed ListItem rows and hands them to ContentAdapter, which binds
 * each row type to its own layout, logs exposure events while binding and sends clicks through its
 * companion helpers. renderInfo then shows an error, an empty state, or the title with an optional
 * share header. That header opens a SharePopup built from the info the view model keeps, and
 * page-end analytics go out at most once per fragment instance.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerTabBinding
import app.binding.SingleImageBinding2
import app.dubbing.IpCollectionViewModel
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContentBuilder
import app.tag.TagEntity
import app.trace2.DubbingTracker
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.isDoubleClick
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.PadAdaptUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.domain.model.album.AlbumRecommendBean
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionInfo
import com.ximalaya.ting.kid.domain.model.dubbing.IpCollectionSegmentBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.popup.BaseSharePopupWindow
import com.ximalaya.ting.kid.widget.taglayout.TagLayout

class IpCollectionPageFragment : UpstairsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws outside that
     * window.
     */
    private var binding: RecyclerTabBinding? = null
    private val requireBinding: RecyclerTabBinding
        get() = binding!!

    /**
     * Besides loading, it keeps the last loaded ipCollectionInfo, which onShareButtonClick and
     * showSharePopup read later.
     */
    private val repository: IpCollectionViewModel by lazy { IpCollectionViewModel() }
    /**
     * Stays 0 until setupRecyclerView reads the argument, and is 0 too when the argument is
     * missing.
     */
    private var ipId: Long = 0
    private val contentAdapter by lazy { ContentAdapter(this) }
    private var ipName = ""
    /**
     * Decides whether the "more" row goes back or opens its scheme.
     */
    private var fromIpDetail = false

    /**
     * Guard that keeps sendPageEvents to a single send even when renderInfo runs more than once.
     */
    private var pageEndSent = false

    /**
     * hasData is passed straight through, so a loaded but empty collection still counts as having
     * data.
     */
    private fun sendPageEvents(hasData: Boolean) {
        if (pageEndSent) return
        YouShuPageAnalyticHelper.sendYouShuPageEnd("IP片段聚合页")
        YouShuPageAnalyticHelper.notifyLoadingDataYou(hasData, "IP片段聚合页", null)
        pageEndSent = true
    }

    override fun isDividerEnabled(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        YouShuPageAnalyticHelper.sendYouShuPageStart("IP片段聚合页")
        // A missing argument or missing arguments bundle both give false.
        fromIpDetail = arguments?.getBoolean("fromIpDetail") ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated before calling super, because getCustomContentView dereferences binding and
        // would throw if it were still null.
        binding = RecyclerTabBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Runs before super and before binding is cleared, using the ipId and ipName from the last
        // load; ipName is "" if no load succeeded.
        DubbingTracker.trackWorkListShow(ipId, ipName)
        super.onDestroyView()
        binding = null
    }

    override fun getCustomContentView(): View = requireBinding.root

    override fun getContentLayoutRes(): Int = R.layout.recycler_tab

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
    }

    override fun onLoadFinished() {
        // Loading starts 300 ms after this callback. If the view is gone when the result arrives,
        // renderInfo returns early.
        requireBinding.root.postDelayed({ loadData() }, 300)
    }

    /**
     * Each call inflates a new image view and passes it to setTopView; clicks on it open the share
     * popup.
     */
    private fun addHeaderView() {
        SingleImageBinding2.inflate(layoutInflater).root.also {
            setTopView(it)
            it.setOnClickListener { v -> onShareButtonClick(v) }
        }
    }

    private fun setupRecyclerView() {
        // Read here, before any load, so loadData always queries the id from the arguments.
        ipId = arguments?.getLong("ipId") ?: 0L
        // Portrait gets a single-column list, landscape a two-column grid.
        if (WindowUiHelper.isPortrait(activity)) {
            requireBinding.listView.layoutManager =
                LinearLayoutManager(context)
        } else {
            val gridLayoutManager =
                GridLayoutManager(context, 2)
            requireBinding.listView.layoutManager = gridLayoutManager
            // Segments and albums take one column each, every other row spans both
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(i: Int): Int {
                    // Example: types [-1, 0, 1, 1, 0, 2, 2, 3] give info and titles the full width
                    // and put segments and albums two per row. A position outside the data gives
                    // null, so it spans both columns.
                    val itemType = contentAdapter.data.getOrNull(i)?.itemType
                    return if (itemType == 1 || itemType == 2) 1 else 2
                }
            }
        }
        requireBinding.listView.adapter = contentAdapter
        // Only logs; the real click handling is set per row inside convert.
        contentAdapter.setOnItemClickListener { _, _, position -> LogUtil.logDebug(TAG, "position: $position") }
        // Receives the jumpScheme string carried by the TYPE_MORE row.
        contentAdapter.setMoreClickListener {
            if (fromIpDetail) {
                // Coming from the IP detail page, "more" goes back to it instead of opening
                // another page.
                sendKeyBackEvent()
            } else {
                SchemeRouter.openUrl(TingApplication.getInstance().getCurrentActivity() as KidActivity, it)
            }
        }
    }

    private fun loadData() {
        // The first callback is left empty. On success, ipName and the adapter fields are set
        // before buildItems, so that rows bound by setList track with the right name. buildItems
        // also has to run before renderInfo, which checks whether the adapter data is empty.
        repository.queryIpCollectionList(ipId, {}, {
            ipName = it.ipName ?: ""
            contentAdapter.ipId = ipId
            contentAdapter.pageName = ipName
            DubbingTracker.trackWorkListEnter(ipId, ipName)
            buildItems(it)
            LogUtil.logDebug(TAG, "onSuccess data: $it")
            renderInfo(it)
        }, {
            LogUtil.logDebug(TAG, "onError")
            // The enter event is still sent on failure, with whatever ipName holds, which is "" on
            // a first load.
            DubbingTracker.trackWorkListEnter(ipId, ipName)
            renderInfo()
        })
    }

    @SuppressLint("SetTextI18n")
    private fun renderInfo(ipCollectionInfo: IpCollectionInfo? = null) {
        // The load result can arrive after onDestroyView; the return comes before page events are
        // sent.
        if (binding == null) {
            return
        }
        sendPageEvents(ipCollectionInfo != null)
        if (ipCollectionInfo == null) {
            showLoadError()
        } else {
            showLoading2()
            // When no row was built, the list is hidden and tabLayout is shown in its place.
            if (contentAdapter.data.isEmpty()) {
                requireBinding.listView.visibility = View.GONE
                requireBinding.tabLayout.visibility = View.VISIBLE
            } else {
                titleView.text = ipCollectionInfo.title ?: ""
                titleView.gravity = Gravity.CENTER_HORIZONTAL
                // The share header and its exposure event appear only when shareUrl is not blank.
                if (!ipCollectionInfo.shareUrl.isNullOrBlank()) {
                    addHeaderView()
                    DubbingTracker.trackWorkListOpenSlip(ipCollectionInfo.ipId, ipCollectionInfo.ipName)
                }
            }
        }
    }

    /**
     * Rows are ordered as info, segment title and segments, then album title, albums and an
     * optional "more" row. Empty sections add no rows.
     */
    private fun buildItems(ipCollectionInfo: IpCollectionInfo) {
        val items = mutableListOf<ListItem>()

        // Same tablet check as convert uses, so the info row is added only when the cover it will
        // show exists.
        val cover = when {
            DeviceInfo2.isTablet(requireContext()) -> ipCollectionInfo.bigCoverPath
            else -> ipCollectionInfo.smallCoverPath
        }

        if (cover.isNullOrEmpty().not()) {
            items += ListItem(TYPE_INFO, ipCollectionInfo)
        }
        if (!ipCollectionInfo.segmentList.isNullOrEmpty()) {
            // Example: a list of 3 segments gives the title with (3) appended.
            items += ListItem(TYPE_TITLE, "配音片段（${ipCollectionInfo.segmentList?.size ?: 0}）")
            ipCollectionInfo.segmentList?.forEach {
                items += ListItem(TYPE_SEGMENT, it)
            }
            // The last item here is always the last segment just appended. Flagging it on the bean
            // gives that row the bottom padding in convert.
            items.lastOrNull()?.let {
                (it.data as? IpCollectionSegmentBean)?.isLast = true
            }
        }
        if (ipCollectionInfo.ipDubbingAlbumBean?.albumBeanList.isNullOrEmpty()
                .not()
        ) {
            items += ListItem(
                TYPE_TITLE,
                ipCollectionInfo.ipDubbingAlbumBean?.title ?: "精选故事专辑"
            )
            ipCollectionInfo.ipDubbingAlbumBean?.albumBeanList?.forEach {
                items += ListItem(TYPE_ALBUM, it)
            }
            // The "more" row exists only inside the album section, and only when jumpScheme is not
            // empty.
            ipCollectionInfo.ipDubbingAlbumBean?.jumpScheme.also {
                if (it.isNullOrEmpty().not()) {
                    items += ListItem(TYPE_MORE, it.toString())
                }
            }
        }

        // setList replaces every row, so a repeated load does not duplicate items.
        contentAdapter.setList(items)
    }

    /**
     * Keeps the fragment so the info-row click can open its URL from that fragment.
     */
    class ContentAdapter(private val fragment: IpCollectionPageFragment) :
        BaseMultiItemQuickAdapter<ListItem, BaseViewHolder>(null) {

        /**
         * Set by loadData before setList; every tracking call made while binding or clicking reads
         * these two values.
         */
        var ipId = 0L
        var pageName = ""

        init {
            // Each type constant maps to one layout; ListItem.itemType picks the layout.
            addItemType(TYPE_INFO, R.layout.item_ip_collection_info)
            addItemType(TYPE_TITLE, R.layout.item_ip_collection_name)
            addItemType(TYPE_SEGMENT, R.layout.item_ip_collection_segment)
            addItemType(TYPE_ALBUM, R.layout.item_ip_collection_album)
            addItemType(TYPE_MORE, R.layout.item_ip_collection_more)
        }

        /**
         * No-op until the fragment installs its handler in setupRecyclerView.
         */
        private var moreClickListener: (url: String) -> Unit = {}

        fun setMoreClickListener(moreClickListener: (url: String) -> Unit) {
            this.moreClickListener = moreClickListener
        }

        @SuppressLint("SetTextI18n")
        override fun convert(holder: BaseViewHolder, item: ListItem) {
            val data = item.data
            // On pad landscape every row type gets the same start padding.
            if (PadAdaptUtil.isPadLandscape(context)) {
                ViewUtils.addStartPadding(
                    holder.itemView,
                    ResourceUtils.getDimensionPixelSize(R.dimen.margin_36_132)
                )
            }
            // Data is cast with as?, so a row whose data has the wrong type is left unbound.
            when (item.type) {
                TYPE_INFO -> {
                    (data as? IpCollectionInfo)?.run {
                        val imageUrl = when {
                            DeviceInfo2.isTablet(context) -> bigCoverPath
                            else -> smallCoverPath
                        }
                        val imageView = holder.getView<ImageView>(R.id.iv_image)
                        ImageUtil.loadRequest(imageView, imageUrl)
                        imageView.setOnClickListener { onInfoItemClick(this@ContentAdapter, data, it) }
                        // Tracked on every bind, so scrolling the row back into view reports it
                        // again.
                        DubbingTracker.trackWorkListViewSlip(this@ContentAdapter.ipId, this@ContentAdapter.pageName)
                    }
                }

                TYPE_TITLE -> {
                    (data as? String)?.run {
                        holder.setText(R.id.tv_title, this)
                    }
                }

                TYPE_SEGMENT -> {
                    (data as? IpCollectionSegmentBean)?.run {
                        // The non-last branch resets padding to 0, because a reused holder may
                        // carry the last row's padding.
                        if (isLast) {
                            ViewUtils.addBottomPadding(
                                holder.itemView,
                                ResourceUtils.getDimensionPixelSize(R.dimen.margin_24_88)
                            )
                        } else {
                            ViewUtils.addBottomPadding(holder.itemView, 0)
                        }
                        holder.setText(R.id.tv_segment_title, segmentTitle)
                        val ivImage = holder.getView<ImageView>(R.id.iv_image)
                        ImageUtil.loadRequest(
                            ivImage,
                            coverPath,
                            sizeRes = R.drawable.en_stub_b,
                            placeholderRes = R.drawable.en_stub_b,
                            bitmapConfig = Bitmap.Config.RGB_565,
                        )
                        // Names are joined with "、" after the prefix; for roles A and B that gives
                        // A、B, and a null roleName adds an empty entry.
                        if (ipRoleList.isNullOrEmpty().not()) {
                            holder.setText(
                                R.id.tv_roles,
                                "配音角色：" + ipRoleList?.joinToString("、") { it.roleName.orEmpty() })
                            ipRoleList?.get(0)?.roleImg?.let {
                                ImageUtil.loadRequest(
                                    holder.getView<ImageView>(R.id.ivRole1),
                                    it,
                                    placeholderRes = R.drawable.en_stub_b,
                                    bitmapConfig = Bitmap.Config.RGB_565,
                                )
                            }
                        }

                        // A reused row hides the roles and avatars that this segment lacks.
                        holder.setGone(R.id.tv_roles, ipRoleList.isNullOrEmpty())
                        holder.setGone(R.id.ivRole1, ipRoleList?.getOrNull(0)?.roleImg == null)
                        holder.setGone(R.id.ivRole2, ipRoleList?.getOrNull(1)?.roleImg == null)
                        if ((ipRoleList?.size ?: 0) > 1) {
                            ipRoleList?.get(1)?.roleImg?.let {
                                ImageUtil.loadRequest(
                                    holder.getView<ImageView>(R.id.ivRole2),
                                    it,
                                    placeholderRes = R.drawable.en_stub_b,
                                    bitmapConfig = Bitmap.Config.RGB_565,
                                )
                            }
                        }
                        // Like the other bind-time events, this fires on every bind, not once per
                        // segment.
                        DubbingTracker.trackWorkListButtonSlip(
                            this@ContentAdapter.ipId,
                            this@ContentAdapter.pageName,
                            segmentId,
                            "去配音"
                        )

                        // dubbingNum is shown as-is before the fixed suffix.
                        holder.setText(R.id.tvDubbingNum, "${dubbingNum}人配音")
                        holder.itemView.setOnClickListener { onSegmentClick(this@ContentAdapter, data, it) }
                    }
                }

                TYPE_ALBUM -> {
                    (data as? AlbumRecommendBean)?.run {
                        val albumTagImage = holder.getView<AlbumTagImageLayout>(R.id.tag_layout)
                        val albumTagInfo = AlbumTagInfo(
                            cover = coverPath,
                            labelType = labelType,
                            playTimes = playCount
                        )
                        albumTagImage.setAlbumInfo(albumTagInfo)

                        holder.setText(R.id.tv_album_title, title)
                        holder.setText(R.id.tvLabelAlbum, subtitle)
                        // A null or empty subtitle hides its label, so a reused row does not keep
                        // old text visible.
                        holder.setGone(R.id.tvLabelAlbum, subtitle.isNullOrEmpty())

                        val tagLayout = holder.getView<TagLayout>(R.id.tagLayout)
                        // Visibility is set in both branches for the same reuse reason.
                        if (!labels.isNullOrEmpty()) {
                            tagLayout.visibility = View.VISIBLE
                            tagLayout.setTagEntities(TagEntity.TagEntityConverter.convert(labels))
                        } else {
                            tagLayout.visibility = View.GONE
                        }

                        DubbingTracker.trackWorkListSlip(
                            this@ContentAdapter.ipId,
                            this@ContentAdapter.pageName,
                            "",
                            albumId,
                            title
                        )
                        holder.itemView.setOnClickListener { onAlbumClick(this@ContentAdapter, data, it) }
                    }
                }

                TYPE_MORE -> {
                    (data as? String)?.run {
                        DubbingTracker.trackWorkMoreShow(this@ContentAdapter.ipId, this@ContentAdapter.pageName, "查看更多")
                        holder.itemView.setOnClickListener { onMoreClick(this@ContentAdapter, data, it) }
                    }
                }
            }
        }

        companion object {
            /**
             * Helpers take the adapter explicitly. The hard casts match the type checks convert
             * made before installing each listener.
             */
            private fun onInfoItemClick(adapter: ContentAdapter, data: Any?, v: View?) {
                with(data as IpCollectionInfo) {
                    DubbingTracker.trackWorkListView(adapter.ipId, adapter.pageName)
                    SchemeRouter.openUrlFromFragment(adapter.fragment, jumpUrl)
                }
            }

            private fun onSegmentClick(adapter: ContentAdapter, data: Any?, v: View?) {
                // Uses the top activity and does nothing at all when it is not a KidActivity.
                with(TingApplication.getInstance().getTopActivity()) {
                    if (this !is KidActivity) {
                        return
                    }
                    val segment = data as IpCollectionSegmentBean

                    segment.run {
                        DubbingTracker.trackWorkListButton(adapter.ipId, adapter.pageName, segmentId, "去配音")
                        Navigator.openDubbingDetails(this@with, segmentId)
                    }
                }
            }

            private fun onAlbumClick(adapter: ContentAdapter, data: Any?, v: View?) {
                val albumInfoRecommendBean = data as AlbumRecommendBean
                DubbingTracker.trackWorkListClick(adapter.ipId, adapter.pageName, "", albumInfoRecommendBean.albumId, albumInfoRecommendBean.title)
                // Plays only when xxmAlbumId is present; albumId is used only for tracking.
                albumInfoRecommendBean.xxmAlbumId?.let {
                    Navigator.playAlbumDefault(it.toLong())
                }
            }

            private fun onMoreClick(adapter: ContentAdapter, data: Any?, v: View?) {
                DubbingTracker.trackWorkMoreClick(adapter.ipId, adapter.pageName, "查看更多")
                // Passes the scheme to the handler the fragment installed.
                adapter.moreClickListener(data as String)
            }
        }
    }

    /**
     * A fast repeated tap returns before anything is shown or tracked.
     */
    fun onShareButtonClick(v: View) {
        if (isDoubleClick())
            return
        showSharePopup()
        // Tracked even when no info is loaded and no popup appears, then with null id and name.
        val ipCollectionInfo = repository.ipCollectionInfo
        DubbingTracker.trackWorkListOpen(ipCollectionInfo?.ipId, ipCollectionInfo?.ipName)
    }

    private fun showSharePopup() {
        // Without loaded info nothing is built or shown.
        repository.ipCollectionInfo?.also { info ->
            val shareContent = ShareContentBuilder.newWebPageBuilder()
                .title(info.ipName + "：用声音和我同场飙戏")
                .description("小朋友快来试试吧，下个配音明星就是你！")
                .linkUrl(info.shareUrl)
                .thumbUrl("https://cdn.example/storages/952a-audiofreehighqps/0E/83/GMCoOSQKQW-6AAAjegLhaTEk.jpg")
                .extInfo("ipCollection")
                .build()

            // The popup's loading state is shown through the fragment's progress dialog.
            SharePopup(mBaseActivity).apply {
                bindPlayer(object : LoadingView {
                    override fun hideLoading() {
                        this@IpCollectionPageFragment.dismissProgressDialog()
                    }

                    override fun showLoading() {
                        this@IpCollectionPageFragment.showProgressDialog()
                    }
                })
                setShareHandler(shareContent)
                setExtraShareListener(object : BaseSharePopupWindow.OnShareClickListener {
                    // Left empty, so this channel sends no channel event.
                    override fun onShareQQ() {
                    }

                    override fun onShareWeChat() {
                        DubbingTracker.trackShareChannelClick("IP片段集合页", "微信好友", info.ipId, info.ipName)
                    }

                    override fun onShareWXCircle() {
                        DubbingTracker.trackShareChannelClick("IP片段集合页", "朋友圈", info.ipId, info.ipName)
                    }
                })
            }.showInPlace()

            // Sent after showInPlace, once per popup opening.
            DubbingTracker.trackSharePopupShow("IP片段集合页", info.ipId, info.ipName)
        }
    }

    /**
     * type simply reads back itemType, which the multi-type adapter uses to pick the layout.
     */
    class ListItem(override val itemType: Int, val data: Any?) : MultiItemEntity {
        val type get() = itemType
    }

    companion object {
        private const val TAG = "IpCollectionPageFragment"
        /**
         * TYPE_SEGMENT and TYPE_ALBUM must stay 1 and 2, because the grid span lookup compares
         * against those literals.
         */
        private const val TYPE_INFO = -1
        private const val TYPE_TITLE = 0
        private const val TYPE_SEGMENT = 1
        private const val TYPE_ALBUM = 2
        private const val TYPE_MORE = 3

        /**
         * The extra keys match the argument keys read in onCreate and setupRecyclerView.
         */
        fun start(context: KidActivity, id: Long, fromIpDetail: Boolean) {
            val intent = Intent(context, IpCollectionPageFragment::class.java)
            intent.putExtra("ipId", id)
            intent.putExtra("fromIpDetail", fromIpDetail)
            context.startIntentForResult(intent)
        }
    }
}
