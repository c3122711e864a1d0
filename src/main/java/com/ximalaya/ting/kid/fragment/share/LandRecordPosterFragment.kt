/*
 * Shows a landscape, full-screen poster for a recording that the user can share to one of four
 * channels. onCreate reads a RecordShareInfo from the arguments. onLoadFinished then asks
 * contentService2 for the matching UgcShareDetail. On success, setupShare builds a
 * PosterShareHelper, fills posterContainer with the poster and wires the share buttons; on error
 * or cancel, a retry view appears instead. A successful share sets `shared`, and the next onResume
 * pops the fragment.
 */
package com.ximalaya.ting.kid.fragment.share

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ximalaya.ting.android.shareservice.base.IShareResultCallBack
import com.ximalaya.ting.android.shareservice.base.ShareFailMsg
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.account.Child
import com.ximalaya.ting.kid.domain.model.share.RecordShareInfo
import com.ximalaya.ting.kid.domain.model.share.UgcShareDetail
import com.ximalaya.ting.kid.domain.service.TingService
import com.ximalaya.ting.kid.fragment.LandscapeImmersiveFragment
import app.binding.FragmentLandRecordPosterBinding
import app.share.LoadingView
import app.share.poster.UgcSharePosterBinder

class LandRecordPosterFragment : LandscapeImmersiveFragment() {

    /**
     * Set to true when the loaded detail has a non-empty ugcInfo.wrongWord.
     */
    private var hasWrongWord = false
    /**
     * Null until a share detail loads, so the safe calls in onDestroyView skip cancelling when no
     * load has succeeded.
     */
    private var recordPosterShare: UgcSharePosterBinder? = null
    private lateinit var shareInfo: RecordShareInfo
    private lateinit var ugcShareDetail: UgcShareDetail
    /**
     * Set only by the share success callback; onResume checks it so that coming back to this page
     * after a successful share closes it.
     */
    private var shared = false
    /**
     * Caches the retry view because the error stub can be inflated only once; showStubView reuses
     * it on later failures.
     */
    private var inflatedView: View? = null
    private lateinit var binding: FragmentLandRecordPosterBinding

    /**
     * Binds against the fragment's root view cast to ViewGroup, so it must be built only after
     * that view exists. The share text comes from shareInfo.dataTracking and ignores the passed
     * model.
     */
    private inner class PosterShareHelper(view: View?) :
            UgcSharePosterBinder(view as ViewGroup, true) {

        override fun getChild(): Child {
            return accountService.selectedChild
        }

        override fun getShareText(model: UgcShareDetail): String? {
            return shareInfo.dataTracking
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments and the parcelable are both required; if either is missing, the `!!`
        // throws while the fragment is being created.
        shareInfo = arguments!!.getParcelable("extra_record_share_info")!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates the binding before super.onCreateView so that binding.root is ready whenever
        // getCustomContentView is asked for the content view.
        binding = FragmentLandRecordPosterBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        recordPosterShare?.cancelShare()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        if (shared) {
            popBack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the dimmed area outside the poster closes the page. The empty listener on
        // posterContainer consumes taps on the poster so they never reach this root listener.
        view.setOnClickListener { finish() }
        binding.posterContainer.setOnClickListener { }
        binding.ivClose.setOnClickListener { finish() }
        view.findViewById<View>(R.id.share_vs).setBackgroundResource(R.color.host_bg_50_percent_black)
        XmTraceApi.EventBuilder()
                .setPageViewMeta(17883, "courseReordPoster")
                .putProp("currPage", "courseReordPoster")
                .send()
    }

    override fun onLoadFinished() {
        refreshLoadingState()
        // Also runs again when the user taps the retry view, so each failure can be followed by a
        // fresh query.
        contentService2.queryUgcShareDetail(shareInfo.albumId,
                shareInfo.recordId, object : TingService.Callback<UgcShareDetail> {
            override fun onSuccess(data: UgcShareDetail) {
                // All three callbacks post their work to the UI thread before they touch any
                // views.
                postToUi(Runnable {
                    // Hides a retry view left over from an earlier failure.
                    inflatedView?.visibility = View.INVISIBLE
                    // Must be assigned before setupShare, which reads this lateinit field;
                    // reversing the two steps throws UninitializedPropertyAccessException.
                    ugcShareDetail = data
                    setupShare()
                    hasWrongWord = !TextUtils.isEmpty(data.ugcInfo.wrongWord)
                    showLoading2()
                })
            }

            override fun onError(e: Throwable?) {
                postToUi(Runnable {
                    e?.printStackTrace()
                    showStubView()
                    showLoading2()
                })
            }

            override fun onCancel() {
                postToUi(Runnable {
                    showStubView()
                    showLoading2()
                })
            }
        })
    }

    override fun isLoadingEnabled(): Boolean {
        return true
    }

    override fun canResumeView(): Boolean {
        return false
    }

    override fun canEdgeDrag(): Boolean {
        return false
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    override fun getContentLayoutRes(): Int {
        return R.layout.host_fragment_record_poster
    }

    override fun getCustomContentView(): View {
        return binding.root
    }

    private fun setupShare() {
        // Uses `view`, the fragment root, as the poster binder's container.
        recordPosterShare = PosterShareHelper(view)
        recordPosterShare!!.inflatePoster(mBaseActivity, ugcShareDetail,
                R.layout.host_poster_share_record, binding.posterContainer)
        recordPosterShare!!.setShareLoading(object : LoadingView {
            override fun showLoading() {
                showProgressDialog()
            }

            override fun hideLoading() {
                dismissProgressDialog()
            }
        })
        recordPosterShare!!.setShareResultCallback(object : IShareResultCallBack {
            override fun onShareSuccess() {
                showToast(R.string.share_success)
                // Only records the success; onResume does the closing once the user returns to
                // this page.
                shared = true
            }

            override fun onShareFail(shareFailMsg: ShareFailMsg) {

            }
        })
        initView()
    }

    private fun initView() {

        // The tracked name and the share key differ per button. For example, ivF logs "moment" but
        // shares with "weixinGroup", and ivR logs "Wechat" but shares with "weixin".
        val listener = View.OnClickListener { v ->
            when (v.id) {

                R.id.ivH -> {
                    trackShareClick("download")
                    recordPosterShare!!.share("download")
                }

                R.id.ivF -> {
                    trackShareClick("moment")
                    recordPosterShare!!.share("weixinGroup")
                }

                R.id.ivL -> {
                    trackShareClick("QQ")
                    recordPosterShare!!.share("qq")
                }

                R.id.ivR -> {
                    trackShareClick("Wechat")
                    recordPosterShare!!.share("weixin")
                }
            }

        }

        binding.ivR.setOnClickListener(listener)
        binding.ivH.setOnClickListener(listener)
        binding.ivL.setOnClickListener(listener)
        binding.ivF.setOnClickListener(listener)
    }

    private fun trackShareClick(shareChannel: String) {
        // readType 1 selects the first recordType label and any other value selects the second.
        // The score is sent as a string, and a null dataTrackRecordId is sent as null.
        XmTraceApi.EventBuilder()
                .setDataMeta(17887)
                .putProp("currPage", "courseReordPoster")
                .putProp("recordType", if (shareInfo.readType == 1) "朗读" else "背诵")
                .putProp("shareChannel", shareChannel)
                .putProp("recordScore", shareInfo.score.toString())
                .putProp("recordContentId", shareInfo.dataTrackRecordId?.toString())
                .send()
    }

    // Shows the retry view after a failed load; tapping it loads the share detail again.
    private fun showStubView() {
        // The stub is inflated on the first failure only. The retry listener is attached just
        // once, at the same time.
        if (inflatedView == null) {
            inflatedView = binding.errorStub.inflate()
            inflatedView!!.setOnClickListener { onLoadFinished() }
        }
        inflatedView!!.visibility = View.VISIBLE

    }

}
