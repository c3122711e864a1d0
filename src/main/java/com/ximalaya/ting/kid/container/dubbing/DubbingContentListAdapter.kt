/*
 * Binds a multi-type RecyclerView list for a dubbing detail page: a title header with an optional
 * periodic-ranking rule and date range, segment info with up to two roles, operation buttons, a
 * three-place podium, ranked rows, a single work with its like button, a horizontal hot-segment
 * strip, a spacer and a promo image. Each entry is a TypedItemEntity whose type picks the layout
 * registered in init and the branch in convert that reads its data. Taps and exposures leave
 * through the callback properties as small integer codes. Liking goes through DubbingLikeHelper
 * and a one-second Lottie animation before workCallback gets the liked id, which updateLikeState
 * can use to patch the models and rebind.
 */
package com.ximalaya.ting.kid.container.dubbing

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.dubbing.CenterResourceBean
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingDetailsInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankInfo
import com.ximalaya.ting.kid.domain.model.dubbing.DubbingRankItem
import com.ximalaya.ting.kid.domain.model.dubbing.HotSegmentData
import com.ximalaya.ting.kid.widget.sticklayout.StickyHeaders
import app.binding.HorizontalScrollBinding
import app.binding.LottieResultBinding
import app.binding.LottieStarsBinding
import app.util2.LandModeHelper
import app.util4.ImageUtil
import app.util4.ViewUtil2
import app.dubbing.DubbingLikeHelper
import app.dubbing.TypedItemEntity
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.util3.NumberFormatUtils
import app.util3.ViewUtils

/**
 * Extends the multi-item quick adapter so each entry's type selects its layout, adds the load-more
 * module, and implements StickyHeaders so rank title headers can pin.
 */
class DubbingContentListAdapter :
    BaseMultiItemQuickAdapter<TypedItemEntity, BaseViewHolder>(),
    LoadMoreModule, StickyHeaders {

    /**
     * Shared placeholder and error image for every avatar loaded here; the promo image uses its
     * own drawable instead.
     */
    private val placeholderRes = R.drawable.host_image_place_holder

    /**
     * Adapter position of the last bound cover item flagged as a rank title. It stays -1 until
     * such an item is bound and is only set inside convert, so it follows binding, not a scan of
     * data.
     */
    var rankTitlePosition: Int = -1
        private set

    /**
     * 子view点击
     */
    var onTabClick: (index: Int) -> Unit = {}

    /**
     * view曝光
     */
    var indexCallback: (Int) -> Unit = {}

    /**
     * Handed unchanged to each hot-segment inner adapter, which reports the selection state and id
     * of a tapped segment.
     */
    var selectCallback: (isSelect: Boolean, id: Long) -> Unit = { b: Boolean, i: Long -> }

    /**
     * Receives the segmentWorkId of a tapped podium avatar, podium image or rank row. The first
     * podium slot sets its listeners outside its null check, so with an empty list this can be
     * called with null.
     */
    var likeCallback: (Long?) -> Unit = {}
    /**
     * Called with the liked work id about one second after a successful like, once the animation
     * is hidden; the id has the same meaning as the one updateLikeState matches on.
     */
    var workCallback: (Long) -> Unit = {}

    companion object {

        /**
         * Item type codes. Each is registered to a layout in init and handled by the branch of the
         * same name in convert, so a new type needs both. Values don't follow declaration order:
         * TYPE_HOT_SEGMENT is 6.
         */
        const val TYPE_COVER = 0
        const val TYPE_INFO = 1
        const val TYPE_OPERATION = 2
        const val TYPE_IP_RANK = 3
        const val TYPE_IP_RANK_ITEM = 4
        const val TYPE_MY_WORK = 5
        const val TYPE_RANK_TITLE = 7
        const val TYPE_SPACE = 8
        const val TYPE_HOT_SEGMENT = 6
        const val TYPE_XXM_RESOURCE = 9

        /**
         * Base column count for spacer offsets: used as is in landscape and doubled to 12 in
         * portrait.
         */
        const val COL_COUNT = 6
    }

    /**
     * One layout per type; an entry whose type has no registration here has no layout to inflate.
     */
    init {
        addItemType(TYPE_COVER, R.layout.item_dubbing_content_cover)
        addItemType(TYPE_INFO, R.layout.item_dubbing_content_info)
        addItemType(TYPE_OPERATION, R.layout.item_dubbing_content_operation)
        addItemType(TYPE_MY_WORK, R.layout.item_dubbing_content_my_work)
        addItemType(TYPE_IP_RANK_ITEM, R.layout.item_dubbing_content_ip_rank_item)
        addItemType(TYPE_RANK_TITLE, R.layout.dubbing_rank_title_item)
        addItemType(TYPE_IP_RANK, R.layout.item_dubbing_content_ip_rank)
        addItemType(TYPE_SPACE, R.layout.item_dubbing_content_space)
        addItemType(TYPE_HOT_SEGMENT, R.layout.item_dubbing_content_list)
        addItemType(TYPE_XXM_RESOURCE, R.layout.dubbing_xxm_item)
    }

    /**
     * Pins only cover items whose data is a ContentTitleBean marked isRankTitle; positions outside
     * data and all other types return false.
     */
    override fun isStickyHeader(position: Int): Boolean {
        return data.getOrNull(position)?.let {
            when (it.itemType) {
                TYPE_COVER -> {
                    (it.data as? ContentTitleBean)?.isRankTitle == true
                }
                else -> false
            }
        } ?: false
    }

    /**
     * Suppresses the lint warning for the concatenated labels passed to setText below.
     */
    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, item: TypedItemEntity) {

        // Each branch checks data with is, so an entry whose data doesn't match its type binds
        // nothing. A return inside a branch leaves convert entirely.
        val data = item.data
        when (item.type) {

            TYPE_COVER -> {

                if (data is ContentTitleBean) {

                    val tv = holder.getView<TextView>(R.id.hv_tv_title)
                    tv.text = data.content

                    // Records where the rank title sits, so the host can read rankTitlePosition
                    // once this row has been bound.
                    if (data.isRankTitle) {
                        rankTitlePosition = holder.bindingAdapterPosition
                    }

                    // 周期排行榜数据
                    val isCycle = data.cycleRankModel?.cycleRankSwitch == "on"
                    // These calls run before the cycle check so a recycled holder always starts
                    // with the rule text, date and divider shown for cycle ranks and hidden
                    // otherwise; the block below may hide parts again.
                    holder.setGone(R.id.tvRuleText, !isCycle)
                    holder.setGone(R.id.tvData, !isCycle)
                    holder.setGone(R.id.ruleLine, !isCycle)

                    // 开启了周期榜单功能
                    if (isCycle) {

                        val ruleText = holder.getView<TextView>(R.id.tvRuleText)
                        val tvData = holder.getView<TextView>(R.id.tvData)
                        val ruleLine = holder.getView<View>(R.id.ruleLine)

                        // 设置规则按钮文本
                        ruleText.text = data.cycleRankModel?.ruleButtonTxt

                        // 规则按钮文本为空，所有说到文本跟着一起隐藏
                        if (data.cycleRankModel?.ruleButtonTxt.isNullOrBlank()) {
                            ruleText.visibility = View.GONE
                            ruleLine.visibility = View.GONE
                        } else {
                            ruleText.visibility = View.VISIBLE
                            ruleLine.visibility = View.VISIBLE
                        }

                        // With the cycle ranking on, its title replaces the content text set
                        // above.
                        tv.text = data.cycleRankModel?.title

                        // The period is hidden only when both dates are blank; if just one is
                        // present the other side prints empty, so a start of S with no end shows
                        // "统计周期: S-".
                        if (data.cycleRankModel?.startDate.isNullOrBlank()
                            && data.cycleRankModel?.endDate.isNullOrBlank()
                        ) {
                            tvData.visibility = View.GONE
                        } else {
                            tvData.text = "统计周期: ${data.cycleRankModel?.startDate.orEmpty()}-${data.cycleRankModel?.endDate.orEmpty()}"
                        }

                        // Opens the rule page in the current screen, then reports code 4 through
                        // onTabClick.
                        ruleText.setOnClickListener {
                            Navigator.openUrlInCurrent(data.cycleRankModel?.jumpUrl)
                            onTabClick.invoke(4)
                        }
                    }

                }

            }

            TYPE_INFO -> {

                if (data is DubbingDetailsInfo) {

                    // The view binding is created from the item view on every bind rather than
                    // kept in the holder.
                    val infoBinding = HorizontalScrollBinding.bind(holder.itemView)

                    // The intro is set before the isFromWork check so it still shows when the info
                    // panel is hidden for a work page.
                    infoBinding.priceText.text = data.segmentInfo?.intro
                    // return leaves convert, so on a work page the dubbing count and roles below
                    // are never bound.
                    if (data.isFromWork) {
                        infoBinding.infoPanel.visibility = View.GONE
                        return
                    } else {
                        infoBinding.infoPanel.visibility = View.VISIBLE
                    }

                    infoBinding
                        .subtitleText.text = "${NumberFormatUtils.formatCount(data.dubbingNum)}人配音"

                    // Only the first two roles are shown, left and right. An empty or null list
                    // stops binding here; a single role leaves the right side as it was.
                    val ipRoleList = data.segmentInfo?.ipRoleList
                    if (ipRoleList.isNullOrEmpty()) {
                        return
                    }

                    val role0 = ipRoleList.getOrNull(0)
                    role0?.let {
                        // Both role avatars load at thumbnail size and are rounded to 18dp.
                        ImageUtil.loadImage(
                            infoBinding.roleLeftIv,
                            ImageUrlResizer.resizeThumb(it.roleAvatar),
                            placeholderRes,
                            placeholderRes
                        )
                        infoBinding.nameText.text = it.roleName
                        ViewUtils.setRoundCorner(
                            infoBinding.roleLeftIv, BaseUtil.dp2px(context, 18f)
                        )
                    }

                    val role1 = ipRoleList.getOrNull(1)
                    role1?.let {
                        ImageUtil.loadImage(
                            infoBinding.roleRightIv,
                            ImageUrlResizer.resizeThumb(it.roleAvatar),
                            placeholderRes,
                            placeholderRes
                        )
                        infoBinding.footerText.text = it.roleName
                        ViewUtils.setRoundCorner(
                            infoBinding.roleRightIv, BaseUtil.dp2px(context, 18f)
                        )
                    }

                }

            }

            TYPE_OPERATION -> {

                if (data is DubbingDetailsInfo) {

                    val startBtn = holder.getView<TextView>(2131362206)
                    val talkBtn = holder.getView<TextView>(2131362207)
                    val shareTip = holder.getView<TextView>(2131362208)

                    // A user who already has a dubbing sees the second and third buttons in place
                    // of the first. Exposure codes 1 and 2, or 0, are sent on every bind, so
                    // rebinding the same row sends them again.
                    val tab = data.currentUserDubbingInfo
                    if (tab != null && tab.hasDubbing) {
                        startBtn.visibility = View.GONE
                        talkBtn.visibility = View.VISIBLE
                        shareTip.visibility = View.VISIBLE
                        indexCallback.invoke(1)
                        indexCallback.invoke(2)
                    } else {
                        startBtn.visibility = View.VISIBLE
                        talkBtn.visibility = View.GONE
                        shareTip.visibility = View.GONE
                        indexCallback.invoke(0)
                    }

                    // The tip label is rewritten only on work pages, choosing its text by whether
                    // the work is the viewer's own; elsewhere it keeps the text it already has.
                    if (data.isFromWork) {
                        shareTip.text =
                            if (data.isCurrentUserWork) "分享给朋友集赞" else "我的配音"
                    }

                    // The three buttons report codes 0, 1 and 2 through onTabClick.
                    startBtn.setOnClickListener {
                        onTabClick.invoke(0)
                    }
                    talkBtn.setOnClickListener {
                        onTabClick.invoke(1)
                    }
                    shareTip.setOnClickListener {
                        onTabClick.invoke(2)
                    }

                }

            }

            TYPE_IP_RANK -> {

                if (data is DubbingRankInfo) {

                    // Fills a fixed three-slot podium from the first three entries of
                    // userDubbingInfoList. The first avatar is rounded at 31dp and the other two
                    // at 26dp; a missing entry leaves its slot as it was.
                    val rankView = LottieStarsBinding.bind(holder.itemView)

                    /**
                     * 第1个
                     */
                    val topData = data.userDubbingInfoList?.getOrNull(0)
                    topData?.let {

                        ImageUtil.loadImage(
                            rankView.rankAvatarIv1,
                            it.logoPic,
                            placeholderRes,
                            placeholderRes
                        )
                        ViewUtils.setRoundCorner(
                            rankView.rankAvatarIv1, BaseUtil.dp2px(context, 31f)
                        )
                        rankView.textSeven.text = it.nickName
                        rankView.textFour.text = "饰 ${it.displayRoleName}"
                        rankView.likeNum1Tv.text = NumberFormatUtils.formatCount(it.likeNum)
                        bindLikeState(rankView.likeNum1Iv, rankView.likeNum1Tv, it, rankView.lottieOne)
                    }
                    rankView.rankAvatarIv1.setOnClickListener {
                        likeCallback.invoke(topData?.segmentWorkId)
                    }
                    rankView.imageSeven.setOnClickListener {
                        likeCallback.invoke(topData?.segmentWorkId)
                    }

                    /**
                     * 第2个
                     */
                    val secondData = data.userDubbingInfoList?.getOrNull(1)
                    secondData?.let {
                        ImageUtil.loadImage(
                            rankView.rankAvatarIv2,
                            it.logoPic,
                            placeholderRes,
                            placeholderRes
                        )
                        ViewUtils.setRoundCorner(rankView.rankAvatarIv2, BaseUtil.dp2px(context, 26f))
                        rankView.textNine.text = it.nickName
                        rankView.textFive.text = "饰 ${it.displayRoleName}"
                        rankView.likeNum2Tv.text = NumberFormatUtils.formatCount(it.likeNum)
                        // Tapping the avatar or its frame image reports this entry's work id
                        // through likeCallback.
                        rankView.rankAvatarIv2.setOnClickListener { _ ->
                            likeCallback.invoke(it.segmentWorkId)
                        }
                        rankView.imageEight.setOnClickListener { _ ->
                            likeCallback.invoke(it.segmentWorkId)
                        }
                        bindLikeState(rankView.likeNum2Iv, rankView.likeNum2Tv, it, rankView.lottieTwo)
                    }

                    /**
                     * 第3个
                     */
                    val thirdData = data.userDubbingInfoList?.getOrNull(2)
                    thirdData?.let {
                        ImageUtil.loadImage(
                            rankView.rankAvatarIv3,
                            it.logoPic,
                            placeholderRes,
                            placeholderRes
                        )
                        ViewUtils.setRoundCorner(
                            rankView.rankAvatarIv3, BaseUtil.dp2px(context, 26f)
                        )
                        rankView.textEight.text = it.nickName
                        rankView.textSix.text = "饰 ${it.displayRoleName}"
                        rankView.likeNum3Tv.text = NumberFormatUtils.formatCount(it.likeNum)
                        rankView.rankAvatarIv3.setOnClickListener { _ ->
                            likeCallback.invoke(it.segmentWorkId)
                        }
                        rankView.imageNine.setOnClickListener { _ ->
                            likeCallback.invoke(it.segmentWorkId)
                        }
                        bindLikeState(rankView.likeNum3Iv, rankView.likeNum3Tv, it, rankView.lottieThree)
                    }

                }

            }

            TYPE_IP_RANK_ITEM -> {

                if (data is DubbingRankItem) {

                    val rankItemIcon = holder.getView<ImageView>(R.id.imageIcon)
                    ImageUtil.loadImage(
                        rankItemIcon,
                        ImageUrlResizer.resize(data.logoPic),
                        placeholderRes,
                        placeholderRes,
                    )
                    ViewUtils.setRoundCorner(rankItemIcon, BaseUtil.dp2px(context, 18f))
                    holder.getView<TextView>(R.id.nameText).text = data.nickName
                    holder.getView<TextView>(R.id.desText).text = "饰 ${data.displayRoleName}"
                    // The rank number is printed as the model holds it.
                    holder.getView<TextView>(R.id.rankText).text = data.rankNum.toString()

                    val textView = holder.getView<TextView>(R.id.scoreText)
                    textView.text = NumberFormatUtils.formatCount(data.likeNum)

                    val view = holder.getView<ImageView>(R.id.iconImage)
                    val animationView =
                        holder.getView<LottieAnimationView>(R.id.animationView)

                    // The like icon, count and Lottie view follow the same rules as the podium
                    // through bindLikeState. A tap anywhere else on the row reports the work id.
                    bindLikeState(view, textView, data, animationView)

                    holder.itemView.setOnClickListener {
                        likeCallback.invoke(data.segmentWorkId)
                    }

                }

            }

            TYPE_MY_WORK -> {

                if (data is DubbingDetailsInfo) {

                    // Avatar, name and role come from dubbingUserDubbingInfo, while play and like
                    // counts come from the DubbingDetailsInfo itself.
                    val myWorkView = LottieResultBinding.bind(holder.itemView)

                    val userInfo = data.dubbingUserDubbingInfo

                    ImageUtil.loadImage(
                        myWorkView.avatarIv,
                        userInfo?.logoPic,
                        placeholderRes,
                        placeholderRes,
                    )
                    ViewUtils.setRoundCorner(
                        myWorkView.avatarIv, BaseUtil.dp2px(context, 18f)
                    )
                    myWorkView.timeText.text = userInfo?.nickName
                    myWorkView.subtitleText.text = "饰 ${userInfo?.displayRoleName}"
                    myWorkView.durationText.text = NumberFormatUtils.formatCount(data.playNum)
                    myWorkView.titleText.text = NumberFormatUtils.formatCount(data.likeNum)

                    // Unless auditStatus is 1 the work can't be liked: the no-like icon shows, and
                    // return skips setting the like listener.
                    if (data.auditStatus != 1) {
                        myWorkView.resultIcon.setImageResource(R.drawable.ic_ip_dubbing_no_like)
                        myWorkView.lottie.isInvisible = true
                        return
                    }

                    // Already liked: the liked icon shows with the animation hidden, and no
                    // listener is set here.
                    if (data.hasLiked) {
                        myWorkView.lottie.isVisible = false
                        myWorkView.resultIcon.setImageResource(R.drawable.ic_ip_dubbing_liked)
                        return
                    }

                    myWorkView.resultIcon.setImageResource(R.drawable.ic_dubbing_needs_like)
                    // Exposure code 3 is sent each time an unliked work is bound.
                    indexCallback.invoke(3)

                    myWorkView.resultIcon.setOnClickListener {
                        // Ignores taps once liked or while the animation runs, so a second tap
                        // during the one-second animation sends no second like.
                        if (data.hasLiked || myWorkView.lottie.isAnimating) {
                            return@setOnClickListener
                        }
                        if (!AccountManager.getInstance().isLoggedInWithChild) {
                            Navigator.openLoginDefault()
                            return@setOnClickListener
                        }

                        onTabClick.invoke(3)
                        // Falls back to 0 when there is no user info.
                        val id = userInfo?.segmentWorkId ?: 0L
                        DubbingLikeHelper.doLike(id) {
                            myWorkView.lottie.isVisible = true
                            myWorkView.lottie.playAnimation()
                            myWorkView.resultIcon.isInvisible = true
                            // The count shows likeNum + 1 without changing the model; for example
                            // 41 shows as formatCount(42) while data.likeNum stays 41.
                            myWorkView.titleText.text =
                                NumberFormatUtils.formatCount(data.likeNum + 1)
                            // After 1000 ms the liked icon replaces the animation, and only then
                            // does workCallback receive the id.
                            myWorkView.lottie.postDelayed({
                                myWorkView.resultIcon.setImageResource(R.drawable.ic_ip_dubbing_liked)
                                myWorkView.resultIcon.isVisible = true
                                myWorkView.lottie.isVisible = false
                                workCallback.invoke(id)
                            }, 1000)
                        }
                    }

                }

            }

            TYPE_HOT_SEGMENT -> {

                if (data is HotSegmentData) {

                    // A new horizontal layout manager and IpDubbingSegmentListAdapter are created
                    // on every bind, so the strip is rebuilt from listBeans each time, and the
                    // select callback is forwarded to the new adapter.
                    val listBeans = data.hotSegmentList

                    val list = holder.getView<RecyclerView>(R.id.pagedRecyclerView)
                    list.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    val adapter = IpDubbingSegmentListAdapter()
                    list.adapter = adapter
                    adapter.setOnSelectListener(selectCallback)
                    adapter.setList(listBeans)

                }

            }

            TYPE_SPACE -> {

                if (data is Int) {
                    val parentView = holder.itemView
                    // data is the number of columns already filled, and the remaining columns
                    // times 45dp become the offset. In portrait 12 columns with data 4 leave 8,
                    // giving 8 × dp2px(45); in landscape 6 columns with the same data leave 2.
                    // data above colCount gives a negative offset.
                    val colCount = if (LandModeHelper.isLandscapeMode()) {
                        COL_COUNT
                    } else {
                        COL_COUNT * 2
                    }
                    val midValue = colCount - data
                    ViewUtil2.setOffset(parentView, midValue * BaseUtil.dp2px(context, 45f))
                }

            }

            TYPE_XXM_RESOURCE -> {

                if (data is CenterResourceBean) {
                    val imageIcon = holder.getView<ImageView>(R.id.image_xxm)
                    val xxmCenterImage = data.xxmCenterImage
                    // The promo image is resized when a URL is present, with the task drawable
                    // used as both placeholder and error image.
                    ImageUtil.loadImage(imageIcon, xxmCenterImage?.let {
                        ImageUrlResizer.resize(it)
                    }, R.drawable.img_icon_havetask, R.drawable.img_icon_havetask)
                    ViewUtils.setRoundCorner(imageIcon, BaseUtil.dp2px(context, 8f))
                    imageIcon.setOnClickListener {
                        // The link opens only when the adapter's context is a KidActivity, but
                        // code 10 goes to onTabClick either way; the same code goes to
                        // indexCallback on every bind.
                        if (context is KidActivity) {
                            SchemeRouter.openUrl(context as KidActivity, data.xxmCenterLink)
                        }
                        onTabClick.invoke(10)
                    }
                    indexCallback.invoke(10)
                }

            }

        }

    }

    /**
     * Shared like control for podium slots and rank rows, with three states. If auditStatus isn't
     * 1 it shows the no-like icon and clears listeners. If already liked it shows the liked icon
     * and clears listeners. Otherwise it shows the needs-like icon, and taps on the count are
     * forwarded to the icon. Clearing matters because holders are recycled, and a listener left
     * from an earlier bind would act on that earlier item.
     */
    private fun bindLikeState(
        imageView: ImageView,
        textView: TextView,
        item: DubbingRankItem,
        animationView: LottieAnimationView?
    ) {
        if (item.auditStatus != 1) {
            imageView.setImageResource(R.drawable.ic_ip_dubbing_no_like)
            imageView.setOnClickListener(null)
            textView.setOnClickListener(null)
            return
        }

        if (item.hasLiked) {
            imageView.setImageResource(R.drawable.ic_ip_dubbing_liked)
            imageView.setOnClickListener(null)
            textView.setOnClickListener(null)
            return
        }

        imageView.setImageResource(R.drawable.ic_ip_dubbing_needs_like)
        textView.setOnClickListener {
            imageView.performClick()
        }
        imageView.setOnClickListener {
            // A logged-out user is sent to login and no like is sent.
            if (!AccountManager.getInstance().isLoggedInWithChild) {
                Navigator.openLoginDefault()
                return@setOnClickListener
            }

            // Once doLike reports success, the listeners are removed first so the same item can't
            // be liked twice. The icon then hides behind the animation, and the count shows
            // likeNum + 1, for example 99 shown as formatCount(100), without touching the model.
            DubbingLikeHelper.doLike(item.segmentWorkId) {
                imageView.setOnClickListener(null)
                textView.setOnClickListener(null)
                imageView.isInvisible = true
                animationView?.isVisible = true
                animationView?.playAnimation()
                textView.text = NumberFormatUtils.formatCount(item.likeNum + 1)
                // The liked icon comes back and workCallback fires only through this delayed post,
                // which runs only when animationView isn't null.
                animationView?.postDelayed({
                    animationView.isVisible = false
                    workCallback.invoke(item.segmentWorkId)
                    imageView.setImageResource(R.drawable.ic_ip_dubbing_liked)
                    imageView.isVisible = true
                }, 1000)
            }
        }

    }

    /**
     * Adds one like and sets hasLiked on each model whose work id equals id: my-work entries, rank
     * rows and the three podium slots. It then rebinds the whole list. A my-work entry is matched
     * on currentUserDubbingInfo first, otherwise on dubbingUserDubbingInfo, and counts once even
     * if both match. Nothing checks hasLiked first, so two calls with the same id add two likes.
     */
    fun updateLikeState(id: Long) {

        data.forEach {

            val entity = it.data

            if (it.itemType == TYPE_MY_WORK && entity is DubbingDetailsInfo) {

                val currentInfo = entity.currentUserDubbingInfo
                val dubbingInfo = entity.dubbingUserDubbingInfo

                if (currentInfo != null && id == currentInfo.segmentWorkId) {
                    entity.likeNum += 1
                    entity.hasLiked = true
                } else if (dubbingInfo != null && id == dubbingInfo.segmentWorkId) {
                    entity.likeNum += 1
                    entity.hasLiked = true
                }

            }

            if (it.itemType == TYPE_IP_RANK_ITEM && entity is DubbingRankItem) {

                if (entity.segmentWorkId == id) {
                    entity.likeNum += 1
                    entity.hasLiked = true
                }

            }

            if (it.itemType == TYPE_IP_RANK && entity is DubbingRankInfo) {

                // Only the first three podium entries are checked, matching the slots convert
                // shows.
                val first = entity.userDubbingInfoList?.getOrNull(0)
                val second = entity.userDubbingInfoList?.getOrNull(1)
                val third = entity.userDubbingInfoList?.getOrNull(2)

                if (first != null && id == first.segmentWorkId) {
                    first.likeNum += 1
                    first.hasLiked = true
                }

                if (second != null && id == second.segmentWorkId) {
                    second.likeNum += 1
                    second.hasLiked = true
                }

                if (third != null && id == third.segmentWorkId) {
                    third.likeNum += 1
                    third.hasLiked = true
                }

            }

        }

        // Rebinding every row shows the new counts and liked icons, and also sends the exposure
        // callbacks again for every row that is bound.
        notifyDataSetChanged()

    }

}
