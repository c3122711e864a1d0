/*
 * Fills the header card of an album detail page from an AlbumDetailsInfo and handles the card's
 * actions: tags, rank, level, knowledge points, the exit retention dialog, sharing and the share
 * guide animation. A host calls attachFragment, then attachBinding (which picks the card binding
 * out of either supported layout and starts a knowledge card request), then bindDetails for each
 * new details object, and clearBinding on teardown. Loading the cover image starts a second pass:
 * the color taken from it, or white on failure, is kept in mainColor and passed to the card
 * background, the rich text description, the header mask, the subscribe text and
 * onMainColorCallback. binding2 is the shared view state, and every delayed callback checks it
 * before touching views.
 */
package com.ximalaya.ting.kid.container.album

import app.album.AlbumDetailBase
import app.album.AlbumDetailsViewModel
import app.album.BlackListDialogHelper
import app.album.DrawableResolver
import app.album.PlaybackHelper
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.MainThread
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.viewbinding.ViewBinding
import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.framework.base.activity.BaseFragmentActivity
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.AlbumTrackShareInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumDetailsInfo
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumRankBean
import com.ximalaya.ting.kid.domain.model.albumdetails.AlbumTagBean
import com.ximalaya.ting.kid.domain.model.albumdetails.LevelInfoBean
import com.ximalaya.ting.kid.domain.model.knowledge.KnowledgeCardInfo
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.fragmentui.BaseActivity
import com.ximalaya.ting.kid.service.ConfigService
import com.ximalaya.ting.kid.service.configcenter.ABTestManager
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.util.GetMainColorUtil
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.richwebview.RichWebView
import com.ximalaya.ting.kid.widget.richwebview.RichWebViewHelper
import app.util4.BitmapHelper
import app.util4.ClickGuard
import app.util4.DeviceInfo2
import app.util4.ImageUtil
import app.util4.LogUtil
import app.util4.ResourceUtils
import app.util4.ScreenUtils
import app.util4.doOnError
import app.util4.doOnNext
import app.util4.setHeight
import app.util4.setWidth
import app.binding.AlbumDetailBinding2
import app.binding.AlbumDetailLandBinding
import app.binding.ImageRecyclerBinding
import app.binding.StickNavPageBinding
import app.image.ImageLoadListener
import app.core.ImageUrlResizer
import app.knowledge.KnowledgeHelper
import kotlinx.coroutines.MainScope
import app.navigation.Navigator
import app.navigation.SchemeRouter
import kotlinx.coroutines.flow.launchIn
import app.share2.ShareUrlHelper
import app.util2.LandModeHelper
import app.util2.PreferenceStore
import app.trace2.AlbumTracker
import app.util3.NumberUtils
import app.util3.SubscriptionHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The view model is fixed for the component's lifetime, while binding2, context and the base
 * class's fragment change through the attach and clear calls. Most methods use binding2!! and
 * therefore require attachBinding to have run with an AlbumDetailLandBinding or a
 * StickNavPageBinding.
 */
class AlbumDetailComponent(private val viewModel: AlbumDetailsViewModel) : AlbumDetailBase() {

    companion object {
        /**
         * Preference key that holds the yyyyMMdd string of the day the exit retention dialog was
         * last shown. isRetainShownToday compares it with today.
         */
        private const val KEY_TODAY_SHOW_RETAIN = "key_today_show_retain"
    }

    /**
     * Card binding shared by both layouts. It is null before attachBinding and after clearBinding,
     * which is why image, post, animation and delayed callbacks test it before writing to views.
     */
    private var binding2: AlbumDetailBinding2? = null
    private var context: Context? = null
    private var knowledgeHelper: AlbumKnowledgeHelper? = null
    private var knowledgeContainer: FrameLayout? = null
    /**
     * Written only by loadKnowledgeCards' callbacks. It is read when the knowledge area is
     * clicked, so a response that arrives late still changes what the next click opens.
     */
    private var hasMoreKnowledge = false
    /**
     * The one description web view currently placed in overlayLayout. setupRichWebView replaces it
     * on each color pass, and clearBinding releases it.
     */
    private var richWebView: RichWebView? = null
    /**
     * Created on the first blacklist check that needs it and reused afterwards, so repeated
     * bindDetails calls don't stack dialogs.
     */
    private var dialogFragment: DialogFragment? = null
    /**
     * Set in bindAlbumCover. It selects the header layout, the way the main color is taken from
     * the image, and whether the header mask is drawn.
     */
    private var isImmersiveHeader: Boolean = false

    /**
     * Starts as the white resource color and is replaced once the cover image yields a color. It
     * is used as the unsubscribed button text color and as the base of the header mask gradient.
     */
    private var mainColor = ResourceUtils.getColor(R.color.common_c_ffffff)
    /**
     * A single listener; setOnMainColorCallback replaces it. It is invoked after every cover load,
     * with the extracted color on success or the white default on failure.
     */
    private var onMainColorCallback: (Int) -> Unit = { }

    override fun attachFragment(fragment: KidFragment) {
        super.attachFragment(fragment)
        // fragment.context is null while the fragment is detached, and bindAlbumCover and
        // setupRichWebView return early in that case.
        context = fragment.context
        knowledgeHelper = AlbumKnowledgeHelper(context)
    }

    override fun attachBinding(binding: ViewBinding) {
        super.attachBinding(binding)
        // The when has no else branch, so any other binding type leaves binding2 at its earlier
        // value.
        when (binding) {
            is AlbumDetailLandBinding -> {
                binding2 = binding.cardBinding
            }
            is StickNavPageBinding -> {
                binding2 = binding.cardBinding
            }
        }
        knowledgeContainer = binding2!!.tagBinding.frame
        // The card count is requested on every attachBinding. Until the response arrives,
        // hasMoreKnowledge stays false, so a click on the knowledge area opens the core point
        // dialog.
        loadKnowledgeCards()
    }

    /**
     * Views are filled first. checkFreeAlbumRetain then resets and may reload the retention data
     * that handleBackPress reads, and showAlbumDialog runs last so the blacklist dialog opens over
     * a filled card.
     */
    override fun bindDetails(albumDetailsInfo: AlbumDetailsInfo) {
        super.bindDetails(albumDetailsInfo)
        if (binding2 == null) return
        bindAlbumDetails(albumDetailsInfo)
        checkFreeAlbumRetain()
        showAlbumDialog()
    }

    override fun clearBinding() {
        super.clearBinding()
        // The web view must be released before binding2 is dropped, because releasing it removes
        // it from overlayLayout, which belongs to that binding.
        releaseRichWebView()
        binding2 = null
    }

    /**
     * Removes the view from its parent before destroying it, so the layout does not keep a
     * destroyed web view. The field is nulled, so a second call does nothing.
     */
    private fun releaseRichWebView() {
        richWebView?.let {
            (it.parent as? ViewGroup)?.removeView(it)
            it.destroyWebView()
        }
        richWebView = null
    }

    private fun bindAlbumDetails(albumDetailsInfo: AlbumDetailsInfo) {
        // Nothing is bound when albumDetail is null. Several steps take the whole info because
        // they also read albumRankInfo, simpleKnowledge or the tag lists. Order matters for
        // scoreScroll: bindBasicInfo hides it for free albums, and the later steps may show it
        // again.
        albumDetailsInfo.albumDetail?.let { albumDetail ->
            bindBasicInfo(albumDetail)
            bindSubscribeButton(albumDetail)
            bindRankInfo(albumDetailsInfo)
            bindKnowledge(albumDetailsInfo)
            bindHeadTags(albumDetailsInfo)
            setupAbilityTags(albumDetailsInfo)
            bindLevelInfo(albumDetail)
        }
    }

    /**
     * Hides the title and list when there are no ability tags. Otherwise it builds a new
     * horizontal adapter on every bind, and exposure is reported each time a holder is bound.
     */
    private fun setupAbilityTags(detailsInfo: AlbumDetailsInfo) {
        val tags = detailsInfo.abilityDetailTags
        if (tags.isNullOrEmpty()) {
            binding2!!.titleText.visibility = View.GONE
            binding2!!.recyclerView.visibility = View.GONE
            return
        }
        binding2!!.titleText.visibility = View.VISIBLE
        binding2!!.recyclerView.visibility = View.VISIBLE
        val adapter =
            object : BaseQuickAdapter<AlbumTagBean, BaseViewHolder>(R.layout.app_kid_item_home_label) {
                override fun convert(baseViewHolder: BaseViewHolder, albumTagBean: AlbumTagBean) {
                    val textView = baseViewHolder.getView<TextView>(R.id.app_kid_label)
                    textView.text = albumTagBean.tagName
                    AlbumTracker.trackItemSlipExpose(viewModel.albumDetail, albumTagBean.tagName ?: "")
                }
            }
        // The position is looked up in the captured tags list with getOrNull. An out-of-range
        // position sends null to openAlbumTag, which ignores it, and the tracking call then
        // reports an empty name.
        adapter.setOnItemClickListener { _, _, position ->
            val label = tags.getOrNull(position)
            openAlbumTag(label)
            AlbumTracker.trackItemClick(viewModel.albumDetail, label?.tagName ?: "")
        }
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, so the tags scroll sideways.
        binding2!!.recyclerView.layoutManager = LinearLayoutManager(context, 0, false)
        binding2!!.recyclerView.adapter = adapter
        adapter.setList(tags)
    }

    private fun bindBasicInfo(albumDetail: AlbumDetailsBean) {
        val albumType = albumDetail.albumType

        bindAlbumCover(albumDetail)

        binding2!!.countText.text = albumDetail.title
        binding2!!.priceText.text = albumDetail.shortIntro
        // The short intro gets two lines when albumType is 9 and one line otherwise.
        binding2!!.priceText.maxLines = if (albumType == 9) 2 else 1

        bindAwards(albumDetail)

        // The play count is formatted by NumberUtils and inserted into the string resource's
        // placeholder. A null count shows as the formatting of 0.
        binding2!!.priceLabel.text = String.format(
            ResourceUtils.getString(R.string.app_kid_play_count1),
            NumberUtils.formatCountCn(albumDetail.playCount ?: 0L)
        )

        // Only hides the row. For a free album, bindKnowledge runs later and can make it visible
        // again when knowledge points exist.
        if (albumDetail.isFree) {
            binding2!!.scoreScroll.visibility = View.GONE
        }
    }

    private fun bindAwards(albumDetail: AlbumDetailsBean) {
        val albumType = albumDetail.albumType
        // Only albumType 9 touches the subtitle. For other types its visibility is left as the
        // layout or an earlier bind set it.
        if (albumType == 9) {
            val awards = albumDetail.awards
            if (!awards.isNullOrBlank()) {
                binding2!!.subtitleText.visibility = View.VISIBLE
                binding2!!.subtitleText.text = awards
            } else {
                binding2!!.subtitleText.visibility = View.GONE
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindLevelInfo(albumDetail: AlbumDetailsBean) {
        if (albumDetail.isFree) return
        val levelInfo = albumDetail.levelInfo
        val level = levelInfo?.level
        if (levelInfo != null && level != null && level > 0) {
            val background = DrawableResolver.INSTANCE.createGradientBackground(levelInfo.level ?: 1)
            binding2!!.scoreScroll.visibility = View.VISIBLE
            binding2!!.actionBinding.root.visibility = View.VISIBLE
            binding2!!.actionBinding.levelBg.visibility = View.VISIBLE
            binding2!!.actionBinding.levelBg.background = background
            binding2!!.actionBinding.levelText.text = "L${levelInfo.level}"
            binding2!!.actionBinding.ageText.text = levelInfo.ageAppropriate
            binding2!!.actionBinding.root.setOnClickListener {
                if (ClickGuard.getLastClickTime()) return@setOnClickListener
                openLevelDetail(levelInfo)
            }
            AlbumTracker.trackAlbumSecondarySlip(viewModel.albumDetail)
        }
    }

    /**
     * Chooses the cover: for albumType 9 with a non-blank publication cover, that path is used and
     * the cover width is set from a dimension resource. Otherwise coverPath is used. Immersive
     * mode needs a non-blank header image and a device that DeviceInfo2 does not report as a
     * tablet.
     */
    private fun bindAlbumCover(details: AlbumDetailsBean) {
        if (context == null) return

        var imagePath = details.coverPath
        val albumType = details.albumType
        val publicationCoverPath = details.publicationCoverPath

        if (albumType != null && albumType == 9 && !publicationCoverPath.isNullOrBlank()) {
            imagePath = publicationCoverPath
            binding2!!.imgAlbumCover.setWidth(
                ResourceUtils.getDimensionPixelSize(R.dimen.app_kid_album_detail_tag_wdith))
        }

        binding2!!.imgAlbumCover.setImageScaleType(ImageView.ScaleType.FIT_XY)
        binding2!!.imgAlbumCover.setAlbumInfo(
            AlbumTagInfo(
                cover = ImageUrlResizer.resizeThumb(imagePath),
                albumId = -1L,
                labelType = details.labelType
            )
        )

        // The immersive header is used only when a header image is set and the device is not a tablet
        val immersiveHeaderImage = details.immersiveHeaderImage
        isImmersiveHeader = !immersiveHeaderImage.isNullOrBlank() && !DeviceInfo2.isTablet(
            TingApplication.getAppContext())

        if (isImmersiveHeader) {
            // badgeImage, arrowImage and dividerView are nullable in the binding, so they are
            // updated only when present.
            binding2!!.badgeImage?.let { imageView ->
                ImageUtil.loadRequest(
                    imageView,
                    ImageUrlResizer.resizeAuto(immersiveHeaderImage!!)
                )
                imageView.visibility = View.VISIBLE
            }
            binding2!!.coverCard.visibility = View.GONE
            binding2!!.bottomDivider.visibility = View.GONE
            binding2!!.scoreDivider.visibility = View.GONE
            updateLabelIcon(details.labelType)
            // Immersive headers get a fixed height of 195dp. The plain header gets 88dp, or 0 in
            // landscape mode.
            binding2!!.albumInfoCl.setHeight(BaseUtil.dp2px(TingApplication.getAppContext(), 195))

            // A TextView marquee scrolls only in a single line while it has focus, so all these
            // settings are needed together. A repeat limit of -1 keeps it scrolling.
            binding2!!.countText.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding2!!.countText.marqueeRepeatLimit = -1
            binding2!!.countText.maxLines = 1
            binding2!!.countText.isSingleLine = true
            binding2!!.countText.isFocusable = true
            binding2!!.countText.isFocusableInTouchMode = true
            binding2!!.countText.requestFocus()
        } else {
            binding2!!.badgeImage?.visibility = View.GONE
            binding2!!.coverCard.visibility = View.VISIBLE
            binding2!!.bottomDivider.visibility = View.VISIBLE
            binding2!!.scoreDivider.visibility = View.VISIBLE
            binding2!!.arrowImage?.visibility = View.GONE
            binding2!!.albumInfoCl.setHeight(
                if (LandModeHelper.isLandscapeMode())
                    0
                else
                    BaseUtil.dp2px(TingApplication.getAppContext(), 88)
            )

            // Non-immersive titles wrap to at most two lines and end with an ellipsis.
            binding2!!.countText.ellipsize = TextUtils.TruncateAt.END
            binding2!!.countText.isSingleLine = false
            binding2!!.countText.maxLines = 2
        }

        // Loads the image again only to get a color. In immersive mode that is the header image,
        // otherwise the chosen cover path, or "" when it is null. runCatching keeps an exception
        // in the color work from escaping the loader callback.
        ImageUtil.loadImageWithContext(
            context!!,
            object : ImageLoadListener {
                override fun onLoadSuccess(drawable: Drawable) {
                    super.onLoadSuccess(drawable)
                    runCatching {
                        extractMainColor(drawable)
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    runCatching {
                        // The failure path runs the same update chain as extractMainColor's
                        // callback, but with white, so the description, mask and subscribe text
                        // are set even when the image fails.
                        if (binding2 == null) return@runCatching

                        val defaultColor = ResourceUtils.getColor(R.color.common_c_ffffff)
                        mainColor = defaultColor
                        binding2!!.root.setBackgroundColor(defaultColor)
                        setupRichWebView()
                        onMainColorCallback(defaultColor)
                        updateHeaderMask()
                        updateSubscribeButton(viewModel.albumDetail)
                    }
                }

                @MainThread
                override fun onLoadCleared(placeholder: Drawable?) {
                    super.onLoadCleared(placeholder)
                }
            },
            if (isImmersiveHeader) immersiveHeaderImage else imagePath ?: ""
        )
    }

    /**
     * Maps labelType 1 to 5 to home label icons. For example, 3 shows the advanced icon. A null
     * type, any other value, or type 1 while SubscriptionHelper.isEnabled() is true hides the
     * arrow instead.
     */
    fun updateLabelIcon(labelType: Int?) {
        val arrowImage = binding2!!.arrowImage
        if (labelType == null) {
            arrowImage?.visibility = View.GONE
            return
        }
        val resourceId = when (labelType) {
            1 -> R.mipmap.ic_home_label_primary
            2 -> R.mipmap.ic_home_label_intermediate
            3 -> R.mipmap.ic_home_label_advanced
            4 -> R.mipmap.ic_home_label_first
            5 -> R.mipmap.ic_home_label_junior
            else -> -1
        }

        // -1 is the value used for unknown label types, and it is rejected here.
        if (resourceId <= 0) {
            arrowImage?.visibility = View.GONE
            return
        }

        if (labelType == 1 && SubscriptionHelper.isEnabled()) {
            arrowImage?.visibility = View.GONE
            return
        }

        arrowImage?.setImageResource(resourceId)
        arrowImage?.visibility = View.VISIBLE
    }

    /**
     * With no head tags, both tag views are hidden. A free album shows every tag in the horizontal
     * list. A paid album shows only the first tag in infoBinding and leaves the list's visibility
     * untouched.
     */
    private fun bindHeadTags(detailsInfo: AlbumDetailsInfo) {
        val albumDetail = detailsInfo.albumDetail ?: return

        val headTags = detailsInfo.headShowDetailTags
        if (headTags.isNullOrEmpty()) {
            binding2!!.itemRecyclerView.visibility = View.GONE
            binding2!!.infoBinding.root.visibility = View.GONE
            return
        }

        if (albumDetail.isFree) {
            setupFreeAlbumTag(headTags)
        } else {
            val firstLabel = headTags.getOrNull(0)
            firstLabel?.let { label ->
                binding2!!.scoreScroll.visibility = View.VISIBLE
                binding2!!.infoBinding.root.visibility = View.VISIBLE
                binding2!!.infoBinding.titleText.text = label.tagName
                binding2!!.infoBinding.root.setOnClickListener {
                    openAlbumTag(label)
                    AlbumTracker.trackItemNameClick(viewModel.albumDetail, label.tagName ?: "")
                }
                AlbumTracker.trackItemNameSlip(viewModel.albumDetail, label.tagName ?: "")
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindSubscribeButton(albumDetail: AlbumDetailsBean) {
        if (albumDetail.isSubscibe) {
            binding2!!.timeText.text =
                ResourceUtils.getString(R.string.app_kid_album_has_subscribe)
            binding2!!.timeText.setBackgroundResource(R.drawable.bg_half_cicle_done_line_ffffff2222)
            binding2!!.timeText.isSelected = true
        } else {
            binding2!!.timeText.text = "+ 收藏 " + NumberUtils.formatCountCn(albumDetail.subscriptionCount ?: 0L)
            binding2!!.timeText.setBackgroundResource(R.drawable.bg_half_cicle_done_line_ffffff)
            binding2!!.timeText.isSelected = false
        }
        binding2!!.timeText.isEnabled = true

        AlbumTracker.trackMetaSourceSlip(viewModel.albumDetail)
    }

    /**
     * A rank is shown only when rank info exists and isInRank is true. With ranking 3 and rankName
     * "Top", a free album gets "NO.3 Top" in tagCountText. A paid album gets "Top" and "NO.3" in
     * the footer. The same position string goes to click and exposure tracking.
     */
    private fun bindRankInfo(detailsInfo: AlbumDetailsInfo) {
        val albumDetail = detailsInfo.albumDetail ?: return
        val albumRankInfo = detailsInfo.albumRankInfo

        if (albumRankInfo != null && albumRankInfo.isInRank) {
            val rankPosition: String
            if (albumDetail.isFree) {
                binding2!!.tagCountText.visibility = View.VISIBLE
                binding2!!.tagCountText.text = albumRankInfo.rankName
                rankPosition =
                    String.format("NO.%s %s", albumRankInfo.ranking, albumRankInfo.rankName)
                binding2!!.tagCountText.text = rankPosition
                binding2!!.tagCountText.setOnClickListener {
                    trackRankClick(albumRankInfo, rankPosition)
                }
            } else {
                binding2!!.tagCountText.visibility = View.GONE
                binding2!!.scoreScroll.visibility = View.VISIBLE
                binding2!!.footerBinding.root.visibility = View.VISIBLE
                binding2!!.footerBinding.baseline1.text = albumRankInfo.rankName
                rankPosition = String.format("NO.%s", albumRankInfo.ranking)
                binding2!!.footerBinding.baseline2.text = rankPosition
                binding2!!.footerBinding.root.setOnClickListener { trackRankClick(albumRankInfo, rankPosition) }
            }

            AlbumTracker.trackRankSlip(viewModel.albumDetail, rankPosition, albumRankInfo.rankName ?: "")
        } else {
            binding2!!.tagCountText.visibility = View.GONE
            binding2!!.footerBinding.root.visibility = View.GONE
        }
    }

    private fun trackRankClick(rankBean: AlbumRankBean, position: String) {
        // The rank page is opened with contentId as a string, which is "0" when contentId is null.
        Navigator.openRankDetail((rankBean.contentId ?: 0L).toString())
        AlbumTracker.trackRankClick(viewModel.albumDetail, position, rankBean.rankName ?: "")
    }

    /**
     * The caller passes only non-empty lists here, so exposure is reported once, for the first
     * tag. Each click looks up its tag in the captured list.
     */
    private fun setupFreeAlbumTag(tags: List<AlbumTagBean>) {
        binding2!!.itemRecyclerView.visibility = View.VISIBLE
        val tagAdapter =
            object : BaseQuickAdapter<AlbumTagBean, BaseViewHolder>(R.layout.app_kid_item_sub_title) {
                override fun convert(baseViewHolder: BaseViewHolder, albumTagBean: AlbumTagBean) {
                    val textView = baseViewHolder.getView<TextView>(R.id.app_kid_label)
                    textView.text = albumTagBean.tagName
                }
            }
        binding2!!.itemRecyclerView.adapter = tagAdapter
        binding2!!.itemRecyclerView.layoutManager = LinearLayoutManager(context, 0, false)
        tagAdapter.setList(tags)
        tagAdapter.setOnItemClickListener { _, _, position ->
            val tag = tags.getOrNull(position)
            openAlbumTag(tag)
            AlbumTracker.trackItemNameClick(viewModel.albumDetail, tag?.tagName ?: "")
        }

        val itemTag = tags.getOrNull(0)
        AlbumTracker.trackItemNameSlip(viewModel.albumDetail, itemTag?.tagName ?: "")
    }

    private fun openAlbumTag(tag: AlbumTagBean?) {
        if (tag != null) {
            // The query string is built by concatenation, with the title percent-encoded. For
            // example, tagId 12 and tagName "a b" give "...contentsId=12&contentType=5&title=a%20b".
            val scheme =
                "itingkid://wireless/album_pack_page?" + "contentsId=" + tag.tagId + "&contentType=5" + "&title=" + Uri.encode(tag.tagName)
            // The URL is routed through the application's current top activity, not through this
            // fragment.
            SchemeRouter.handleUrl(TingApplication.getInstance().topActivity, scheme)
        }
    }

    /**
     * Returns without hiding anything when there is no knowledge data or no points, so the area
     * keeps its earlier state. The summary shows totalCount, or 0 when it is null.
     */
    private fun bindKnowledge(albumDetailsInfo: AlbumDetailsInfo) {
        val knowledgeAreaInfo = albumDetailsInfo.simpleKnowledge ?: return
        if (knowledgeAreaInfo.points.isNullOrEmpty()) return

        binding2!!.scoreScroll.visibility = View.VISIBLE

        val total = knowledgeAreaInfo.totalCount ?: 0
        binding2!!.tagBinding.root.visibility = View.VISIBLE
        binding2!!.tagBinding.text.text =
            String.format(ResourceUtils.getString(R.string.app_kid_knowledge_point_summary), total)

        knowledgeHelper?.showKnowledge(binding2!!.tagBinding.frame, albumDetailsInfo)

        binding2!!.tagBinding.frame.setOnClickListener {
            if (ClickGuard.getLastClickTime()) return@setOnClickListener
            // The choice is made at click time from hasMoreKnowledge, which loadKnowledgeCards
            // sets asynchronously.
            if (hasMoreKnowledge) {
                openKnowledgeDetail()
            } else {
                showKnowledgePointDialog()
            }
        }

        AlbumTracker.trackAlbumSlipExpose(viewModel.albumDetail)
    }

    /**
     * Runs only when ABTestManager.isMyKnowledgeEnabled() is true. Otherwise hasMoreKnowledge
     * stays false. It requests page 1, which asks for 40 cards. For example, 4 cards returned keep
     * the core point dialog, while 5 or more switch clicks to the full list.
     */
    private fun loadKnowledgeCards() {
        if (ABTestManager.isMyKnowledgeEnabled()) {
            getAlbumKnowledgeCardData(
                viewModel.albumId,
                1,
                onSuccess = { response ->
                    val list = response.albumKnowledgeCards ?: emptyList()
                    hasMoreKnowledge = list.size >= 5
                },
                onError = {
                    hasMoreKnowledge = false
                }
            )
        }
    }

    private fun openLevelDetail(levelInfo: LevelInfoBean) {
        // The level page gets the level as a string, or null when the level is missing.
        Navigator.openLevelPage(context as? KidActivity, levelInfo.level?.toString())
        AlbumTracker.trackAlbumSecondaryClick(viewModel.albumDetail)
    }

    /**
     * Runs on every color pass. With no intro content, the plain descriptionText is shown.
     * Otherwise any earlier web view is released and a new one is added to overlayLayout. The text
     * color depends on the dark mode flag.
     */
    private fun setupRichWebView() {
        if (context == null) return
        val albumDetails = viewModel.introAlbum
        val description = albumDetails?.content

        if (context == null || description.isNullOrBlank()) {
            binding2!!.descriptionText.visibility = View.VISIBLE
            binding2!!.overlayLayout.visibility = View.GONE
            return
        }

        binding2!!.overlayLayout.visibility = View.VISIBLE
        binding2!!.descriptionText.visibility = View.GONE

        releaseRichWebView()

        val richWebView = RichWebView(context!!)
        this.richWebView = richWebView
        RichWebViewHelper.matchWidthWrapHeight(richWebView)
        binding2!!.overlayLayout.addView(richWebView, ViewGroup.LayoutParams(-1, -2))
        richWebView.onStop()

        val config = RichWebView.RichWebViewConfig()
        config.paddingRight = 0
        config.paddingLeft = 0
        config.textColor = if (BaseFragmentActivity.sIsDarkMode) "#cfcfcf" else "#ffffff"

        // The cast requires overlayLayout to give its children FrameLayout.LayoutParams.
        val layoutParams = richWebView.layoutParams as FrameLayout.LayoutParams
        layoutParams.bottomMargin = ResourceUtils.getDimensionPixelSize(R.dimen.app_kid_space_8)
        richWebView.layoutParams = layoutParams

        // iting kid scheme URLs are routed inside the app, and http or https URLs open in the
        // current page. Anything else, including null, is ignored. The listener returns false on
        // every path.
        richWebView.setURLClickListener { url ->
            LogUtil.logDebug("AlbumDetailComponent", "mRichWebView url = $url")
            if (SchemeRouter.isItingKidUrl(url)) {
                SchemeRouter.openUrl(context as? KidActivity, url)
            } else {
                if (url == null || !url.startsWith("http") && !url.startsWith("https")) {
                    return@setURLClickListener false
                }
                Navigator.openUrlInCurrent(url)
            }
            false
        }

        // Content is loaded in a posted runnable, after the view is attached. The runnable checks
        // binding2 because clearBinding may have run in between, and it reads the field again
        // because a later pass may have replaced the view.
        richWebView.post {
            if (binding2 == null) return@post

            this.richWebView?.setBackgroundColor(0)
            config.textColor = if (BaseFragmentActivity.sIsDarkMode) "#cfcfcf" else "#ffffff"
            config.showImage = true
            config.maxWidth = 15
            config.maxHeight = 13
            config.fontSize = 15
            config.justify = true

            RichWebViewHelper.loadContent(this.richWebView, context, description, config)
            this.richWebView?.onResume3()
        }
    }

    private fun openKnowledgeDetail() {
        if (context == null) return
        // Stores the album bean in KnowledgeHelper's shared field before opening the list. The
        // list opens only when the fragment's activity is a BaseActivity.
        viewModel.albumDetailsLiveData.value?.albumDetail?.let { albumDetail ->
            KnowledgeHelper.albumDetailsBean = albumDetail
            val activity = fragment?.activity
            if (activity is BaseActivity) {
                AlbumDialog.showKnowledgeList(activity, albumDetail.albumId)
            }
        }
    }

    private fun showKnowledgePointDialog() {
        val details = viewModel.albumDetailsLiveData.value
        // The album level is passed as the rank, with -1 when there is none. Tracking fires at
        // once, while the dialog waits for the query callback and opens only if context is still
        // set.
        val useRank: Int = details?.albumDetail?.levelInfo?.level ?: -1
        viewModel.queryTingKnowledgePointInfo { info ->
            if (null != context) {
                AlbumDialog.showCorePointDialog(context!!, fragment, useRank, info)
            }
        }
        AlbumTracker.trackAlbumClick(viewModel.albumDetail)
    }

    /**
     * The back press falls through to a normal back event in each of these cases: the dialog was
     * shown today, the album is blacklisted, there is no retention info, the flag is null or 0, or
     * the list is empty. Otherwise the retention dialog is shown instead.
     */
    fun handleBackPress() {
        val details = viewModel.albumDetailsLiveData.value

        if (isRetainShownToday() || BlackListDialogHelper.isInBlackList(details)) {
            fragment?.sendKeyBackEvent()
            return
        }

        val retentionInfo = viewModel.exitRetentionInfo
        if (retentionInfo == null) {
            fragment?.sendKeyBackEvent()
            return
        }

        val flag = retentionInfo.showExitRetentionList
        val list = retentionInfo.list
        if (flag == null || flag == 0 || list.isNullOrEmpty()) {
            fragment?.sendKeyBackEvent()
            return
        }

        // The retention dialog is shown at most once a day
        PreferenceStore.getInstance().putString(KEY_TODAY_SHOW_RETAIN, getTodayDateString())
        PlaybackHelper.playRandomSound()
        val binding = ImageRecyclerBinding.inflate(LayoutInflater.from(context))

        // The side padding lets the snap helper center an item. For example, a 1080 px screen with
        // the dimension at 300 px gives 390 px on each side, leaving a 300 px centre strip.
        val dimensionPixelSize =
            (ScreenUtils.getScreenWidth() - ResourceUtils.getDimensionPixelSize(R.dimen.app_kid_space_100)) / 2
        binding.recycler.setPadding(dimensionPixelSize,
            binding.recycler.paddingTop,
            dimensionPixelSize,
            binding.recycler.paddingBottom)

        val layoutParams = ViewGroup.LayoutParams(-1, -1)
        val commonDialog = CommonDialog.create(binding.root,
            null,
            false,
            false,
            false,
            true,
            layoutParams,
            null)
        // Closing the dialog and picking an item both dismiss it and release the media player that
        // playRandomSound started.
        binding.image.setOnClickListener {
            commonDialog.dismissAllowingStateLoss()
            PlaybackHelper.releaseMediaPlayer()
        }

        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recycler.layoutManager = linearLayoutManager
        LinearSnapHelper().attachToRecyclerView(binding.recycler)

        val retainUserAdapter = RetainUserAdapter()
        retainUserAdapter.setOnItemClickListener { _, _, position ->
            commonDialog.dismissAllowingStateLoss()
            PlaybackHelper.releaseMediaPlayer()
            val item = retainUserAdapter.getItem(position)
            // An item without an albumId only closes the dialog.
            item.albumId?.let { albumId ->
                Navigator.playAlbumNoAuto(fragment, albumId)
            }
        }
        retainUserAdapter.addData(list)
        binding.recycler.adapter = retainUserAdapter

        val activity = fragment?.activity
        activity?.let {
            commonDialog.commitDialog(it.supportFragmentManager, CommonDialog::class.java.simpleName)
        }
    }

    /**
     * Page 1 asks for 40 cards and later pages ask for 20. A response with null data is treated
     * like an error. The flow is launched in a new MainScope, so the callbacks run on the main
     * thread.
     */
    private fun getAlbumKnowledgeCardData(
        albumDetailId: Long,
        pageIndex: Int,
        sessionId: String? = null,
        pageSeq: Int? = null,
        onSuccess: (KnowledgeCardInfo) -> Unit,
        onError: () -> Unit
    ) {
        val pageSize = if (pageIndex == 1) 40 else 20
        FlowApi.getKnowledgeCardByPage(
            albumId = albumDetailId,
            pageIndex = pageIndex,
            pageSize = pageSize,
            sessionId = sessionId,
            pageSeq = pageSeq
        )
            .doOnNext { response ->
                if (response.data != null) {
                    onSuccess(response.data)
                } else {
                    onError()
                }
            }
            .doOnError { onError() }
            .launchIn(MainScope())
            .start()
    }

    /**
     * Immersive headers take the color of the image's bottom pixels, and other headers take the
     * dominant color. The callback applies only while binding2 is set, then updates the
     * background, description, listener, mask and subscribe text in that order.
     */
    private fun extractMainColor(drawable: Drawable?) {
        val bitmap = BitmapHelper.toBitmap(drawable)
        val callback = GetMainColorUtil.IColorCallBack { color ->
            if (binding2 != null) {
                mainColor = color
                binding2!!.root.setBackgroundColor(color)
                setupRichWebView()
                onMainColorCallback(color)
                updateHeaderMask()
                updateSubscribeButton(viewModel.albumDetail)
            }
        }
        if (isImmersiveHeader) {
            GetMainColorUtil.getBottomPixelColor(bitmap, callback)
        } else {
            GetMainColorUtil.extractDominantColor(bitmap, callback)
        }
    }

    private fun updateSubscribeButton(details: AlbumDetailsBean?) {
        // Subscribed albums use a fixed color resource, while unsubscribed ones follow the current
        // mainColor, so the text changes with each new cover color.
        if (details == null) return

        if (details.isSubscibe) {
            binding2!!.timeText.setTextColor(ResourceUtils.getColor(2131099896))
        } else {
            binding2!!.timeText.setTextColor(mainColor)
        }
    }

    fun updateHeaderMask() {
        // The mask exists only in immersive mode. It fades from fully transparent to alpha 100 of
        // 255 in the main color. For example, 0xFF336699 gives 0x00336699 at the top and
        // 0x64336699 at the bottom.
        if (!isImmersiveHeader) {
            binding2!!.dividerView?.visibility = View.GONE
            return
        }
        binding2!!.dividerView?.run {
            visibility = View.VISIBLE
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                intArrayOf(ColorUtils.setAlphaComponent(mainColor, 0),
                    ColorUtils.setAlphaComponent(mainColor, 100))
            )
        }
    }

    private fun isRetainShownToday(): Boolean {
        // A stored date from any earlier day does not match, so the dialog can show again from the
        // next day.
        val localDate = PreferenceStore.getInstance().getString(KEY_TODAY_SHOW_RETAIN, "")
        return TextUtils.equals(localDate, getTodayDateString())
    }

    private fun getTodayDateString(): String {
        // The date is formatted in the device's default time zone, so a new day starts at local
        // midnight.
        return SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(Date())
    }

    /**
     * Shows the dialog only for albums that BlackListDialogHelper reports as blacklisted. It
     * creates the dialog once and skips the show while it is already showing. bindDetails calls it
     * on every bind.
     */
    fun showAlbumDialog() {
        val kidFragment = fragment ?: return
        val details = viewModel.albumDetailsLiveData.value

        if (!BlackListDialogHelper.isInBlackList(details)) {
            return
        }

        if (dialogFragment == null) {
            dialogFragment = BlackListDialogHelper.createDialog(kidFragment)
        } else if (dialogFragment!!.dialog?.isShowing == true) {
            return
        }

        dialogFragment?.show(kidFragment.childFragmentManager, "album")
    }

    /**
     * Prefers the publication cover over coverPath. Without a logged-in account, the uid is -1 and
     * the VIP type is 0. The album id falls back to 0, and trackId is always 0.
     */
    fun shareAlbumScreenshot() {
        val usedId = TingApplication.getInstance().currentAccount
        val details = viewModel.albumDetailsLiveData.value

        details?.albumDetail?.let { albumDetails ->
            val coverPath =
                if (albumDetails.publicationCoverPath.isNullOrBlank()) albumDetails.coverPath else albumDetails.publicationCoverPath
            Navigator.openScreenShotShare(
                fragment,
                ScreenShotAlbumShareInfo(
                    coverPath = coverPath,
                    title = albumDetails.title,
                    number = albumDetails.playCount ?: 0L,
                    shareUrl = ShareUrlHelper.buildShareUrl(
                        albumDetails.albumId ?: 0L,
                        0L
                    ),
                    dataTracking = "album",
                    uid = usedId?.id ?: -1L,
                    vipType = usedId?.vipType ?: 0,
                    albumId = albumDetails.albumId ?: 0L,
                    trackId = 0L,
                    curPage = "album"
                ),
                false
            )
        }
    }

    /**
     * The album type is sent as a string, "0" when it is null, and the VIP flag as "1" or "0". The
     * cover comes from getCoverPath.
     */
    fun shareAlbumTrack() {
        viewModel.albumDetailsLiveData.value?.albumDetail?.let { albumDetails ->
            Navigator.openAlbumTrackShare(
                fragment,
                AlbumTrackShareInfo(
                    jumpUrl = ShareUrlHelper.buildShareUrl(
                        albumDetails.albumId ?: 0L,
                        0L
                    ),
                    albumId = albumDetails.albumId,
                    shareTitle = ShareUrlHelper.formatShareTitle(albumDetails.title ?: ""),
                    shareDesc = albumDetails.shortIntro,
                    shareCover = getCoverPath(),
                    albumType = (albumDetails.albumType ?: 0).toString(),
                    albumPaymentType = albumDetails.tracePaymentType ?: "",
                    albumVipType = if (albumDetails.isVip) "1" else "0"
                )
            )
        }
    }

    /**
     * Returns the publication cover when it is not blank, otherwise coverPath. It returns "" when
     * no details are loaded yet.
     */
    private fun getCoverPath(): String? {
        viewModel.albumDetailsLiveData.value?.albumDetail?.let { albumDetail ->
            return if (albumDetail.publicationCoverPath.isNullOrBlank()) {
                albumDetail.coverPath
            } else {
                albumDetail.publicationCoverPath
            }
        }
        return ""
    }

    /**
     * ShareUrlHelper's group B gets the track share and every other user gets the screenshot
     * share. The exposure event is sent in both cases.
     */
    fun shareAlbum() {
        val isGroupB = ShareUrlHelper.isShareGroupB()
        if (isGroupB) {
            shareAlbumTrack()
        } else {
            shareAlbumScreenshot()
        }
        val account = TingApplication.getInstance().currentAccount
        val albumDetail = viewModel.albumDetail
        AlbumTracker.trackAbTestExpose(account, albumDetail, isGroupB)
    }

    /**
     * Each call adds a new end listener. At the end of the animation the button is made INVISIBLE,
     * so it keeps its layout space, but only while binding2 is still set.
     */
    private fun playShareAnimation(shareButton: LottieAnimationView) {
        shareButton.visibility = View.VISIBLE
        shareButton.setAnimation("share_if_like.json")
        shareButton.playAnimation()
        shareButton.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (binding2 != null) {
                    shareButton.visibility = View.INVISIBLE
                }
            }
        })
    }

    /**
     * Returns at once when ConfigService says the guide should not show. The delay comes from an
     * integer resource, or 2000 ms when there is no context. If the binding has been cleared by
     * the time the delay ends, nothing happens and the guide is not marked as shown.
     */
    fun scheduleShareAnimation(shareButton: LottieAnimationView) {
        if (!ConfigService.getInstance().shouldShowShareGuide()) {
            return
        }
        val delay = context?.resources?.getInteger(R.integer.app_kid_share_guide_duration)?.toLong() ?: 2000L
        shareButton.postDelayed({
            if (binding2 != null) {
                ConfigService.getInstance().markShareGuideShown()
                playShareAnimation(shareButton)
            }
        }, delay)
    }

    private fun checkFreeAlbumRetain() {
        // The previous retention data is always cleared first, so handleBackPress behaves as a
        // plain back until something sets it again. A reload is requested only for free,
        // non-blacklisted albums whose dialog has not been shown today.
        viewModel.exitRetentionInfo = null
        val details = viewModel.albumDetailsLiveData.value
        val albumDetail = details?.albumDetail
        if (albumDetail != null && !BlackListDialogHelper.isInBlackList(details)) {
            if (albumDetail.isFree) {
                if (isRetainShownToday()) return
                viewModel.loadExitRetentionList()
            }
        }
    }

    private fun isAppMarketTriggerAllowed(): Boolean {
        return !ConfigService.getInstance().getBoolean("KEY_HAS_APP_MARKET_TRIGGER")
    }

    private fun isCollectionSuccessDialogShown(): Boolean {
        val account = TingApplication.getInstance().currentAccount
        // The flag is stored per account, keyed by the prefix followed by the current account's
        // id.
        return PreferenceStore.getInstance().getBoolean("key_collection_success_dialog" + account.id, false)
    }

    /**
     * True only while no app market trigger has been recorded and the current account has not seen
     * the collection success dialog.
     */
    fun shouldShowRating(): Boolean {
        return isAppMarketTriggerAllowed() && !isCollectionSuccessDialogShown()
    }

    fun setOnMainColorCallback(callback: (Int) -> Unit) {
        onMainColorCallback = callback
    }
}
