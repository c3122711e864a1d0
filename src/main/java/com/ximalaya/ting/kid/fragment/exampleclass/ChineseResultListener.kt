/*
 * Handles the speech engine's scoring of a Chinese paragraph reading for ExampleRecordFragment,
 * and always switches to the UI thread before touching the fragment. A missing result or missing
 * record path ends the attempt. A usable result fills a fresh ScoreInfo and stores the wrong-word
 * indices for the item's read text. It then uploads the recording for logged-in users, or moves
 * guests on to the next item. Every onSuccess path releases the engine before it returns.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.lanvatia.model.result.ChineseParagraphResult
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.kid.common.AIEngineHelper
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.widget.WrongWordView

internal class ChineseResultListener(private val fragment: ExampleRecordFragment) : AIEngineHelper.IAIEngineResultListener<ChineseParagraphResult> {
    override fun onSuccess(obj: ChineseParagraphResult) {
        fragment.postToUi handle@ {
            // If the recorder is still capturing, it is stopped with true; otherwise the voice
            // test dialog shows its error state.
            if (obj.result == null || fragment.recordPath.isNullOrEmpty()) {
                if (XmRecorder.isCapturing()) {
                    fragment.stopRecording(true)
                } else {
                    fragment.voiceTestDialog.showError()
                }
                AIEngineHelper.getInstance().engineRelease()
                return@handle
            }
            fragment.scoreInfo = ScoreInfo()
            val scoreInfo = fragment.scoreInfo
            if (scoreInfo != null) {
                scoreInfo.setAccuracyScore(obj.accuracyScore)
                scoreInfo.setFluencyScore(obj.fluencyScore)
                scoreInfo.setIntegrityScore(obj.integrityScore)
                // Overall score: accuracy weighted by how complete the reading was
                val f = obj.integrityScore / 100.0f
                scoreInfo.setOverall(((2 - f) * (obj.accuracyScore / 100.0f) * f * 100).toInt())
            }
            val finder = WrongWordView
            // A missing read section falls back to an empty text for the wrong-word search.
            val readText = fragment.curExampleItemInfo.read?.readText ?: ""
            fragment.wrongWords = finder.findChineseWrongIndices(readText, obj)
            if (fragment.getAccountService().hasLogin()) {
                fragment.uploadTrack(fragment.recordPath)
                AIEngineHelper.getInstance().engineRelease()
                return@handle
            }
            fragment.goToNextItem()
            AIEngineHelper.getInstance().engineRelease()
        }
    }

    /**
     * On error, logged-in users see the dialog's error state, while guests skip straight to the
     * next item.
     */
    override fun onError() {
        fragment.postToUi {
            if (fragment.getAccountService().hasLogin()) {
                fragment.voiceTestDialog.showError()
            } else {
                fragment.goToNextItem()
            }
        }
    }
}
