// Stands in for the live SDK's courseware and whiteboard view (the document engine, which no registry
// serves): the view that the room's screens place and clear; it shows no document here and holds no
// drawn shapes.
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PPTView extends FrameLayout {

    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Erases every shape drawn on the current page. */
    public void eraseAllShapes() {
    }
}
