/*
 * Shares a reading-statistics poster that has no link and no share text. When the poster is a
 * ReadStatPosterView, the capture waits until that view reports it is fully loaded.
 */
package app.share.poster

import android.view.View
import com.ximalaya.ting.kid.domain.model.column.ReadStatPoster
import com.ximalaya.ting.kid.widget.ReadStatPosterView

class ReadStatPosterShare: PosterShare<ReadStatPoster>() {

    override fun needsImageWait(): Boolean {
        val posterView = getPosterView()
        if (posterView is ReadStatPosterView) {
            return posterView.isFullyLoaded
        }
        return true
    }

    override fun getShareUrl(model: ReadStatPoster): String {
        return ""
    }

    override fun getShareText(model: ReadStatPoster): String? {
        return null
    }

    override fun bindPosterView(model: ReadStatPoster, posterView: View) {
        if (posterView is ReadStatPosterView) {
            // The callback retries postRefresh, which only captures once isFullyLoaded is true.
            // The direct call below covers a view that is already loaded.
            posterView.bindPoster(model) {
                postRefresh()
            }
            posterView.hideStatViews()
        }
        postRefresh()
    }
}
