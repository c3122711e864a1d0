// Stands in for the live SDK's global switches (the SDK core, which no registry serves).
package com.baijiayun.livecore;

public class LiveSDK {

    /** Whether the room keeps playing its audio while the app is in the background. */
    public static boolean isAudioBackOpen;
}
