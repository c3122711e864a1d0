// Stands in for the playback SDK's global settings (its SDK is not served by any registry): what the
// host app switches on for every player screen.
package com.baijiayun;

public class BJYPlayerSDK {

    /**
     * Whether a player screen that goes to the background keeps showing its video in a floating
     * window; off until the host app turns it on.
     */
    public static boolean supportPiP;

    private BJYPlayerSDK() {
    }
}
