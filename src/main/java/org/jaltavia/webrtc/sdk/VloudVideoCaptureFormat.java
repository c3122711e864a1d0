/*
 * Mutable video capture format of width, height and frame rate, with a copy method and a compact
 * text form.
 */
package org.jaltavia.webrtc.sdk;

public class VloudVideoCaptureFormat {
    /** Width in pixels. */
    public int width;

    /** Height in pixels. */
    public int height;

    /** Frames per second. */
    public int framerate;

    public VloudVideoCaptureFormat(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    /**
     * Copies the three values instead of keeping a reference, so later changes to the source do
     * not affect this object.
     */
    public void copyFormat(VloudVideoCaptureFormat format) {
        this.width = format.width;
        this.height = format.height;
        this.framerate = format.framerate;
    }

    @Override
    public String toString() {
        // Formats as width x height @ rate, e.g. 1280, 720, 30 gives "1280x720@30fps".
        return width + "x" + height + "@" + framerate + "fps";
    }
}
