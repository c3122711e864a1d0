/*
 * Provides a RecognizeEngine that does nothing: each query returns false, and each command or
 * listener setter only writes a Logger2 line or does nothing at all. No SDK is behind it. It keeps
 * no state beyond the fixed log tag, so calls may come in any order and repeating them has no
 * effect.
 */
package recognize

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import app.util2.Logger2
import com.dravaren.vtbrsdk.listener.IAudioStateListener
import com.dravaren.vtbrsdk.listener.IDownloadListener
import com.dravaren.vtbrsdk.listener.IFingerDetectListener
import com.dravaren.vtbrsdk.listener.IRecognizeListener
import api.RecognizeCallback2

/**
 * Keeps no reference to any listener or callback passed in, so nothing is ever called back from
 * this engine.
 */
class EmptyRecognizeEngine : RecognizeEngine {

    /**
     * Every Logger2 call here uses this tag, which is distinct from the tag RecognizeEngineImpl
     * uses.
     */
    private val tag = "EmptyRecognizeEngineImp"

    override fun isRecognizing(): Boolean {
        return false
    }

    /**
     * Stays false even after licenseCertification2, because that call never reaches an SDK.
     */
    override fun isLicenseCertified(): Boolean {
        return false
    }

    /**
     * No book resources are reported for any id.
     */
    override fun checkBookResExists(bookId: Int): Boolean {
        return false
    }

    /**
     * The callback gets neither onSuccess nor onFailure, so a caller waiting on it receives no
     * answer.
     */
    override fun licenseCertification2(context: Context, license: String, uid: Long, callback: RecognizeCallback2) {
        Logger2.log(tag, "licenseCertification() called with: license = $license, uid = $uid, callback = $callback")
    }

    override fun startRecognize2(activity: Activity, holder: SurfaceHolder) {
        Logger2.log(tag, "startRecognize() called with: activity = $activity, holder = $holder")
    }

    override fun stopRecognize2() {
        Logger2.log(tag, "stopRecognize() called")
    }

    /**
     * The flag is dropped; isDestroying and stopRecognize2 are unaffected by it.
     */
    override fun setForceRelease(force: Boolean) {
    }

    override fun isDestroying(): Boolean {
        return false
    }

    override fun pauseAllAudio2() {
        Logger2.log(tag, "pauseAllAudio() called")
    }

    override fun resumeAllAudio2() {
        Logger2.log(tag, "resumeAllAudio() called")
    }

    override fun stopAllAudio2() {
        Logger2.log(tag, "stopAllAudio() called")
    }

    override fun playPageAudio2(bookId: Int, pageId: Int, pageType: Int) {
        Logger2.log(tag, "playPageAudio() called with: bookId = $bookId, pageId = $pageId, pageType = $pageType")
    }

    override fun replayPageAudio2() {
        Logger2.log(tag, "replayPageAudio() called")
    }

    /**
     * The listener is not kept and is left out of the log line, while most other calls here print
     * their arguments.
     */
    override fun setDownloadListener(listener: IDownloadListener) {
        Logger2.log(tag, "setDownloadListener: ")
    }

    override fun setRecognizeListener(listener: IRecognizeListener) {
        Logger2.log(tag, "setRecognizeListener: ")
    }

    override fun setFingerDetectListener(listener: IFingerDetectListener) {
        Logger2.log(tag, "setFingerDetectListener: ")
    }

    override fun setAudioStateListener(listener: IAudioStateListener) {
        Logger2.log(tag, "setAudioStateListener: ")
    }

    override fun setFingerDetectMode2(mode: Int) {
        Logger2.log(tag, "setFingerDetectMode() called with: modeCode = $mode")
    }

    override fun setupFingerPointOffset2(xPercent: Int, yPercent: Int) {
        Logger2.log(tag, "setupFingerPointOffset() called with: xOffset = $xPercent, yOffset = $yPercent")
    }

    override fun setFingerDetectThre2(thre: Float) {
        Logger2.log(tag, "setFingerDetectThre() called with: thre = $thre")
    }

    /**
     * Only logs; isRecognizing still returns false afterwards.
     */
    override fun startRecognizeForNetwork2() {
        Logger2.log(tag, "startRecognizeForNetwork() called")
    }

    override fun stopRecognizeForNetwork2() {
        Logger2.log(tag, "stopRecognizeForNetwork() called")
    }
}
