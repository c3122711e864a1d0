// Stands in for the noise suppressor of the maker's native media processor behind Ns (a device library
// that no registry serves), as a Robolectric shadow on the test class path, registered in
// src/test/resources/robolectric.properties. It suppresses nothing: the samples come out as they went
// in, and their count is returned, as the caller reads it.
package shadows.mediaprocessor;

import com.ximalaya.mediaprocessor.Ns;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = Ns.class, isInAndroidSdk = false)
public class ShadowNs {

    @Implementation
    protected int NS_Process(short[] in, int inLength, short[] out, int outLength) {
        int n = Math.min(inLength, outLength);
        System.arraycopy(in, 0, out, 0, n);
        return n;
    }
}
