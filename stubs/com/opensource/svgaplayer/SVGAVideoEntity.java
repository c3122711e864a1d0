// Stand-in for SVGAPlayer's parsed animation (SVGAPlayer is served on JitPack only): it holds the
// raw bytes of the .svga file; no frames are decoded.
package com.opensource.svgaplayer;

public class SVGAVideoEntity {

    public final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
