/*
 * Fetches a group-buy popup payload through FlowApi, keeps it in process-wide state, and later
 * shows it as a full-screen dialog over the main screen. queryUserGroupBuyInfo must run first to
 * fill groupBuyInfo. startCheckTimer then checks on each countdown tick, and shows the dialog once
 * the main fragment is on top and no dialog fragment is present. It then clears the stored info,
 * so one fetch yields at most one dialog. Clicking the dialog's button reports the click,
 * dismisses the dialog and routes to the payload's jump link, and showing the dialog also emits a
 * trace event.
 */
package app.groupbuy

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.AlbumTagBinding4 as AlbumTagBinding
import app.navigation.SchemeRouter
import app.util3.CountDownUtils
import app.util4.LogUtil
import app.util4.doOnError
import app.util4.doOnNext
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.KidActivity
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.domain.model.album.GroupBuyPopupInfo
import com.ximalaya.ting.kid.fragment.MainFragment
import com.ximalaya.ting.kid.service.flow.FlowApi
import com.ximalaya.ting.kid.widget.AlbumTagInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn

object GroupBuyHelper {
    /**
     * Job returned by the countdown in startCheckTimer; each call overwrites it.
     */
    private var timerJob: Job? = null
    /**
     * Popup payload saved by queryUserGroupBuyInfo and read by the timer and showGroupBuyDialog;
     * while it is null the timer does nothing.
     */
    private var groupBuyInfo: GroupBuyPopupInfo? = null

    /**
     * 拼团成功弹窗点击埋点
     */
    fun reportDialogClick(albumId: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(54671)
            .setServiceId("dialogClick")
            .putProp("albumId", albumId)
            .putProp("currPage", "main page")
            .send()
    }

    /**
     * 拼团成功弹窗展示埋点
     */
    fun reportDialogView(albumId: String) {
        XmTraceApi.EventBuilder()
            .setMetaId(54670)
            .setServiceId("dialogView")
            .putProp("albumId", albumId)
            .putProp("currPage", "main page")
            .send()
    }


    fun queryUserGroupBuyInfo() {
            FlowApi.getGroupBuyPopup()
                .doOnNext {
                    it.data?.let { it1 ->
                        // 标题或封面任一不为空时保存弹窗信息
                        if (!it1.title.isNullOrEmpty() || !it1.coverPath.isNullOrEmpty()) {
                            this.groupBuyInfo = it1
                        }
                    }
                    LogUtil.instance.logDebug("GroupBuyHelper", "-----queryUserGroupBuyInfo $it")
                }
                .doOnError {
                    LogUtil.instance.logDebug("GroupBuyHelper", "-----queryUserGroupBuyInfo error $this")
                }.launchIn(MainScope()).start()
    }

    /**
     * Needs queryUserGroupBuyInfo to have stored a payload before a tick can show anything; the
     * fragment's activity must be attached when a tick fires, because requireActivity is used.
     */
    fun startCheckTimer(fragment: Fragment) {
        timerJob = CountDownUtils.instance.startCountDown(fragment, 15, 1000) {
            // The value passed to the callback must exceed 5 before the dialog may show; a payload
            // that arrives after that point is never shown by this countdown.
            if (groupBuyInfo != null && it > 5) {
                val supportFragmentManager: FragmentManager =
                    fragment.requireActivity().supportFragmentManager
                // The dialog is skipped on this tick if any dialog fragment is already in the
                // activity's manager or the top fragment is not MainFragment; a later tick may
                // still show it.
                if (!hasDialogFragment(supportFragmentManager) && isMainFragmentShown(fragment)) {
                    showGroupBuyDialog(fragment.requireActivity() as KidActivity)
                    // Cleared only after showing, so later ticks see null and the same payload is
                    // not shown twice.
                    groupBuyInfo = null
                }
            }
        }
    }

    private fun isMainFragmentShown(fragment: Fragment): Boolean {
        val activity = fragment.activity
        if (activity is KidActivity) {
            return activity.topFragment is MainFragment
        }
        return false
    }

    private fun showGroupBuyDialog(activity: KidActivity) {
        // Local copy is needed because the caller nulls groupBuyInfo right after this returns,
        // while the click listener still needs the payload.
        val infoResult: GroupBuyPopupInfo? = groupBuyInfo

        if (infoResult != null) {
            val albumTagBinding = AlbumTagBinding.inflate(android.view.LayoutInflater.from(activity))
            val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // The dialog text comes from content; title and cover only decide whether the payload
            // was stored at all.
            albumTagBinding.titleText.text = infoResult.content
            albumTagBinding.albumTagLayout.setAlbumInfo(
                AlbumTagInfo(
                    infoResult.coverPath,
                    null,
                    null,
                    -1L,
                    infoResult.labelType ?: 0
                )
            )
            val tagImageView = albumTagBinding.playButton
            // Holder is created before the dialog so the click listener, built first, can read the
            // dialog from element when clicked.
            var commonDialog = Ref.ObjectRef<CommonDialog?>()
            tagImageView.setOnClickListener { onGroupBuyDialogClick(infoResult, commonDialog, it) }
            commonDialog.element = CommonDialog.create(albumTagBinding.root as View,
                null,
                null,
                false, null, true,
                params, null
            )
            // A missing album id is reported as an empty string; the view event is sent before the
            // dialog is committed.
            reportDialogView(infoResult.albumId ?: "")
            val manager: FragmentManager = activity.getSupportFragmentManager()
            commonDialog.element?.commitDialog(manager, "GroupBuySuccessDialog")
        }
    }

    private fun onGroupBuyDialogClick(
        it: GroupBuyPopupInfo,
        commonDialog: Ref.ObjectRef<CommonDialog?>,
        view: View?
    ) {
        // The click is always reported, but the dialog is dismissed and the link opened only when
        // the app's current top activity is a KidActivity.
        val topActivity = TingApplication.getInstance().topActivity
        reportDialogClick(it.albumId ?: "")
        if (topActivity is KidActivity) {
            commonDialog.element?.dismissAllowingStateLoss()
            SchemeRouter.openUrl(topActivity, it.jumpLink)
        }
    }

    private fun hasDialogFragment(fragmentManager: FragmentManager): Boolean {
        // Only the activity-level manager's direct fragments are checked; dialogs held in child
        // fragment managers are not seen.
        return fragmentManager.fragments.any { it is DialogFragment }
    }
}
