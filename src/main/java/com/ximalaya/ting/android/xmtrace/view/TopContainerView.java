/*
 * Frame layout that writes a debug log line each time it finishes drawing its children, after the
 * normal dispatch has run.
 */
package com.ximalaya.ting.android.xmtrace.view;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import app.trace.TraceLogger;

public class TopContainerView extends FrameLayout {
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        TraceLogger.debug("TopContainerView", "绘制完成 -------");
    }

    protected TopContainerView(Context context) {
        super(context);
    }
}
