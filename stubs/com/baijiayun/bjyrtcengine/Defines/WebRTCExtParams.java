// Stands in for the RTC engine's extra stream parameters (its SDK is not served by any registry):
// only the audio/video parameter set that the definition lists hold, read from the room's settings.
package com.baijiayun.bjyrtcengine.Defines;

public class WebRTCExtParams {

    public static class AVParams {
    }
}
