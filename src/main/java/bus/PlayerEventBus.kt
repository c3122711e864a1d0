package bus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ximalaya.ting.kid.playerservice.model.Media

/**
 * Events the track player pages share with the pages and dialogs opened over them. Each event is
 * one LiveData for the whole app; a page observes it while its view lives.
 */
object PlayerEventBus {

    private val timerPopup = MutableLiveData<Boolean>()
    private val payResult = MutableLiveData<Int>()
    private val vipResult = MutableLiveData<Int>()
    private val shareDialog = MutableLiveData<Boolean>()
    private val mediaChanged = MutableLiveData<Media<*>>()

    /** true asks the player page to open its timer popup. */
    fun timerPopupEvent(): MutableLiveData<Boolean> = timerPopup

    /** The result of an album purchase; 3 means paid. */
    fun payResultEvent(): MutableLiveData<Int> = payResult

    /** The result of a VIP purchase; 3 means paid. */
    fun vipResultEvent(): MutableLiveData<Int> = vipResult

    /** true while a share dialog waits for the player page; the page sets it back to false. */
    fun shareDialogEvent(): MutableLiveData<Boolean> = shareDialog

    /** The media the player moved to. */
    fun getMediaChanged(): LiveData<Media<*>> = mediaChanged
}
