// Stand-in for the Weibo SDK (com.sina.weibo.sdk), which no registry serves: text of a post.
package com.sina.weibo.sdk.api;

import java.io.Serializable;

public class TextObject implements Serializable {
    public String text;
}
