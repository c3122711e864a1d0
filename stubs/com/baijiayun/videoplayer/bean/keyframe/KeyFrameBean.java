// Stand-in for the playback SDK's key-frame list item base type (the playback SDK is not part of
// this build).
package com.baijiayun.videoplayer.bean.keyframe;

import java.io.Serializable;

public class KeyFrameBean implements Serializable {
}
