/*
 * Shows the detail page for one course album. The album id comes from the fragment arguments or a
 * later intent, the subject is queried from ResourceRepository, and bindSubject fills the header,
 * the price bar, the buy-note link and an embedded introduction fragment. The loaded
 * ExampleSubject is kept in mSubInfo and drives the share popup, the screenshot share, the try and
 * purchase buttons and the grade tip dialog. Login, VIP and payment flows go through Navigator or
 * AlbumPaymentPopupWindow, and an account listener reruns onLoadFinished after account changes so
 * authorization and price are refreshed. Popups are built lazily for each album and released when
 * the view is destroyed or the album id changes.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView

import androidx.fragment.app.Fragment

import app.binding.ExampleDetailBinding
import app.binding.ExampleDetailTitleBarBinding
import app.util4.ImageUtil
import app.util4.LogUtil
import app.core.ImageUrlResizer
import app.navigation.Navigator
import app.navigation.SchemeRouter
import app.playlist.SharePopup
import app.share.LoadingView
import app.share.ShareContentBuilder
import app.util3.NumberUtils
import app.util3.SubscriptionHelper

import com.google.android.material.appbar.AppBarLayout
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.ResId
import com.ximalaya.ting.kid.domain.model.example.ExampleSubject
import com.ximalaya.ting.kid.domain.model.payment.AlbumPaymentInfo
import com.ximalaya.ting.kid.domain.model.share.ScreenShotAlbumShareInfo
import com.ximalaya.ting.kid.domain.service.listener.AccountListener
import com.ximalaya.ting.kid.fragment.AlbumIntroductionFragment
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.service.screenshot.IScreenShotSupport
import com.ximalaya.ting.kid.widget.dialog.GradeTipDialog
import com.ximalaya.ting.kid.widget.popup.AlbumPaymentPopupWindow

import data.unit.ResourceRepository

/**
 * Key for the album id, read with getLong from the fragment arguments in onViewCreated and from
 * new intent extras in onNewIntent; a missing key yields 0.
 */
const val KEY_ALBUM_ID = "albumId"

/**
 * Boolean intent extra; when onNewIntent receives it and takes no reload branch, the purchase
 * button is clicked programmatically.
 */
const val KEY_SHOW_PURCHASE_INFO_WINDOW = "example_show_purchase_info"

/**
 * Supplies its own content view and title bar to UpstairsFragment through getCustomContentView and
 * getLayout, and implements IScreenShotSupport so a captured screenshot opens an album share page.
 */
class ExampleDetailFragment : UpstairsFragment(), IScreenShotSupport {

    companion object

    /**
     * Both bindings are created in onCreateView and read through getBinding and
     * getTitleBarBinding, which throw if used before then.
     */
    private var binding: ExampleDetailBinding? = null
    private var titleBarBinding: ExampleDetailTitleBarBinding? = null

    /**
     * Stays 0 until onViewCreated reads the arguments; onNewIntent may replace it, and the query,
     * the agreement checks and the trace parameters use its current value.
     */
    private var albumId = 0L
    /**
     * Created on first use; onLoadFinished queries it and onDestroyView cancels it.
     */
    private val mPaymentService by lazy {
        ResourceRepository()
    }

    override fun getLayoutId() = R.layout.fragment_example_detail

    /**
     * Force-unwraps the fragment's view, so it may only be called once the view exists.
     */
    override fun getTopPaddingView(): View = view!!.findViewById<View>(R.id.content_container)

    override fun getRightIconRes() = R.drawable.more

    override fun onRightClick() {
        // The share popup is built on the first tap and reused until the album changes. Until the
        // subject has loaded there is nothing to share, so the tap does nothing.
        if (mSharePopupWindow == null) {
            if (!this::mSubInfo.isInitialized) return
            mSharePopupWindow = SharePopup(mBaseActivity).apply {
                bindPlayer(object : LoadingView {
                    override fun showLoading() {
                        this@ExampleDetailFragment.showProgressDialog()
                    }

                    override fun hideLoading() {
                        this@ExampleDetailFragment.dismissProgressDialog()
                    }
                })
                // The mini-program card passes the share URL as its title and the mini-program
                // path as its target URL, with the same link value that onScreenShotCaptured uses.
                setShareHandler(
                    ShareContentBuilder.newMiniProgramBuilder()
                        .description(mSubInfo.title)
                        .extraText(mSubInfo.inAWordIntro)
                        .title(mSubInfo.shareUrl)
                        .targetUrl(mSubInfo.shareMiniProgramPath)
                        .thumbUrl(mSubInfo.squareCoverPath)
                        .cardCoverResId(R.drawable.minicard_pro_logo)
                        .linkUrl("pro_course")
                        .build()
                )
            }
        }
        // Reached only when the popup exists, because the null case either builds it or has
        // already returned.
        mSharePopupWindow?.showInPlace()
    }

    override fun getPageName() = "轻课详情页"

    override fun onScreenShotCaptured(path: String?) {
        // The captured path is ignored; until the subject has loaded there is no album data for
        // the share page, so nothing opens.
        if (!this::mSubInfo.isInitialized) return
        Navigator.openScreenShotShare(
            this, ScreenShotAlbumShareInfo(
                mSubInfo.squareCoverPath,
                mSubInfo.title,
                mSubInfo.joinUserCount.toLong(),
                mSubInfo.shareUrl,
                "pro_course"
            ), false
        )
    }

    override fun getContentLayoutRes() = R.layout.app_bar_screen

    override fun getCustomContentView(): View {
        return binding!!.root
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Both bindings are inflated before delegating to super, because getCustomContentView and
        // getLayout unwrap them with !! and would throw if asked for them first.
        binding = ExampleDetailBinding.inflate(inflater, container, false)
        titleBarBinding = ExampleDetailTitleBarBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun isDividerEnabled() = false

    override fun getLayout(): View {
        return titleBarBinding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments albumId stays 0, and onLoadFinished then shows the load error instead
        // of querying.
        arguments?.apply {
            albumId = getLong(KEY_ALBUM_ID)
        }
        // Moves the title bar below the status bar by replacing only its top padding with the
        // inset.
        getTitleBarBinding().appBaseGrpTitleBar.apply {
            setPadding(
                paddingLeft, statusBarInset, paddingRight, paddingBottom
            )
        }

        // Paired with the unregister call in onDestroyView; every account change reloads the
        // subject.
        accountService.registerAccountListener(accountListener)

        getBinding().appBarLayout.addOnOffsetChangedListener(offsetListener)

        getBinding().btnBack.setOnClickListener {
            finish()
        }

        getBinding().btnShare.setOnClickListener {
            onRightClick()
        }

        // Try skips payment: it opens the unit directly unless the content is high level and the
        // user has not agreed for this album, in which case the grade tip dialog asks first.
        getBinding().layoutPurchase.btnTry.setOnClickListener {
            if (mSubInfo.isHighLevelContent && !accountService.isAgreedAlbum(albumId)) {
                showGradeTip()
            } else {
                Navigator.openExampleUnit(mBaseActivity, mSubInfo)
            }
        }

        // Checks run in order: a paid subject needs login first; an authorized user enters the
        // unit, through the grade tip when needed; a VIP subject goes to the VIP flow; anything
        // else opens the payment popup. For example, a logged-in user on a paid, unauthorized,
        // non-VIP subject gets the payment popup.
        getBinding().layoutPurchase.btnPurchase.setOnClickListener {
            if (!mSubInfo.isFree && !accountService.hasLogin()) {
                Navigator.openLoginDefault()
            } else if (mSubInfo.isAuthorized) {
                if (mSubInfo.isHighLevelContent && !accountService.isAgreedAlbum(albumId)) {
                    showGradeTip()
                } else {
                    Navigator.openExampleUnit(mBaseActivity, mSubInfo)
                }
            } else if (mSubInfo.isVip) {
                showVipPurchase()
            } else {
                showPaymentPopup()
            }
        }

        trackExposure()
    }

    /**
     * Sends a logged-out user to login and a non-VIP user to VIP purchase for this album; a user
     * who is already VIP gets no action here.
     */
    private fun showVipPurchase() {
        if (!accountService.hasLogin()) {
            Navigator.openLoginDefault()
        } else if (!accountService.isCurrentAccountVip()) {
            Navigator.openVipPurchaseForFragment(this, mSubInfo.albumId)
        }
    }

    private fun showPaymentPopup() {
        if (!accountService.hasLogin()) {
            Navigator.openLoginDefault()
        } else {
            // The popup is built once per album, from that subject's price, and reused afterwards.
            // showPriceInfo hides the purchase group when price is null, so the force-unwraps
            // below rely on that.
            if (paymentWindow == null) {
                val info = AlbumPaymentInfo.Builder().albumId(mSubInfo.albumId)
                    .albumName(mSubInfo.title)
                    .hasDiscount(true)
                    .price(mSubInfo.price!!.rmbPrice)
                    .finished(mSubInfo.isFinish)
                    .vipPrice(mSubInfo.price!!.vipRmbPrice)
                    .build()
                // On success the account service is told that the state changed; accountListener
                // handles onAccountStateChanged by rerunning onLoadFinished, which fetches the
                // subject again.
                paymentWindow = AlbumPaymentPopupWindow(mBaseActivity, appComponent.serviceManager, info).apply {
                    setPaymentSuccessListener {
                        accountService.notifyAccountStateChanged()
                    }
                }
            }
            // Keeps a popup that is already on screen from being shown a second time.
            if (!paymentWindow?.isShowing!!) {
                paymentWindow?.showInPlace()
            }
        }
    }

    /**
     * Rerun on account changes and on album switches. It refreshes the loading state and queries
     * the subject for the current albumId; success binds it and calls reportPageErrorOnce with
     * true, while failure shows a toast and the error view and passes the throwable instead.
     */
    override fun onLoadFinished() {

        refreshLoadingState()

        if (arguments != null) {
            val id = ResId(5, albumId)
            mPaymentService.query(id)
                .subscribe({ albumLoadResult: ExampleSubject? ->
                    bindSubject(albumLoadResult!!)
                    showLoading2()
                    reportPageErrorOnce(true, null)
                }, { e: Throwable? ->
                    showToast(R.string.fail_to_load_data)
                    showError(e)
                    reportPageErrorOnce(false, e)
                })
        } else {
            showLoadError()
        }
    }

    /**
     * Set only in bindSubject; the share and screenshot paths check isInitialized before reading
     * it.
     */
    private lateinit var mSubInfo: ExampleSubject

    /**
     * Both popups are built lazily for the current album, then released and nulled in
     * onDestroyView and when onNewIntent switches album, so the next use rebuilds them from the
     * new subject.
     */
    private var paymentWindow: AlbumPaymentPopupWindow? = null
    private var mSharePopupWindow: SharePopup? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Undoes what onViewCreated and onLoadFinished started: the query, the account listener
        // and both popups.
        mPaymentService.cancel()
        accountService.unregisterAccountListener(accountListener)
        mSharePopupWindow?.release()
        mSharePopupWindow = null
        paymentWindow?.release()
        paymentWindow = null
    }

    // Shows the title bar once the header has scrolled out of view
    private val offsetListener = AppBarLayout.OnOffsetChangedListener { _, _ ->
        getBinding().grpHeader?.let {
            val rect = Rect()
            it.getHitRect(rect)
            // getLocalVisibleRect overwrites rect and returns whether any part of the back button
            // is still on screen. While it is, the toolbar and its title are hidden, and INVISIBLE
            // keeps their layout space.
            if (getBinding().btnBack.getLocalVisibleRect(rect)) {
                hideToolbar()
                getTitleBarBinding().txtTitle.visibility = View.INVISIBLE
                getTitleBarBinding().imgTitle.visibility = View.INVISIBLE
            } else {
                showToolbar()
                getTitleBarBinding().txtTitle.visibility = View.VISIBLE
                getTitleBarBinding().imgTitle.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both callbacks run the reload through postToUi rather than calling onLoadFinished directly,
     * so the rebind happens on the UI thread.
     */
    private val accountListener = object : AccountListener {
        override fun onAccountChanged() {
            postToUi {
                onLoadFinished()
            }
        }

        override fun onAccountStateChanged() {
            postToUi {
                onLoadFinished()
            }
        }

    }

    /**
     * Stores the subject for later actions and fills both the page header and the collapsed title
     * bar. The cover is loaded twice: a thumbnail for the title bar and a full-size crossfaded
     * image for the header, both as RGB_565.
     */
    private fun bindSubject(subject: ExampleSubject) {
        this.mSubInfo = subject
        getBinding().txtTitle.text = subject.title
        getBinding().txtUnitCount.text = String.format(getString(R.string.example_class_unit_count), subject.unitCount)
        getBinding().txtIntro.text = subject.text
        getBinding().txtJoinCount.text = Html.fromHtml(
            String.format(
                getString(R.string.listener_card_subtitle),
                NumberUtils.formatCountCn(subject.joinUserCount.toLong())
            )
        )

        getTitleBarBinding().txtTitle.text = subject.title
        ImageUtil.loadImage(
            getTitleBarBinding().imgTitle, ImageUrlResizer.resizeThumb(subject.coverPath),
            bitmapConfig = Bitmap.Config.RGB_565
        )

        ImageUtil.loadRequest(
            getBinding().imgCover, ImageUrlResizer.resizeFull(subject.coverPath),
            crossfade = true,
            bitmapConfig = Bitmap.Config.RGB_565
        )

        // A status of exactly 0 shows the empty layout; a null status or any other value shows the
        // price bar.
        if (subject.status != null && subject.status == 0) {
            showEmptyState()
        } else {
            showPriceInfo(subject)
        }

        // The click handler reads the URL from the tag at click time; if the tag is not a String,
        // such as null, the click does nothing. A null or empty URL also hides the link.
        getBinding().txtBuyNote.tag = subject.buyNoteUrl
        if (subject.buyNoteUrl.isNullOrEmpty()) {
            getBinding().txtBuyNote.visibility = View.INVISIBLE
        } else {
            getBinding().txtBuyNote.visibility = View.VISIBLE
        }

        getBinding().txtBuyNote.setOnClickListener { view: View ->
            val result = view.tag as? String ?: return@setOnClickListener
            SchemeRouter.openUrl(mBaseActivity as KidActivity, result)
        }
    }

    /**
     * Hides the share icon and the whole bottom bar, then inflates the empty layout. The as? cast
     * means the stub is inflated only once, since later lookups no longer find a ViewStub under
     * that id.
     */
    private fun showEmptyState() {
        setRightIconVisible(false)
        getBinding().grpBottom.visibility = View.GONE
        getBinding().layoutPurchase.grpPurchase.visibility = View.GONE

        (findView<View>(R.id.stub) as? ViewStub)?.inflate()?.apply {
            val tvBuyBtn = this.findViewById<TextView>(R.id.buy_btn)
            this.findViewById<TextView>(R.id.empty_text)
                .setText(R.string.example_empty_tip)
            // Starts MainFragment with clear-top and an extra asking it to show the listen
            // fragment.
            tvBuyBtn.setOnClickListener {
                val intent = Intent(mBaseActivity, MainFragment::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.putExtra("key.show_listen_fragment", true)
                startFragment(intent)
            }
        }
    }

    /**
     * Authorized users see only an enter button. Otherwise try is shown only when a free unit
     * exists. The purchase label is the subscription title for VIP subjects, or the VIP and
     * regular prices for priced ones; with no price the purchase group is hidden and an error is
     * logged. In each case the introduction fragment is posted last.
     */
    private fun showPriceInfo(subject: ExampleSubject) {
        getBinding().grpBottom.visibility = View.VISIBLE
        if (subject.isAuthorized) {
            getBinding().layoutPurchase.btnTry.visibility = View.GONE
            getBinding().layoutPurchase.btnPurchase.setText(R.string.album_entering)
        } else {
            getBinding().layoutPurchase.btnTry.visibility =
                if (subject.hasFreeUnit) View.VISIBLE else View.GONE
            if (subject.isVip) {
                getBinding().layoutPurchase.btnPurchase.text = SubscriptionHelper.getTitleText()
            } else if (subject.price != null) {
                getBinding().layoutPurchase.btnPurchase.text = Html.fromHtml(
                    getString(
                        R.string.pay_info_no_discount,
                        SubscriptionHelper.formatPrice(subject.price!!.vipPrice),
                        SubscriptionHelper.formatPrice(subject.price!!.price)
                    )
                )
            } else {
                LogUtil.logError(logTag, RuntimeException("no album payment found!"))
                getBinding().layoutPurchase.grpPurchase.visibility = View.GONE
            }
        }
        postToUi {
            showIntroductionFragment(subject.title, subject.richInfo)
        }
    }

    /**
     * Continuing records the agreement for this album, so later try and purchase taps go straight
     * to the unit.
     */
    private fun showGradeTip() {
        val gradeTipDialog = GradeTipDialog.newInstance()
        val albumIdStr = albumId.toString()
        gradeTipDialog.setTraceParam(
            GradeTipDialog.TraceParam(
                "3", albumIdStr, "", mSubInfo.title, ""
            )
        )
        gradeTipDialog.setCallback(object : GradeTipDialog.Callback {
            override fun onContinueClick() {
                accountService.addAgreeAlbum(albumId)
                Navigator.openExampleUnit(mBaseActivity, mSubInfo)
            }
        })
        gradeTipDialog.show(getChildFragmentManager(), GradeTipDialog::class.java.simpleName)
    }

    /**
     * Passes richInfo as the URL argument and asks the child fragment to load automatically.
     */
    private fun showIntroductionFragment(name: String?, url: String?) {
        val fragment: Fragment = AlbumIntroductionFragment()
        val arguments = Bundle()
        arguments.putString("arg.name", name)
        arguments.putSerializable("arg.url", url)
        arguments.putSerializable("arg.auto_load", true)
        fragment.setArguments(arguments)
        // replace means that a reload after an account change or album switch swaps out the
        // previous introduction instead of stacking another, and commitAllowingStateLoss lets the
        // posted call commit even after state has been saved.
        childFragmentManager.beginTransaction()
            .replace(R.id.introduction_container, fragment)
            .commitAllowingStateLoss()
    }

    /**
     * Runs once from onViewCreated, so the album id in the map is the one from the arguments, not
     * one later set by onNewIntent.
     */
    private fun trackExposure() {
        AutoTraceHelper.b(
            getBinding().txtBuyNote,
            "default",
            mapOf("albumId" to albumId)
        )
    }

    /**
     * A new album id, when a view exists, resets both popups, hides any error text and reloads.
     * The purchase flag is acted on only when that reload branch is not taken, by clicking the
     * purchase button as a user would. For example, an intent with the same id and the flag set
     * returns true after the click, while the same id without the flag falls through to super.
     */
    override fun onNewIntent(intent: Intent?): Boolean {
        val bundle = intent?.extras
        if (bundle != null) {
            if (bundle.getLong(KEY_ALBUM_ID) != albumId && view != null) {
                albumId = bundle.getLong(KEY_ALBUM_ID)
                paymentWindow?.release()
                paymentWindow = null
                mSharePopupWindow?.release()
                mSharePopupWindow = null
                findView<View>(R.id.error_text_view)?.visibility = View.INVISIBLE
                onLoadFinished()
                return super@ExampleDetailFragment.onNewIntent(intent)
            } else if (intent?.getBooleanExtra(KEY_SHOW_PURCHASE_INFO_WINDOW, false) == true) {
                getBinding().layoutPurchase.btnPurchase.performClick()
                return true
            }
        }
        return super@ExampleDetailFragment.onNewIntent(intent)
    }

    /**
     * Throws if called before onCreateView has inflated the binding.
     */
    @JvmName("requireBinding")
    private fun getBinding(): ExampleDetailBinding {
        return binding!!
    }

    private fun getTitleBarBinding(): ExampleDetailTitleBarBinding {
        return titleBarBinding!!
    }
}
