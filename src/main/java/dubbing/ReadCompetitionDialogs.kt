/*
 * Builds and shows two modal dialogs through the given fragment's parent fragment manager, and
 * sends analytics events for the second one. showRecordDialog fills a four-text layout from a
 * RecordDialogData and wires two buttons that each run the caller's callback and then dismiss.
 * showReadCompetitionDialog fills an album-style layout from the first competition activity of the
 * commit pop info and sends an exposure event when shown. It wires three views: the negative view
 * dismisses, the positive view runs the callback and sends a click event but leaves the dialog
 * open, and the cover image sends a close click event and dismisses.
 */
package dubbing

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FourTextBinding
import app.binding.ItemAlbumBinding
import app.util4.DateUtil
import com.talreto.common.android.lib.widget.CommonDialog
import com.ximalaya.ting.android.xmtrace.XmTraceApi
import com.ximalaya.ting.kid.KidFragment
import com.ximalaya.ting.kid.R
import com.ximalaya.ting.kid.domain.model.reading.ReadCompetitionCommitPopInfo
import com.ximalaya.ting.kid.fragment.record.RecordFragment
import com.ximalaya.ting.kid.widget.AlbumTagInfo

object ReadCompetitionDialogs {

    /**
     * 广语录制的活动弹窗
     */
    fun showRecordDialog(context: Context, fragment: RecordFragment, recordDialogData: RecordDialogData, onPositiveClick:()->Unit,onNegativeClick: () -> Unit) {
        // Inflated with no parent view, so any layout params for the root come only from what
        // CommonDialog.create receives.
        val binding = FourTextBinding.inflate(LayoutInflater.from(context))

        // The mapping is fixed: fourthText is the title, thirdText the body, firstText the
        // negative button and secondText the positive button.
        binding.fourthText.text = recordDialogData.title
        binding.thirdText.text = recordDialogData.content
        binding.firstText.text = recordDialogData.negativeText
        binding.secondText.text = recordDialogData.positiveText

        val params =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )

        // the layout params argument is left at its default here
        val dialog = CommonDialog.create(
            binding.root,
            null,
            false,
            false,
            false,
            true,
            layoutParams = null
        )


        // Each button runs the caller's callback first and dismisses afterwards, so the callback
        // still sees the dialog attached.
        binding.firstText.setOnClickListener { onRecordNegativeButtonClick(onNegativeClick, dialog, it) }

        binding.secondText.setOnClickListener { onRecordPositiveButtonClick(onPositiveClick, dialog, it) }

        // Shown under the tag recordDialog in the parent fragment manager, not the fragment's own
        // child manager.
        dialog.commitDialog(fragment.parentFragmentManager, "recordDialog")
    }

    /**
     * dismissAllowingStateLoss still dismisses after the host has saved its state, instead of
     * throwing.
     */
    fun onRecordNegativeButtonClick(onNegativeClick: () -> Unit, commonDialog: CommonDialog, view: View) {
        onNegativeClick()
        commonDialog.dismissAllowingStateLoss()
    }

    fun onRecordPositiveButtonClick(onPositiveClick: () -> Unit, commonDialog: CommonDialog, view: View) {
        onPositiveClick()
        commonDialog.dismissAllowingStateLoss()
    }

    /**
     * 显示广语录制dialog
     */
    @SuppressLint("SetTextI18n")
    fun showReadCompetitionDialog(
        context: Context?,
        fragment: KidFragment,
        readCompetitionCommitPopInfo: ReadCompetitionCommitPopInfo,
        onPositiveClick: () -> Unit,
        onNegativeClick: () -> Unit
    ): CommonDialog? {
        // With no context, nothing is inflated, tracked or shown, and the caller gets null.
        if (context == null) return null

        val binding = ItemAlbumBinding.inflate(LayoutInflater.from(context))
        // If commitPopBean is null, these three views get null text, which a TextView shows as
        // empty.
        binding.descriptionView.text = readCompetitionCommitPopInfo.commitPopBean?.popTitle
        binding.nameView.text = readCompetitionCommitPopInfo.commitPopBean?.popDesc
        binding.countView.text = readCompetitionCommitPopInfo.commitPopBean?.buttonDescBeforeCommit
        // Only the first activity is read. A null or empty list leaves the subtitle, title and
        // cover tag untouched.
        readCompetitionCommitPopInfo.commitPopBean?.competitionActivityList?.getOrNull(0)?.let {
            binding.subtitleView.text = it.title
            // A missing start or end time falls back to 0 before formatting, and each time is
            // rendered as yyyy.MM.dd with the two joined by a dash.
            binding.titleView.text = "参赛时间：" + "${DateUtil.formatTime(it.startTime ?: 0, "yyyy.MM.dd")} - ${DateUtil.formatTime(it.endTime ?: 0, "yyyy.MM.dd")}"
            // The corner radius is the dp_3 dimension converted to pixels.
            binding.albumTagLayout.setRadius(context.resources.getDimensionPixelSize(R.dimen.dp_3).toFloat())
            binding.albumTagLayout.setAlbumInfo(AlbumTagInfo(cover = it.pic))
        }
        val params =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        // Unlike the record dialog, this one passes match-parent layout params for its root.
        val dialog = CommonDialog.create(
            binding.root,
            null,
            false,
            false,
            false,
            true,
            params,
            null
        )

        // durationView acts as the negative button: it runs the callback and then dismisses.
        binding.durationView.setOnClickListener { onNegativeButtonClick(onNegativeClick, dialog, it) }

        // countView shows the pre-commit button text and acts as the positive button. It never
        // dismisses, so closing is left to the caller.
        binding.countView.setOnClickListener { onPositiveButtonClick(onPositiveClick, readCompetitionCommitPopInfo, it) }

        // coverImage acts as the close control: it sends a close click event and dismisses, with
        // no caller callback.
        binding.coverImage.setOnClickListener { onCloseButtonClick(readCompetitionCommitPopInfo, dialog, it) }

        // The exposure event is sent once per call, before the dialog is committed. A null text id
        // is sent as an empty string.
        trackReadCompetitionExposure(readCompetitionCommitPopInfo.activityCode(), readCompetitionCommitPopInfo.xmlyTrackId().toString(), readCompetitionCommitPopInfo.commitPopBean?.textId ?: "")

        dialog.commitDialog(fragment.parentFragmentManager, "readContestDialog")

        // The caller holds the only returned reference, which it needs to close the dialog after a
        // positive click.
        return dialog
    }

    private fun onCloseButtonClick(readCompetitionCommitPopInfo: ReadCompetitionCommitPopInfo, commonDialog: CommonDialog, view: View) {
        // Sends the same code, track id and text id as the exposure event, with the close label as
        // the click action.
        trackCommitClick(readCompetitionCommitPopInfo.activityCode(), readCompetitionCommitPopInfo.xmlyTrackId().toString(), readCompetitionCommitPopInfo.commitPopBean?.textId ?: "", "关闭")

        commonDialog.dismissAllowingStateLoss()
    }

    private fun onPositiveButtonClick(onPositiveClick: () -> Unit, readCompetitionCommitPopInfo: ReadCompetitionCommitPopInfo, view: View) {
        onPositiveClick()
        // The caller's callback runs before the click event is sent.
        trackCommitClick(readCompetitionCommitPopInfo.activityCode(), readCompetitionCommitPopInfo.xmlyTrackId().toString(), readCompetitionCommitPopInfo.commitPopBean?.textId ?: "", "提交作品按钮")
    }

    private fun onNegativeButtonClick(onNegativeClick: () -> Unit, commonDialog: CommonDialog, view: View) {
        onNegativeClick()
        commonDialog.dismissAllowingStateLoss()
    }

    /**
     * 曝光
     */
    fun trackReadCompetitionExposure(code: String?, trackId: String?, recordContentId: String?) {
        // Exposure is built with setMetaId plus a service id and exploreType, while the click
        // event uses setDataMeta with neither.
        XmTraceApi.EventBuilder().setMetaId(62896)
            .setServiceId("slipPage")
            .putProp("code", code)
            .putProp("currPage", "myWork")
            .putProp("exploreType","myWork")
            .putProp("trackId", trackId)
            .putProp("recordContentId", recordContentId)
            .send()
    }

    /**
     * 点击
     */
    fun trackCommitClick(code: String, trackId: String, recordContentId: String, clickAction: String) {
        // clickAction is the only field that tells a close apart from a submit click.
        XmTraceApi.EventBuilder().setDataMeta(62897)
            .putProp("code", code)
            .putProp("trackId", trackId)
            .putProp("recordContentId", recordContentId)
            .putProp("clickAction", clickAction)
            .putProp("currPage", "myWork")
            .send()
    }
}
