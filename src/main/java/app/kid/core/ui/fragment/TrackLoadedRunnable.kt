package app.kid.core.ui.fragment

import com.ximalaya.ting.kid.fragment.TrackLyricFragment
import lrc.LrcHandler
import lrc.LrcParser

/**
 * Runs on the UI thread once the track of a TrackLyricFragment has loaded: puts the track's text
 * into the lyric view, under its title and author, and reveals the page.
 */
class TrackLoadedRunnable(private val fragment: TrackLyricFragment) : Runnable {

    override fun run() {
        val track = fragment.track ?: return
        // The view may already be gone when the posted task runs.
        val binding = fragment.binding ?: return
        val rows = LrcParser().parse(track.readText, LrcHandler())
        binding.lyricView.setLrcData(rows, track.readTitle, track.author)
        fragment.showLoading2()
    }
}
