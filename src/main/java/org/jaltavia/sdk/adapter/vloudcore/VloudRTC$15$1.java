/*
 * Forwards a rendered frame size as onFirstVideoFrame to the event handler reached through
 * this$1.this$0, using the captured stream's user id and type.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;

public class VloudRTC$15$1 implements RenderCallback {

    public final VloudRTC$15 this$1;

    public final BRTCVloudStream val$finalLocalMainStream;

    public VloudRTC$15$1(VloudRTC$15 outer, BRTCVloudStream localMainStream) {
        this$1 = outer;
        val$finalLocalMainStream = localMainStream;
    }

    @Override
    public void onFrameSize(int width, int height, BRTCAdaptCanvas brtcAdaptCanvas) {
        // The stream type is sent as its enum ordinal, so reordering BRTCVideoStreamType changes
        // the number; the canvas is unused.
        this$1.this$0.getEventHandler().onFirstVideoFrame(val$finalLocalMainStream.getUserId(), val$finalLocalMainStream.getStreamType().ordinal(), width, height);
    }
}
