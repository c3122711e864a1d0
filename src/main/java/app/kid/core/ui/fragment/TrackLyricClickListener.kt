package app.kid.core.ui.fragment

import android.view.View
import com.ximalaya.ting.kid.fragment.TrackLyricFragment

/**
 * Buttons of TrackLyricFragment: play-pause starts or stops the lyric clock, previous and next move
 * one line back or forward.
 */
class TrackLyricClickListener(private val fragment: TrackLyricFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        val binding = fragment.binding ?: return
        val lyricView = binding.lyricView
        when (v) {
            binding.imageViewPlayPause -> {
                if (lyricView.isPlaying) lyricView.pause() else lyricView.resume()
            }
            binding.imageViewPrev -> moveLine(-1)
            binding.imageViewNext -> moveLine(1)
        }
    }

    private fun moveLine(step: Int) {
        val lyricView = fragment.binding?.lyricView ?: return
        val playing = lyricView.isPlaying
        lyricView.seekToLine(maxOf(0, lyricView.currentLine + step))
        if (playing) {
            lyricView.resume()
        }
    }
}
