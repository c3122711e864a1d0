package tracklog

import com.ximalaya.ting.kid.xmplayeradapter.manager.playevent.ITrackPlayLog

/**
 * Holds the play-log sink that the application registers at start-up; get() returns null until
 * then.
 */
object TrackLogProvider {

    @Volatile
    private var trackPlayLog: ITrackPlayLog? = null

    fun register(trackPlayLog: ITrackPlayLog) {
        this.trackPlayLog = trackPlayLog
    }

    @JvmStatic
    fun get(): ITrackPlayLog? = trackPlayLog
}
