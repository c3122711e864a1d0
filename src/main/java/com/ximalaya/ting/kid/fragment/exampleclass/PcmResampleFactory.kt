/*
 * Builds a fresh PcmResample on every invoke, initialised with the library's sample rate constant,
 * 16000, and single-channel values for both channel arguments.
 */
package com.ximalaya.ting.kid.fragment.exampleclass

import com.ximalaya.mediaprocessor.Constants
import com.ximalaya.mediaprocessor.PcmResample

internal class PcmResampleFactory : Function0<PcmResample> {
    override fun invoke(): PcmResample {
        val previous = PcmResample()
        previous.Init(Constants.sample_rate_in_Hz, 16000, Constants.nb_channels_single, Constants.nb_channels_single)
        return previous
    }
}
