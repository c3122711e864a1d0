package page

import app.trace2.reportPlayPageEnter
import app.trace2.reportPlayPageOpen
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * Page view of the track play page, sent through the player page reports of app.trace2: the first
 * show of a page counts as opening it, a later resume as entering it again. The reports have no
 * field for the page source, so it is not sent.
 */
object PageTracker {

    fun trackPageShow(firstShow: Boolean, album: AlbumDetail?, track: ConcreteTrack?, pageSource: Int = 0) {
        if (firstShow) {
            reportPlayPageOpen(album, track, true)
        } else {
            reportPlayPageEnter(album, track, true)
        }
    }
}
