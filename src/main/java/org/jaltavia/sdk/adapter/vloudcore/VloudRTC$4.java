/*
 * Reports a rendered frame size through this$0's event handler as onFirstVideoFrame for the local
 * user.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

public class VloudRTC$4 implements RenderCallback {

    public final VloudRTC this$0;

    public final BRTCVloudStream val$finalLocalMainStream;

    public VloudRTC$4(VloudRTC rtc, BRTCVloudStream localMainStream) {
        this$0 = rtc;
        val$finalLocalMainStream = localMainStream;
    }

    @Override
    public void onFrameSize(int width, int height, BRTCAdaptCanvas brtcAdaptCanvas) {
        // The user id comes from this$0.localUserId at call time, not from the captured stream;
        // only the stream's type ordinal is used.
        this$0.getEventHandler().onFirstVideoFrame(this$0.localUserId, val$finalLocalMainStream.getStreamType().ordinal(), width, height);
    }
}
