/*
 * Share payload whose constructor fixes the platform to WECHAT, so callers cannot choose another.
 * ShareAction maps it to share type 4 and builds it with the mini-program builder, using imageData
 * as both the cover and the thumbnail and miniPath as the title.
 */
package com.ximalaya.ting.kid.share;

public class ShareWebPage extends ShareContent {

    public final String title;
    public final String summary;
    public final String pageUrl;
    public final String appId;
    public final byte[] thumbnail;
    public final byte[] imageData;
    public final String miniPath;

    public ShareWebPage(String title, String summary, String pageUrl, String appId, byte[] thumbnail, byte[] imageData, String miniPath) {
        super(Platform.WECHAT);
        this.title = title;
        this.summary = summary;
        this.pageUrl = pageUrl;
        this.appId = appId;
        this.thumbnail = thumbnail;
        this.imageData = imageData;
        this.miniPath = miniPath;
    }
}
