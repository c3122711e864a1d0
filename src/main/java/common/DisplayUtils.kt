package common

import android.app.Activity
import android.content.res.Resources
import app.util4.ToastUtil
import com.dravaren.basesdk.api.mode.VTBRBookDataModel
import com.dravaren.vtbrsdk.audio.VTAudioCtrl

/**
 * Helpers of the point-and-read screen: sizes, what a recognized book and a playing audio are,
 * and the error toast.
 */
object DisplayUtils {

    fun dp(value: Float): Float = value * Resources.getSystem().displayMetrics.density

    /**
     * A book supports finger reading unless its resource type is 1, the type for which the
     * recognizer turns finger detection off. A result without book info is not one.
     */
    fun isFingerBook(model: VTBRBookDataModel): Boolean {
        val book = model.bookInfo ?: return false
        return book.resourceType != 1
    }

    /**
     * System prompts (the guide's voice), as opposed to the page's own audio.
     */
    fun isCatAudio(type: Int): Boolean = type == VTAudioCtrl.TYPE_SYS_AUDIO

    fun showErrorMessage(message: String?) {
        if (!message.isNullOrEmpty()) {
            ToastUtil.showToast(message)
        }
    }

    fun isActivityValid(activity: Activity?): Boolean =
        activity != null && !activity.isFinishing && !activity.isDestroyed
}
