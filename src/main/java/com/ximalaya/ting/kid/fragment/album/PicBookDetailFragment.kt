/*
 * Shows a picture-book album's detail page and plays its books in an embedded player view.
 * onViewCreated registers the account listener, configures the player view, observes the view
 * model and requests the detail. Each non-null detail is stored in dalteNixDetail and passed to
 * onDetailLoaded, which lays out a sold-out, single-book or collection screen. The strategy is
 * created once from the first detail, then receives data, resume calls and media changes. Player
 * callbacks go to PlayerLauncher, the share popup or the collect tasks, and account changes post a
 * new detail request; onDestroyView undoes the setup and clears the binding.
 */
package com.ximalaya.ting.kid.fragment.album

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.MainActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.analytics.YouShuPageAnalyticHelper
import com.ximalaya.ting.kid.domain.exception.BusinessException
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.book.DalteNix
import com.ximalaya.ting.kid.domain.model.book.DalteNixDetail
import com.ximalaya.ting.kid.domain.model.common.Tag
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragment.album.daltenix.PicBookDetailStrategy
import com.ximalaya.ting.kid.daltenix.DalteNixDetailView
import com.ximalaya.ting.kid.daltenix.DalteNixView
import com.ximalaya.ting.kid.daltenix.widget.KidDalteNixView
import com.ximalaya.ting.kid.playing.PlayingRequest
import com.ximalaya.ting.kid.service.ConfigService
import com.ximalaya.ting.kid.service.VipEntryIdsProvider
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport
import com.ximalaya.ting.kid.widget.dialog.BaseDialog
import com.ximalaya.ting.kid.widget.picturebook.PictureBookDetailViewImpl
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow
import com.ximalaya.ting.kid.widget.taglayout.ITagEntity
import com.ximalaya.ting.kid.xmplayeradapter.media.DalteNixMedia
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient

import app.album.BlackListDialogHelper
import app.album.DalteNixViewModel
import app.binding.PicBookDetailBinding
import app.click.ClickDebounceListener
import app.collection.AddCollectTask
import app.collection.RemoveCollectTask
import app.collection.SaveRecordTask
import app.copyright.BaseSingleTask
import app.navigation.Navigator
import app.daltenix.PicBookDetailCollectionStrategy
import app.daltenix.PicBookDetailIntroductionStrategy
import app.player5.PlayerLauncher
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContentBuilder
import app.trace2.PaymentEventReporter
import app.trace2.DalteNixDetailTrace
import app.util3.SubscriptionHelper
import app.util4.LogUtil
import cache.UnicomFreeFlowConfig

/**
 * Album detail screen for picture books. It hosts a KidDalteNixView in simple mode and picks a
 * single-book or collection strategy from the first loaded detail. It also syncs play records,
 * handles screenshots and refreshes on account changes.
 */
class PicBookDetailFragment : UpstairsFragment(), OnPicBookRecordSyncContract,
    IScreenShotSupport, AccountListener, KidDalteNixView.AnalyticSupport,
    KidDalteNixView.HostSupport, DalteNixView.SimpleModeActionListener {

    companion object

    /**
     * Read from the "albumId" argument and stays 0 until readArguments runs. It is used in every
     * ResId built here, and syncPlayRecord compares against it.
     */
    private var albumId: Long = 0

    /**
     * Created on first access through subscribeStore. onDestroyView calls release on it, which
     * creates the task then if it was never used.
     */
    private val subscribeStoreLazy: Lazy<AddCollectTask> = lazy { AddCollectTask() }
    private val unsubscribeStoreLazy: Lazy<RemoveCollectTask> = lazy { RemoveCollectTask() }
    private val strategyLazy: Lazy<SaveRecordTask> = lazy { SaveRecordTask() }
    /**
     * Scoped to this fragment through viewModels, so repeated requestDetail calls feed the same
     * detail LiveData.
     */
    private val detailViewModelLazy: Lazy<DalteNixViewModel> = viewModels<DalteNixViewModel>()

    /**
     * Holds the last detail the view model emitted and is null until the first one. The payment,
     * share, screenshot and introduction paths return early or read through it.
     */
    private var dalteNixDetail: DalteNixDetail? = null
    /**
     * Created on first use by showBlackListDialog and reused on later triggers until onDestroyView
     * drops it.
     */
    private var blackListDialog: DialogFragment? = null
    private var notOnShelfDialog: BaseDialog? = null

    /**
     * Assigned only in ensureStrategy while it is null. A later detail of a different book type
     * keeps the strategy chosen for the first one.
     */
    private var strategy: PicBookDetailStrategy? = null
    private var paymentPopup: AlbumPaymentPopupWindow? = null
    private var sharePopup: SharePopup? = null

    private var buyResource = false
    private var buyVip = false
    /**
     * Set when the arguments ask for a purchase. It waits until a detail exists and is cleared
     * once consumePendingPayment acts on it.
     */
    private var pendingPayment = false
    private var forceRefresh = false
    /**
     * Records an onResumeView that arrived before the strategy existed, so onDetailLoaded can
     * forward it once the strategy is created.
     */
    private var resumeViewPending = false
    /**
     * Makes the title and detail slip events fire on the first loaded detail only, not on
     * refreshes.
     */
    private var firstLoad = true

    private var currentRecord: DalteNixDetail.Record? = null

    /**
     * Valid between onCreateView and onDestroyView. Every `binding!!` access outside that window
     * throws.
     */
    private var binding: PicBookDetailBinding? = null

    /**
     * Created by the first showIntroduction call. Later calls show or hide the same instance.
     */
    private var introFragment: PicBookDetailIntroductionFragment? = null

    private val dialogRequestCode = 4

    override fun getCurrentPlayingPosition(): Long {
        return 0
    }

    override fun shouldReportPageEnd(): Boolean {
        return false
    }

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun isLoadingEnabled(): Boolean {
        return false
    }

    override fun getPaymentButtonText(albumPaymentInfo: AlbumPaymentInfo?): CharSequence {
        return albumPaymentInfo?.let {
            // Returns from the whole function, so a VIP account gets the HTML-formatted VIP price
            // and never the plain price string below. A null payment info yields an empty string.
            if (isCurrentAccountVip()) {
                return Html.fromHtml(getString(
                    R.string.text_format_payment_vip,
                    SubscriptionHelper.formatPrice(it.vipPrice)
                ))
            }

            getString(
                R.string.text_format_payment,
                SubscriptionHelper.formatPrice(it.price)
            )
        } ?: ""
    }

    override fun getVipButtonText(): CharSequence {
        return SubscriptionHelper.getTitleText()
    }

    override fun getVipButtonTextForPayment(albumPaymentInfo: AlbumPaymentInfo?): CharSequence {
        return albumPaymentInfo?.let {
            Html.fromHtml(getString(
                    R.string.text_format_payment_vip_only,
                    SubscriptionHelper.formatPrice(it.vipPrice)
            ))
        } ?: ""
    }

    /**
     * True only while the host activity is a MainActivity and the free-flow config reports it as
     * enabled.
     */
    override val isFreeFlowEnabled: Boolean
        get() {
        val activity = activity
        return activity is MainActivity && UnicomFreeFlowConfig.instance.isUnicomFreeFlowEnabled
    }

    override fun isCurrentAccountVip(): Boolean {
        return accountService.isCurrentAccountVip
    }

    /**
     * The DalteNix argument is not read. The popup uses the payment info of dalteNixDetail.
     */
    override fun onPayment(dalteNix: DalteNix) {
        showPaymentPopup()
    }

    override fun onExit(dalteNix: DalteNix) {
    }

    override fun onShare(dalteNix: DalteNix) {
    }

    override fun onMediaClick(resId: ResId, dalteNix: DalteNix) {
    }

    override fun toDalteNixDetailPage(resId: ResId, dalteNix: DalteNix) {
    }

    override fun onToggleMute(mute: Boolean, resId: ResId) {
    }

    override fun onShowVipEntrance(dalteNix: DalteNix) {
        // If dalteNixDetail is null, `?.albumId.toString()` produces the text "null" rather than
        // an empty id.
        PaymentEventReporter.reportExposure(
            "VIP绘本播放页按钮",
            vipButtonText.toString(),
            VipEntryIdsProvider.getEntryIds().dalteNixBuy,
            dalteNixDetail?.albumId.toString(),
            null
        )
    }

    /**
     * Opens the purchase page first, then reports the click with the same secondary entry id.
     */
    override fun onBuyVip(dalteNix: DalteNix) {
        val secondaryEntryId = VipEntryIdsProvider.getEntryIds().dalteNixBuy
        openPurchasePage(secondaryEntryId)
        PaymentEventReporter.reportClick(
            "VIP绘本播放页按钮",
            vipButtonText.toString(),
            secondaryEntryId,
            dalteNixDetail?.albumId.toString(),
            null
        )
    }

    override fun onReplay(resId: ResId, position: Long, dalteNix: DalteNix) {
    }

    override fun onUserPaging(page: Int, progress: Long, duration: Long) {
    }

    override fun onPlayNext(resId: ResId, position: Long, dalteNix: DalteNix) {
    }

    override fun onPlayWithoutDataTrack(resId: ResId, position: Long, dalteNix: DalteNix) {
    }

    override fun isChild(): Boolean {
        return true
    }

    override fun onScreenShotCaptured(fileName: String?) {
        // A screenshot taken before any detail has loaded opens nothing.
        dalteNixDetail?: return

        val shareUrl = dalteNixDetail!!.shareUrl
        val coverPath = dalteNixDetail!!.coverPath
        val title = dalteNixDetail!!.title
        val playCount: Long = dalteNixDetail!!.playCount.toLong()
        // The share screen gets the cover, title, play count and share URL of the current detail,
        // with a fixed source label.
        Navigator.openScreenShotShare(
            this, ScreenShotAlbumShareInfo(
                coverPath,
                title,
                playCount,
                shareUrl,
                "picbook_small"
            ),
            false
        )
        // When the view or the play_auto control is missing, nothing further happens. An already
        // selected control is left alone; otherwise it is clicked once.
        val imbTogglePreview: ImageView = view?.findViewById(R.id.play_auto) ?: return
        if (imbTogglePreview.isSelected) {
            return
        }

        imbTogglePreview.performClick()
    }

    /**
     * Calls syncSuccessAction with a start second in every case. A different album gives 0 at
     * once. Otherwise the selected child's play record is fetched, and both outcomes are posted to
     * the UI thread: an error gives 0, and success gives breakSecond, or 0 for a null record. For
     * example, breakSecond 42 leads onPicBookRecordSelected to prepare at 42000.
     */
    override fun syncPlayRecord(albumId: Long, syncSuccessAction: (Int) -> Unit) {
        if (albumId != this.albumId) {
            LogUtil.logWarning(logTag, "syncPlayRecord albumId not equals, start from 0")
            return syncSuccessAction(0)
        }

        accountService
            .getUserDataService(accountService.selectedChild)
            .getPlayRecord(albumId, object : TingService.Callback2<PlayRecord?>() {
                override fun doOnError(e: Throwable?) {
                    e?.printStackTrace()
                    postToUi {
                        LogUtil.logDebug(logTag, "syncPlayRecord failed, start from 0")
                        syncSuccessAction(0)
                    }
                }

                override fun doOnSuccess(playRecord: PlayRecord?) {
                    postToUi {
                        LogUtil.logDebug(
                            logTag, "syncPlayRecord success playRecord=" + playRecord
                        )
                        syncSuccessAction(playRecord?.breakSecond ?: 0)
                    }
                }
            })
    }

    /**
     * The record is stored even for a blacklisted detail. In that case the player is neither
     * prepared nor started.
     */
    override fun onPicBookRecordSelected(record: DalteNixDetail.Record, fromUser: Boolean, startPosition: Int) {
        LogUtil.logDebug(logTag, "onPicBookRecordSelected record=" + record + " startPosition=" + startPosition)
        currentRecord = record
        if (!BlackListDialogHelper.isInBlackList(dalteNixDetail)) {
            val kidDalteNixView = binding!!.dalteNixLayout.kidDalteNixView
            // the view expects the start position in milliseconds
            kidDalteNixView.prepareByPosition(ResId(1, record.recordId, albumId), startPosition * 1000, false)
            binding!!.dalteNixLayout.kidDalteNixView.start()
        }
    }

    override fun showMediaNotOnShelfDialog() {
        // Built once as a non-cancelable dialog with a single acknowledge button, then shown again
        // with the same request code on later calls.
        if (notOnShelfDialog == null) {
            notOnShelfDialog = BaseDialog.Builder().setMessage(R.string.txt_media_not_on_shelf)
                .setLayoutId(R.layout.dialog_pic_book_not_on_shelf)
                .setPositiveButton(R.string.dialog_known)
                .setCancelable(false).build()
        }
        showDialog(notOnShelfDialog, dialogRequestCode)
    }

    /**
     * {@link DalteNixView.SimpleModeActionListener}
     */
    override fun onFullscreenClicked(resId: ResId) {
        // Tracks the click when a detail exists, then launches the player. A missing detail passes
        // false as the blacklist flag.
        dalteNixDetail?.let {
            DalteNixDetailTrace.trackDetailClick(it)
        }
        val inAlbumBlackList = dalteNixDetail?.inAlbumBlackList ?: false
        PlayerLauncher.play(PlayingRequest(resId, false, 0, false, true, inAlbumBlackList))
    }

    override fun onShareClicked(resId: ResId) {
        showSharePopup()
    }

    override fun onTogglePlaying(play: Boolean, resId: ResId) {
        // The play flag is not used, so both play and pause taps send the same request for resId.
        PlayerLauncher.play(PlayingRequest(resId))
    }

    override fun onToggleCollection(collect: Boolean, resId: ResId) {
        toggleCollection(collect)
    }

    /**
     * Returns the binding root as the page content, so onCreateView must have inflated the binding
     * before this is asked for.
     */
    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.fragment_pic_book_detail_alt
    }

    override fun getTopPaddingView(): View? {
        return view?.findViewById(2131364569)
    }

    override fun getDalteNixDetailView(): DalteNixDetailView {
        // Builds a new detail view on each call and gives it the child fragment manager.
        val view = PictureBookDetailViewImpl(mBaseActivity)
        view.setFragmentManager(childFragmentManager)
        return view
    }

    /**
     * Adapts a tag name to ITagEntity for the tags layout. toTagEntities creates it only for
     * non-empty names.
     */
    class PicBookTagEntity(private val tag: String) : ITagEntity {
        override fun getTagString(): String {
            return tag
        }
    }

    /**
     * Debounced handler shared by the introduction and VIP mask views. A null view is ignored, and
     * ids not listed below do nothing.
     */
    private val toolbarClickListener = object : ClickDebounceListener() {
        override fun onDebouncedClick(v: View?) {
            v ?: return
            when (v.id) {
                R.id.bt_subscribe,
                R.id.tv_vip_mask_cta -> {
                    // The click report uses the mask's current text and the yellow-bar entry id.
                    // The purchase page then opens with that same id.
                    val entryIds = VipEntryIdsProvider.getEntryIds().dalteNixYellowBar
                    PaymentEventReporter.reportClick(
                        "VIP绘本详情页小黄条",
                        binding!!.albumInfoLayout.tvVipMask.text.toString(),
                        entryIds,
                        dalteNixDetail?.albumId.toString(),
                        null
                    )
                    openPurchasePage(entryIds)
                }
                R.id.albumIntroduction -> {
                    showIntroduction()
                }
            }
        }
    }

    /**
     * The account callbacks call this to mark a forced refresh and request the detail again.
     * onDetailLoaded resets the flag.
     */
    private fun setForceRefresh(forceRefresh: Boolean) {
        this.forceRefresh = forceRefresh
        requestDetail()
    }

    /**
     * {@link Fragment}
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, albumId stays 0 and no payment is pending.
        arguments?.let {
            readArguments(it)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // getCustomContentView returns binding!!.root, so the binding has to exist before anything
        // asks for the content view.
        binding = PicBookDetailBinding.inflate(inflater, container, false)

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Mirrors onViewCreated. endOperation pairs with beginOperation and unregistering pairs with
     * registering. The popups are released and nulled so the next view builds fresh ones, and the
     * binding is cleared last so the steps before it can still reach the views.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        tingApplication.playingMonitor.endOperation()
        subscribeStore.release()
        unsubscribeStore.release()
        accountService.unregisterAccountListener(this)

        paymentPopup?.release()
        paymentPopup = null
        sharePopup?.release()
        sharePopup = null

        strategy?.onDestroyView()

        if (blackListDialog != null) {
            blackListDialog = null
        }

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with endOperation in onDestroyView.
        tingApplication.playingMonitor.beginOperation()

        accountService.registerAccountListener(this)
        // The observer is attached before requestDetail, so the detail that request produces
        // reaches onDetailLoaded.
        observeDetail()
        bindClickListeners()
        requestDetail()

        val parentFragment = parentFragment
        // The parent is notified right after the request is sent, before any detail has arrived.
        if (parentFragment is AlbumFactoryFragment) {
            parentFragment.notifyDetailLoaded()
        }

        // Sets up the player with the shared HTTP client, a width of 1.77 times its height, simple
        // mode with visible controls, and this fragment as the listener, analytics and host
        // support.
        with(binding!!.dalteNixLayout.kidDalteNixView) {
            init(ServiceHttpClient.getInstance().client)
            aspectRatio = 1.77f
            setSimpleModeActionListener(this@PicBookDetailFragment)
            setSimpleModeEnabled(true)
            showControls()
            analyticSupport = this@PicBookDetailFragment
            hostSupport = this@PicBookDetailFragment
            setOnTriggerBlackListListener { showBlackListDialog() }
            actionListener = object : KidDalteNixView.ActionListener {

                override fun onActionButtonShow() {
                    LogUtil.logDebug(logTag, "------" + "onActionButtonShow ")
                    dalteNixDetail?.let {
                        DalteNixDetailTrace.trackTitleSlip(it)
                        DalteNixDetailTrace.trackDetailSlip(it)
                    }
                }

                // Grants mobile data for the current session. onDataUsageAllowAlwaysClick below
                // grants it persistently.
                override fun onDataUsageAllowClick() {
                    tingApplication.playingMonitor.grantMobileDataNow()
                }

                override fun onAutoTurnPageConfigChanged(enabled: Boolean) {
                }

                override fun onDataUsageAllowAlwaysClick() {
                    tingApplication.playingMonitor.grantMobileData()
                }

                override fun onFreeFlowClick() {
                    Navigator.openWoReader(mBaseActivity as KidActivity)
                }

                override fun onShareClick(dalteNix: DalteNix?) {
                }

                override fun onPlayClick() {
                    dalteNixDetail?.let {
                        DalteNixDetailTrace.trackTitleClick(it)
                    }
                }

                override fun onPauseClick() {
                    dalteNixDetail?.let {
                        DalteNixDetailTrace.trackTitleClick(it)
                    }
                }

                override fun onLanguageChanged(changed: Boolean) {
                }

                override fun onDalteNixDetailClick() {
                }

            }

            // Ignored until a strategy exists. Otherwise the strategy hears of the new media, and
            // currentRecord becomes the detail's record with the same id, or null if there is
            // none.
            setOnDalteNixChangedListener(object : DalteNixView.OnDalteNixChangedListener {
                override fun onDalteNixChanged(media: DalteNixMedia) {
                    strategy?.let {
                        it.onDalteNixChanged(media)

                        val recordId = media.mediaId.resId.id
                        currentRecord = dalteNixDetail?.getRecord(recordId)
                    }
                }
            })

        }
    }

    override fun onResume() {
        super.onResume()
        // On the first resume the detail may still be null, since the request is asynchronous.
        DalteNixDetailTrace.trackDetailShow(dalteNixDetail, true)
    }

    override fun onResumeView() {
        super.onResumeView()

        // A resume before the first detail is remembered in resumeViewPending and forwarded from
        // onDetailLoaded.
        val currentStrategy = strategy
        if (currentStrategy == null) {
            resumeViewPending = true
        } else {
            resumeViewPending = false
            currentStrategy.onResumeView()
        }
        // Runs on every resume, whether or not a strategy exists yet.
        binding!!.dalteNixLayout.kidDalteNixView.clearPendingViews()
    }

    override fun onLoadFinished() {
        requestDetail()
    }

    /**
     * Also used by onNewIntent with the intent extras, so a new intent replaces albumId and both
     * purchase flags.
     */
    private fun readArguments(args: Bundle) {
        albumId = args.getLong("albumId")
        buyVip = args.getBoolean("ARG_BUY_VIP", false)
        buyResource = args.getBoolean("ARG_BUY_RES", false)

        pendingPayment = buyResource || buyVip
        // Does nothing from onCreate because no detail exists yet. From onNewIntent with a loaded
        // detail, it opens the payment at once.
        consumePendingPayment()
    }

    /**
     * Extras are read if present, and true is returned whether or not there were any.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                readArguments(extras)
            }
        }
        return true;
    }

    private fun requestDetail() {
        // Requests the album-level detail: id 0 with the current albumId.
        detailViewModel.queryDalteNixDetail(ResId(1, 0, albumId))
    }

    private fun bindClickListeners() {
        binding!!.dalteNixLayout.tvBack.setOnClickListener {
            onLeftClick()
        }

        binding!!.albumInfoLayout.albumIntroduction.setOnClickListener(toolbarClickListener)

        binding!!.albumInfoLayout.tvVipMask.setOnClickListener(toolbarClickListener)

        binding!!.albumInfoLayout.tvVipMask.setOnClickListener(toolbarClickListener)
    }

    /**
     * Lays out one of three cases. A sold-out album shows a banner and the info without giving
     * data to the strategy. A single book hands data to the strategy in R.id.content and starts
     * its first record at the synced position. A collection shows the introduction entry and the
     * strategy's UI in another container.
     */
    private fun onDetailLoaded(detail: DalteNixDetail) {
        if (firstLoad) {
            DalteNixDetailTrace.trackTitleSlip(detail)
            DalteNixDetailTrace.trackDetailSlip(detail)
            firstLoad = false
        }
        // The strategy is created even for a sold-out album, so a pending resume below is still
        // forwarded.
        ensureStrategy(detail)
        if (detail.isSoldOut()) {
            binding!!.albumInfoLayout.albumIntroduction.visibility = View.GONE
            addAuthorizedBanner(detail)
            bindDetailInfo(detail)
            showVipBanner(detail)
        } else if (detail.isSingleBook()) {
            binding!!.albumInfoLayout.albumIntroduction.visibility = View.GONE
            strategy!!.onDataLoadSuccess(detail)
            strategy!!.onShowUI(childFragmentManager, R.id.content)
            // An empty record list starts no playback. Otherwise only the first record is synced
            // and played.
            val record = detail.recordList.firstOrNull()
            if (record != null) {
                syncPlayRecord(record.albumId) { startPosition: Int ->
                    onPicBookRecordSelected(
                        record,
                        false,
                        startPosition
                    )
                }
            }
        } else {
            binding!!.albumInfoLayout.albumIntroduction.visibility = View.VISIBLE
            strategy!!.onDataLoadSuccess(detail)
            strategy!!.onShowUI(childFragmentManager, 2131362866)
            bindDetailInfo(detail)
            showVipBanner(detail)
        }
        // Forwards a resume that arrived before the strategy existed. It runs at most once per
        // pending resume.
        if (resumeViewPending && strategy != null) {
            LogUtil.logDebug(logTag, "call onResumeView after data fetching")
            resumeViewPending = false
            strategy!!.onResumeView()
        }
        // dalteNixDetail is already set by observeDetail here, so a pending payment can open
        // now.
        consumePendingPayment()
        forceRefresh = false
    }

    /**
     * Clears the container first, so repeated loads never stack banners.
     */
    private fun addAuthorizedBanner(detail: DalteNixDetail) {
        binding!!.bannerContainer.removeAllViews()
        val view: View = layoutInflater.inflate(2131559423, binding!!.bannerContainer, true)
            .findViewById(2131362263)
        val bannerButton = view as TextView
        // An authorized user gets a different label and goes to purchased albums. Others are sent
        // to the main screen with the listen fragment flag and CLEAR_TOP.
        if (detail.isAuthorized) {
            bannerButton.setText(2131951967)
            bannerButton.setOnClickListener {
                Navigator.openPurchasedAlbums(mBaseActivity)
            }
        } else {
            bannerButton.setOnClickListener {
                val intent = Intent(mBaseActivity, MainFragment::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("key.show_listen_fragment", true)
                startFragment(intent)
            }
        }
    }

    /**
     * Sets the title, short intro and non-empty tag names from the detail.
     */
    private fun bindDetailInfo(detail: DalteNixDetail) {
        binding!!.albumInfoLayout.tvBookTitle.text = detail.title
        binding!!.albumInfoLayout.tvShortIntro.text = detail.shortIntro
        binding!!.albumInfoLayout.tagsLayout.setTagEntities(toTagEntities(detail.tags))
    }

    private fun showVipBanner(detail: DalteNixDetail) {
        // The tip depends on the current account, free content and authorization. A null or empty
        // tip hides the whole mask layout.
        val ctaText = SubscriptionHelper.getNonVipTip(
            accountService.currentAccount,
            detail.isFreeContent(),
            detail.isAuthorized
        )
        if (ctaText.isNullOrEmpty()) {
            binding!!.albumInfoLayout.albumDetailsFlVipMaskLayout.visibility = View.GONE
        } else {
            binding!!.albumInfoLayout.albumDetailsFlVipMaskLayout.visibility = View.VISIBLE
            // An exposure is reported on every load that shows the mask, using the tip text and
            // the yellow-bar entry id.
            PaymentEventReporter.reportExposure(
                "VIP绘本详情页小黄条",
                ctaText.toString(),
                VipEntryIdsProvider.getEntryIds().dalteNixYellowBar,
                dalteNixDetail?.albumId.toString(),
                null
            )
            binding!!.albumInfoLayout.tvVipMask.text = ctaText
            // The same text is set again on a posted UI task after being set directly.
            postToUi {
                binding!!.albumInfoLayout.tvVipMask.text = ctaText
            }
        }
    }

    /**
     * Chooses the strategy from the first detail only: an introduction strategy for a single book,
     * a collection strategy otherwise. It is initialised with albumId and this fragment.
     */
    private fun ensureStrategy(detail: DalteNixDetail) {
        if (strategy == null) {
            strategy = if (detail.isSingleBook()) {
                PicBookDetailIntroductionStrategy()
            } else {
                PicBookDetailCollectionStrategy()
            }
            strategy!!.onInit(albumId, this)
        }
    }

    /**
     * Public entry for the host to tell the player whether it is in the background. It needs a
     * live binding.
     */
    fun setDalteNixInBackground(inBackground: Boolean) {
        if (binding!!.dalteNixLayout.kidDalteNixView != null) {
            binding!!.dalteNixLayout.kidDalteNixView.setInBackground(inBackground)
        }
    }

    private fun showIntroduction() {
        // Without a loaded detail, the introduction is not shown.
        dalteNixDetail ?: return
        introFragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_slide_in, R.anim.anim_fragment_slide_out)
                .show(introFragment as Fragment)
                .commitAllowingStateLoss()
        } ?: run {
            // Built from the detail as it is at the first call. Later calls only show this
            // instance again, even after a refresh.
            introFragment = PicBookDetailIntroductionFragment.newInstance(dalteNixDetail!!, true, false)
            introFragment?.let {
                childFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.anim_fragment_slide_in, R.anim.anim_fragment_slide_out)
                    .replace(R.id.content, it, PicBookDetailIntroductionFragment::class.java.simpleName)
                    .commitAllowingStateLoss()
            }
        }
    }

    fun hideIntroduction() {
        introFragment?.let {
            childFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.anim_fragment_slide_in, R.anim.anim_fragment_slide_out)
                .hide(it)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Back first hides a visible introduction and consumes the event. Otherwise the base class
     * handles it.
     */
    override fun onBackPressed(): Boolean {
        return if (introFragment != null && introFragment!!.isVisible) {
            hideIntroduction()
            true
        } else {
            super.onBackPressed()
        }
    }

    private fun toggleCollection(isCollect: Boolean) {
        // A logged-out user sees the collect state reset to off and is sent to login. No task
        // runs.
        if (!accountService.hasLogin()) {
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionState(false)
            Navigator.openLoginDefault()
            return
        }
        // The button stays disabled until the task's success or error callback enables it again.
        binding!!.dalteNixLayout.kidDalteNixView.setCollectionEnabled(false)
        if (!isCollect) {
            unsubscribeCollection()
        } else {
            subscribeCollection()
        }
    }

    /**
     * Posted to the UI thread and forces a new detail request. A successful payment also ends up
     * here through notifyAccountStateChanged.
     */
    override fun onAccountStateChanged() {
        postToUi { setForceRefresh(true) }
    }

    override fun onAccountChanged() {
        postToUi { setForceRefresh(true) }
    }

    private val subscribeStore: AddCollectTask
        get() = subscribeStoreLazy.value

    private val unsubscribeStore: RemoveCollectTask
        get() = unsubscribeStoreLazy.value

    private val detailViewModel: DalteNixViewModel
        get() = detailViewModelLazy.value

    /**
     * Passes albumId and the entry id to the VIP purchase page. consumePendingPayment passes an
     * empty entry id.
     */
    private fun openPurchasePage(payEntryId: String?) {
        Navigator.openVipPurchaseFragment(this, albumId, payEntryId)
    }

    private fun unsubscribeCollection() {
        // Removes the album-level collection: ResId with type 1 and albumId.
        val unsubscribeAction: BaseSingleTask<Boolean> = unsubscribeStore.setResId(
            ResId(1, albumId)
        )
        unsubscribeAction.subscribe({
            showToast(
                R.string.txt_unsubscribe_suc
            )
            // On success the button shows not collected and the cached detail is updated to match.
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionState(false)
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionEnabled(true)
            dalteNixDetail?.let {
                it.isSubscribed = false
            }
        }, { e: Throwable ->
            if (e is BusinessException) {
                showToast(e.message)
            }
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionEnabled(true)
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionState(true)
        })
    }

    private fun showPaymentPopup() {
        // Logged-out users go to login and no popup is built.
        if (!accountService.hasLogin()) {
            Navigator.openLoginDefault()
            return
        }
        // Built once, with the payment info of the detail loaded at that moment; dalteNixDetail
        // must be non-null here. A successful payment notifies an account state change, which in
        // turn forces a detail refresh through onAccountStateChanged.
        if (paymentPopup == null) {
            paymentPopup = AlbumPaymentPopupWindow(
                mBaseActivity,
                appComponent.serviceManager,
                dalteNixDetail!!.albumPaymentInfo
            )
            paymentPopup!!.setPaymentSuccessListener { accountService.notifyAccountStateChanged() }
        }
        // A second call while the popup is visible does nothing.
        if (paymentPopup!!.isShowing) {
            return
        }
        paymentPopup!!.showInPlace()
    }

    private fun subscribeCollection() {
        val subscribeAction = subscribeStore.setResId(
            ResId(1, albumId)
        )

        // On success the collected state and the cached detail are updated before the share guide
        // check.
        subscribeAction.subscribe({
            showToast(
                R.string.txt_subscribe_published
            )

            binding!!.dalteNixLayout.kidDalteNixView.setCollectionEnabled(true)
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionState(true)

            dalteNixDetail?.isSubscribed = true

            // The guide is marked as shown only when the player actually displayed the hint.
            if (ConfigService.getInstance().shouldShowShareGuide()
                && binding!!.dalteNixLayout.kidDalteNixView.showShareHint()
            ) {
                ConfigService.getInstance().markShareGuideShown()
            }
        }, { e: Throwable ->
            if (e is BusinessException) {
                showToast(e.message)
            }
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionEnabled(true)
            binding!!.dalteNixLayout.kidDalteNixView.setCollectionState(false)
        })
    }

    private fun showSharePopup() {
        // Built once from the detail at the first call, then reused. Without a detail, the first
        // call shows nothing.
        if (sharePopup == null) {
            dalteNixDetail ?: return

            sharePopup = SharePopup(mBaseActivity)
            // The popup's loading states map to this fragment's progress dialog.
            sharePopup!!.bindPlayer(object : LoadingView {
                override fun showLoading() {
                    showProgressDialog()
                }

                override fun hideLoading() {
                    dismissProgressDialog()
                }
            })

            val shareBuilder = ShareContentBuilder.newMiniProgramBuilder()
                .description(dalteNixDetail!!.title)
                .extraText(dalteNixDetail!!.shortIntro)
                .title(dalteNixDetail!!.shareUrl)
                .targetUrl(dalteNixDetail!!.shareMiniProgramPath)
                .thumbUrl(dalteNixDetail!!.coverPath)
                .cardCoverResId(R.drawable.share_miniprogram_img)
                .linkUrl("picbook_small")
                .build()
            sharePopup!!.setShareHandler(shareBuilder)
        }
        sharePopup!!.showInPlace()
    }

    private fun showBlackListDialog() {
        // Created once and reused. If it is already visible, nothing more happens.
        if (blackListDialog == null) {
            blackListDialog = BlackListDialogHelper.createDialog(this)
        }
        if (blackListDialog != null && blackListDialog!!.isVisible) {
            return
        }
        // Only a CommonDialog is committed, under the tag "BlackListDialog". Any other dialog type
        // stays unshown.
        if (blackListDialog is CommonDialog) {
            (blackListDialog as CommonDialog).commitDialog(
                requireFragmentManager(),
                "BlackListDialog"
            )
        }
    }

    /**
     * Acts once and only after a detail exists. buyResource takes priority over buyVip: if both
     * are true, only the payment popup opens. buyVip alone opens the purchase page with an empty
     * entry id.
     */
    private fun consumePendingPayment() {
        if (pendingPayment && dalteNixDetail != null) {
            pendingPayment = false
            if (buyResource) {
                showPaymentPopup()
            } else {
                openPurchasePage("")
            }
        }
    }

    /**
     * Null tags give an empty list, and null or empty names are dropped. For example, names "A",
     * "" and null yield a single entity.
     */
    private fun toTagEntities(tags: List<Tag>?): List<ITagEntity> {
        val entities = ArrayList<ITagEntity>()
        if (tags != null) {
            tags.filter { v: Tag ->
                v.name != null && !v.name.isEmpty()
            }.forEach { tag: Tag -> entities.add(PicBookTagEntity(tag.name!!)) }
        }
        return entities
    }

    private fun observeDetail() {
        // Bound to the view lifecycle, so emissions stop after onDestroyView.
        detailViewModel.detail.observe(viewLifecycleOwner) {
            // A null detail means the load failed. The error state is shown and the stored detail
            // is left unchanged.
            if (it == null) {
                showLoadError()
                return@observe
            }

            dalteNixDetail = it

            onDetailLoaded(dalteNixDetail!!)

            // Checked after onDetailLoaded, so the layout is set up before the blacklist dialog is
            // shown.
            if (BlackListDialogHelper.isInBlackList(dalteNixDetail)) {
                showBlackListDialog()
            }

            // Each emitted detail is tracked, then the loading state is switched and the page-end
            // event is sent.
            DalteNixDetailTrace.trackDetailShow(dalteNixDetail)
            showLoading2()
            YouShuPageAnalyticHelper.sendYouShuPageEnd("绘本详情页")
        }
    }

}
