package trace

import app.trace2.reportCommentSlide
import app.trace2.reportModuleClick
import app.trace2.reportModuleSlide
import com.ximalaya.ting.kid.domain.model.album.AlbumDetail

/**
 * Events of the comment entry on the track play page, sent through the player page reports of
 * app.trace2: the entry counts as the play page's "评论" module. The reports have no field for the
 * reply count, so it is not sent.
 */
object CommentTracker {

    fun trackCommentEntryShow(album: AlbumDetail?, trackId: Long?, replyCount: Long) {
        reportModuleSlide(album, trackId, null, "评论")
    }

    fun trackEntryClick(album: AlbumDetail?, trackId: Long?, replyCount: Long) {
        reportModuleClick(album, trackId, null, "评论")
    }

    /** The comment shown in the entry; its text goes out as the content of the slide event. */
    fun trackContentExposure(album: AlbumDetail?, trackId: Long?, content: String?) {
        reportCommentSlide(album, barrageContent = content)
    }
}
