/*
 * Share payload with a title, link, summary and thumbnail bytes. ShareAction maps it to share type
 * 3 and builds it with the web-page builder, using url as the link.
 */
package com.ximalaya.ting.kid.share;

public class ShareVideo extends ShareContent {

    public final String title;
    public final String url;
    public final String summary;
    public final byte[] thumbnail;

    public ShareVideo(Platform platform, String title, String url, String summary, byte[] thumbnail) {
        super(platform);
        this.title = title;
        this.url = url;
        this.summary = summary;
        this.thumbnail = thumbnail;
    }
}
