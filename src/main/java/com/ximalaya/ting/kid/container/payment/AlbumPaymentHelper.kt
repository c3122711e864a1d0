/*
 * Builds the paywall prompts for an album: the tip strip above the episode list, the floating
 * purchase banner, the end-of-trial dialog and the bottom button, along with their event reports
 * and navigation. Each prompt follows one pattern: a shared check decides whether the album is a
 * still-valid limited-time album, and whether it is free, payable or in SVIP; that result picks a
 * numeric type for CustomerRightsManager or SvipCustomerRightsManager, which supplies the copy and
 * jump links. The trial-end path fetches popup data, inflates AlbumDetailBinding and stores 0 or 1
 * in button tags. Those tags reach the caller's OnPaymentActionCallback and then
 * handleActionClick. While the dialog is open it sets two PlayStoreAccessor values, and it resets
 * them when the dialog is dismissed.
 */
package com.ximalaya.ting.kid.container.payment

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import fennoren.PlayStoreAccessor
import app.album.AlbumDetailsWrapper
import app.binding.AlbumDetailBinding
import app.binding.LabelBinding
import app.binding.TitleBarBinding
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.navigation.UrlUtils
import app.player.popup.PlayerPopupManager
import app.trace2.PaymentEventReporter
import app.trace2.SoundPieceTracker
import app.util3.SpanTextFactory
import app.util3.SubscriptionHelper
import app.util3.ViewUtils
import app.util3.WindowUiHelper
import app.util4.DeviceInfo2
import app.util4.ResourceUtils
import app.util4.ViewUtil2
import app.util4.doOnError
import app.util4.doOnNext
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talreto.common.android.lib.widget.CommonDialog
import com.dortevio.ta_yxp_ac_sdk.R
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.data.web.AccountManager
import com.ximalaya.ting.kid.domain.model.album.Album
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.track.AlbumTryListenEndPop
import com.ximalaya.ting.kid.fragmentui.BaseFragment
import com.ximalaya.ting.kid.service.CustomerRightsManager
import com.ximalaya.ting.kid.service.SvipCustomerRightsManager
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.launchIn

/**
 * Stateless singleton. Every method reads account and rights data at call time, so two calls can
 * return different results after a login or a rights refresh.
 */
object AlbumPaymentHelper {

    /**
     * Reports the end-of-trial prompt with one payload. showPaymentDialog passes true when the
     * dialog appears and handleActionClick passes false when a button is clicked, so the same
     * fields reach two report methods. A null albumId skips reporting entirely.
     */
    fun trackTryListenEndExposure(dialogExposure: Boolean, albumId: Long?, payType: Int) {
        if (albumId == null) {
            return
        }
        // Strategy id, button copy, entry id and jump link all come from the album's payType, and
        // type 2 is the same jump type that handleActionClick and navigateAfterTryListen open.
        val bizId = CustomerRightsManager.getPracticeStrategyId(payType, 2)
        val buttonName = CustomerRightsManager.getDialogVipPaymentButton(payType)
        val entryId = VipEntryIdsProvider.getEntryIds().albumAuditionEndPopWindowVip
        val link =
            CustomerRightsManager.getJumpLink(Album.inSvip(payType), 2)
        // Only the reporter method differs between the two branches; the label, payload and
        // trailing true flag are identical.
        if (dialogExposure) {
            PaymentEventReporter.reportTryListenEndDialog(
                "VIP专辑试听结束弹窗",
                buttonName,
                entryId,
                albumId.toString(),
                link,
                true,
                bizId = bizId
            )
        } else {
            PaymentEventReporter.reportTryListenEnd(
                "VIP专辑试听结束弹窗",
                buttonName,
                entryId,
                albumId.toString(),
                link,
                true,
                bizId = bizId
            )
        }
    }

    /**
     * Handles a tap on the list-top tip: it navigates first, then reports the tip, and does
     * nothing for a null album.
     */
    fun showLimitedTip(album: AlbumDetail?, baseFragment: BaseFragment) {
        if (album == null) {
            return
        }
        // The day limit depends on payType, so whether an album counts as a valid limited album
        // can differ between payment types.
        val limitedAlbum =
            album.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(album.newPayType))
        // Despite the name, this holds an entry id, and getListHeaderText makes the same choice.
        val albumId = if (limitedAlbum) {
            VipEntryIdsProvider.getEntryIds().albumListTopLimit
        } else {
            VipEntryIdsProvider.getEntryIds().albumListTopVip
        }
        // Jump type 8 for a valid limited album, otherwise 4, which is the same choice
        // getRightsBannerText makes.
        val jump = CustomerRightsManager.getJumpLink(
            Album.inSvip(album.newPayType),
            if (limitedAlbum) 8 else 4
        )
        // A blank or null link falls back to the native VIP purchase page inside
        // navigateToAlbumAction.
        navigateToAlbumAction(jump, baseFragment, album, albumId)
        trackFreeTipShow(album)
    }

    /**
     * Report for the list-top tip. Its fields come from the same helpers that showLimitedTip uses,
     * so the report matches the link that was actually followed.
     */
    fun trackFreeTipShow(album: AlbumDetail) {
        val inSvip = Album.inSvip(album.newPayType)
        val validateLimitedAlbum =
            album.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(album.newPayType))
        // The list-top entry id is passed as the cause name.
        val causeName = getListHeaderText(album)
        val textLink = getRightsBannerText(inSvip, validateLimitedAlbum)
        // Position label: the limited-album list-top label when the album is a valid limited
        // album, otherwise the general list-top tip label.
        val positionName =
            if (validateLimitedAlbum) "限免专辑声音列表顶部" else "声音列表顶部提示条"
        val buttonName = getBannerText(album)
        PaymentEventReporter.reportTryListenEnd(
            positionName,
            buttonName,
            causeName,
            album.id.toString(),
            textLink,
            true
        )
    }

    /**
     * Returns the list-top entry id, limited or VIP, chosen by the same limited-album check as
     * showLimitedTip.
     */
    fun getListHeaderText(albumDetail: AlbumDetail): String {
        return if (albumDetail.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(albumDetail.newPayType))) VipEntryIdsProvider.getEntryIds().albumListTopLimit else VipEntryIdsProvider.getEntryIds().albumListTopVip
    }

    /**
     * Maps the limited flag to jump type 8 or 4 and returns that link, which may be null.
     */
    fun getRightsBannerText(inSvip: Boolean, isLimitAlbum: Boolean): String? {
        val type = if (isLimitAlbum) {
            8
        } else {
            4
        }
        return CustomerRightsManager.getJumpLink(inSvip, type)
    }

    /**
     * Copy for the list-top tip, in this order: a time-limited album gets the limit-free hint only
     * while its days are still valid; otherwise a free album gets an empty string, a payable album
     * gets its price, and any other album gets the VIP hint.
     */
    fun getBannerText(albumDetail: AlbumDetail): String {
        val isTimeLimited = albumDetail.isTimeLimitedAlbum
        val validateTimeLimit =
            albumDetail.validateTimeLimitedDay(CustomerRightsManager.getTimeLimitedDays2(albumDetail.newPayType))
        // Stays empty for a time-limited album whose days have run out, so callers see a blank
        // string.
        var result = ""
        // Being time-limited is tested before being free, so a time-limited free album never
        // reaches the free branch.
        if (isTimeLimited) {
            if (validateTimeLimit) {
                result = CustomerRightsManager.getPlaylistLimitFreeVipHint(albumDetail.newPayType)
            }
        } else {
            // A free album returns "" here, whereas getAlbumStatusText gives free albums a hint.
            if (albumDetail.isFree) {
                return result
            }
            // A payable album shows its formatted price rather than VIP copy, even if it is also a
            // VIP album.
            result = if (albumDetail.isPayable) {
                getFormattedPrice(albumDetail)
            } else {
                CustomerRightsManager.getPlaylistVipHint(albumDetail.newPayType)
            }
        }
        return result
    }

    /**
     * Handles a tap on the floating banner. It uses the same entry id and link as
     * trackPaymentTipShow and getLimitedAlbumCopy, so navigation and reporting agree. A null
     * detail does nothing.
     */
    fun showPurchaseTip(detail: AlbumDetail?, baseFragment: BaseFragment) {
        detail ?: return
        val isLimitAlbum =
            detail.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(detail.newPayType))
        val entryId = if (isLimitAlbum) {
            VipEntryIdsProvider.getEntryIds().albumFloatLimit
        } else {
            VipEntryIdsProvider.getEntryIds().albumFloatVip
        }
        // The link comes from jump type 7, 17 or 3 (see getRightsTextForState), and a
        // semi-floating-layer album skips the link and opens the order page.
        navigateToAlbumAction(
            getRightsTextForState(
                Album.inSvip(detail.newPayType),
                isLimitAlbum,
                detail.isFree
            ), baseFragment, detail, entryId
        )
        // Reporting happens after navigation has started.
        trackPaymentTipShow(detail)
    }

    /**
     * Fills the knowledge section of the trial-end dialog, and showPaymentDialog calls it only
     * when knowledgeTotalCount is above 0 and the screen is not a phone in landscape. When
     * listeningDuration is positive it shows listening time; otherwise it shows the episode count.
     * The horizontal list is set up only when knowledgeList has entries.
     */
    @SuppressLint("SetTextI18n")
    fun bindPopInfo(binding: AlbumDetailBinding, pop: AlbumTryListenEndPop) {
        binding.secondTagLayout.setAlbumInfo(
            AlbumTagInfo(
                cover = pop.coverPath,
                albumId = -1L,
                labelType = pop.labelType
            )
        )

        binding.expiryText.text = pop.title

        // A positive listeningDuration selects the time label; zero or negative falls back to the
        // episode-count label.
        if (pop.listeningDuration > 0) {
            binding.commentText.text = ResourceUtils.getString2(R.string.str_listening_total_time)
            // The duration is treated as seconds. For example, 45 shows "45秒", and 130 becomes
            // 2.17 minutes, which rounds to "2分钟".
            if (pop.listeningDuration < 60L) {
                binding.shareText.text = "${pop.listeningDuration}秒"
            } else {
                // Values up to 999 minutes show as minutes. Above that they are divided by 60
                // again, so 120000 seconds is 2000 minutes, which shows as "33小时".
                val duration = pop.listeningDuration / 60f
                if (duration <= 999f) {
                    binding.shareText.text = "${duration.roundToInt()}分钟"
                } else {
                    // Minutes up to 999 hours' worth (59940 minutes) show as rounded hours, and
                    // anything longer shows the capped "999+小时".
                    if (duration <= 999f * 60) {
                        binding.shareText.text = "${(duration / 60).roundToInt()}小时"
                    } else {
                        binding.shareText.text = "999+小时"
                    }
                }
            }
            // Shows the "complete" title only when the learned count equals the total; otherwise
            // the title includes the total count.
            if (pop.haveKnowledgeNum == pop.knowledgeTotalCount) {
                binding.titleText.text = ResourceUtils.getString2(R.string.str_listening_complete)
            } else {
                binding.titleText.text = binding.titleText.context.getString(
                    R.string.str_listening_about_complete,
                    "${pop.knowledgeTotalCount}"
                )
            }
        } else {
            binding.commentText.text = ResourceUtils.getString2(R.string.str_episodes_total_time)
            if (pop.trackCount <= 999) {
                binding.shareText.text = "${pop.trackCount}集"
            } else {
                binding.shareText.text = "999+集"
            }
            binding.titleText.text = ResourceUtils.getString2(R.string.str_listening_complete)
        }

        // Shows the learned count when it is positive, otherwise the total still to learn, each
        // capped at "999+" by setCountText.
        if (pop.haveKnowledgeNum > 0) {
            binding.subtitleText.setText(R.string.str_just_learned)
            setCountText(binding.playText, pop.haveKnowledgeNum)
        } else {
            binding.subtitleText.setText(R.string.str_will_learned)
            setCountText(binding.playText, pop.knowledgeTotalCount)
        }

        // An empty or null list leaves the list unconfigured, which also keeps KnowledgeAdapter
        // from being bound with empty data.
        if (pop.knowledgeList.isNullOrEmpty()) {
            return
        }

        val layoutManager =
            LinearLayoutManager(binding.episodeList.context, RecyclerView.HORIZONTAL, false)
        binding.episodeList.layoutManager = layoutManager
        val adapter = KnowledgeAdapter(pop.knowledgeList, Album.isSVIP(pop.newPayType))
        binding.episodeList.adapter = adapter
        // When not every item fits on screen, the list switches to an endless loop
        binding.episodeList.postDelayed({
            // The 500 ms delay lets the list lay out first. A last fully visible position other
            // than the final index means some items are clipped.
            if (layoutManager.findLastCompletelyVisibleItemPosition() != pop.knowledgeList.size - 1) {
                adapter.setAllItems(false)
                binding.episodeList.startScroll()
            }
        }, 500L)
    }

    /**
     * Adapter for the knowledge names in the trial-end dialog. In its default mode it shows each
     * name once; after setAllItems(false) it reports Int.MAX_VALUE items and wraps positions back
     * onto the data, so the list can scroll without end. vipStyle swaps the item background and
     * text colour.
     */
    class KnowledgeAdapter(
        val data: List<String>,
        val vipStyle: Boolean
    ) : RecyclerView.Adapter<BaseViewHolder>() {
        /**
         * True shows data.size items, and false makes the list effectively endless.
         */
        var isAll = true

        @SuppressLint("NotifyDataSetChanged")
        fun setAllItems(all: Boolean) {
            isAll = all
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
            // The modulo maps any position onto the data. For example, with 3 names, position 7
            // shows data[1]. Data must not be empty when more than zero items are reported, or
            // this divides by zero.
            val pieceName = data[position % data.size]
            val textView = holder.getView<TextView>(R.id.item_name)
            textView.text = pieceName
            if (vipStyle) {
                holder.itemView.setBackgroundResource(R.drawable.bg_album_item_sound_piece_vip)
                textView.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
            } else {
                holder.itemView.setBackgroundResource(R.drawable.bg_album_item_sound_piece)
                textView.setTextColor(ResourceUtils.getColor(R.color.xmkid_content_primary_color))
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): BaseViewHolder {
            val binding = LabelBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return BaseViewHolder(binding.root)
        }

        override fun getItemCount(): Int {
            // Int.MAX_VALUE items together with the modulo in onBindViewHolder produce the looping
            // list.
            return if (isAll) data.size else Int.MAX_VALUE
        }
    }

    /**
     * Writes count as plain text, capping anything above 999 as "999+". For example, 1200 shows
     * "999+".
     */
    @SuppressLint("SetTextI18n")
    fun setCountText(view: TextView, count: Int) {
        if (count <= 999) {
            view.text = "$count"
        } else {
            view.text = "999+"
        }
    }

    /**
     * Report for the floating banner. Its fields come from the same helpers as showPurchaseTip,
     * and they are passed in the same order as in trackBannerExposure, but through
     * reportTryListenEnd instead of the dialog report.
     */
    fun trackPaymentTipShow(album: AlbumDetail) {
        val validateLimitedAlbum =
            album.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(album.newPayType))
        val positionName = getLimitedAlbumCopy(album)
        val textLink =
            getRightsTextForState(Album.inSvip(album.newPayType), validateLimitedAlbum, album.isFree)
        // The banner label for a limited album wins over the one for a free album, matching the
        // order in getRightsTextForState.
        val causeName = getFloatingBannerText(validateLimitedAlbum, album.isFree)
        val buttonName = getAlbumStatusText(album)
        PaymentEventReporter.reportTryListenEnd(
            causeName,
            buttonName,
            positionName,
            "${album.id}",
            textLink,
            true
        )
    }

    /**
     * Returns the floating-banner entry id, limited or VIP, chosen by the shared limited-album
     * check; despite the name it returns an id, not display copy.
     */
    fun getLimitedAlbumCopy(album: AlbumDetail): String {
        return if (album.isValidateLimitedAlbum(
                CustomerRightsManager.getTimeLimitedDays2(
                    album.newPayType
                )
            )
        ) {
            VipEntryIdsProvider.getEntryIds().albumFloatLimit
        } else {
            VipEntryIdsProvider.getEntryIds().albumFloatVip
        }
    }

    /**
     * Chooses the floating-banner jump type, with limited taking priority over free. For example,
     * a limited free album uses 7, a free album uses 17, and any other album uses 3.
     */
    fun getRightsTextForState(inSvip: Boolean, isLimitAlbum: Boolean, isFree: Boolean): String? {
        val cacheType = when {
            isLimitAlbum -> 7
            isFree -> 17
            else -> 3
        }
        return CustomerRightsManager.getJumpLink(inSvip, cacheType)
    }

    /**
     * Status copy for the floating banner and for bindAlbumBanner. The branches are tested in
     * order: time-limited, then payable, then free, then VIP.
     */
    fun getAlbumStatusText(album: AlbumDetail): String {
        val isTimeLimited = album.isTimeLimitedAlbum
        val validateTimeLimit =
            album.validateTimeLimitedDay(CustomerRightsManager.getTimeLimitedDays2(album.newPayType))
        // A time-limited album whose days have expired yields "", and bindAlbumBanner then hides
        // itself.
        val result = when {
            isTimeLimited -> {
                if (validateTimeLimit) CustomerRightsManager.getPlayingPageLimitFreeVipHint(album.newPayType) else ""
            }
            album.isPayable -> getFormattedPrice(album)
            album.isFree -> CustomerRightsManager.getPlayPageFreeAlbumHint(album.newPayType)
            else -> CustomerRightsManager.getPlayingPageVipHint(album.newPayType)
        }
        return result
    }

    /**
     * Starts the trial-end dialog flow. It does nothing while player popups are suppressed, when
     * activity is null, or when albumId is zero or negative. The fetch runs in the activity's
     * lifecycleScope, so it is cancelled with the activity, and the dialog appears only if the
     * response carries data.
     */
    fun showAlbumPaymentDialog(activity: FragmentActivity?, albumId: Long, actionCallback: OnPaymentActionCallback) {
        if (PlayerPopupManager.shouldSuppressPopups()) {
            return
        }
        // Only positive album ids are requested.
        if (activity == null || albumId <= 0) {
            return
        }
        (
            FlowApi.getTryListenEndPop(albumId).doOnNext {
                // A response without data shows no dialog, and errors are dropped by the empty
                // doOnError handler.
                if (it.data != null) {
                    showPaymentDialog(activity, it.data, actionCallback)
                }
            }.doOnError {
            }).launchIn(activity.lifecycleScope).start()
    }

    /**
     * Inserts the price text from getPriceText into the utils_price resource string.
     */
    fun getFormattedPrice(detail: AlbumDetail): String {
        return String.format(
            ResourceUtils.getString2(R.string.utils_price),
            getPriceText(AlbumDetailsWrapper(detail))
        )
    }

    /**
     * Returns the price as display text. A missing payment info or price becomes -1, which yields
     * "".
     */
    fun getPriceText(wrapper: AlbumDetailsWrapper): String {
        val price = wrapper.getPaymentInfo()?.getPrice() ?: -1f
        val vipPrice = wrapper.getPaymentInfo()?.getVipPrice() ?: -1f
        if (price < 0f) {
            return ""
        }
        // A VIP account sees the VIP price only when the album has a VIP discount; everyone else
        // sees the list price.
        val finalPrice = if (isVipAccount() && wrapper.hasVipDiscount()) vipPrice else price
        return SubscriptionHelper.formatPrice(finalPrice)
    }

    /**
     * Builds and shows the trial-end dialog. It reports exposure, picks which buttons to show,
     * adjusts the layout for tablets and landscape, and chooses between the knowledge section and
     * the simple cover section. Button clicks dismiss the dialog and forward their Int tag to the
     * callback as clickType.
     */
    fun showPaymentDialog(activity: FragmentActivity, pop: AlbumTryListenEndPop, callback: OnPaymentActionCallback) {
        val albumId = pop.albumId
        val payType = pop.newPayType
        trackTryListenEndExposure(true, albumId, payType)
        SoundPieceTracker.reportDialogView("试听结束贴片")
        // Auto-play is set to true while the dialog is open and back to false in the dismiss
        // listener below.
        PlayStoreAccessor.getAutoPlay().value = true
        val binding = AlbumDetailBinding.inflate(LayoutInflater.from(activity))
        val dialog = CommonDialog.create(
            contentView = binding.root,
            canceledOnTouchOutside = true,
            cancelable = true
        )
        // The SVIP theme is applied before the buttons are bound, so later text and tag changes
        // keep the themed backgrounds.
        if (Album.inSvip(pop.newPayType)) {
            applySvipTheme(binding)
        }
        // Text, visibility and tags are set on the action buttons from payType.
        bindPayTypeViews(pop, binding)

        val isTablet = DeviceInfo2.isTablet(activity)
        val isLandscape = WindowUiHelper.isLandscape(activity)
        // A phone in landscape is the only case that scales the dialog to 85% and shrinks the
        // cover and tag views to 90 dp and 120 dp.
        val inSmallLandscape = !isTablet && isLandscape

        if (isTablet && isLandscape) {
            ViewUtils.setContentInset(binding.root, BaseUtil.dp2px(TingApplication.getInstance(), 100f))
        } else if (inSmallLandscape) {
            ViewUtils.setContentInset(binding.root, BaseUtil.dp2px(TingApplication.getInstance(), 0f))
            binding.root.scaleX = 0.85f
            binding.root.scaleY = 0.85f
            ViewUtil2.setWidth(binding.coverImage, BaseUtil.dp2px(TingApplication.getInstance(), 90f))
            ViewUtil2.setHeight(binding.coverImage, BaseUtil.dp2px(TingApplication.getInstance(), 90f))
            ViewUtil2.setWidth(binding.firstTagLayout, BaseUtil.dp2px(TingApplication.getInstance(), 120f))
            ViewUtil2.setHeight(binding.firstTagLayout, BaseUtil.dp2px(TingApplication.getInstance(), 120f))
        } else {
            ViewUtils.setContentInset(binding.root, BaseUtil.dp2px(TingApplication.getInstance(), 0f))
        }

        // The knowledge section needs a positive total and enough room, so a phone in landscape
        // always gets the simple cover-and-title layout.
        if (pop.knowledgeTotalCount > 0 && !inSmallLandscape) {
            binding.bottomLayout.isVisible = true
            binding.actionLayout.isVisible = false
            bindPopInfo(binding, pop)
        } else {
            binding.bottomLayout.isVisible = false
            binding.actionLayout.isVisible = true
            binding.firstTagLayout.setAlbumInfo(
                AlbumTagInfo(
                    cover = pop.coverPath,
                    albumId = -1L,
                    labelType = pop.labelType
                )
            )
            binding.hintText.text = pop.title
        }

        // Each price button forwards its tag (1 for VIP, 0 for purchase, as set in
        // bindPayTypeViews and its helpers) to the callback. A button with no Int tag only closes
        // the dialog.
        binding.vipText.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            // The tag is read at click time, so the value from the last binding step wins.
            val type = binding.vipText.tag
            if (type is Int) {
                callback.onPaymentAction(type, pop)
            }
        }

        binding.likeText.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            val type = binding.likeText.tag
            if (type is Int) {
                callback.onPaymentAction(type, pop)
            }
        }

        binding.originalPriceText.setOnClickListener {
            dialog.dismissAllowingStateLoss()
            val type = binding.originalPriceText.tag
            if (type is Int) {
                callback.onPaymentAction(type, pop)
            }
        }
        // The badge image only dismisses the dialog and sends nothing to the callback.
        binding.badgeImage.setOnClickListener {
            dialog.dismissAllowingStateLoss()
        }
        // The dialog is committed before the dismiss listener is attached.
        dialog.commitDialog(activity.supportFragmentManager, "")
        // Dismissing restores the network flag and auto-play set while the dialog was open, and
        // records a close click.
        dialog.setDismissListener {
            PlayStoreAccessor.getNetworkAvailable().value = true
            PlayStoreAccessor.getAutoPlay().value = false
            SoundPieceTracker.reportDialogClick("试听结束贴片", "关闭")
        }
        // This flag stays false for as long as the dialog is open.
        PlayStoreAccessor.getNetworkAvailable().value = false
    }

    /**
     * Sets button text, visibility and tag from payType. The checks run in sequence without else,
     * so when more than one matches, a later block overwrites the texts, tags and visibility set
     * by an earlier one.
     */
    fun bindPayTypeViews(pop: AlbumTryListenEndPop, binding: AlbumDetailBinding) {
        val payType = pop.newPayType
        if (Album.isVip(payType) || Album.isVipAndSvip(payType) || Album.isSVIP(payType)) {
            setPrimaryButtonVisible(true, binding)
            binding.vipText.text = CustomerRightsManager.getDialogVipPaymentButton(payType)
            binding.vipText.tag = 1
        }
        // Payable VIP and SVIP variants replace the plain VIP button with price-based buttons.
        if (Album.isVipAndPayable(payType) || Album.isSvipAndPayable(payType) || Album.isVipAndSvipAndPayable(payType)) {
            bindPayableVipPrice(binding, pop)
        }
        // The purely payable check runs last, so its discount-based layout wins whenever it
        // matches.
        if (Album.isPayable(payType)) {
            bindDiscountPrice(pop, binding)
        }
    }

    /**
     * Price buttons for a payable album. For a discounted album, a VIP account gets one VIP-price
     * button, while a non-VIP account gets a purchase button plus a second button labelled with
     * the VIP price. Without a discount there is a single purchase button.
     */
    fun bindDiscountPrice(pop: AlbumTryListenEndPop, binding: AlbumDetailBinding) {
        val price = SubscriptionHelper.formatPrice(pop.showRmbPrice.toFloat())
        val vipPrice = SubscriptionHelper.formatPrice(pop.showVipRmbPrice.toFloat())
        // Tag 0 routes to handleActionClick's purchase popup, and tag 1 routes to its VIP jump.
        if (pop.hasVipDiscount()) {
            if (isVipAccount()) {
                setPrimaryButtonVisible(true, binding)
                binding.vipText.text = "VIP尊享价  ${vipPrice}元畅听"
                binding.vipText.tag = 0
            } else {
                setPrimaryButtonVisible(false, binding)
                binding.likeText.text = "${price}元购买"
                val originalPrice = "${vipPrice} 元购买"
                binding.originalPriceText.maxLines = 2
                binding.originalPriceText.text = SpanTextFactory.contentWithLabel(
                    originalPrice,
                    "\nVIP尊享价"
                )
                binding.originalPriceText.tag = 1
                binding.likeText.tag = 0
            }
        } else {
            // Without a VIP discount, the single primary button shows the list price with tag 0.
            setPrimaryButtonVisible(true, binding)
            binding.vipText.text = "${price} 元畅听"
            binding.vipText.tag = 0
        }
    }

    /**
     * Recolours the dialog for SVIP albums, covering the divider, icons, counters and all three
     * action buttons.
     */
    fun applySvipTheme(binding: AlbumDetailBinding) {
        binding.divider.setBackgroundResource(R.drawable.background_line_svip)
        binding.arrowIcon.setImageResource(R.drawable.ic_svip_vip_arrow)
        binding.priceText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
        binding.likeIcon.setImageResource(R.drawable.ic_album_favorite_svip)
        binding.vipIcon.setImageResource(R.drawable.ic_album_vip_benefit_svip)
        binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
        binding.playText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
        binding.countText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
        binding.tagLayout.setBackgroundResource(R.drawable.bg_try_listen_knowledge_svip)
        binding.vipText.setBackgroundResource(R.drawable.popup_vip_button_svip)
        binding.originalPriceText.setBackgroundResource(R.drawable.popup_vip_button_svip)
        binding.vipText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_on_golden))
        binding.originalPriceText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_on_golden))
        binding.likeText.setBackgroundResource(R.drawable.popup_white_button)
        binding.likeText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
    }

    /**
     * Switches between one primary button (vipText) and a pair made of likeText and
     * originalPriceText. Exactly one of these two layouts is visible after each call.
     */
    fun setPrimaryButtonVisible(vipVisible: Boolean, binding: AlbumDetailBinding) {
        if (vipVisible) {
            binding.vipText.isVisible = true
            binding.likeText.isVisible = false
            binding.originalPriceText.isVisible = false
        } else {
            binding.vipText.isVisible = false
            binding.likeText.isVisible = true
            binding.originalPriceText.isVisible = true
        }
    }

    /**
     * For payable VIP and SVIP albums, a VIP account on a non-SVIP album gets one VIP-price
     * button. Everyone else gets a purchase button plus a VIP button whose copy comes from the
     * rights manager.
     */
    fun bindPayableVipPrice(binding: AlbumDetailBinding, pop: AlbumTryListenEndPop) {
        val price = SubscriptionHelper.formatPrice(pop.showRmbPrice.toFloat())
        val vipAccount = isVipAccount()
        // An SVIP album always takes the two-button path, even for a VIP account.
        if (vipAccount && !Album.inSvip(pop.newPayType)) {
            setPrimaryButtonVisible(true, binding)
            binding.vipText.text = "VIP尊享价 ${price} 元畅听"
            binding.vipText.tag = 0
        } else {
            setPrimaryButtonVisible(false, binding)
            binding.likeText.text = "$price 元购买"
            binding.originalPriceText.text = CustomerRightsManager.getDialogVipPaymentButton(pop.newPayType)
            binding.originalPriceText.tag = 1
            binding.likeText.tag = 0
        }
    }

    /**
     * Handles a dialog button after the callback relays it, and reports the click as a non-dialog
     * trial-end event first. A clickType of 0 opens the purchase popup; 1 opens the VIP link or
     * falls back to the native VIP purchase page. Any other value only reports.
     */
    fun handleActionClick(kidActivity: KidActivity, clickType: Int, data: AlbumTryListenEndPop) {
        trackTryListenEndExposure(false, data.albumId, data.newPayType)
        var entryId: String
        when (clickType) {
            // The popup is built from the dialog data. Prices are truncated from the rmb fields to
            // Long, and the popup is released when it is dismissed.
            0 -> {
                val builder = AlbumPaymentInfo.Builder()
                builder.albumId(data.albumId)
                    .albumName(data.title)
                    .finished(true)
                    .hasDiscount(true)
                    .price(data.rmbPrice.toLong())
                    .vipPrice(data.vipRmbPrice.toLong())
                val popupWindow = AlbumPaymentPopupWindow(
                    kidActivity,
                    TingApplication.getInstance().serviceManager, builder.build()
                )
                popupWindow.showInPlace()
                popupWindow.setOnDismissListener { popupWindow.release() }
                SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
            }
            // Uses jump type 2 with the album id appended. An empty link falls back to the native
            // purchase page with the audition-end entry id.
            1 -> {
                entryId = VipEntryIdsProvider.getEntryIds().albumAuditionEndPopWindowVip
                val jumpUrl = CustomerRightsManager.getJumpLink(
                    Album.inSvip(data.newPayType),
                    2
                )
                if (!TextUtils.isEmpty(jumpUrl)) {
                    val targetUrl = UrlUtils.appendAlbumId(jumpUrl, data.albumId)
                    SchemeRouter.openUrl(kidActivity, targetUrl)
                    SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转", targetUrl)
                } else {
                    Navigator.openVipPurchaseWithChannel(kidActivity, data.albumId, entryId)
                    SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
                }
            }
        }
    }

    /**
     * False when there is no logged-in account.
     */
    fun isVipAccount() =
        AccountManager.getInstance().account?.isVip() ?: false

    /**
     * True only when the list from PlayStoreAccessor.getTrackIds is non-null, non-empty and
     * contains albumId.
     */
    fun containsAlbumId(albumId: Long): Boolean {
        val value = PlayStoreAccessor.getTrackIds().value
        return value != null && value.isNotEmpty() && value.contains(albumId)
    }

    /**
     * Opens the half-screen pay URL. The album id is passed both as the id and as the last string
     * argument.
     */
    fun openOrderPage(albumId: Long, orderChannel: String, activity: KidActivity) {
        val uri = UrlUtils.buildHalfPayUrl(albumId, orderChannel, albumId.toString())
        SchemeRouter.openUrl(activity, uri)
    }

    /**
     * Routes a tip click. A semi-floating-layer album opens the order page, a null or blank link
     * opens the native VIP purchase page, and otherwise the link is opened with the album id
     * appended. The first and last paths cast the host activity to KidActivity and would throw for
     * any other host.
     */
    fun navigateToAlbumAction(textLink: String?, fragment: BaseFragment, album: AlbumDetail, entryId: String) {
        if (album.isSpecialStyleSemiFloatingLayer) {
            // The entry id is passed as the order channel.
            openOrderPage(album.id, entryId, fragment.activity as KidActivity)
        } else if (textLink.isNullOrBlank()) {
            Navigator.openVipPurchaseFragment(fragment, album.id, entryId)
        } else {
            val uri = UrlUtils.appendAlbumId(textLink, album.id)
            SchemeRouter.openUrl(fragment.activity as KidActivity, uri)
        }
    }

    /**
     * Opens the VIP route after a trial ends, using the audition-end entry id. The special
     * semi-floating layer goes to the order page and returns early without reporting a click; the
     * other paths report one.
     */
    fun navigateAfterTryListen(detail: AlbumDetail?, baseFragment: BaseFragment) {
        detail ?: return
        val entryId = VipEntryIdsProvider.getEntryIds().albumAuditionEndPopWindowVip
        // This path casts to KidActivity without the type check used below.
        if (detail.isSpecialStyleSemiFloatingLayer) {
            openOrderPage(detail.id, entryId, baseFragment.activity as KidActivity)
            return
        }
        val jumpUrl =
            CustomerRightsManager.getJumpLink(Album.inSvip(detail.newPayType), 2)
        // A blank link or a host that is not a KidActivity uses the fragment-based purchase page,
        // so the cast in the else branch is safe to reach.
        if (jumpUrl.isNullOrBlank() || baseFragment.activity !is KidActivity) {
            Navigator.openVipPurchaseFragment(baseFragment, detail.id, entryId)
            SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转")
        } else {
            val targetUrl = UrlUtils.appendAlbumId(jumpUrl, detail.id)
            SchemeRouter.openUrl(baseFragment.activity as KidActivity, targetUrl)
            SoundPieceTracker.reportDialogClick("试听结束贴片", "跳转", targetUrl)
        }
    }

    /**
     * Fills the title-bar banner that container holds. The container must be that binding's root
     * view. The banner is hidden when the purchase condition fails or when getAlbumStatusText is
     * blank. Otherwise it is themed for SVIP or the default style, shows optional button copy and,
     * unless skipTrack is set, reports exposure.
     */
    @SuppressLint("SetTextI18n")
    fun bindAlbumBanner(detail: AlbumDetail?, container: ViewGroup?, skipTrack: Boolean) {
        detail ?: return
        container ?: return
        val binding = TitleBarBinding.bind(container)
        val inSvip = Album.inSvip(detail.newPayType)
        // && binds tighter than ||, so the banner shows for any SVIP album, any unpurchased album,
        // or a payable VIP album that has extra data and has not been bought singly.
        val purchased =
            detail.isVipAndPayable && detail.extra != null && !detail.extra.isSinglePurchased || !detail.isPurchased || inSvip

        if (!purchased) {
            binding.root.isVisible = false
            return
        }

        // Blank status copy, such as that of an expired time-limited album, hides the whole
        // banner.
        val statusText = getAlbumStatusText(detail)
        if (statusText.isBlank()) {
            binding.root.isVisible = false
            return
        }

        binding.root.isVisible = true

        if (inSvip) {
            binding.root.setBackgroundResource(R.drawable.bg_album_item_tips_gradient_svip)
            binding.titleText.setBackgroundResource(R.drawable.popup_confirm_button_svip)
            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip))
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.xmkid_color_svip_text))
        } else {
            binding.root.setBackgroundResource(R.drawable.bg_album_item_tips_gradient)
            binding.titleText.setBackgroundResource(R.drawable.popup_confirm_button)
            binding.subtitleText.setTextColor(ResourceUtils.getColor(R.color.xmkid_content_primary_color))
            binding.titleText.setTextColor(ResourceUtils.getColor(R.color.white))
        }
        // Without button copy the button is hidden and the subtitle gets a trailing " >" so the
        // line itself reads as the link.
        val btnText = getSvipButtonCopy(detail)
        if (btnText.isNullOrBlank()) {
            binding.titleText.isVisible = false
        } else {
            binding.titleText.text = btnText
            binding.titleText.isVisible = true
        }
        if (btnText.isNullOrBlank()) {
            binding.subtitleText.text = "$statusText >"
        } else {
            binding.subtitleText.text = statusText
        }
        // skipTrack lets the caller rebind without reporting a second exposure.
        if (!skipTrack) {
            trackBannerExposure(detail)
        }
    }

    /**
     * Button copy for bindAlbumBanner. SVIP albums read copy from SvipCustomerRightsManager
     * entries 7, 17 or 3, and all other albums use CustomerRightsManager.getButtonName2 with the
     * same types. The result can be "" or null; both hide the button.
     */
    fun getSvipButtonCopy(albumDetail: AlbumDetail): String? {
        val inSvip = Album.inSvip(albumDetail.newPayType)
        var str: String? = ""
        if (inSvip) {
            val entryDetail =
                SvipCustomerRightsManager.getEntryDetail(7)
            // Entry 7 supplies the day limit for the SVIP limited check, so if it is missing the
            // method returns "" even for free or regular SVIP albums.
            if (entryDetail == null) {
                return ""
            } else {
                str = if (albumDetail.isValidateLimitedAlbum(entryDetail.timeLimitedDays)) {
                    val entryDetail = SvipCustomerRightsManager.getEntryDetail(7)
                    entryDetail?.buttonCopywriter
                } else {
                    // For SVIP albums the free check comes before the default entry 3.
                    if (albumDetail.isFree) {
                        val entryDetail = SvipCustomerRightsManager.getEntryDetail(17)
                        entryDetail?.buttonCopywriter
                    } else {
                        val entryDetail = SvipCustomerRightsManager.getEntryDetail(3)
                        entryDetail?.buttonCopywriter
                    }
                }
            }
        } else {
            val days =
                CustomerRightsManager.getTimeLimitedDays2(albumDetail.newPayType)
            val validateLimitedAlbum = albumDetail.isValidateLimitedAlbum(days)
            str = if (validateLimitedAlbum) {
                CustomerRightsManager.getButtonName2(7)
            } else {
                // For other albums the VIP check comes before the free check, so a VIP album that
                // is also free gets type 3. An album that is neither VIP nor free gets "".
                if (albumDetail.isVip || albumDetail.isVipAndPayable) {
                    CustomerRightsManager.getButtonName2(3)
                } else {
                    if (albumDetail.isFree) {
                        CustomerRightsManager.getButtonName2(17)
                    } else {
                        ""
                    }
                }
            }
        }
        return str
    }

    /**
     * Button copy for the list-top tip, using types 8 and 4. SVIP reads entry 8 and returns ""
     * when it is missing; a free SVIP album that is not limited also gets "". Other albums get
     * copy only when they are limited or VIP.
     */
    fun getListTopButtonCopy(albumDetail: AlbumDetail): String? {
        val inSvip = Album.inSvip(albumDetail.newPayType)
        var str: String? = ""
        if (inSvip) {
            // Entry 8's own timeLimitedDays decides whether an SVIP album counts as limited.
            val entryDetail = SvipCustomerRightsManager.getEntryDetail(8) ?: return ""
            if (albumDetail.isValidateLimitedAlbum(entryDetail.timeLimitedDays)) {
                str = entryDetail.buttonCopywriter
            } else if (!albumDetail.isFree) {
                str = SvipCustomerRightsManager.getEntryDetail(4)?.buttonCopywriter
            }
            return str
        }
        // Non-SVIP albums use the payType-based day limit, as in the other helpers.
        val days = CustomerRightsManager.getTimeLimitedDays2(albumDetail.newPayType)
        if (albumDetail.isValidateLimitedAlbum(days)) {
            str = CustomerRightsManager.getButtonName2(8)
        } else if (albumDetail.isVip || albumDetail.isVipAndPayable) {
            str = CustomerRightsManager.getButtonName2(4)
        }
        return str
    }

    /**
     * Report for the album banner. It has the same fields and order as trackPaymentTipShow but
     * uses the dialog reporter, and a null album skips it.
     */
    fun trackBannerExposure(album: AlbumDetail?) {
        album ?: return
        val validateLimitedAlbum =
            album.isValidateLimitedAlbum(CustomerRightsManager.getTimeLimitedDays2(album.newPayType))
        val positionName = getLimitedAlbumCopy(album)
        val textLink =
            getRightsTextForState(Album.inSvip(album.newPayType), validateLimitedAlbum, album.isFree)
        val causeName = getFloatingBannerText(validateLimitedAlbum, album.isFree)
        val buttonName = getAlbumStatusText(album)
        PaymentEventReporter.reportTryListenEndDialog(causeName, buttonName, positionName, "${album.id}", textLink, true)
    }

    /**
     * Position label for the floating banner, with limited checked before free.
     */
    fun getFloatingBannerText(isLimitAlbum: Boolean, isFree: Boolean): String {
        return when {
            isLimitAlbum -> "限免专辑声音页浮条"
            isFree -> "免费专辑声音页浮条"
            else -> "声音页浮条"
        }
    }

    /**
     * Entry id for the bottom button. A limited album uses the limit id; a single-purchase album
     * that is not limited gets ""; every other album gets the VIP id.
     */
    fun getBottomButtonEntryId(isLimitAlbum: Boolean, isSinglePurchase: Boolean): String {
        return when {
            isLimitAlbum -> VipEntryIdsProvider.getEntryIds().albumBottomSheetLimit
            isSinglePurchase -> ""
            else -> VipEntryIdsProvider.getEntryIds().albumBottomSheetVip
        }
    }

    /**
     * Position label for the bottom button, chosen in the same order as getBottomButtonEntryId.
     */
    fun getBottomButtonPositionName(isLimitAlbum: Boolean, isSinglePurchase: Boolean): String {
        return when {
            isLimitAlbum -> "限免专辑吸底按钮"
            isSinglePurchase -> "单购专辑吸底按钮"
            else -> "VIP专辑页吸底按钮"
        }
    }

    /**
     * Jump link for the bottom button: type 6 for limited, 16 for free, otherwise 1, with limited
     * checked first.
     */
    fun getBottomButtonJumpLink(inSvip: Boolean, isLimitAlbum: Boolean, isFree: Boolean): String? {
        val type = when {
            isLimitAlbum -> 6
            isFree -> 16
            else -> 1
        }
        return CustomerRightsManager.getJumpLink(inSvip, type)
    }

    /**
     * Strategy id for the bottom button, available only for SVIP albums; non-SVIP albums and
     * missing entries return null. It uses the same 6, 16 or 1 choice as getBottomButtonJumpLink.
     */
    fun getBottomButtonStrategyId(inSvip: Boolean, isLimitAlbum: Boolean, isFree: Boolean): String? {
        if (!inSvip) {
            return null
        }
        val type = when {
            isLimitAlbum -> 6
            isFree -> 16
            else -> 1
        }
        val entryBean = SvipCustomerRightsManager.getEntryBean(type)
        return entryBean?.strategyId
    }

    /**
     * Receives the Int tag of the clicked dialog button as clickType, together with the popup
     * data, and callers pass both to handleActionClick.
     */
    fun interface OnPaymentActionCallback {
        fun onPaymentAction(clickType: Int, data: AlbumTryListenEndPop)
    }
}
