// Stands in for the live SDK's video view (the room engine, which no registry serves): the frame in
// which the engine draws a stream, fitted into it or filling it.
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {

    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;

    public LPVideoView(Context context) {
        super(context);
    }

    public LPVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
