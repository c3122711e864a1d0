// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: web page card
// of a post.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class WebpageObject implements Serializable {
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
    public String actionUrl;
    public String defaultText;
}
