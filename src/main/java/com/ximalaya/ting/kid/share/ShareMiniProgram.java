/*
 * Share payload with a title, summary, link, app id and thumbnail bytes, all fixed at
 * construction. ShareAction maps it to share type 0 and builds it with the music builder.
 */
package com.ximalaya.ting.kid.share;

public class ShareMiniProgram extends ShareContent {

    public final String title;
    public final String summary;
    public final String linkUrl;
    public final String appId;
    public final byte[] thumbnail;

    public ShareMiniProgram(Platform platform, String title, String summary, String linkUrl, String appId, byte[] thumbnail) {
        super(platform);
        this.title = title;
        this.summary = summary;
        this.linkUrl = linkUrl;
        this.appId = appId;
        this.thumbnail = thumbnail;
    }

}
