package trace

import app.trace2.reportBarrageContentSlide
import app.trace2.reportPlayControlClick
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail

/**
 * A barrage shown on the player page, reported as a view of its content.
 */
fun reportBarrageShow(
    albumDetail: AlbumDetail?, element: String?, trackId: Long?, bizType: Int?,
    barrageId: String?, barrageContent: String?
) {
    reportBarrageContentSlide(albumDetail, barrageId, barrageContent)
}

/**
 * The connect-device control of the player page, reported as a player control click.
 */
fun reportConnectDevice(albumDetail: AlbumDetail?, trackId: Long?, playControl: String, isPlay: Boolean = false) {
    reportPlayControlClick(albumDetail, trackId, playControl, isSoundPage = isPlay)
}
