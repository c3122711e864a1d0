// Stands in for the echo canceller of the maker's native media processor behind AecControl (a device
// library that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties. It cancels nothing: the near-end (microphone) samples
// come out as they went in, their length told in bytes as the caller reads it.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.AecControl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AecControl.class, isInAndroidSdk = false)
public class ShadowAecControl {

    @Implementation
    protected int AudioProcessing_AEC_Process(short[] nearIn, int length, short[] out, int[] outBytes, short[] reserved,
            int[] reservedBytes, boolean b1, boolean b2, boolean volumeChanged, float volume, float gain) {
        System.arraycopy(nearIn, 0, out, 0, length);
        outBytes[0] = length * 2;
        reservedBytes[0] = 0;
        return 0;
    }
}
