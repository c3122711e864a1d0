// Stands in for the mixer of the maker's native media processor behind AudioMixer (a device library
// that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties: each output sample is the sum of the two inputs' samples,
// held within 16 bits.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.AudioMixer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AudioMixer.class, isInAndroidSdk = false)
public class ShadowAudioMixer {

    @Implementation
    protected void Mix(short[] a, short[] b, short[] out, int samples) {
        for (int i = 0; i < samples; i++) {
            out[i] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, a[i] + b[i]));
        }
    }
}
