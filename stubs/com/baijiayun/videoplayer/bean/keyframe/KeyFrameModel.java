// Stand-in for the playback SDK's key-frame model as the server returns it (the playback SDK is
// not part of this build): a list of key frames, each with its time offset, text and image.
package com.baijiayun.videoplayer.bean.keyframe;

import java.io.Serializable;
import java.util.List;

public class KeyFrameModel implements Serializable {

    public List<KeyFrameInfo> list;

    public static class KeyFrameInfo extends KeyFrameBean {
        public String timeOffset;
        public String description;
        public String imageUrl;
    }
}
