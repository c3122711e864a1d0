package app.preload2

import com.google.android.exoplayer2.ParserException
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.ximalaya.ting.kid.playerservice.PlayerHandle
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceNotFoundException
import com.ximalaya.ting.kid.xmplayeradapter.exception.DataSourceOutdatedException
import com.ximalaya.ting.kid.xmplayeradapter.exception.ErrorTrackDataException
import com.ximalaya.ting.kid.xmplayeradapter.exception.NetworkAbnormallyException

/**
 * Turns the errors of the media loaders and of ExoPlayer into the player's own exceptions, so the
 * error handlers can tell them apart by type. Anything else passes through unchanged.
 */
object ErrorWrapper {

    @JvmStatic
    fun wrap(t: Throwable): Throwable = when (t) {
        // A signed URL past its time is answered with 403: the data source has to be fetched again.
        is HttpDataSource.InvalidResponseCodeException ->
            if (t.responseCode == 403) DataSourceOutdatedException("http ${t.responseCode}")
            else if (t.responseCode == 404) DataSourceNotFoundException(false)
            else NetworkAbnormallyException(t.toString())
        is HttpDataSource.HttpDataSourceException -> NetworkAbnormallyException(t.toString())
        is ParserException -> ErrorTrackDataException(t.toString())
        else -> t
    }

    /**
     * An error is skipped over by scheduling the next media, which needs one to exist.
     */
    @JvmStatic
    fun canRetry(handle: PlayerHandle?): Boolean = handle != null && handle.hasNextMedia()

    /**
     * The alternate hint says playback moves on to the next media, so it fits when that is possible.
     */
    @JvmStatic
    fun shouldShowAlternateMessage(handle: PlayerHandle?): Boolean = canRetry(handle)
}
