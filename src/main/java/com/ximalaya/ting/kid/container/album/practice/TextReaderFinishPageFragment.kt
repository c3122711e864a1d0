/*
 * Shows the end-of-chapter page of a text reader: a pager of quiz cards with previous and next
 * buttons, plus a horizontal strip of knowledge cards that shrink and fade by their distance from
 * the centre. The factory packs the track, knowledge cards and quiz bean into arguments, and
 * onCreate unpacks them. onViewCreated builds the adapters, clicks, layout sizes and theme, and
 * onLoadFinished binds the data. currentQuizIndex is shared state: the pager callback writes it,
 * and the buttons and the answer auto-advance read it. Album info comes from a view model scoped
 * to the parent fragment, so this fragment must be hosted as a child fragment.
 */
package com.ximalaya.ting.kid.container.album.practice

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.PracticeCardBinding
import app.util2.LandModeHelper
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import tts.TtsPlayer
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeReaderFinishCardAdapter
import com.ximalaya.ting.kid.container.album.practice.adapter.PracticeReaderFinishQuizPagerAdapter
import com.ximalaya.ting.kid.container.album.practice.util.TextReaderThemeHelper
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumDetailsBasicInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeAlbumTrackItem
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageKnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizBean
import com.ximalaya.ting.kid.domain.model.albumdetails.PracticeReadPageQuizItemBean
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import kotlin.math.abs

class TextReaderFinishPageFragment : UpstairsFragment() {

  companion object {
    /**
     * Any of the three arguments may be null. Each is stored under the key that onCreate reads
     * back.
     */
    fun newInstance(trackDetail: PracticeAlbumTrackItem?,
                    knowledgeCardInfo: PracticeReadPageKnowledgeCardInfo?,
                    questionCardInfo: PracticeReadPageQuizBean?): TextReaderFinishPageFragment {
      val fragment = TextReaderFinishPageFragment()
      val args = Bundle()
      args.putParcelable("key_track_detail", trackDetail)
      args.putParcelable("key_knowledge_card", knowledgeCardInfo)
      args.putParcelable("key_question_card", questionCardInfo)
      fragment.arguments = args
      return fragment
    }
  }

  private var _binding: PracticeCardBinding? = null
  /**
   * Throws outside the span from onCreateView to onDestroyView. Callbacks that can fire late check
   * _binding first instead of using this.
   */
  private val binding get() = _binding!!

  private var trackItem: PracticeAlbumTrackItem? = null
  private var knowledgeCardInfo: PracticeReadPageKnowledgeCardInfo? = null
  private var quizBean: PracticeReadPageQuizBean? = null

  /**
   * Run on quiz options, voice taps, card taps, scroll state changes and nav buttons. It must be
   * set before onViewCreated, because the quiz adapter receives the field's value when
   * setupAdapters builds it. The other lambdas read the field when they run.
   */
  private var onOptionClick: Runnable? = null

  // ── 测验卡相关 ──────────────────────────────────────────────────────────
  private var quizPagerAdapter: PracticeReaderFinishQuizPagerAdapter? = null
  private var quizzes: List<PracticeReadPageQuizItemBean>? = null
  /**
   * Mirrors the pager's selected page. onPageSelected updates it and bindData resets it to 0.
   */
  private var currentQuizIndex = 0

  // ── 知识卡相关 ──────────────────────────────────────────────────────────
  private var cardAdapter: PracticeReaderFinishCardAdapter? = null

  /**
   * Scoped to the parent fragment, so requireParentFragment throws if this fragment is not nested
   * in one.
   */
  private val viewModel by viewModels<PracticeTextReaderViewModel>({ requireParentFragment() })

  private val basicInfo: PracticeAlbumDetailsBasicInfo?
    get() = viewModel.albumDetail?.albumInfoResult

  fun setOnOptionClick(runnable: Runnable?) {
    onOptionClick = runnable
  }

  // ── 生命周期 ────────────────────────────────────────────────────────────

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      trackItem = it.getParcelable("key_track_detail")
      knowledgeCardInfo = it.getParcelable("key_knowledge_card")
      quizBean = it.getParcelable("key_question_card")
    }
    // Every card gets isUnlocked set to true before any adapter receives the list.
    knowledgeCardInfo?.cards?.forEach { it.isUnlocked = true }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    _binding = PracticeCardBinding.inflate(inflater, container, false)
    // _binding is assigned before super so that getCustomContentView, which dereferences binding,
    // can be called during view creation.
    return super.onCreateView(inflater, container, savedInstanceState)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // The listener is removed before the binding is cleared, so a later theme change cannot call
    // applyTheme on a null binding.
    TextReaderThemeHelper.removeListener(themeListener)
    _binding = null
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    setContainerBackgroundColor(Color.TRANSPARENT)
    // The adapters must exist before applyTheme, because applyTheme passes the night flag to both
    // of them.
    setupAdapters()
    bindClicks()
    applyTheme(TextReaderThemeHelper.getDarkMode())
    // The current mode is applied once first, then the listener handles later changes.
    TextReaderThemeHelper.addListener(themeListener)
    PracticeAlbumTracker.trackChapterFinishClick(basicInfo, trackItem)

    // Landscape gives the card area a fixed 400x200dp with a 150dp list. Portrait uses full width
    // by 249dp with a 130dp list and larger top margins.
    if (WindowUiHelper.isLandscape(activity)) {
      ViewUtils.setSize(
        binding.cardListLayoutParent,
        BaseUtil.dp2px(TingApplication.getInstance(), 400),
        BaseUtil.dp2px(TingApplication.getInstance(), 200)
      )
      ViewUtils.setTopMargin(binding.questionLabelLayout, BaseUtil.dp2px(TingApplication.getInstance(), 12))
      ViewUtils.setTopMargin(binding.layoutOne, 0)
      ViewUtils.setHeight(binding.cardListLayout, BaseUtil.dp2px(TingApplication.getInstance(), 150))
    } else {
      ViewUtils.setSize(binding.cardListLayoutParent, ViewGroup.LayoutParams.MATCH_PARENT, BaseUtil.dp2px(TingApplication.getInstance(), 249))
      ViewUtils.setTopMargin(binding.questionLabelLayout, BaseUtil.dp2px(TingApplication.getInstance(), 26))
      ViewUtils.setTopMargin(binding.layoutOne, BaseUtil.dp2px(TingApplication.getInstance(), 5))
      ViewUtils.setHeight(binding.cardListLayout, BaseUtil.dp2px(TingApplication.getInstance(), 130))
    }
  }

  override fun onLoadFinished() {
    super.onLoadFinished()
    // Data comes only from the arguments unpacked in onCreate. The view is already set up at this
    // point.
    bindData(knowledgeCardInfo, quizBean)
    showLoading2()
  }

  // ── 初始化 ──────────────────────────────────────────────────────────────

  private fun setupAdapters() {
    // 测验卡 ViewPager2（带左右箭头导航）
    quizPagerAdapter = PracticeReaderFinishQuizPagerAdapter(
      basicInfo = basicInfo,
      trackItem = trackItem,
      onOptionClick = onOptionClick,
      onVoiceClick = { optionBean, playImageView ->
        onOptionClick?.run()
        val url = optionBean.quizTts
        if (url != null) {
          // Audio plays only when the option has a non-null quizTts url.
          TtsPlayer.play(playImageView, url, R.drawable.practice_card_volume_white_for_list)
        }
      },
      onUserAnswerSuccess = {
        postToUiHandler({
          // The advance runs 500ms later, by which time the view may be gone, hence the _binding
          // check. With 3 quizzes at index 1 it moves to index 2. At index 2 it does nothing.
          val qList = quizzes
          if (_binding != null && qList != null && currentQuizIndex < qList.size - 1) {
            binding.pager.setCurrentItem(currentQuizIndex + 1, true)
          }
        }, 500)
      }
    )
    binding.pager.adapter = quizPagerAdapter
    binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
      override fun onPageSelected(position: Int) {
        // Any page change stops the audio of the previous card, then the index and arrows follow
        // the new page.
        TtsPlayer.stop()
        currentQuizIndex = position
        updateQuizNavigation()
      }
    })

    // 知识卡推荐区 RecyclerView
    cardAdapter = PracticeReaderFinishCardAdapter(
      basicInfo = basicInfo,
      trackItem = trackItem,
      onItemClick = { position, card ->
        onOptionClick?.run()
        val list = cardAdapter?.data
        if (!list.isNullOrEmpty()) {
          // The dialog gets a copy of the adapter's list and the tapped position. Both the dialog
          // and the tracking are skipped when the list is empty.
          PracticeKnowledgeCardBannerDialog.newInstance(3, basicInfo, ArrayList(list), position)
            .show(childFragmentManager, "PracticeKnowledgeCardBannerDialog")
          PracticeAlbumTracker.trackKnowledgeFinishClick(basicInfo, trackItem, card)
        }
      }
    )
    binding.cardListLayout.run {
      layoutManager = LinearLayoutManager(this@TextReaderFinishPageFragment.context, LinearLayoutManager.HORIZONTAL, false)
      adapter = cardAdapter
      // 允许子 View 超出 RecyclerView 边界绘制
      clipToPadding = false
      clipChildren = false
      overScrollMode = View.OVER_SCROLL_NEVER

      addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
          super.onScrollStateChanged(recyclerView, newState)
          // Every scroll state change, including the return to idle, triggers the callback.
          onOptionClick?.run()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
          // Scale is recomputed on every scroll step so that it follows the finger.
          updateCardScale()
        }
      })
      // Re-scaling after layout covers the first layout and scrollToPosition jumps, which produce
      // no scroll callbacks that would scale the cards.
      addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateCardScale() }
    }

    // LinearSnapHelper 让卡片居中停靠
    LinearSnapHelper().attachToRecyclerView(binding.cardListLayout)

    val statusBarHeight = ScreenUtils.getStatusBarHeight()
    // The margin is applied only when a positive height is reported. Otherwise the layout's own
    // margin stays.
    if (statusBarHeight > 0) {
      ViewUtils.setTopMargin(binding.constraintThree, statusBarHeight)
    }
    // Hidden when recordNo equals totalRecordCount. This includes the case where both are null,
    // since null == null is true.
    binding.textThree.visibility = if (trackItem?.recordNo == basicInfo?.totalRecordCount) View.GONE else View.VISIBLE
  }

  private fun bindClicks() {
    binding.imageOne.setOnClickListener { sendKeyBackEvent() }

    binding.preQuestionTv.setOnClickListener {
      onOptionClick?.run()
      // At the first quiz this does nothing but run the callback.
      if (currentQuizIndex > 0) {
        binding.pager.setCurrentItem(currentQuizIndex - 1, true)
        val bean = quizzes?.get(currentQuizIndex)
        PracticeAlbumTracker.trackQuizAnswerClick(basicInfo, trackItem, bean, "上一题", "", bean?.isCompleted == true, false)
      }
    }
    binding.nextQuestionTv.setOnClickListener {
      onOptionClick?.run()
      // Before bindData has run there is no list, so the tap only runs the callback.
      val qList = quizzes ?: return@setOnClickListener
      if (currentQuizIndex < qList.size - 1) {
        binding.pager.setCurrentItem(currentQuizIndex + 1, true)
        val bean = quizzes?.get(currentQuizIndex)
        PracticeAlbumTracker.trackQuizAnswerClick(basicInfo, trackItem, bean, "下一题", "", bean?.isCompleted == true, false)
      }
    }
  }

  // ── 知识卡两侧悬浮缩放效果 ────────────────────────────────────────────────

  private fun updateCardScale() {
    // Can be called from the scroll and layout listeners after the view is destroyed.
    if (!isAdded || _binding == null) return
    val rv = binding.cardListLayout
    val cardWidth = BaseUtil.dp2px(TingApplication.getInstance(), if (LandModeHelper.isLandscapeMode()) 160 else 173)
    if (cardWidth <= 0) return
    val offset = BaseUtil.dp2px(TingApplication.getInstance(), 40)
    // Pixels of dp2px(173) minus dp2px(40) in portrait. This is roughly 133dp, the distance at
    // which a card counts as one page off centre.
    val pageWidth = cardWidth - offset
    // Guards the division below against zero or negative widths.
    if (pageWidth <= 0) return

    val minScale = 0.6f
    val minAlpha = 0.6f
    val maxScale = 1.0f
    val maxAlpha = 1.0f

    val rvCenterX = rv.width / 2f
    val childCount = rv.childCount
    for (i in 0 until childCount) {
      val child = rv.getChildAt(i)
      // child.left is relative to the RecyclerView, so both centres are in the same coordinates.
      val childCenterX = child.left + child.width / 2f
      // 偏移系数：中心=0，一页宽度外=1，最大为 2
      var finalOffset = abs((childCenterX - rvCenterX) / pageWidth)
      finalOffset = finalOffset.coerceAtMost(2.0f)

      // Worked example: at finalOffset 1, scale = 1 - 0.4 × (1/1.2) ≈ 0.667 and alpha = 1 - 0.5 ×
      // 0.4 = 0.8. From offset 1.2 up, scale clamps to 0.6, and alpha reaches 0.6 only at offset
      // 2.
      val scaleFactor = 1.0f - (1.0f - minScale) * (finalOffset / 1.2f)
      val newScale = scaleFactor.coerceIn(minScale, maxScale)

      val alphaFactor = 1.0f - finalOffset / 2f * 0.4f
      val newAlpha = alphaFactor.coerceIn(minAlpha, maxAlpha)

      // The pivot is centred so that shrinking keeps each card centred in its slot rather than
      // pulling it toward a corner.
      child.pivotX = child.width / 2f
      child.pivotY = child.height / 2f
      child.scaleX = newScale
      child.scaleY = newScale
      child.alpha = newAlpha
      // The centre card gets z 10 and a card 2 pages away gets z 6, so nearer cards draw over
      // their neighbours.
      child.z = 10f - finalOffset * 2
    }
  }

  // ── 测验卡导航 ───────────────────────────────────────────────────────────

  private fun updateQuizNavigation() {
    // With no quizzes, total is 0 and both arrows are hidden, since 0 > 0 and 0 < -1 are both
    // false.
    val total = quizzes?.size ?: 0
    binding.preQuestionTv.visibility = if (currentQuizIndex > 0) View.VISIBLE else View.GONE
    binding.nextQuestionTv.visibility = if (currentQuizIndex < total - 1) View.VISIBLE else View.GONE
  }

  // ── 主题 ────────────────────────────────────────────────────────────────

  private val themeListener = object : TextReaderThemeHelper.OnThemeChange {
    // Declared as a property so the same instance is passed to addListener and removeListener.
    override fun onChange(mode: Int) = applyTheme(mode)
  }

  /**
   * Each branch sets the same set of views, so switching back and forth leaves no view styled for
   * the other theme.
   */
  private fun applyTheme(darkMode: Int) {
    // 2 为夜间主题
    val isNight = darkMode == 2
    if (isNight) {
      binding.imageTwo.setImageResource(R.drawable.practice_reader_container_bg_night)
      binding.dividerView.setBackgroundColor(Color.parseColor("#000000"))
      binding.imageOne.setImageResource(R.drawable.practice_reader_close_white)
      binding.questionLabelLayout.setBackgroundResource(R.drawable.practice_continue_btn_bg_night)
      binding.constraintOne.setBackgroundResource(R.drawable.practice_reader_finish_card_no_top_bg_night)
      binding.textFour.setTextColor(ResourceUtils.getColor(R.color.white))
      WindowUiHelper.setLightStatusBarForActivity(activity, true)
      binding.textThree.setTextColor(-0x1)
      binding.textThree.setBackgroundResource(R.drawable.practice_shortcut_bg_night)
      binding.textThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.practice_shortcut_icon_night, 0, 0, 0)
      binding.strokeTextThree.setTextColor(ResourceUtils.getColor(R.color.color_0076ff))
      binding.strokeTextFour.setTextColor(ResourceUtils.getColor(R.color.color_0076ff))
      binding.strokeTextTwo.setTextColor(ResourceUtils.getColor(R.color.color_0076ff))
    } else {
      binding.imageTwo.setImageResource(R.drawable.practice_reader_container_bg)
      binding.dividerView.setBackgroundColor(Color.parseColor("#FFF5D1"))
      binding.imageOne.setImageResource(R.drawable.practice_reader_close)
      binding.questionLabelLayout.setBackgroundResource(R.drawable.practice_continue_btn_bg)
      // Five colours are spread evenly over the height with 16dp corners. The first stop differs
      // from the other four, so the tint fades out over the top quarter, between the stops at 0
      // and 0.25.
      binding.constraintOne.background = GradientDrawable().apply {
        orientation = GradientDrawable.Orientation.TOP_BOTTOM
        cornerRadius = BaseUtil.dp2px(TingApplication.getInstance(), 16).toFloat()
        colors = intArrayOf(
          Color.parseColor("#D5F8FF"),
          Color.parseColor("#F7FDFF"),
          Color.parseColor("#F7FDFF"),
          Color.parseColor("#F7FDFF"),
          Color.parseColor("#F7FDFF")
        )
      }
      binding.textFour.setTextColor(ResourceUtils.getColor(R.color.color_1f2633))
      WindowUiHelper.setLightStatusBarForActivity(activity, false)
      binding.textThree.setTextColor(ResourceUtils.getColor(R.color.color_02a983))
      binding.textThree.setBackgroundResource(R.drawable.practice_shortcut_bg)
      binding.textThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.practice_shortcut_icon, 0, 0, 0)
      binding.strokeTextThree.setTextColor(ResourceUtils.getColor(R.color.color_1f2633))
      binding.strokeTextFour.setTextColor(ResourceUtils.getColor(R.color.color_1f2633))
      binding.strokeTextTwo.setTextColor(ResourceUtils.getColor(R.color.color_1f2633))
    }
    // Both adapters receive the same night flag so that their items match the page.
    quizPagerAdapter?.setDarkMode(isNight)
    cardAdapter?.setExpanded(isNight)
  }

  // ── 数据绑定 ─────────────────────────────────────────────────────────────

  private fun bindData(knowledgeCardInfo: PracticeReadPageKnowledgeCardInfo?,
                       questionCardInfo: PracticeReadPageQuizBean?) {
    // onLoadFinished can arrive after the view is gone. Without the guard, the binding access
    // below would throw.
    if (!isAdded || _binding == null) return

    // ── 测验卡 ──
    val qList = questionCardInfo?.quizzes
    quizzes = qList
    // The index resets together with the non-animated jump to page 0, so the arrows start from the
    // first quiz.
    currentQuizIndex = 0
    // The count label shows 0 when the bean or its list is null.
    binding.strokeTextTwo.text = (qList?.size ?: 0).toString()

    if (!qList.isNullOrEmpty()) {
      // 已完成的题目恢复为正确答案
      qList.forEach { q ->
        if (q.isCompleted) q.userSelectAnswer = q.correctAnswer
      }
      binding.constraintOne.visibility = View.VISIBLE
      binding.questionLabelLayout.visibility = View.VISIBLE
      quizPagerAdapter?.setList(qList)
      binding.pager.setCurrentItem(0, false)
      updateQuizNavigation()
    } else {
      // With no quizzes, the whole quiz block and its label are hidden and the pager keeps
      // whatever it held.
      binding.constraintOne.visibility = View.GONE
      binding.questionLabelLayout.visibility = View.GONE
    }

    // ── 知识卡 ──
    val cardList = knowledgeCardInfo?.cards
    // The card count label is set even when the strip is hidden.
    binding.titleStrokeText.text = (cardList?.size ?: 0).toString()
    if (cardList.isNullOrEmpty()) {
      binding.cardListLayoutParent.visibility = View.GONE
      binding.imageThree.visibility = View.GONE
      binding.layoutOne.visibility = View.GONE
    } else {
      binding.cardListLayoutParent.visibility = View.VISIBLE
      binding.imageThree.visibility = View.VISIBLE
      binding.layoutOne.visibility = View.VISIBLE
      cardAdapter?.setList(cardList)
      // With 5 or more cards the list jumps to bring position 3 into view. Shorter lists start at
      // position 0.
      if (cardList.size >= 5) binding.cardListLayout.scrollToPosition(3)
      // This scales the children already laid out. The layout listener reapplies the scale after
      // the list lays out the new data.
      updateCardScale()
    }
  }

  /**
   * Valid only while _binding is set, which is why onCreateView assigns it before calling super.
   */
  override fun getCustomContentView() = binding.root
  override fun getContentLayoutRes() = R.layout.practice_card
  override fun isToolbarEnabled() = false
  override fun isDividerEnabled() = false
  override fun isSwipeBackEnabled() = false
  override fun isChild() = true
}
