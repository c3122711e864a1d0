// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: a post made of
// text, image and a media card.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WeiboMultiMessage implements Serializable {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
}
