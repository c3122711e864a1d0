/*
 * Handles the speech engine's scoring of an English paragraph reading for ExampleRecordFragment on
 * the UI thread. A missing result or record path stops a still-running recording, or otherwise
 * shows the voice test error. A usable result fills a fresh ScoreInfo and records the wrong-word
 * indices for the item's read text. It then uploads for logged-in users or advances guests. Every
 * onSuccess path releases the engine.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.lanvatia.model.result.EnglishParagraphResult
import com.ximalaya.ting.android.xmrecorder.XmRecorder
import com.ximalaya.ting.kid.common.AIEngineHelper
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo
import com.ximalaya.ting.kid.widget.WrongWordView

internal class EnglishResultListener(private val fragment: ExampleRecordFragment) : AIEngineHelper.IAIEngineResultListener<EnglishParagraphResult> {
    override fun onSuccess(result: EnglishParagraphResult?) {
        fragment.postToUi {
            // The safe call makes a null result fail this check too, and the branch returns, so
            // the !! uses below only run with a non-null result.
            if (result?.result == null || fragment.recordPath.isNullOrEmpty()) {
                if (XmRecorder.isCapturing()) {
                    fragment.stopRecording(true)
                } else {
                    fragment.voiceTestDialog.showError()
                }
                AIEngineHelper.getInstance().engineRelease()
                return@postToUi
            }
            fragment.scoreInfo = ScoreInfo()
            val scoreInfo = fragment.scoreInfo
            if (scoreInfo != null) {
                scoreInfo.setAccuracyScore(result!!.accuracyScore)
                scoreInfo.setFluencyScore(result!!.fluencyScore)
                scoreInfo.setIntegrityScore(result!!.integrityScore)
                // Unlike the Chinese listener, the engine's own overall score is stored as is,
                // without reweighting by integrity.
                scoreInfo.setOverall(result!!.overall)
            }
            val finder = WrongWordView
            val readText = fragment.curExampleItemInfo.read?.readText ?: ""
            fragment.wrongWords = finder.findEnglishWrongIndices(readText, result!!)
            if (fragment.getAccountService().hasLogin()) {
                fragment.uploadTrack(fragment.recordPath)
                AIEngineHelper.getInstance().engineRelease()
                return@postToUi
            }
            fragment.goToNextItem()
            AIEngineHelper.getInstance().engineRelease()
        }
    }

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
