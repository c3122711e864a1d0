package common

import android.os.Handler
import android.os.Looper
import com.dravaren.vtbrsdk.audio.VTAudioCtrl
import com.dravaren.vtbrsdk.audio.base.AudioItem
import com.dravaren.vtbrsdk.utils.AssetsUtils
import recognize.RecognizeEngine

/**
 * The state of one point-and-read session: whether it runs, whether a book has been found (a book
 * that is not found in time is reported to the NotFoundListener), and the guide prompts played
 * through the engine's system audio.
 */
object FingerState {

    /**
     * System prompts of the session; code() is the id their audio reports on completion.
     */
    enum class Type(private val code: Int, val url: String) {
        SYS_FINGER_GUIDE(-101, "sys_finger_guide.mp3"),
        SYS_FINGER_TANGIBLE_BOOK(-102, "sys_finger_tangible_book.mp3");

        fun code(): Int = code
    }

    interface NotFoundListener {
        fun onNotFoundBook()
    }

    /**
     * How long a running session waits for a book before reporting it as not found.
     */
    private const val NOT_FOUND_DELAY_MS = 60_000L

    private val handler = Handler(Looper.getMainLooper())
    private var engine: RecognizeEngine? = null
    private var notFoundListener: NotFoundListener? = null
    private var running = false
    private var bookFound = false
    private var guidePaused = false

    private val notFoundTask = Runnable {
        if (running && !bookFound) {
            notFoundListener?.onNotFoundBook()
        }
    }

    fun bind(engine: RecognizeEngine?) {
        this.engine = engine
    }

    fun setNotFoundListener(listener: NotFoundListener?) {
        notFoundListener = listener
    }

    fun start() {
        running = true
        guidePaused = false
        scheduleNotFound()
    }

    /**
     * Holds the not-found wait; start() begins it again.
     */
    fun pause() {
        handler.removeCallbacks(notFoundTask)
    }

    fun stop() {
        running = false
        handler.removeCallbacks(notFoundTask)
    }

    /**
     * Forgets the found book, so the not-found wait begins again.
     */
    fun reset() {
        bookFound = false
        if (running) {
            scheduleNotFound()
        }
    }

    /**
     * A book has been recognized: the not-found wait ends.
     */
    fun clearBookState() {
        bookFound = true
        handler.removeCallbacks(notFoundTask)
    }

    /**
     * The cover of a book read by finger: tells the child to point at the page.
     */
    fun onFingerBookFound() {
        clearBookState()
        playPrompt(Type.SYS_FINGER_TANGIBLE_BOOK)
    }

    /**
     * The last page has been read: the next book is waited for.
     */
    fun finishPage() {
        reset()
    }

    fun playGuideVoice() {
        if (!guidePaused) {
            playPrompt(Type.SYS_FINGER_GUIDE)
        }
    }

    fun pauseGuide() {
        guidePaused = true
    }

    private fun scheduleNotFound() {
        handler.removeCallbacks(notFoundTask)
        if (!bookFound) {
            handler.postDelayed(notFoundTask, NOT_FOUND_DELAY_MS)
        }
    }

    private fun playPrompt(type: Type) {
        if (engine == null || !AssetsUtils.isFileExist(type.url)) {
            return
        }
        VTAudioCtrl.getInstance().playSysAudio(
            AudioItem.Builder().setUrl(type.url).setId(type.code()).build()
        )
    }
}
