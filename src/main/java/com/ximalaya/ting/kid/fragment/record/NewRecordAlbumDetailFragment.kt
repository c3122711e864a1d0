/*
 * Shows a paged list of read-aloud record items for one record album, with a collapsing app bar
 * header, a filter popup and live updates from local broadcasts. Loading goes through realHandle,
 * one of three lazily built RecordAlbumTask instances picked by applyFilterType. onLoadFinished
 * fetches page 1 and replaces the adapter data, while onLoadMore asks for the next page and
 * appends it. The two receivers patch the loaded list in place when a record is uploaded or
 * deleted, and filterType decides whether they flip hasRecord or drop the row. onViewCreated must
 * pick a filter before anything loads, and onDestroyView releases the tasks and unregisters the
 * receivers that onViewCreated registered.
 */
package com.ximalaya.ting.kid.fragment.record

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.MediaPlayerBinding
import app.binding.RecyclerPageBinding2
import app.content.task.RecordAlbumTask
import app.content.task.RecordAlbumType0Task
import app.content.task.RecordAlbumType1Task
import app.content.task.RecordAlbumType2Task
import app.navigation.Navigator
import app.trace2.ReadAlongTracker
import app.util3.NumberUtils

import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.Broadcasts
import com.ximalaya.ting.kid.domain.model.common.paging.PagingRequest
import com.ximalaya.ting.kid.domain.model.record.RecordAlbum
import com.ximalaya.ting.kid.domain.model.record.RecordAlbumPagingData
import com.ximalaya.ting.kid.domain.model.record.RecordItem
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView

import util2.DisplayUtils

class NewRecordAlbumDetailFragment : UpstairsFragment() {
    companion object {

    }

    /**
     * Both bindings are inflated in onCreateView before super.onCreateView runs, so
     * getCustomContentView can return binding.root from then on.
     */
    private lateinit var binding: RecyclerPageBinding2

    private var albumId: Long = 0
    /**
     * Starts at -1 so the first applyFilterType(0) call gets past its equality guard; 0 means all,
     * 1 read and 2 unread, matching the branches in applyFilterType and in both receivers.
     */
    private var filterType: Int = -1

    private var albumName: String = ""
    private var album: RecordAlbum? = null

    private lateinit var txtTitleRight: TextView

    private lateinit var recordAdapter: RecordAdapter

    private var filterPopup: RecordFilterTypePopupWindow? = null
    private lateinit var headerBinding: MediaPlayerBinding

    /**
     * Points at whichever task below matches filterType. It is assigned only in applyFilterType,
     * so that method must run before onLoadFinished or any load-more touches this lateinit field.
     */
    private lateinit var realHandle: RecordAlbumTask

    /**
     * Each task keeps its own paging request, so switching the filter swaps which task subscribes
     * and does not reset the paging of the others.
     */
    private val allRecordsHandle by lazy { RecordAlbumType0Task() }
    private val readRecordsHandle by lazy { RecordAlbumType1Task() }
    private val unreadRecordsHandle by lazy { RecordAlbumType2Task() }

    /**
     * Keeps the visible list in step when a record upload succeeds, without reloading from the
     * server.
     */
    private val recordUploadSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 0, and 0 is treated as no record, so the broadcast is
            // ignored.
            val recordId = intent?.extras?.getLong(Broadcasts.recordUploadSuccessExtraId()) ?: 0L
            if (recordId == 0L) {
                return
            }

            //全部
            if (filterType == 0) {
                // The adapter data is copied into a new list because the data setter is what calls
                // notifyDataSetChanged; assigning a whole new list is the only refresh path.
                val list = ArrayList<RecordItem>()
                list.addAll(recordAdapter.data)
                val oldItem: RecordItem? = list.firstOrNull { it.recordId == recordId }
                oldItem?.let {
                    val index = list.indexOf(it)
                    list.remove(it)
                    // The item is rebuilt field by field with hasRecord true and put back at its
                    // old index. In the all view the row keeps its position and switches from the
                    // start icon to the play icon.
                    val newItem = RecordItem(
                        recordId = recordId,
                        title = it.title,
                        author = it.author,
                        hasRecord = true,
                        score = it.score,
                        wordCount = it.wordCount,
                        recordCount = it.recordCount,
                        text = it.text
                    )
                    list.add(index, newItem)
                    recordAdapter.data = list
                }
                return
            }

            //未朗读
            if (filterType == 2) {
                // In the unread view a record that was just uploaded no longer belongs there, so
                // it is removed. The read view has no branch here and stays as it is until it
                // reloads.
                val list = ArrayList<RecordItem>()
                list.addAll(recordAdapter.data)
                val oldItem: RecordItem? = list.firstOrNull { it.recordId == recordId }
                oldItem?.let {
                    list.remove(it)
                    recordAdapter.data = list
                }
                return
            }
        }
    }

    /**
     * Mirror of the upload receiver. In the all view the row is kept with hasRecord false, in the
     * read view it is removed, and the unread view is left alone.
     */
    private val recordDelSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val recordId = intent?.extras?.getLong(Broadcasts.recordDelSuccessExtraId()) ?: 0L
            if (recordId == 0L) {
                return
            }

            //全部
            if (filterType == 0) {
                val list = ArrayList<RecordItem>()
                list.addAll(recordAdapter.data)
                val oldItem: RecordItem? = list.firstOrNull { it.recordId == recordId }
                oldItem?.let {
                    val index = list.indexOf(it)
                    list.remove(it)
                    val newItem = RecordItem(
                        recordId = recordId,
                        title = it.title,
                        author = it.author,
                        hasRecord = false,
                        score = it.score,
                        wordCount = it.wordCount,
                        recordCount = it.recordCount,
                        text = it.text
                    )
                    list.add(index, newItem)
                    recordAdapter.data = list
                }
                return
            }

            //已朗读
            if (filterType == 1) {
                val list = ArrayList<RecordItem>()
                list.addAll(recordAdapter.data)
                val oldItem: RecordItem? = list.firstOrNull { it.recordId == recordId }
                oldItem?.let {
                    list.remove(it)
                    recordAdapter.data = list
                }
                return
            }
        }

    }

    override fun getLeftIconRes(): Int {
        return R.drawable.sus_icon_back_white
    }

    override fun isDividerEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_record_detail
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.recycler_page
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = RecyclerPageBinding2.inflate(inflater, container, false)
        headerBinding = MediaPlayerBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The long stored under arg.album_id is passed to every task through setUserId; if the
        // argument is missing it reads as 0.
        val specialistUid = requireArguments().getLong("arg.album_id")

        allRecordsHandle.setUserId(specialistUid)
        readRecordsHandle.setUserId(specialistUid)
        unreadRecordsHandle.setUserId(specialistUid)

        // The view starts invisible, and showTitleRight reveals it once the first load has begun.
        txtTitleRight = createTitleRightView()
        setTopView(txtTitleRight)

        //设置全部
        applyFilterType(0)

        binding.hintView.setOnClickListener(this::onFilterClick)

        binding.appBar.addOnOffsetChangedListener(offsetListener)

        // The adapter is created after applyFilterType(0) has already started the first load. That
        // works because the success callback is posted to binding.root, so it runs after
        // onViewCreated returns.
        recordAdapter = RecordAdapter(requireContext())

        setupRecyclerView()

        // Receivers are registered here and unregistered in onDestroyView, so they only fire while
        // the view and the adapter they edit exist.
        val localBroadcastManager = LocalBroadcastManager.getInstance(mBaseActivity)
        localBroadcastManager.registerReceiver(recordUploadSuccessReceiver, IntentFilter(Broadcasts.recordUploadSuccessAction()))
        localBroadcastManager.registerReceiver(recordDelSuccessReceiver, IntentFilter(Broadcasts.recordDelSuccessAction()))
    }

    override fun onDestroyView() {
        // Reading the lazy values inside arrayOf builds any task that was never used, so each of
        // the three is released.
        for (task in arrayOf(allRecordsHandle, readRecordsHandle, unreadRecordsHandle)) {
            task.release()
        }
        LocalBroadcastManager.getInstance(mBaseActivity).unregisterReceiver(recordUploadSuccessReceiver)
        LocalBroadcastManager.getInstance(mBaseActivity).unregisterReceiver(recordDelSuccessReceiver)
        ReadAlongTracker.reportReadAlongPageExit()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        ReadAlongTracker.reportReadAlongPageShow()
    }

    private val offsetListener = AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
        onAppBarOffsetChanged(appBarLayout, i)
    }

    /**
     * Reloads from page 1 on the current task. It serves the first load, pull-to-refresh and every
     * filter change. The result replaces the list instead of appending to it, and it is posted to
     * binding.root so the adapter and views are updated on the main thread.
     */
    override fun onLoadFinished() {
        binding.root.post(this::showTitleRight)

        realHandle.setPagingRequest(PagingRequest(1))
        realHandle.subscribe(
            {
                binding.root.post {
                    applyAlbumData(it)
                }
            },
            {
                onLoadError(it)
            }
        )
    }

    /**
     * Fills the header texts from the album; for example, totalItems 25 gives the title 朗读文稿 (25).
     * It ends both spinners and turns off load-more when pagingInfo.hasNext() is false.
     */
    private fun applyAlbumData(
        data: RecordAlbumPagingData
    ) {
        albumId = data.recordAlbum.albumId
        albumName = data.recordAlbum.name

        headerBinding.marqueeTitle.text = data.recordAlbum.name
        binding.footerView.text = data.recordAlbum.name
        binding.subtitleView.text = data.recordAlbum.desc
        binding.titleView.text = "朗读文稿 (${data.data.pagingInfo.totalItems})"

        binding.recyclerView.refreshComplete()
        binding.recyclerView.loadMoreComplete()
        binding.recyclerView.setNoMore(!data.data.pagingInfo.hasNext())

        recordAdapter.data = data.data.data

        showLoading2()

        reportPageErrorOnce(true, null)
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            setEmptyView(binding.container)
            defaultRefreshHeaderView.setBackground(0)
            setPullRefreshEnabled(true)
            setLoadingMoreEnabled(true)

            layoutManager = LinearLayoutManager(mBaseActivity)
            adapter = recordAdapter

            setLoadingListener(object : XRecyclerView.LoadingListener {
                override fun onRefresh() {
                    onLoadFinished()
                }

                override fun onLoadMore() {
                    val handle = realHandle
                    // Advances the task's own page counter by one, so after the first load page 1
                    // becomes a request for page 2; onLoadFinished sets it back to 1.
                    handle.setPagingRequest(PagingRequest(handle.getPagingRequest().curPage + 1))
                    handle.subscribe(
                        {
                            onPageLoaded(it)
                        },
                        {
                            onLoadMoreError(it)
                        }
                    )
                }

            })
        }
    }

    /**
     * Appends the next page: the existing rows are copied, the new page is added after them, and
     * the combined list is assigned so the adapter refreshes. This is also where album is stored
     * from the paging data.
     */
    private fun onPageLoaded(data: RecordAlbumPagingData) {
        binding.recyclerView.refreshComplete()
        binding.recyclerView.loadMoreComplete()
        binding.recyclerView.setNoMore(!data.data.pagingInfo.hasNext())

        albumId = data.recordAlbum.albumId
        albumName = data.recordAlbum.name
        album = data.recordAlbum

        val list = ArrayList<RecordItem>(recordAdapter.data)
        list.addAll(data.data.data)
        recordAdapter.data = list
    }

    private fun createTitleRightView(): TextView {
        return TextView(context).apply {
            visibility = View.INVISIBLE
            setBackgroundResource(R.drawable.frag_rv_head_item_jump_bg)
            text = "我的作品"
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER_VERTICAL
            setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.record_ic_return_username_white,
                0,
                0,
                0
            )
            setOnClickListener(this@NewRecordAlbumDetailFragment::onTitleRightClick)
        }
    }

    /**
     * Opening RecordManageFragment waits for login, but the exit event is reported on every click.
     */
    private fun onTitleRightClick(view: View) {
        runWhenLoggedIn {
            startFragment(Intent(activity, RecordManageFragment::class.java))
        }
        ReadAlongTracker.reportReadAlongOptionExit()
    }

    /**
     * Swaps the toolbar between the 我的作品 button and the marquee album title, depending on whether
     * the footer that shows the album name is still on screen.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout?, offset: Int) {
        val clipBounds = Rect()
        binding.coordinator.getHitRect(clipBounds)
        // getLocalVisibleRect overwrites clipBounds with the footer's visible area and returns
        // true while any part of the footer is on screen; the hit rect written just above only
        // serves as that output buffer.
        val topOfFooterVisible = binding.footerView.getLocalVisibleRect(clipBounds)
        // While the footer is visible, the marquee title is hidden and the button is shown. Once
        // the footer scrolls out, the button is blanked and the marquee title takes over, so the
        // album name stays visible either way.
        if (topOfFooterVisible) {
            headerBinding.marqueeTitle.visibility = View.INVISIBLE
            txtTitleRight.text = "我的作品"
            txtTitleRight.setBackgroundResource(R.drawable.frag_rv_head_item_jump_bg)
            txtTitleRight.requestLayout()
        } else {
            txtTitleRight.text = ""
            txtTitleRight.background = null
            txtTitleRight.requestLayout()

            headerBinding.marqueeTitle.visibility = View.VISIBLE
        }
    }

    private fun onFilterClick(view: View) {
        showFilterPopup()
        ReadAlongTracker.reportReadAlongOptionClick()
    }

    /**
     * The popup and its listener are created once and reused on later clicks. The x offset of
     * -12dp shifts it left of hintView.
     */
    private fun showFilterPopup() {
        if (filterPopup == null) {
            filterPopup = RecordFilterTypePopupWindow(mBaseActivity).apply {
                setListener(filterListener)
            }
        }

        filterPopup?.showAsDropDown(
            binding.hintView,
            -DisplayUtils.dp2px(mBaseActivity, 12f),
            0
        )
    }

    /**
     * Picking the type that is already active does nothing, because applyFilterType returns early
     * when the type has not changed.
     */
    private val filterListener = object : RecordFilterTypePopupWindow.RecordFilterTypeListener {
        override fun onTypeChanged(type: Int) {
            applyFilterType(type)
        }
    }

    /**
     * A failed first load or refresh stops the spinners, shows the error state and reports the
     * page error.
     */
    private fun onLoadError(e: Throwable) {
        binding.recyclerView.refreshComplete()
        binding.recyclerView.loadMoreComplete()

        showError(e)
        reportPageErrorOnce(false, e)
    }

    /**
     * Load-more failures only stop the spinners. The rows already shown stay in place and no error
     * state is displayed.
     */
    private fun onLoadMoreError(e: Throwable) {
        binding.recyclerView.refreshComplete()
        binding.recyclerView.loadMoreComplete()
    }

    /**
     * Called through a post from every onLoadFinished, so the title button and imageA become
     * visible from the first load on.
     */
    private fun showTitleRight() {
        txtTitleRight.visibility = View.VISIBLE

        headerBinding.imageA.visibility = View.VISIBLE
    }

    /**
     * Sets the filter label, points realHandle at the matching task and reloads from page 1. Any
     * type other than 1 or 2 falls back to all.
     */
    private fun applyFilterType(type: Int) {
        if (filterType == type) {
            return
        }

        filterType = type

        when (type) {
            1 -> {
                binding.hintView.text = "已朗读"
                realHandle = readRecordsHandle
            }
            2 -> {
                binding.hintView.text = "未朗读"
                realHandle = unreadRecordsHandle
            }
            else -> {
                binding.hintView.text = "    全部"
                realHandle = allRecordsHandle
            }
        }

        onLoadFinished()
    }

    /**
     * Inner class, so its click handlers can reach the fragment's albumId, albumName and login
     * gate.
     */
    inner class RecordAdapter(private val context: Context) : RecyclerView.Adapter<RecordItemViewHolder>() {
        @SuppressLint("NotifyDataSetChanged")
        var data: List<RecordItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        /**
         * Click listeners are attached once per holder and read the current item from view.tag.
         * onBindViewHolder sets that tag on every bind, so a recycled holder always acts on its
         * latest row.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecordItemViewHolder {
            return (LayoutInflater.from(context).inflate(R.layout.record_item_pic_text, parent, false) as ViewGroup).let {
                RecordItemViewHolder(it).apply {
                    itemView.setOnClickListener { view ->
                        val item = view.tag as RecordItem

                        // Uses the fragment's albumId, which stays 0 until the first page has been
                        // applied.
                        Navigator.openUrlInCurrent(
                            accountService.getReadRankUrl(
                                this@NewRecordAlbumDetailFragment.albumId,
                                item.recordId
                            )
                        )
                        ReadAlongTracker.reportReadAlongViewReportClick(
                            albumName, albumId.toString(), item.title, item.recordId.toString()
                        )
                    }

                    noRecordIcon.setOnClickListener { view ->
                        val item = view.tag as RecordItem

                        // Recording starts only after login, while the start-click event is
                        // reported on every tap.
                        runWhenLoggedIn {
                            Navigator.openRecordWithTrack(
                                this@NewRecordAlbumDetailFragment,
                                albumId,
                                item.recordId,
                                "",
                                true,
                                1,
                                "录音详情页"
                            )
                        }

                        ReadAlongTracker.reportReadAlongStartClick(
                            albumName, albumId.toString(), item.title, item.recordId.toString()
                        )
                    }

                    hasRecordIcon.setOnClickListener { view ->
                        val item = view.tag as RecordItem

                        // Playback of an existing record also waits for login; this button reports
                        // no tracking event.
                        runWhenLoggedIn {
                            Navigator.openRecordPlayerFragment(
                                this@NewRecordAlbumDetailFragment,
                                albumId,
                                item.recordId,
                                item.title,
                                ""
                            )
                        }
                    }
                }
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecordItemViewHolder, position: Int) {
            val item = data[position]

            holder.titleText.text = item.title
            holder.contentText.text = item.text
            holder.authorText.text = item.author
            holder.wordCountText.text = "${item.wordCount}字"

            // recordCount is widened to Long for NumberUtils.formatCountCn, and 读过 is added after
            // it.
            holder.readCountText.text = "${NumberUtils.formatCountCn(item.recordCount.toLong())}读过"

            // Exactly one of the two icons is visible, so only the listener that matches hasRecord
            // can receive a tap.
            holder.hasRecordIcon.visibility = if (item.hasRecord) View.VISIBLE else View.INVISIBLE
            holder.noRecordIcon.visibility = if (item.hasRecord) View.INVISIBLE else View.VISIBLE

            // Every clickable view carries the bound item, because the listeners set in
            // onCreateViewHolder cast view.tag to RecordItem; actionView is tagged but gets no
            // listener in this adapter.
            holder.noRecordIcon.tag = item
            holder.actionView.tag = item
            holder.hasRecordIcon.tag = item
            holder.itemView.tag = item
        }
    }

    /**
     * Looks up each child view once per holder, so onBindViewHolder only sets text, visibility and
     * tags.
     */
    inner class RecordItemViewHolder(val container: ViewGroup) : RecyclerView.ViewHolder(container) {
        val titleText: TextView = itemView.findViewById(R.id.txt_title)
        val contentText: TextView = itemView.findViewById(R.id.txt_intro)
        val authorText: TextView = itemView.findViewById(R.id.txt_author)

        val wordCountText: TextView = itemView.findViewById(R.id.txt_word_count)
        val readCountText: TextView = itemView.findViewById(R.id.txt_read_count)

        val hasRecordIcon: View = itemView.findViewById(R.id.btn_zy)
        val noRecordIcon: View = itemView.findViewById(R.id.btn_wzy)

        val actionView: View = itemView.findViewById(R.id.flo_right)
    }
}
