/*
 * Shows a share poster for a reading recording and sends the chosen share or download request
 * through a poster binder. onCreate reads the RecordShareInfo argument, and onCreateView inflates
 * the binding before the base class builds the page. When loading finishes, onLoadFinished queries
 * the share detail. On success it builds the poster, wires the buttons and sets which rank views
 * show. On error or cancel it shows a retry view that runs the query again. A successful share
 * sets shareSuccess, which blocks further clicks and closes the fragment on the next resume.
 */
package com.ximalaya.ting.kid.fragment.share

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.android.xmtrace.AutoTraceHelper
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo
import com.ximalaya.ting.kid.domain.model.share.UgcShareDetail
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.UpstairsFragment
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout
import util2.DisplayUtils
import app.share.LoadingView
import app.share.poster.UgcSharePosterBinder
import app.binding.ItemCardBinding2
import app.navigation.Navigator
import app.webenv.ServiceEnvManager

class RecordPosterFragment : UpstairsFragment() {

    companion object

    /**
     * Set in onCreate from the fragment arguments and read by the query, the tracking calls and
     * the rank link.
     */
    private lateinit var mShareInfo: RecordShareInfo
    /**
     * Assigned only in the query's onSuccess. Anything that reads it, such as the click listener
     * and trackShareChannel, is wired up only after that point.
     */
    private lateinit var mUgcShareDetail: UgcShareDetail
    /**
     * Created in setupPosterView. If the query never succeeds it stays uninitialized, which is why
     * onDestroyView checks isInitialized.
     */
    private lateinit var mRecordPosterShare: UgcSharePosterBinder
    /**
     * True when the loaded detail has a non-empty wrongWord text.
     */
    private var hasWrongWord = false
    /**
     * Set by the share result callback. It makes the click listener ignore taps, and onResume uses
     * it to close the page.
     */
    private var shareSuccess = false
    /**
     * Built from the stub the first time an error is shown, then kept and reused for later errors
     * and successes.
     */
    private var retryView: View? = null

    /**
     * Supplies the share text from mShareInfo.dataTracking and the account's selected child. The
     * passed view must be a ViewGroup or the cast throws, and setupPosterView passes the
     * fragment's root view.
     */
    inner class RecordPosterShare(view: View?) : UgcSharePosterBinder(
        view as ViewGroup) {

        override fun getShareText(model: UgcShareDetail): String? {
            return mShareInfo.dataTracking
        }

        override fun getChild(): Child {
            return accountService.selectedChild
        }

    }

    override fun getContentLayoutRes(): Int {
        return 2131558760
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both non-null assertions throw if the fragment was opened without arguments or without
        // this parcelable.
        mShareInfo = arguments!!.getParcelable<RecordShareInfo>("extra_record_share_info")!!
    }

    override fun onDestroyView() {
        // Cancels any share in progress, but only if the poster was built, because a failed load
        // never creates the binder.
        if (::mRecordPosterShare.isInitialized) {
            mRecordPosterShare.cancelShare()
        }
        super.onDestroyView()
    }

    private var binding: ItemCardBinding2? = null
    /**
     * Throws if read before onCreateView has assigned binding.
     */
    private val getBinding: ItemCardBinding2 get() = binding!!

    override fun getCustomContentView(): View {
        return getBinding.content
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Assigned before super.onCreateView so getCustomContentView, which reads it through the
        // throwing getter, works if the base class calls it during view creation.
        binding = ItemCardBinding2.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (shareSuccess) {
            // Runs when the user comes back after a successful share, so the page closes 800 ms
            // after it is visible again.
            postToUiHandler(Runnable { finish() }, 800)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX)

        val closeView = getBinding.iconView
        closeView.setOnClickListener { finish() }
        XmTraceApi.EventBuilder()
                .setPageViewMeta(17830, "sharePoster")
                .putProp("currPage", "sharePoster")
                .send()
    }

    override fun getTitleRes(): Int {
        return 2131952997
    }

    override fun getLeftIconRes(): Int {
        return 2131232205
    }

    override fun canResumeView(): Boolean {
        return false
    }

    override fun getEdgeOrientation(): Int {
        return 4
    }

    override fun getEnterAnimation(): Int {
        return R.anim.anim_7f01002c
    }

    override fun getExitAnimation(): Int {
        return R.anim.anim_7f01002d
    }


    private fun initView() {
        // One listener serves every button and picks its action by the clicked view's id.
        val listener = View.OnClickListener { v ->
            // after a successful share the fragment is about to close
            if (shareSuccess) {
                return@OnClickListener
            }
            when (v.id) {
                R.id.downloadTv -> {
                    // The channel label sent to tracking and the key passed to share are separate
                    // strings, for example "moment" and "weixinGroup" below.
                    trackShareChannel("download")
                    mRecordPosterShare.share("download")
                }
                // Sends a click event with the record's score, type, id and album title, then
                // opens the rank web page built from the album id and record id.
                R.id.id_7f0a0fa4 -> {
                    XmTraceApi.EventBuilder()
                            .setMetaWithModule(26173, "sharePoster")
                            .putProp("currPage", "sharePoster")
                            .putProp("recordScore", mUgcShareDetail.ugcInfo.scoreInfo)
                            .putProp("recordType", mUgcShareDetail.ugcInfo.readType.toString())
                            .putProp("recordContentId", mUgcShareDetail.readInfo.readRecordId.toString())
                            .putProp("albumTitle", mUgcShareDetail.readInfo.title)
                            .send()
                    val albumId = mShareInfo.albumId
                    val recordId = mUgcShareDetail.readInfo.readRecordId
                    val readRankUrl = accountService.getReadRankUrl(albumId, recordId)
                    Navigator.openWebUrl(mBaseActivity, readRankUrl)
                }
                R.id.wxGroupShareTv -> {
                    trackShareChannel("moment")
                    mRecordPosterShare.share("weixinGroup")
                }
                R.id.qqShareTv -> {
                    trackShareChannel("QQ")
                    mRecordPosterShare.share("qq")
                }
                R.id.wxShareTv -> {
                    trackShareChannel("Wechat")
                    mRecordPosterShare.share("weixin")
                }
                else -> {}
            }
        }
        getBinding.wxShareTv.setOnClickListener(listener)
        getBinding.wxGroupShareTv.setOnClickListener(listener)
        getBinding.qqShareTv.setOnClickListener(listener)
        getBinding.downloadTv.setOnClickListener(listener)
        getBinding.rowLayout.setOnClickListener(listener)
    }

    private fun updateRankVisibility() {
        // A missing rankInfo counts as rank 0, and a missing beatInfo counts as empty.
        val readRank = mUgcShareDetail.ugcInfo.rankInfo?.readRank ?: 0L
        val beatInfo: String? = mUgcShareDetail.ugcInfo.rankInfo?.beatInfo
        val isEmpty = TextUtils.isEmpty(beatInfo)
        val hasNoRank = readRank == 0L
        val needHeader = isEmpty

        getBinding.apply {

            // Example: readRank 0 with an empty beatInfo hides the rank row and shows contentView.
            // A rank such as 5, or any non-empty beatInfo, shows the row and hides contentView and
            // nameView.
            if (hasNoRank && needHeader) {
                rowLayout.visibility = View.GONE
                contentView.visibility = View.VISIBLE
                return
            }

            if (!hasNoRank && needHeader) {
                rowLayout.visibility = View.VISIBLE
                contentView.visibility = View.GONE
                nameView.visibility = View.GONE
                return
            }

            rowLayout.visibility = View.VISIBLE
            contentView.visibility = View.GONE
            nameView.visibility = View.GONE
        }

    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    /**
     * Also serves as the retry action from the error view. Each callback posts to the UI thread
     * before it touches views.
     */
    override fun onLoadFinished() {
        refreshLoadingState()
        contentService2.queryUgcShareDetail(mShareInfo.albumId, mShareInfo.recordId, object : TingService.Callback<UgcShareDetail> {
            override fun onSuccess(data: UgcShareDetail) {
                postToUi {
                    retryView?.visibility = View.INVISIBLE
                    // Stored before setupPosterView, because the poster, the listeners and the
                    // rank logic all read it.
                    mUgcShareDetail = data

                    setupPosterView()
                    hasWrongWord = !TextUtils.isEmpty(data.ugcInfo.wrongWord)
                    showLoading2()
                }
            }

            override fun onError(e: Throwable?) {
                postToUi {
                    e?.printStackTrace()
                    showErrorView()
                    showLoading2()
                }
            }

            override fun onCancel() {
                postToUi {
                    showErrorView()
                    showLoading2()
                }
            }
        })
    }

    private fun setupPosterView() {
        val layoutRes = 2131559507

        mRecordPosterShare = RecordPosterShare(view)
        // On a pad the poster container gets a fixed width of 337.5 dp, converted to pixels,
        // before the poster is inflated into it.
        if (isPadDevice(mBaseActivity)) {
            getBinding.badgeView.layoutParams.width = DisplayUtils.dp2px(mBaseActivity, 337.5f)
        }
        val posterView = mRecordPosterShare.inflatePoster(mBaseActivity, mUgcShareDetail, layoutRes, getBinding.badgeView)
        mRecordPosterShare.apply {
            setShareLoading(object : LoadingView {
                override fun hideLoading() {
                    dismissProgressDialog()
                }

                override fun showLoading() {
                    showProgressDialog()
                }
            })
            setShareResultCallback(object : IShareResultCallBack {
                override fun onShareSuccess() {
                    // Only shows a toast and sets the flag here. The actual close happens in
                    // onResume.
                    showToast(2131953142)
                    shareSuccess = true
                }

                override fun onShareFail(shareFailMsg: ShareFailMsg?) {
                }
            })
        }

        // Wired only after the binder exists, because the listener calls share on it.
        initView()
        updateRankVisibility()
        AutoTraceHelper.bindData(getBinding.rowLayout, mUgcShareDetail)
        AutoTraceHelper.bindData(posterView, mUgcShareDetail)
    }

    fun showErrorView() {
        // The first error inflates the stub and caches it in retryView, so later errors reuse that
        // view. Tapping it runs the query again.
        val view = retryView ?: getBinding.stubView.inflate().apply {
            retryView = this
            setOnClickListener { onLoadFinished() }
        }
        view.visibility = View.VISIBLE
    }

    fun trackShareChannel(channel: String) {
        // Records readType 1 with one label and any other value with the other. It reads
        // mUgcShareDetail, so it must only run after a successful load.
        XmTraceApi.EventBuilder()
                .setDataMeta(17886)
                .putProp("currPage", "sharePoster")
                .putProp("recordType", if (mShareInfo.readType == 1) "朗读" else "背诵")
                .putProp("shareChannel", channel)
                .putProp("recordScore", mShareInfo.score.toString())
                .putProp("recordContentId", mUgcShareDetail.readInfo.readRecordId.toString())
                .send()
    }

    private fun isPadDevice(context: Context): Boolean {
        val screenType = ServiceEnvManager.getInstance(context)
                .webServiceEnv
                .clientInfo
                .deviceType
        // Treats the device as a pad only when the client info reports exactly "pad".
        return "pad" == screenType
    }

}
