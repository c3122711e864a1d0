/*
 * Base for share payloads; each carries a target platform, fixed at construction, that is one of
 * four enum values.
 */
package com.ximalaya.ting.kid.share;

public abstract class ShareContent {

    public final Platform platform;

    public ShareContent(Platform platform) {
        this.platform = platform;
    }

    public enum Platform {
        WECHAT, MOMENT, QQ, QZONE
    }
}
