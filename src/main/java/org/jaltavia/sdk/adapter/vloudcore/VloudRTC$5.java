/*
 * Passes a rendered frame's width and height to this$0's event handler as onFirstVideoFrame, with
 * a user id and stream type fixed at construction.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

public class VloudRTC$5 implements RenderCallback {

    public final VloudRTC this$0;

    public final String val$userId;

    public final int val$streamType;

    public VloudRTC$5(VloudRTC rtc, String userId, int streamType) {
        this$0 = rtc;
        val$userId = userId;
        val$streamType = streamType;
    }

    @Override
    public void onFrameSize(int width, int height, BRTCAdaptCanvas brtcAdaptCanvas) {
        // The stream type is already an int and is passed unchanged; the canvas is ignored.
        this$0.getEventHandler().onFirstVideoFrame(val$userId, val$streamType, width, height);
    }
}
