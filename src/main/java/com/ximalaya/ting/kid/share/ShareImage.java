/*
 * Share payload holding only raw image bytes, which ShareAction passes to the image builder as its
 * thumbnail bytes.
 */
package com.ximalaya.ting.kid.share;

public class ShareImage extends ShareContent {

    public final byte[] imageData;

    public ShareImage(Platform platform, byte[] imageData) {
        super(platform);
        this.imageData = imageData;
    }

}
