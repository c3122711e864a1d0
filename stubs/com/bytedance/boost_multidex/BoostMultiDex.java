// Stands in for ByteDance's BoostMultiDex (faster secondary-dex loading on Android 4.x), which no
// registry serves. On the runtimes the app runs on (Android 5 and later) the runtime itself loads
// every dex file of the package, so there is nothing left for install to do.
package com.bytedance.boost_multidex;

import android.content.Context;

public final class BoostMultiDex {

    private BoostMultiDex() {
    }

    public static void install(Context context) {
    }
}
