/*
 * Counts play time for punch-enabled media per entry and reports it through the account service.
 * While such media plays, each progress tick adds one unit. Totals are flushed every 30 units, on
 * each media change before the entry id switches, and on release. The counter resets only after a
 * report is sent.
 */
package punch

import android.content.Context
import analytics.ServiceManager
import com.ximalaya.ting.kid.playerservice.internal.XPlayerHandle
import com.ximalaya.ting.kid.playerservice.model.Media
import com.ximalaya.ting.kid.xmplayeradapter.media.Punchable
import listener.PlayerStateListener
import listener.ProgressListener

class PunchTracker constructor(
    private val context: Context,
    private val serviceManager: ServiceManager
) {
    private var playerHandle: XPlayerHandle? = null
    private var punching = false
    private var punchId = 0L
    /**
     * Units counted for punchId that have not yet been reported.
     */
    private var playTime = 0

    private val progressListener = object : ProgressListener {
        override fun onProgress(position: Int, duration: Int) {
            if (punching) {
                playTime++
                if (playTime % 30 == 0) {
                    flushPunchInfo()
                }
            }
        }
    }

    private val mediaListener = object : PlayerStateListener() {

        override fun onPlayingMedia(media: Media<*>) {
            // Flushes before punchId changes, so earlier time is credited to the previous entry.
            // Non-punch media stops counting.
            if (media is Punchable && (media as Punchable).isPunchEnabled) {
                flushPunchInfo()
                punchId = (media as Punchable).entryId
                punching = true
            } else {
                flushPunchInfo()
                punching = false
            }
        }

    }

    fun attach(playerHandle: XPlayerHandle) {
        this.playerHandle = playerHandle
        playerHandle.addProgressListener(progressListener)
        playerHandle.addPlayerStateListener(mediaListener)
    }

    fun flushPunchInfo() {
        // Reports only with an entry id, unreported time and active tracking. Otherwise the count
        // is kept for a later flush.
        if (punchId > 0 && playTime > 0 && punching) {
            serviceManager.accountService.recordPunchInfo(punchId, playTime)
            playTime = 0
        }
    }

    fun release() {
        flushPunchInfo()
        playerHandle?.release()
    }
}
