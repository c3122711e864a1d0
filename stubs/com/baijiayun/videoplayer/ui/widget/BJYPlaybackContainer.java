// Stands in for the playback UI SDK's player container view (its SDK is not served by any registry):
// the frame that holds the playback's video or document view.
package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BJYPlaybackContainer extends FrameLayout {

    public BJYPlaybackContainer(Context context) {
        super(context);
    }

    public BJYPlaybackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
