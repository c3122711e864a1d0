/*
 * Binds the play page's knowledge question card and keeps the state that several callers share.
 * Both bind variants store the album, hide the stage's card and call bindKnowledgeView with the
 * skin colour. bindKnowledgeView shows the card only when the info has content, picks expanded or
 * collapsed from a stored preference, and answered or unanswered from info.doneInXxmPlayPage. It
 * then tints views from the main colour and wires the click handlers. An option click passes
 * through handleAnswerClick to handleAnswerClickInternal, which submits the answer, marks the info
 * done and shows the result layout after 1.5 s. Collapse and expand write the open flag that
 * isKnowledgeOpen reads at the next bind.
 */
package app.knowledge

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import analytics.ServiceManager
import app.binding.PlayerPageBinding2
import app.binding.PlayerLandStageAreaBinding
import databinding.TrackPlayerStageAreaBinding
import app.device2.ClickThrottle
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.trace2.QuestionTracker
import app.util2.PreferenceStore
import app.util4.DeviceInfo2
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ViewUtil2
import app.util4.doOnError
import app.util4.doOnNext
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.container.player.KidPlayerKnowledgeAnswerAdapter
import com.ximalaya.ting.kid.container.player.KidTrackPlayerFragment
import com.ximalaya.ting.kid.container.player.KidTrackPlayerLandFragment
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.launchIn
import skin.AppSkinHelper

object KnowledgeHelper {
    /**
     * Each assignment is also persisted under SP_KEY_PATCH_SHOW; the field itself is never read
     * back from the store here.
     */
    var patchShow: Boolean = false
        set(value) {
            field = value
            PreferenceStore.getInstance().putBoolean(SP_KEY_PATCH_SHOW, value)
        }

    private const val mode_all: Int= 0
    private const val mode_single:Int=1
    /**
     * Written only by setCardEnabled and read only by isSingleMode.
     */
    var displayMode:Int = mode_all

    var albumDetailsBean: AlbumDetailsBean? = null
    var albumDetail: AlbumDetail? = null
    var currentTrack: ConcreteTrack? = null

    /**
     * The only use here is onCollapseClick clearing every pending callback and message on it.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    @SuppressLint("SetTextI18n")
    fun bindKnowledgeView(
        albumDetail: AlbumDetail?,
        binding: PlayerPageBinding2,
        fragment: KidFragment,
        info: PlayerKnowledgeInfo?, // 专属知识点
        mainColor: Int
    ) {
        // 1. 有知识点才显示
        val detail = info?.detail
        // With no info or no content object the whole card is hidden and nothing below runs: no
        // tinting, no adapter and no listeners.
        if (info == null || detail?.contentObj == null) {
            binding.topKnowledgeLayout.isVisible = false
            return
        }

        // 平板设置顶部边距
        if (DeviceInfo2.isTablet(fragment.requireContext())) {
            val marginTop = ResourceUtils.getDimensionPixelSize(R.dimen.dp_16)
            ViewUtil2.setTopMargin(binding.topKnowledgeLayout, marginTop)
        }
        binding.topKnowledgeLayout.isVisible = true

        // 2. 状态初始化
        val isKnowledgeOpen : Boolean = isKnowledgeOpen()
        // isKnowledgeOpen is read once per bind; the option-click handler captures this value, so
        // answer analytics report the state at bind time even after a later expand or collapse.
        QuestionTracker.trackAnswerSlip(
            isCompleted = info.doneInXxmPlayPage,
            isOpen = isKnowledgeOpen,
            questionType = info.questionType
        )

        // 2.1 展开或收起
        if (isKnowledgeOpen){
            // Exactly one of cardInfo (expanded) and cardCover (collapsed) is visible;
            // onExpandClick and onCollapseClick keep this pairing.
            binding.cardInfo.isVisible = true
            binding.cardCover.isVisible = false
        }else{
            binding.cardInfo.isVisible = false
            binding.cardCover.isVisible = true
        }
        // 2.2 回答问题或展示问题
        if (info.doneInXxmPlayPage){
            // Likewise exactly one of infoLayout (answered result) and listMain (options to
            // answer) is visible; showResultLayout performs the same switch after an answer.
            binding.infoLayout.isVisible = true
            binding.listMain.isVisible = false
        }else{
            binding.infoLayout.isVisible = false
            binding.listMain.isVisible = true
        }

        //初始化颜色值
        val bgColor1: Int = GetMainColorUtil.withAlphaHsv(mainColor, 0.95f, 16,100)
        val bgColor2: Int = GetMainColorUtil.withAlphaHsv(mainColor, 0.95f, 2,100)
        val gradientDrawable1 = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(bgColor1, bgColor2)
        )
        binding.contentLayout.background = gradientDrawable1  //背景

        binding.titleText.setTextColor(GetMainColorUtil.withAlphaHsv(mainColor, 1.0f,50,50))//标题

        val gradientDrawable3 = GradientDrawable()
        gradientDrawable3.setColor(GetMainColorUtil.withAlphaHsv(mainColor, 1.0f,50,50))
        val radiusBig = ResourceUtils.getDimensionPixelSize(R.dimen.dp_20).toFloat()
        val radiusSmall = ResourceUtils.getDimensionPixelSize(R.dimen.dp_13).toFloat()
        // Corner pairs run clockwise from top-left, so top-left and bottom-right get the big
        // radius while top-right and bottom-left get the small one.
        gradientDrawable3.cornerRadii = floatArrayOf(
            radiusBig, radiusBig, radiusSmall, radiusSmall,
            radiusBig, radiusBig, radiusSmall, radiusSmall
        )
        binding.tagThree.background = gradientDrawable3

        binding.tagFour.setTextColor(GetMainColorUtil.withAlphaHsv(mainColor, 1.0f,60,30))

        val content = info.detail?.contentObj

        binding.tagText.text = content?.stem?.text

        // The leading spaces push the first line of the stem to the right, leaving room at its
        // start.
        binding.tagFour.text = "           ${content?.stem?.text}"

        //正确答案
        var correctIndex = -1
        // correctIndex is the first option whose label equals content.answer. For example, options
        // A, B, C with answer "B" give 1 and moreText "正确答案：B.<text of B>". If nothing matches, or
        // the list is empty, it stays -1, moreText is blank, and the adapter receives -1.
        val optionList = content?.options ?: emptyList()
        for (i in optionList.indices) {
            if (optionList[i].option == content?.answer) {
                correctIndex = i
                break
            }
        }

        val option = optionList.getOrNull(correctIndex)

        binding.moreText.text = if (option != null) "正确答案：${option.option}.${option.text}" else ""

        var spanCount = 1
        // Four or more options switch to a two-column grid; e.g. 3 options use one column and 4
        // use two. The adapter is told which layout is in use.
        if (optionList.size >= 4) {
            spanCount = 2
        }

        binding.listMain.layoutManager = GridLayoutManager(fragment.requireContext(), spanCount)

        val adapter = KidPlayerKnowledgeAnswerAdapter(
            mainColor,
            correctIndex,
            spanCount > 1
        )

        adapter.setList(optionList)
        binding.listMain.adapter = adapter


        // clickedIndex is the adapter position and is compared with correctIndex; the lambda also
        // captures the info, binding and fragment of this bind call.
        adapter.setOnItemClickListener { baseAdapter: BaseQuickAdapter<*, *>, view: View, clickedIndex: Int ->

            handleAnswerClick(
                adapter, albumDetail, info, correctIndex, isKnowledgeOpen, binding, fragment,baseAdapter,view,clickedIndex
            )

        }


        binding.moreText.setTextColor(GetMainColorUtil.withAlphaHsv(mainColor, 0.8f,60,30))//正确答案文字

        val gradientDrawable4 = GradientDrawable()
        gradientDrawable4.setColor(ResourceUtils.getColor(R.color.White))
        gradientDrawable4.setStroke(ResourceUtils.getDimensionPixelSize(R.dimen.dp_1_5), GetMainColorUtil.withAlphaHsv(mainColor, 0.2f,60,30))
        gradientDrawable4.cornerRadius = 360f
        binding.tagOne.background = gradientDrawable4  //继续答题的背景

        binding.tagOne.setTextColor(GetMainColorUtil.withAlphaHsv(mainColor, 1.0f,60,30))//继续答题的文字
        //继续答题
        binding.tagOne.setOnClickListener {
            onContinueClick(
                fragment,
                info,
                it
            )
        }

        //收起折叠卡片
        binding.tagTwo.setOnClickListener {
            onCollapseClick(
                binding,
                fragment,
                info,
                it
            )
        }

        //展开折叠卡片
        binding.cardCover.setOnClickListener { v ->
            onExpandClick(binding,fragment, info, v,)
        }

        // Shows the participant count as a plain number with no formatting.
        binding.tagSix.text = info.joinSum.toString() //参与答题人数

    }

    fun isKnowledgeOpen():Boolean{
        // 答题卡片是否展开
        val isCompleteSkin = AppSkinHelper.isSkinComplete(3)
        // Once a collapse or expand has stored a value, it wins; before that, the card defaults to
        // open unless AppSkinHelper.isSkinComplete(3) is true.
        return PreferenceStore.getInstance().getBoolean(
            SP_KEY_KNOWLEDGE_IS_OPEN_2_9,
            !isCompleteSkin,
        )
    }


    fun playPageAnswer(
        albumId:Long?,
        lvBizId:String?,
        qeBizId:String?,
        questionId:Long?
    ){
        // The result is only logged and nothing waits on it, so the caller marks the question done
        // whatever the submission's outcome.
        val result = FlowApi.submitAlbumAction(
            albumId = albumId,
            lvBizId = lvBizId,
            qeBizId = qeBizId,
            questionId = questionId,
        )
            result.doOnNext {
                LogUtil.logDebug("KnowledgeHelper","playPageAnswer doOnNext $it")
            }.doOnError {
                LogUtil.logDebug("KnowledgeHelper","playPageAnswer doOnError $this")
            }.launchIn(MainScope()).start()
    }

    @JvmStatic
    fun handleAnswerClickInternal(
        adapter: KidPlayerKnowledgeAnswerAdapter,
        albumDetail: AlbumDetail?,
        info: PlayerKnowledgeInfo,
        correctIndex: Int,
        isKnowledgeOpen:Boolean,
        binding: PlayerPageBinding2,
        fragment: KidFragment,
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        clickedIndex: Int,
    ){
        // 防重复点击+回答后禁用
        if (ClickThrottle.isRapidClick()) return

        // A guest is sent to login and returned before any selection is recorded, so after logging
        // in the same option can be tapped again.
        val loginManager = ServiceManager.getInstance().accountManager
        if (!loginManager.hasLogin()) {
            Navigator.openLoginDefault()
            return
        }

        // 已经选择后禁用点击
        if (adapter.selectedPosition >= 0) return

        // Once set, the guard above rejects every further click on this adapter; bindKnowledgeView
        // creates a fresh adapter on each call.
        adapter.selectedPosition = clickedIndex

        // 接口上报
        playPageAnswer(
            albumId = albumDetail?.id,
            lvBizId = info.detail?.lvBizId,
            qeBizId = info.detail?.qeBizId,
            questionId = info.questionId
        )
        // This mutates the shared info, so a later bindKnowledgeView with the same object opens
        // directly on the result layout.
        info.doneInXxmPlayPage = true


        // 埋点
        QuestionTracker.trackAnswerClick(
            isRight = clickedIndex == correctIndex,
            isCompleted = true,
            isOpen = isKnowledgeOpen,
            position = "6.题目选项",
            questionType = info.questionType
        )

        // 延迟刷新UI
        binding.root.postDelayed({
            // Runs 1500 ms later from the root view's queue; the selection stays visible on the
            // options until then.
            showResultLayout(fragment, binding) // 展示结果
        }, 1500)
    }

    @JvmStatic
    fun showResultLayout(fragment: KidFragment,  binding: PlayerPageBinding2) {
        // Only a detached fragment is skipped; otherwise the views are switched even if they are
        // no longer shown.
        if (fragment.isDetached) return
        // 显示答题结果，隐藏选项列表
        binding.infoLayout.isVisible = true
        binding.listMain.isVisible = false
    }

    @JvmStatic
    fun onContinueClick(
        fragment: KidFragment,
        info: PlayerKnowledgeInfo,
        view: View
    ) {
        if (ClickThrottle.isRapidClick()) return

        val url = info.redirectUrl
        // Routing and analytics run whatever doneInXxmPlayPage is, so "continue" works from both
        // the options and the result layout.
        SchemeRouter.openUrlFromFragment(fragment, url)
        QuestionTracker.trackAnswerClick(
            isRight = null,
            isCompleted = info.doneInXxmPlayPage,
            isOpen = true,
            position = "9.继续答题",
            questionType = info.questionType
        )
    }

    @JvmStatic
    fun onCollapseClick(
        binding: PlayerPageBinding2,
        fragment: KidFragment,
        info: PlayerKnowledgeInfo,
        view: View
    ) {
        if (ClickThrottle.isRapidClick()) return

        binding.cardInfo.isVisible = false
        binding.cardCover.isVisible = true

        PreferenceStore.getInstance().putBoolean(SP_KEY_KNOWLEDGE_IS_OPEN_2_9, false)

        // This clears every pending message on the shared mainHandler, not only those from this
        // class; the 1.5 s result switch is posted to the root view, so it is unaffected.
        mainHandler.removeCallbacksAndMessages(null)

        // Both player fragment types get handleShowDanMuUi(false) on collapse and on expand alike;
        // any other fragment type skips the call.
        if (fragment is KidTrackPlayerFragment){
            fragment.handleShowDanMuUi(false)
        }else if (fragment is KidTrackPlayerLandFragment){
            fragment.handleShowDanMuUi(false)
        }

        // isOpen reports the state before the click: true here, and false in onExpandClick.
        QuestionTracker.trackAnswerClick(
            isRight = null,
            isCompleted = info.doneInXxmPlayPage,
            isOpen = true,
            position = "7.收起",
            questionType = info.questionType
        )
    }

    @JvmStatic
    fun onExpandClick(
        binding: PlayerPageBinding2,
        fragment: KidFragment,
        info: PlayerKnowledgeInfo,
        view: View
    ) {
        if (ClickThrottle.isRapidClick()) return

        binding.cardCover.isVisible = false
        binding.cardInfo.isVisible = true

        // Stored before the analytics call, so the next bindKnowledgeView and isCardExpanded
        // already read the card as open.
        PreferenceStore.getInstance().putBoolean(SP_KEY_KNOWLEDGE_IS_OPEN_2_9, true)

        if (fragment is KidTrackPlayerFragment){
            fragment.handleShowDanMuUi(false)
        }else if (fragment is KidTrackPlayerLandFragment){
            fragment.handleShowDanMuUi(false)
        }

        QuestionTracker.trackAnswerClick(
            isRight = null,
            isCompleted = info.doneInXxmPlayPage,
            isOpen = false,
            position = "8.展开",
            questionType = info.questionType
        )
    }

    // 清除缓存
    fun clearCachedData() {
        // Only the album and track are reset; patchShow, displayMode and the stored open flag are
        // kept.
        albumDetailsBean = null
        albumDetail = null
        currentTrack = null
    }

    @JvmStatic
    fun handleAnswerClick(
        adapter: KidPlayerKnowledgeAnswerAdapter,
        albumDetail: AlbumDetail?,
        info: PlayerKnowledgeInfo,
        correctIndex: Int,
        isKnowledgeOpen: Boolean,
        binding: PlayerPageBinding2,
        fragment: KidFragment,
        baseAdapter: BaseQuickAdapter<*, *>,
        view: View,
        clickedIndex: Int
    ) {

        // Every argument is forwarded unchanged in the same order.
        handleAnswerClickInternal(adapter,
            albumDetail,
            info,
            correctIndex,
            isKnowledgeOpen,
            binding,
            fragment,
            baseAdapter,
            view,
            clickedIndex)
    }


    const val SP_KEY_PATCH_SHOW = "knowledge_patch_show"
    const val SP_KEY_KNOWLEDGE_IS_OPEN_2_9 = "knowledge_is_open"


    /**
     * The knowledge card of the track play page's stage: shown while the track has a question.
     * [index] is the card's place among the album's cards; the stage has no icon for it.
     */
    fun bind(
        albumDetail: AlbumDetail?,
        stageBinding: TrackPlayerStageAreaBinding,
        fragment: KidFragment,
        info: PlayerKnowledgeInfo?,
        index: Long
    ) {
        this.albumDetail = albumDetail
        // The card is hidden first, so it stays hidden when the fragment has no context; otherwise
        // bindKnowledgeView decides its visibility again.
        stageBinding.topKnowledgeLayout.isVisible = false
        // PlayerPageBinding2.bind is given the stage's root view, so both bindings address the
        // same view tree.
        if (fragment.context != null) bindKnowledgeView(albumDetail, PlayerPageBinding2.bind(stageBinding.root), fragment, info, playerMainColor())
    }

    /** The same card on the land track player's stage. */
    fun bind(
        albumDetail: AlbumDetail?,
        stageBinding: PlayerLandStageAreaBinding,
        fragment: KidFragment,
        info: PlayerKnowledgeInfo?
    ) {
        this.albumDetail = albumDetail
        stageBinding.topKnowledgeLayout.isVisible = false
        if (fragment.context != null) bindKnowledgeView(albumDetail, PlayerPageBinding2.bind(stageBinding.root), fragment, info, playerMainColor())
    }

    /** The players' main colour for their tinted views: the skin's font and icon colour, white without a skin. */
    private fun playerMainColor(): Int = AppSkinHelper.getFontAndIconColorInt() ?: Color.WHITE

    fun setAlbum(album: AlbumDetail?) {
        albumDetail = album
    }

    fun setTrack(track: ConcreteTrack?) {
        currentTrack = track
    }

    /** Whether the answer card shows expanded, as [isKnowledgeOpen] reads it. */
    fun isCardExpanded(): Boolean = isKnowledgeOpen()

    /** Albums with enough knowledge cards show them all; others show one card at a time. */
    fun setCardEnabled(enabled: Boolean) {
        // true selects mode_all and false selects mode_single.
        displayMode = if (enabled) mode_all else mode_single
    }

    fun isSingleMode(): Boolean{
        return displayMode == mode_single
    }

    @DrawableRes
    fun getIconResByIndex(index: Long): Int {
        // The index cycles through four icons: remainder 0 gives preview 1, 1 gives 2, 2 gives 3,
        // 3 gives 4; e.g. index 6 gives knowledge_priview_3. A negative index keeps its sign under
        // %, so -1 falls to the else branch.
        return when (index % 4) {
            1L -> R.mipmap.knowledge_priview_2
            2L -> R.mipmap.knowledge_priview_3
            3L -> R.mipmap.knowledge_priview_4
            else -> R.mipmap.knowledge_priview_1
        }
    }
}
