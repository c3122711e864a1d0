package com.ximalaya.ting.kid.container.ellareader

import android.content.Context
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.quanozo.saassdk.IEllaReaderControl
import com.quanozo.saassdk.IEllaReaderUse
import com.quanozo.saassdk.data.QuestResult
import com.quanozo.saassdk.data.Sentence
import com.quanozo.saassdk.tts.TTSConfig
import com.ximalaya.ting.kid.TingApplication
import com.ximalaya.ting.kid.container.album.practice.SvipBuyDialogBottom

/**
 * The app's side of the picture-book reader for one opened book: the open outcome goes to
 * [actionInterface], page progress is uploaded as reading history, the end of the book is
 * reported and the end of a trial opens the buy sheet. The reader's own views, logo margins and
 * subtitle voice are left at their defaults.
 */
class EllaReaderUseImpl(
    private val bookInfo: QuanoZoInfo,
    private val startPage: Int,
    private val actionInterface: EllaReadActionInterface
) : IEllaReaderUse {

    interface EllaReadActionInterface {
        fun onSuccess()
        fun onError(code: Int, msg: String)
    }

    private val bookCode: String get() = bookInfo.bookCode ?: ""

    override fun genLoadingView(context: Context?): View? = null

    override fun logoTopMargin(): Int = 0

    override fun logoRightMargin(): Int = 0

    override fun loadingBook() {}

    override fun loadingSuccess() {}

    override fun loadingErr(errorCode: Int) {
        actionInterface.onError(errorCode, "")
    }

    override fun genControlView(context: Context?): View? = null

    override fun onControllerReady(readerController: IEllaReaderControl?) {}

    override fun onLoadComplete(preview: View?) {}

    override fun onSuccess() {
        ReaderTracker.reportPlayPage(bookCode)
        actionInterface.onSuccess()
    }

    override fun onPageEnd(nextPage: Int) {}

    override fun onMediaPlay(activePlay: Boolean) {}

    override fun onError(errorCode: Int, desc: String?) {
        ReaderTracker.reportFailure(bookCode, desc ?: "")
        actionInterface.onError(errorCode, desc ?: "")
    }

    override fun onBookEnd() {
        EllaReaderHelper.reportBookReadComplete(bookCode)
    }

    override fun onProgressChanged(bookCode: String?, curFrame: Int, allFrame: Int) {
        EllaReaderHelper.uploadHistory(bookCode ?: this.bookCode, curFrame, allFrame.toLong())
    }

    override fun onSubtitleStart() {}

    override fun onTipsShow(flag: Boolean) {}

    override fun onTipsEnable(enableTips: Boolean) {}

    override fun onSubtitleErr(err: String?) {}

    override fun onSubtitleSentence(subtitles: MutableList<Sentence>?) {}

    override fun onSubtitleSegment(logs: Array<out Any>?, voicePath: String?) {}

    override fun onPlaySubtitle(voicePath: String?, bgmPer: Int) {}

    override fun onTryEnd() {
        val activity = TingApplication.getInstance().topActivity as? FragmentActivity ?: return
        SvipBuyDialogBottom.newInstance(activity, bookInfo.albumId, trackId = bookInfo.trackId)
    }

    override fun onClassModeResult(result: Array<out QuestResult>?) {}

    override fun onClassModeEnd() {}

    override fun onAutoPageDown(nextPage: Int) {}

    override fun onReaderModeChanged(nextReaderMode: Int) {}

    override fun onPause() {}

    override fun onResume() {}

    override fun onStop() {}

    override fun onStart() {}

    override fun onViewerReady(ready: Boolean) {}

    override fun onExit() {}

    override fun onReaderSuccess() {}

    override fun dispatchGenericMotionEvent(event: MotionEvent?): Boolean = false

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean = false

    override fun canExitWithKEYBACK(): Boolean = true

    override fun getSubtitleDeaconConfig(): TTSConfig? = null
}
