package recognize

import android.app.Activity
import android.content.Context
import android.view.SurfaceHolder
import api.RecognizeCallback2
import com.dravaren.vtbrsdk.listener.IAudioStateListener
import com.dravaren.vtbrsdk.listener.IDownloadListener
import com.dravaren.vtbrsdk.listener.IFingerDetectListener
import com.dravaren.vtbrsdk.listener.IRecognizeListener

/**
 * The picture-book reading engine: license, camera recognition, page audio and finger detection.
 */
interface RecognizeEngine {
    fun isRecognizing(): Boolean

    fun isLicenseCertified(): Boolean

    fun checkBookResExists(bookId: Int): Boolean

    fun licenseCertification2(context: Context, license: String, uid: Long, callback: RecognizeCallback2)

    fun startRecognize2(activity: Activity, holder: SurfaceHolder)

    fun stopRecognize2()

    fun setForceRelease(force: Boolean)

    fun isDestroying(): Boolean

    fun pauseAllAudio2()

    fun resumeAllAudio2()

    fun stopAllAudio2()

    fun playPageAudio2(bookId: Int, pageId: Int, pageType: Int)

    fun replayPageAudio2()

    fun setDownloadListener(listener: IDownloadListener)

    fun setRecognizeListener(listener: IRecognizeListener)

    fun setFingerDetectListener(listener: IFingerDetectListener)

    fun setAudioStateListener(listener: IAudioStateListener)

    fun setFingerDetectMode2(mode: Int)

    fun setupFingerPointOffset2(xPercent: Int, yPercent: Int)

    fun setFingerDetectThre2(thre: Float)

    fun startRecognizeForNetwork2()

    fun stopRecognizeForNetwork2()
}
