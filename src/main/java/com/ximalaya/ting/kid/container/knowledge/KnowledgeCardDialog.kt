/*
 * Shows a full-screen, horizontally paged dialog of knowledge cards, built from a list, a start
 * position and an album id passed as fragment arguments. The first card's detail is fetched, and
 * once it arrives its neighbours are fetched and added to the adapter. Each idle scroll moves
 * currentPosition and fetches one more neighbour at the edges. The scroll listener tracks scrollX
 * and pageIndex to scale the centred card against its neighbours. A child-click handler turns card
 * text into speech through the album view model and plays the resulting file.
 */
package com.ximalaya.ting.kid.container.knowledge

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.binding.ProgressListBinding
import app.knowledge.KnowledgeCardAudioPlayer
import app.knowledge.TrackKnowledgeViewModel
import app.trace2.KnowledgeCardTracker
import app.util2.LandModeHelper
import app.util4.ClickGuard
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.ToastUtil
import zenrivex.ZenriVexViewModel
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardDetailBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardItemInfo
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment
import kotlin.math.abs

class KnowledgeCardDialog : BaseDialogFragment() {
    private var _binding : ProgressListBinding? = null

    @Volatile
    private var currentPosition: Int = 0
    private var knowledgeCount: Int = 0

    private var albumId: Long = 0
    private var knowledgeList: List<KnowledgeCardItemInfo>? = null

    @Volatile
    private var lastVisiblePosition: Int = 0

    private var layoutManager: LinearLayoutManager? = null

    private var adapter: KnowledgeCardAdapter? = null

    // 当前页码
    @Volatile
    private var pageIndex = 0

    // 总数
    private var itemCount = 0

    // 当前滑动的距离
    private var scrollX = 0

    // 页面的宽度：Item 的宽度
    private var pageWidth = 0
    private var actionListener: OnActionListener? = null
    private val knowledgeViewModel by viewModels<TrackKnowledgeViewModel>()
    private val albumViewModel by viewModels<ZenriVexViewModel>()

    /**
     * Read by the layout manager's canScrollHorizontally; turned off while a previous card is
     * loading so the list cannot move before the prepend shifts positions.
     */
    private var horizontalScrollEnabled: Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        _binding = ProgressListBinding.inflate(inflater, container, false)
        return _binding?.root
    }

    override fun onDestroyView() {
        // Stops audio before the view goes away; the binding is cleared only after super so
        // teardown can still reach the views.
        KnowledgeCardAudioPlayer.release()
        super.onDestroyView()
        _binding = null
    }

    override fun getLayoutWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT
    override fun getLayoutHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        // With no arguments at all, knowledgeList stays null, so this check also catches an empty
        // bundle.
        if (albumId == -1L || currentPosition == -1 || knowledgeList == null) {
            ToastUtil.showToast("数据获取失败，请重新选择成语卡片", context, gravity = Gravity.CENTER)
            dismissAllowingStateLoss()
            return
        }
        showLoading()
        initRecyclerView()
        initListeners()
        loadCurrentItem()
    }

    // 更新当前页
    private fun updatePageIndex() {
        if (pageWidth <= 0) {
            return
        }
        // Example: pageWidth 300, pageIndex 0, scrollX 310 gives offset 310 ≥ 300, so pageIndex
        // becomes 310 / 300 = 1; smaller drifts leave the page unchanged.
        val offset = scrollX - pageIndex * pageWidth
        if (abs(offset) >= pageWidth) {
            pageIndex = (scrollX / pageWidth)
        }
    }

    // 转语音
    fun buildSpeechText(knowledgeModel: KnowledgeCardDetailBean): String {
        // Picks one of four templates depending on which of meaning and sentenceMaking are
        // non-blank; with neither, the result is empty text.
        return if (!knowledgeModel.meaning.isNullOrBlank() && !knowledgeModel.sentenceMaking.isNullOrBlank()) {
            "${knowledgeModel.knowledgeName}，${knowledgeModel.knowledgeName}的意思是" + "${knowledgeModel.meaning}，我造个句给你听：${knowledgeModel.sentenceMaking}"
        } else if (!knowledgeModel.meaning.isNullOrBlank()) {
            "${knowledgeModel.knowledgeName}，${knowledgeModel.knowledgeName}的意思是" + knowledgeModel.meaning
        } else if (!knowledgeModel.sentenceMaking.isNullOrBlank()) {
            "${knowledgeModel.knowledgeName}，我造个句给你听：" + knowledgeModel.sentenceMaking
        } else {
            ""
        }
    }

    private fun loadCurrentItem() {
        // Guards the list lookup, since currentPosition comes straight from the arguments.
        if (currentPosition < 0 || currentPosition >= knowledgeCount) return
        knowledgeList?.get(currentPosition)?.let {
            loadKnowledgeCard(it, 0)
        }
    }

    /**
     * type 0 loads the current card and then its neighbours, 1 prepends the previous card, and 2
     * appends the next one; the list is only filled through this success callback.
     */
    private fun loadKnowledgeCard(item: KnowledgeCardItemInfo, type: Int) {
        knowledgeViewModel.getKnowledgeCardDetail(item.knowledgeId, item.recordId, onSuccess = {
            showContent()
            // 在请求成功后设置 isAcquired 状态
            it.isAcquired = item.isAcquired
            when (type) {
                // 请求当前
                0 -> {
                    // The first card is adapter position 0 until a previous card is prepended.
                    lastVisiblePosition = 0
                    adapter?.addData(it)
                    // 初始化预加载前一条
                    if (hasPrevious()) {
                        loadPrevious()
                    }
                    // 初始化预加载后一条
                    if (hasNext()) {
                        loadNext()
                    }
                }
                // 请求前一条
                1 -> {
                    // Prepending shifts every item right by one, so the visible-position, page and
                    // scroll bookkeeping are moved one page forward to stay on the same card.
                    lastVisiblePosition = 1
                    pageIndex = 1
                    scrollX = pageWidth
                    adapter?.addData(0, it)
                }
                // 请求后一条
                2 -> {
                    // itemCount below is refreshed after every insert so the scale and edge checks
                    // use the new size.
                    adapter?.addData(it)
                }
            }
            itemCount = adapter?.itemCount ?: 0
            if (type == 1) horizontalScrollEnabled = true
        }, onError = {
            if (type == 1) horizontalScrollEnabled = true
            if (type == 0) {
                // Only a failed first card closes the dialog; a failed neighbour just leaves that
                // side without a card.
                ToastUtil.showToast("数据获取失败，请检测您的网络", context, gravity = Gravity.CENTER)
                dismissAllowingStateLoss()
            }
        })
    }

    private fun hasPrevious(): Boolean {
        return currentPosition - 1 >= 0
    }

    private fun hasNext(): Boolean {
        return currentPosition + 1 < knowledgeCount
    }

    private fun loadNext() {
        if (!hasNext()) return
        knowledgeList?.get(currentPosition + 1)?.let {
            loadKnowledgeCard(it, 2)
        }
    }

    private fun loadPrevious() {
        if (!hasPrevious()) return
        knowledgeList?.get(currentPosition - 1)?.let {
            // Re-enabled in both the success and error callbacks for type 1.
            horizontalScrollEnabled = false
            loadKnowledgeCard(it, 1)
        }
    }

    private fun readArguments() {
        arguments?.let {
            albumId = it.getLong(ARG_SELECT_ALBUM_ID, -1L)
            currentPosition = it.getInt(ARG_SELECT_POSITION, -1)
            // currentPosition is not checked against this size here; loadCurrentItem's bounds
            // check covers that.
            knowledgeList = it.getParcelableArrayList<KnowledgeCardItemInfo?>(ARG_SELECT_KNOWLEDGE_LIST)
            knowledgeCount = knowledgeList?.size ?: 0
        }
    }

    /**
     * The `!!` throws if read before onCreateView or after onDestroyView has cleared _binding.
     */
    private val binding: ProgressListBinding get() = _binding!!

    fun showContent() {
        binding.loading.isVisible = false
        binding.cover.isVisible = true
    }

    fun setActionListener(listener: OnActionListener) {
        actionListener = listener
    }

    private fun initListeners() {
        binding.cover.setOnClickListener {
            // Despite its name, this sends a click-tracking event with the given label; no toast
            // is shown.
            showToast("关闭")
            dismissAllowingStateLoss()
        }
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            if (ClickGuard.getLastClickTime()) {
                return@setOnItemChildClickListener // 防止快速重复点击
            }
            if (view.id == R.id.listen_record_button) {
                // togglePlay returns true when it stopped a playing sound; in that case nothing
                // new is synthesized.
                val isStop = KnowledgeCardAudioPlayer.togglePlay(view as ImageView)
                // 如果正在播放则停止播放
                if (isStop) {
                    showToast("声音暂停")
                } else {
                    val knowledgeModel = adapter.data[position] as KnowledgeCardDetailBean
                    // 获取要播放的文本。
                    val spokenText = buildSpeechText(knowledgeModel)
                    // Putting the text's hash in the name gives a different file when a card's
                    // spoken text changes.
                    val fileName = "${knowledgeModel.knowledgeId}_${spokenText.hashCode()}.aac"
                    albumViewModel.synthesize(spokenText, fileName, onSuccess = {
                        KnowledgeCardAudioPlayer.playTtsFile(it)
                        showToast("声音播放")
                    }, onError = {
                        ToastUtil.showToast("播放异常，请检测您的网络", context, gravity = Gravity.CENTER)
                    })
                }
            }
        }
        binding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                //滑动时暂停播放
                KnowledgeCardAudioPlayer.pausePlayback()
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val newLastVisiblePosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                    // Example: lastVisiblePosition 1, new value 2 gives delta -1, and
                    // currentPosition grows by one; moving back gives +1.
                    val delta = lastVisiblePosition - newLastVisiblePosition
                    lastVisiblePosition = newLastVisiblePosition
                    // 前进+1 后退-1
                    currentPosition -= delta
                    // 后退
                    if (delta > 0) {
                        if (currentPosition < 0) {
                            currentPosition = 0
                        }
                        // A previous card is only fetched when the user reaches the first adapter
                        // slot.
                        if (newLastVisiblePosition == 0 && hasPrevious()) {
                            loadPrevious()
                        }
                    }
                    // 前进
                    if (delta < 0) {
                        // currentPosition is held below the knowledge list size.
                        if (currentPosition >= knowledgeCount) {
                            currentPosition = knowledgeCount - 1
                        }
                        // Likewise, the next card is fetched only at the last adapter slot.
                        if (newLastVisiblePosition == itemCount - 1 && hasNext()) {
                            loadNext()
                        }
                    }
                }
            }
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // scrollX and pageIndex are only kept in left-to-right layouts; in others the
                // scaling is not updated.
                if (recyclerView.layoutManager?.layoutDirection == ViewCompat.LAYOUT_DIRECTION_LTR) {
                    scrollX += dx  // 横向累积滚动
                    updatePageIndex()
                    updateItemScales(dx)
                }
            }
        })
    }

    private fun initRecyclerView() {
        context?.let {
            KnowledgeCardAudioPlayer.initPlayer(it)
        }
        binding.list.apply {
            // Side padding that centres one card. Example: screen 1080 px and card 720 px give 180
            // px on each side.
            val padding = if (DeviceInfo2.isTablet(context)) {
                (ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.kid_land_card_item_width)) / 2
            } else {
                (ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.kid_port_card_item_width)) / 2
            }
            setPadding(padding, paddingTop, padding, paddingBottom)

            // Page width equals card width, so scrollX / pageWidth counts whole cards scrolled.
            pageWidth = if (DeviceInfo2.isTablet(context)) {
                ResourceUtils.getDimensionPixelSize(R.dimen.kid_land_card_item_width)
            } else {
                ResourceUtils.getDimensionPixelSize(R.dimen.kid_port_card_item_width)
            }
            // The listener reads the dialog's field, so it is assigned here before being set on
            // the list.
            this@KnowledgeCardDialog.layoutManager = object : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
                    override fun canScrollHorizontally() = horizontalScrollEnabled
            }
            layoutManager = this@KnowledgeCardDialog.layoutManager

            // Snaps each fling to one card, which is what the page-based index and scaling assume.
            PagerSnapHelper().attachToRecyclerView(binding.list)

            this@KnowledgeCardDialog.adapter = KnowledgeCardAdapter()
            adapter = this@KnowledgeCardDialog.adapter
            // Disabled so the horizontal list does not pass scrolls to any nested-scrolling
            // parent.
            isNestedScrollingEnabled = false
        }
    }

    private fun updateItemScales(dx: Int) {
        // Neighbours are looked up only when they exist in the adapter; findViewByPosition gives
        // null for views not laid out.
        val leftItem = if (pageIndex > 0) layoutManager?.findViewByPosition(pageIndex - 1) else null
        val middleItem = layoutManager?.findViewByPosition(pageIndex)
        val rightItem = if (pageIndex < itemCount - 1) layoutManager?.findViewByPosition(pageIndex + 1) else null

        // Fraction of a page scrolled past pageIndex. Example: scrollX 450, pageIndex 1, pageWidth
        // 300 gives 0.5, so the middle card scales to 0.9 and each neighbour to 0.9.
        val dis = if (pageWidth != 0) {
            abs((scrollX - pageIndex * pageWidth * 1.0f) / pageWidth)
        } else 0f
        if (LandModeHelper.isLandscapeMode()) {
            // In landscape, cards two pages away are reset to 0.8 so a fast swipe cannot leave
            // them at a stale size.
            layoutManager?.findViewByPosition(pageIndex - 2)?.let {
                if (it.scaleX != 0.8f) {
                    it.scaleX = 0.8f
                    it.scaleY = 0.8f
                }
            }
            layoutManager?.findViewByPosition(pageIndex + 2)?.let {
                if (it.scaleX != 0.8f) {
                    it.scaleX = 0.8f
                    it.scaleY = 0.8f
                }
            }
        }
        leftItem?.let {
            // Neighbours grow from 0.8 toward 1.0 as the centre card shrinks from 1.0 toward 0.8.
            val scale = 0.8f + (0.2f * dis)
            it.scaleY = scale
            // Portrait only changes height; landscape scales both axes.
            if (LandModeHelper.isLandscapeMode()) {
                it.scaleX = scale
            }
        }
        middleItem?.let {
            val scale = 1.0f - (0.2f * dis)
            it.scaleY = scale
            if (LandModeHelper.isLandscapeMode()) {
                it.scaleX = scale
            }
        }
        rightItem?.let {
            val scale = 0.8f + (0.2f * dis)
            it.scaleY = scale
            if (LandModeHelper.isLandscapeMode()) {
                it.scaleX = scale
            }
        }
    }

    interface OnActionListener {
        fun dismissKnowledgeList()
        fun userLogin()
    }

    companion object {
        private const val ARG_SELECT_POSITION = "arg_select_position"
        private const val ARG_SELECT_ALBUM_ID = "arg_select_album_id"
        private const val ARG_SELECT_KNOWLEDGE_LIST = "arg_select_knowledgeList"

        /**
         * Packs the values readArguments reads back under the same keys; missing keys fall back to
         * -1 or null there.
         */
        fun newInstance(position: Int, albumId: Long, knowledgeList: ArrayList<KnowledgeCardItemInfo>): KnowledgeCardDialog {
            return KnowledgeCardDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_SELECT_POSITION, position)
                    putLong(ARG_SELECT_ALBUM_ID, albumId)
                    putParcelableArrayList(ARG_SELECT_KNOWLEDGE_LIST, knowledgeList)
                }
            }
        }
    }

    private fun showToast(appClickName: String) {
        KnowledgeCardTracker.trackKnowledgeCardElement(albumId, appClickName)
    }

    private fun showLoading() {
        // Despite its name, this only records a slide-tracking event; the loading view is not
        // shown from here.
        KnowledgeCardTracker.trackKnowledgeCardSlip(albumId)
    }
}
