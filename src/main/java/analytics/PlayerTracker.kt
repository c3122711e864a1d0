package analytics

import app.trace2.reportPlayControlClick
import app.trace2.reportPlayDialogClick
import app.trace2.reportVideoPlayClick
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail

/**
 * Events of the full-screen video player, sent through the player page reports of app.trace2.
 */
object PlayerTracker {

    /**
     * The report has no field for the screen mode, so isFullScreen is not sent; the control is
     * reported as one of the 1.0 play page (isSoundPage false).
     */
    fun trackControlClick(album: AlbumDetail?, trackId: Long?, control: String, isFullScreen: Boolean = false) {
        reportPlayControlClick(album, trackId, control)
    }

    fun trackPlayListClick() {
        reportPlayDialogClick()
    }

    fun trackVideoShow(albumId: Long?, trackId: Long?) {
        reportVideoPlayClick(albumId, trackId)
    }
}
