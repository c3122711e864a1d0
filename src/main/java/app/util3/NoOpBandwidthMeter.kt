/*
 * Implements ExoPlayer's BandwidthMeter while measuring nothing: listeners are ignored, the
 * bitrate estimate is 0 and no transfer listener is offered, so the player receives no bandwidth
 * data.
 */
package app.util3

import android.os.Handler
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.TransferListener

class NoOpBandwidthMeter : BandwidthMeter {
    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) = Unit

    override fun getBitrateEstimate(): Long = 0

    override fun getTimeToFirstByteEstimateUs(): Long = super.getTimeToFirstByteEstimateUs()

    override fun getTransferListener(): TransferListener? = null

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) = Unit
}
