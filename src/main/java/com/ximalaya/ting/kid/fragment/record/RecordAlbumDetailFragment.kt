/*
 * Shows one recording album: a header with the album's info, share and edit entries, a paged list
 * of its recordings, and dialogs to add or remove recordings. onViewCreated wires the header, the
 * refresh and load-more list and the player-handle request; onLoadFinished then loads the album
 * detail and refreshes the list. Paging state lives in pagingViewModel.pagingRequest: refresh
 * resets curPage to 1, load-more raises it before the request and lowers it again on failure.
 * Player callbacks post runnables to the UI thread that mark the playing track in the adapter.
 * mAlbum is only set once the detail arrives, so the share paths check it first.
 */
package com.ximalaya.ting.kid.fragment.record

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.AlbumFragmentBinding
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.adapter.record.RecordAlbumTrackAdapter
import com.ximalaya.ting.kid.domain.model.upload.FollowAlbum
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.playerservice.PlayerHelper
import com.ximalaya.ting.kid.playerservice.model.Barrier
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.playerservice.model.PlayerState
import com.ximalaya.ting.kid.widget.ListDivider
import com.ximalaya.ting.kid.widget.dialog.AddRecordDialog
import com.ximalaya.ting.kid.widget.dialog.RecordMoreDialog
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView
import util2.DisplayUtils
import app.core.ImageUrlResizer
import listener.PlayerStateListener
import app.navigation.Navigator
import app.preload2.PlaybackControls
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContentBuilder
import app.ugc.AddUgcAlbumRecordsTask
import app.ugc.DeleteUgcAlbumRecordsTask
import app.ugc.QueryUgcAlbumDetailTask
import app.ugc.QueryUgcAlbumRecordsTask
import app.util4.ImageUtil
import app.util4.LogUtil

class RecordAlbumDetailFragment : UpstairsFragment() {

    /**
     * Set in onCreateView; reading binding before that throws, because the getter force-unwraps
     * _binding.
     */
    private var _binding: AlbumFragmentBinding? = null
    private val binding: AlbumFragmentBinding
        get() = _binding!!
    /**
     * Each task is created lazily and reused for every request, so its fields (albumId,
     * pagingRequest, albumIds) are set on the same object just before each subscribe.
     */
    private val pagingViewModel by lazy {
        QueryUgcAlbumRecordsTask()
    }
    private val albumViewModel by lazy {
        QueryUgcAlbumDetailTask()
    }
    private val addRecordsViewModel by lazy {
        AddUgcAlbumRecordsTask()
    }
    private val removeRecordViewModel by lazy {
        DeleteUgcAlbumRecordsTask()
    }
    /**
     * Read once from the arguments; it is 0 when there are no arguments or the key is absent.
     */
    private val albumId by lazy {
        arguments?.getLong("arg:album_id") ?: 0L
    }
    private lateinit var imgShare: ImageView
    /**
     * Assigned only in bindAlbum; until then every access must be guarded by isInitialized.
     */
    private lateinit var mAlbum: FollowAlbum
    private var addRecordDialog: AddRecordDialog? = null
    private var sharePopup: SharePopup? = null
    private var playerHandle: PlayerHandle? = null
    /**
     * Last media reported by onPlayingMedia; the two runnables read it on the UI thread.
     */
    private var media: Media<*>? = null

    //底部添加入口
    private val addRecordListener = object : AddRecordDialog.AddRecordListener {
        // An empty list is ignored by addRecordsToAlbum, so no request or progress dialog follows.
        override fun addRecords(ids: List<Long>) {
            addRecordsToAlbum(ids)
        }

        override fun recordMore() {
            Navigator.openReadList(mBaseActivity as KidActivity)
        }
    }
    //录音 更多弹框
    private val recordMoreListener = object : RecordMoreDialog.RecordMoreListener {
        //删除
        override fun onRemove(id: Long) {
            removeRecordFromAlbum(id)
        }
    }
    private val recordMoreDialog by lazy {
        RecordMoreDialog().apply {
            setListener(recordMoreListener)
        }
    }
    private val trackAdapter by lazy {
        RecordAlbumTrackAdapter(requireContext())
    }
    //录音点击
    private val trackClickListener = object : RecordAlbumTrackAdapter.OnRecordAlbumTrackClick {
        override fun onTrackClick(track: FollowTrack) {
            // The track's setId is overwritten with its readSetId before the track is handed to
            // the UGC track page.
            track.setId = track.readSetId
            Navigator.openUgcTrack(mBaseActivity, track)
        }

        override fun onMoreClick(trackId: Long) {
            showMoreDialog(trackId)
        }

    }
    //添加录音
    private val addRecordClickListener = View.OnClickListener {
        showAddRecordDialog()
    }
    /**
     * Stores the handle, marks the current media if it is a ConcreteTrack, and only then registers
     * the state listener, so later events use the same handle.
     */
    private val playerHandleListener =
        PlayerHelper.OnPlayerHandleCreatedListener { handle ->
            playerHandle = handle
            if (handle?.currentMedia is ConcreteTrack) {
                updatePlayingTrack(playerHandle?.currentMedia as ConcreteTrack)
            }
            playerHandle?.addPlayerStateListener(playerStateListener)
        }
    /**
     * Media and state changes are posted to the UI thread rather than handled in place;
     * onPlayingMedia only records the media for those runnables.
     */
    private val playerStateListener = object : PlayerStateListener() {
        override fun onMediaChanged(media: Media<*>?) {
            postToUi(updateMediaRunnable)
        }

        override fun onPlayerStateChanged(newState: PlayerState) {
            postToUi(updateStateRunnable)
        }

        override fun onPlayingMedia(media: Media<*>?) {
            this@RecordAlbumDetailFragment.media = media
        }
    }
    private val updateMediaRunnable = Runnable {
        // media is only assigned in onPlayingMedia. Until that fires, media-change and
        // state-change events update nothing.
        val track = media as? ConcreteTrack
        track?.let {
            updatePlayingTrack(it)
        }
    }
    /**
     * Same lookup as updateMediaRunnable; the playing flag comes from playerHandle when it runs,
     * so a pause or resume re-marks the same track with the new flag.
     */
    private val updateStateRunnable = Runnable {
        val track = media as? ConcreteTrack
        track?.let {
            updatePlayingTrack(it)
        }
    }
    //分享
    private val shareClickListener = View.OnClickListener {
        if (!::mAlbum.isInitialized) {
            return@OnClickListener
        }
        // 0 means under review and 1 means approved, which is the only case that shares; 2 means
        // rejected. Any other value does nothing, matching bindAlbum, which shows the share icon
        // only for 1.
        when (mAlbum.auditStatus) {
            0 -> {
                showToast(R.string.string_record_album_auditing)
            }
            1 -> {
                showSharePopup()
            }
            2 -> {
                showToast(R.string.string_record_album_audit_failed)
            }
        }
    }
    private val recordClickListener = View.OnClickListener {
        Navigator.openRecordAlbumEditById(
            this,
            albumId
        )
    }

    /**
     * Matches the curPage of 1 that refreshTracks resets to.
     */
    fun getFirstPage(): Int = 1

    override fun getContentLayoutRes(): Int = R.layout.fragment_favori

    /**
     * Reads binding, so it is only valid after onCreateView has inflated it.
     */
    override fun getCustomContentView(): View = binding.root

    override fun isDividerEnabled(): Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated before super.onCreateView so that _binding is already set if
        // getCustomContentView is reached during that call.
        _binding = AlbumFragmentBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the handle obtained through playerHandleListener.
        playerHandle?.release()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Inflated without a parent and handed to setTopView; the share icon stays hidden until
        // bindAlbum sees auditStatus 1.
        val headerView = LayoutInflater.from(context).inflate(R.layout.record_item_top_album_info, null)
        imgShare = headerView.findViewById(R.id.img_share)
        imgShare.setOnClickListener(shareClickListener)
        imgShare.visibility = View.GONE
        headerView.findViewById<TextView>(R.id.txt_record).setOnClickListener(recordClickListener)
        setTopView(headerView)
        binding.textView1.setOnClickListener(addRecordClickListener)
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.recyclerView.addItemDecoration(ListDivider(context))
        binding.recyclerView.setNoMorePaddingBottom(
            DisplayUtils.dp2px(
                context,
                60F
            )
        )
        // A pull-down calls refreshTracks (page 1) and reaching the end calls loadMoreTracks (next
        // page).
        binding.recyclerView.setLoadingListener(object :
            XRecyclerView.LoadingListener {
            override fun onRefresh() {
                refreshTracks()
            }

            override fun onLoadMore() {
                loadMoreTracks()
            }
        })
        binding.recyclerView.adapter = trackAdapter
        trackAdapter.setOnTrackClickListener(trackClickListener)
        // The handle arrives asynchronously through playerHandleListener, so the playing mark may
        // appear after the first page is shown.
        tingApplication.playerHelper.whenPlayerReady(playerHandleListener)
    }

    override fun onLoadFinished() {
        super.onLoadFinished()
        // The album detail and the list load independently; either can finish first.
        loadAlbum()
        binding.recyclerView.refresh()
    }

    //刷新
    private fun refreshTracks() {
        // Resets to the first page; on success the adapter data is replaced, not appended, and
        // setNoMore follows hasNext. On failure only the refresh indicator stops and the old rows
        // remain.
        pagingViewModel.pagingRequest = pagingViewModel.pagingRequest.copy(
            curPage = 1
        )
        pagingViewModel.albumId = albumId
        pagingViewModel.subscribe(
            {
                binding.recyclerView.refreshComplete()
                binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
                trackAdapter.setTracks(it.data)
                trackAdapter.notifyDataSetChanged()
                updateEmptyState()
            },
            {
                binding.recyclerView.refreshComplete()
            })
    }

    private fun showAddRecordDialog() {
        // The dialog is created once and kept; a second call while it is added dismisses it, so
        // the button toggles.
        val addRecordDialog = addRecordDialog ?: AddRecordDialog().apply {
            setRecordListener(addRecordListener)
        }
        this.addRecordDialog = addRecordDialog
        if (!addRecordDialog.isAdded) {
            addRecordDialog.show(
                requireFragmentManager(),
                "addRecordDialog"
            )
        } else {
            addRecordDialog.dismissAllowingStateLoss()
        }

    }

    //录音更多弹框
    private fun showMoreDialog(trackId: Long) {
        // The id is set before showing so that onRemove reports this track; the same toggle
        // applies as for the add dialog.
        recordMoreDialog.setRecordId(trackId)
        if (!recordMoreDialog.isAdded) {
            recordMoreDialog.show(requireFragmentManager(), "moreDialog")
        } else {
            recordMoreDialog.dismissAllowingStateLoss()
        }
    }

    //分享
    private fun showSharePopup() {
        // Only logs; the click listener has already returned early when mAlbum is unset.
        if (!::mAlbum.isInitialized) {
            LogUtil.logError(logTag, "Share fail. Album cannot be null")
        }
        // The popup and its share content are built on the first share only; later calls reuse the
        // content built from mAlbum at that time.
        if (sharePopup == null) {
            sharePopup = SharePopup(mBaseActivity).apply {
                bindPlayer(object : LoadingView {
                    override fun hideLoading() {
                        dismissProgressDialog()
                    }

                    override fun showLoading() {
                        showProgressDialog()
                    }
                })
            }
            sharePopup?.shareHandler =
                ShareContentBuilder.newWebPageBuilder()
                    .description(
                        "来听听${accountService.selectedChild?.name ?: "宝宝"}录制的专辑《${mAlbum.title}》吧"
                    )
                    .extraText(mAlbum.shortInfo)
                    .title(accountService.getUgcAlbumShareUrl(mAlbum.albumId))
                    .thumbUrl(
                        ImageUrlResizer.resizeThumb(mAlbum.coverPath)
                    )
                    .linkUrl("recordAlbum")
                    .build()
        }
        sharePopup?.showInPlace()
    }

    //加载更多
    private fun loadMoreTracks() {
        // The page number is advanced before the request, so a failure must undo it; for example
        // curPage 3 becomes 4, a failed load sets it back to 3, and the next load-more retries
        // page 4. On success the rows are appended.
        pagingViewModel.pagingRequest = pagingViewModel.pagingRequest.copy(
            curPage = pagingViewModel.pagingRequest.curPage + 1
        )
        pagingViewModel.albumId = albumId
        pagingViewModel.subscribe(
            {
                binding.recyclerView.loadMoreComplete()
                binding.recyclerView.setNoMore(!it.pagingInfo.hasNext())
                trackAdapter.addTracks(it.data)
            },
            {
                binding.recyclerView.loadMoreComplete()
                // Rollback keeps curPage equal to the last page actually loaded.
                pagingViewModel.pagingRequest = pagingViewModel.pagingRequest.copy(curPage = pagingViewModel.pagingRequest.curPage - 1)
            })
    }

    //获取专辑
    private fun loadAlbum() {
        // On success the album is bound and showLoading2 is called; on failure the whole page
        // shows the load error.
        albumViewModel.albumId = albumId
        albumViewModel.subscribe(
            {
                bindAlbum(it)
                showLoading2()
            },
            {
                showLoadError()
            })
    }

    //专辑绑定
    private fun bindAlbum(album: FollowAlbum) {
        // Setting mAlbum here is what enables the share click and showSharePopup.
        mAlbum = album
        binding.run {
            textView3.text = album.title
            ImageUtil.loadRequestDefaults(
                imgCover,
                ImageUrlResizer.resizeThumb(album.coverPath)
            )
            textView5.text = album.shortInfo
            // The track count is inserted into the localized count string.
            textView4.text = String.format(getString(R.string.string_record_album_record_count), album.trackCount)
            // Same status codes as the share listener: 0 grey review label, 1 share icon, 2
            // accent-colored rejected label.
            when (album.auditStatus) {
                0 -> {
                    textView2.setText(R.string.string_record_album_auditing)
                    textView2.visibility = View.VISIBLE
                    textView2.setTextColor(ContextCompat.getColor(requireContext(), R.color.textThree))
                    imgShare.visibility = View.GONE
                }
                1 -> {
                    textView2.visibility = View.GONE
                    imgShare.visibility = View.VISIBLE
                }
                2 -> {
                    textView2.setText(R.string.string_record_album_audit_failed)
                    textView2.visibility = View.VISIBLE
                    textView2.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
                    imgShare.visibility = View.GONE
                }
            }
        }
    }

    //移除录音
    private fun removeRecordFromAlbum(trackId: Long) {
        // An id of 0 is ignored, so nothing is sent for it.
        if (trackId == 0L) {
            return
        }
        removeRecordViewModel.run {
            // The albumIds field carries the ids of the recordings to remove; here it holds the
            // single track id.
            albumIds = listOf(trackId)
            this.albumId = this@RecordAlbumDetailFragment.albumId
        }
        removeRecordViewModel.subscribe({
            // On true the row is removed locally without reloading, and the empty state is
            // rechecked in case it was the last row.
            if (it) {
                trackAdapter.removeTrack(trackId)
                updateEmptyState()
                showToast(R.string.string_record_removed)
            } else {
                showToast(R.string.string_record_remove_record_failed)
            }
        }, {
            showToast(R.string.string_record_remove_record_failed)
        })
    }

    /**
     * When the adapter holds no tracks, linearContainer replaces the list; otherwise the list is
     * shown and the container hidden.
     */
    private fun updateEmptyState() {
        if (trackAdapter.data.isEmpty()) {
            binding.run {
                linearContainer.visibility = View.VISIBLE
                recyclerView.visibility = View.GONE
            }
        } else {
            binding.run {
                recyclerView.visibility = View.VISIBLE
                linearContainer.visibility = View.GONE
            }
        }
    }

    //添加录音
    private fun addRecordsToAlbum(albumIds: List<Long>) {
        // Checked before showProgressDialog so that an empty selection leaves no dialog open.
        if (albumIds.isEmpty()) {
            return
        }
        showProgressDialog()
        addRecordsViewModel.run {
            this.albumIds = albumIds
            this.albumId = this@RecordAlbumDetailFragment.albumId
        }
        // On success the list reloads from page 1 to show the added records; the progress dialog
        // is dismissed on every outcome.
        addRecordsViewModel.subscribe({
            if (it) {
                showToast(R.string.string_record_album_record_add_success_tip)
                dismissProgressDialog()
                binding.recyclerView.refresh()
            } else {
                dismissProgressDialog()
                showToast(R.string.string_record_album_add_record_fail_tip)
            }
        }, {
            dismissProgressDialog()
            showToast(R.string.string_record_album_add_record_fail_tip)
        })
    }

    /**
     * The adapter receives the track id and the current playing flag from
     * PlaybackControls.isPlaying(playerHandle).
     */
    private fun updatePlayingTrack(track: ConcreteTrack) {
        trackAdapter.updatePlayingState(
            track.trackId,
            PlaybackControls.isPlaying(playerHandle)
        )
    }

    companion object {

    }
}
