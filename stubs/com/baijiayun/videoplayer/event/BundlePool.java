// Stands in for the playback SDK's bundle pool (its SDK is not served by any registry): the player's
// events carry their data in Bundles taken from a small ring of reused ones, each cleared when taken.
package com.baijiayun.videoplayer.event;

import android.os.Bundle;

public class BundlePool {

    private static final int POOL_SIZE = 3;
    private static final Bundle[] POOL = new Bundle[POOL_SIZE];
    private static int next;

    public static synchronized Bundle obtain() {
        int index = next;
        next = (next + 1) % POOL_SIZE;
        if (POOL[index] == null) {
            POOL[index] = new Bundle();
        }
        Bundle bundle = POOL[index];
        bundle.clear();
        return bundle;
    }

    /** A cleared bundle carrying the value under "bool_data". */
    public static Bundle obtain(boolean value) {
        Bundle bundle = obtain();
        bundle.putBoolean("bool_data", value);
        return bundle;
    }
}
