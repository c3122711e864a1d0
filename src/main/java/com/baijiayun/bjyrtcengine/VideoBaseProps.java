/*
 * Holds one video encoding option (resolution, frame rate in fps and bit rate in kbps), ordered by
 * pixel count so a list of options sorts from smallest to largest.
 */
package com.baijiayun.bjyrtcengine;

// 保存当前视频参数设置，为业务层提供统一接口
@SuppressWarnings({"WeakerAccess", "unused"})
public class VideoBaseProps implements Comparable<VideoBaseProps> {
    public VideoResolution resolution;
    public int frameRate;
    public int bitRate;

    public static class VideoResolution {
        public VideoResolution(int width, int height) {
            this.width = width;
            this.height = height;
            // pixels is computed once here; assigning width or height later leaves it as it was,
            // while sorting and selection read pixels.
            this.pixels = width * height;
        }
        public int width;
        public int height;
        public int pixels;
    }

    public VideoBaseProps(VideoResolution vr, int frameRate, int bitRate) {
        resolution = vr;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public void updateProps(){
        // a no-op now
    }

    // Only pixel count is compared, so 640x480 and 480x640, or two options differing only in frame
    // rate or bit rate, compare equal.
    @Override
    public int compareTo(VideoBaseProps o) {
        // compare resolution(width x height)
        if (resolution.pixels > o.resolution.pixels) {
            return 1;
        } else if (resolution.pixels < o.resolution.pixels) {
            return -1;
        } else {
            return 0;
        }
    }

    @Override
    public String toString() {
        // example string: [720x480@25fps, 1000kbps]
        String ret = "[" +
                resolution.width +
                "x" +
                resolution.height +
                "@" +
                frameRate +
                "fps, " +
                bitRate +
                "kbps]";
        return ret;
    }
}
