package com.ximalaya.ting.android.shareservice;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.io.Serializable;

import app.share.ShareContent;

/**
 * 分享弹窗使用的分享请求：在 {@link ShareContent} 上补充正文、链接、图片地址与附加参数，
 * 子类对应各分享平台。
 */
public class ShareModel extends ShareContent {

    private String content;
    private String url;
    private String imageUrl;
    private byte[] thumbData;
    private transient Bitmap thumb;
    private transient Bundle extras;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
        setDescription(content);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        setLinkUrl(url);
        setTargetUrl(url);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        setPreviewUrl(imageUrl);
    }

    public byte[] getThumbData() {
        return thumbData;
    }

    public void setThumbData(byte[] thumbData) {
        this.thumbData = thumbData;
        setThumbBytes(thumbData);
    }

    public Bitmap getThumb() {
        return thumb;
    }

    public void setThumb(Bitmap thumb) {
        this.thumb = thumb;
        setThumbBitmap(thumb);
    }

    public Bundle getExtras() {
        return extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    /**
     * 微信分享请求。scene 为 0 发给好友，否则发朋友圈。
     */
    public static class WxShareModel extends ShareModel {
        private final int scene;
        private String webpageUrl;
        private String mediaUrl;

        public WxShareModel(int scene, int shareType) {
            this.scene = scene;
            setShareType(shareType);
        }

        public int getScene() {
            return scene;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public void setMediaUrl(String mediaUrl) {
            this.mediaUrl = mediaUrl;
            setMusicDataUrl(mediaUrl);
        }
    }

    /**
     * QQ 分享请求。scene 为 0 分享给好友，否则分享到 QQ 空间。
     */
    public static class QqShareModel extends ShareModel {
        private final int scene;
        private transient Bundle params;

        public QqShareModel(int scene) {
            this.scene = scene;
        }

        public int getScene() {
            return scene;
        }

        public Bundle getParams() {
            return params;
        }

        public void setParams(Bundle params) {
            this.params = params;
        }
    }

    /**
     * 新浪微博分享请求。
     */
    public static class SinaShareModel extends ShareModel {
    }

    /**
     * 交给微博分享页面的数据（随 Intent 传递）。
     */
    public static class WbShareModel implements Serializable {
        private int shareType;
        private String text;
        private String url;
        private String description;
        private String defaultText;
        private byte[] imageData;
        private byte[] thumbData;

        public int getShareType() {
            return shareType;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }

        public String getDefaultText() {
            return defaultText;
        }

        public byte[] getImageData() {
            return imageData;
        }

        public byte[] getThumbData() {
            return thumbData;
        }
    }
}
