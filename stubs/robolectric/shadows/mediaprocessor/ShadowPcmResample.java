// Stands in for the resampler of the maker's native media processor behind PcmResample (a device
// library that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties: mono 16-bit samples, linear interpolation from the input
// rate to the output rate, carried over from one buffer to the next; it holds nothing back to flush.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.PcmResample;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = PcmResample.class, isInAndroidSdk = false)
public class ShadowPcmResample {
    private double step;
    // Where the next output sample falls, counted in input samples from the start of the next buffer;
    // -1 is the last sample of the previous buffer.
    private double pos;
    private short last;

    @Implementation
    protected int Init(int inSampleRate, int inSampleFormat, int outSampleRate, int outSampleFormat, int inChannels, int outChannels) {
        if (inSampleRate <= 0 || outSampleRate <= 0) {
            return -1;
        }
        step = (double) inSampleRate / outSampleRate;
        pos = 0;
        last = 0;
        return 0;
    }

    @Implementation
    protected int Resample(short[] in, int inNumSample, short[] out, int outNumSample) {
        if (step == 0) {
            return -1;
        }
        int n = 0;
        for (; n < outNumSample && pos < inNumSample - 1; n++, pos += step) {
            int i = (int) Math.floor(pos);
            short a = i < 0 ? last : in[i];
            out[n] = (short) (a + (in[i + 1] - a) * (pos - i));
        }
        pos = Math.max(-1, pos - inNumSample);
        if (inNumSample > 0) {
            last = in[inNumSample - 1];
        }
        return n;
    }

    @Implementation
    protected int Flush(short[] out, int outNumSample) {
        return 0;
    }
}
