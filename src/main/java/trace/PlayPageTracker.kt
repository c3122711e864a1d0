package trace

import app.trace2.reportBottomBarClick
import app.trace2.reportCollectSlide
import app.trace2.reportEntranceSlide
import app.trace2.reportModuleSlide
import app.trace2.reportPlayControlClick
import app.trace2.reportPlayDialogClick
import app.trace2.reportPlayPageShow
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail
import com.ximalaya.ting.kid.xmplayeradapter.ConcreteTrack

/**
 * Events of the track play page, sent through the player page reports of app.trace2.
 */
object PlayPageTracker {

    /** Whether the page shows in its immersive (custom background) look, as last set by the page. */
    private var immersive = false

    fun setImmersive(immersive: Boolean) {
        this.immersive = immersive
    }

    fun trackPageView(
        album: AlbumDetail?, track: ConcreteTrack?, setPendingShow: Boolean,
        isAbGroupBThreshold: Boolean, isSkinInjected: Boolean
    ) {
        reportPlayPageShow(album, track, setPendingShow, isAbGroupBThreshold, isSkinInjected)
    }

    fun trackSubscribeShow(album: AlbumDetail?, isSubscribed: Boolean, isSkinInjected: Boolean) {
        reportCollectSlide(album, isSubscribed, isSkinInjected)
    }

    fun trackControlClick(album: AlbumDetail?, trackId: Long?, control: String, fromPlayPage: Boolean = false) {
        reportPlayControlClick(album, trackId, control, isSoundPage = fromPlayPage)
    }

    fun trackPlayPauseClick(trackId: Long?, trackName: String?, control: String) {
        reportBottomBarClick(trackId, trackName, control)
    }

    fun trackPlayListClick() {
        reportPlayDialogClick()
    }

    fun trackModuleShow(album: AlbumDetail?, track: ConcreteTrack?, moduleName: String?) {
        reportModuleSlide(album, track?.trackId, null, moduleName)
    }

    fun trackEntranceShow(album: AlbumDetail?, track: ConcreteTrack?, entranceName: String?) {
        reportEntranceSlide(album, track, entranceName)
    }

    fun trackIpDubbingShow(album: AlbumDetail?, track: ConcreteTrack?) {
        reportEntranceSlide(album, track, "IP配音")
    }
}
