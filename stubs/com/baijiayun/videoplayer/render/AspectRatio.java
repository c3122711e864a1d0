// Stands in for the playback SDK's ways of fitting the picture into the video view (its SDK is not
// served by any registry).
package com.baijiayun.videoplayer.render;

public enum AspectRatio {
    AspectRatio_FIT_PARENT
}
