// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: image of a post.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class ImageObject implements Serializable {
    public byte[] imageData;
}
