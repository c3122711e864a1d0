/*
 * Sends a rendered frame size to this$0's event handler as onFirstVideoFrame, pairing a captured
 * user id with the captured stream's type.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

public class VloudRTC$6 implements RenderCallback {

    public final VloudRTC this$0;

    public final String val$userId;

    public final BRTCVloudStream val$brtcVloudStream;

    public VloudRTC$6(VloudRTC rtc, String userId, BRTCVloudStream brtcVloudStream) {
        this$0 = rtc;
        val$userId = userId;
        val$brtcVloudStream = brtcVloudStream;
    }

    @Override
    public void onFrameSize(int width, int height, BRTCAdaptCanvas brtcAdaptCanvas) {
        // The user id is the captured argument rather than one read from the stream, and the type
        // is sent as its enum ordinal.
        this$0.getEventHandler().onFirstVideoFrame(val$userId, val$brtcVloudStream.getStreamType().ordinal(), width, height);
    }
}
