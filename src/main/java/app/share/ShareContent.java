/*
 * Holds the fields of one share request, which are filled through the setters or by
 * ShareContentBuilder and read by the destinations when they build SDK calls. The base class
 * carries the common title, description, link, thumbnail and image data. QqContent adds an SDK
 * Bundle and a scene. WeChatContent adds image, music, web page and mini-program fields, together
 * with its own scene. Thumbnail and card cover data each have two slots: raw bytes in one field,
 * and a drawable id or a URL boxed into an Object field.
 */
package app.share;

import android.graphics.Bitmap;
import android.os.Bundle;

import androidx.annotation.DrawableRes;

import com.ximalaya.ting.android.shareservice.base.ISDKShareLifeCycleListener;

import java.io.Serializable;

public class ShareContent implements Serializable {

    /**
     * Kind of content: the builders and WeChatShareDestination use 0 for music, 1 for image, 3 for
     * web page and 4 for mini-program. Any other value makes WeChat send plain text.
     */
    public int shareType;
    public String name;
    /**
     * Holds either an Integer drawable id (from setThumbResId) or a String URL (from setThumbUrl).
     * It is separate from thumbBytes, so both can be set at once.
     */
    public Object thumbObject;
    public byte[] thumbBytes;
    public String title;
    public Object cardCoverObject;
    public byte[] cardCoverBytes;
    public String musicDataUrl;
    public String linkUrl;
    public String previewUrl;
    public String description;
    public String extInfo;
    public boolean enabled = true;
    public String targetUrl;
    public ISDKShareLifeCycleListener lifeCycleListener;

    /**
     * ImageBuilder puts byte data here and a Bitmap in thumbBitmap, so an image it builds fills
     * exactly one of the two.
     */
    public byte[] imageBytes;
    public Bitmap thumbBitmap;

    /**
     * Marked deprecated, yet it is the constructor that every builder and subclass here calls.
     */
    @Deprecated
    public ShareContent() {

    }

    public void setThumbBitmap(Bitmap thumbBitmap) {
        this.thumbBitmap = thumbBitmap;
    }

    public void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The int is autoboxed to Integer, which keeps it distinguishable from a URL String stored in
     * the same thumbObject slot.
     */
    public void setThumbResId(@DrawableRes int thumbResId) {
        setThumbObject(thumbResId);
    }

    public void setThumbUrl(String thumbUrl){
       setThumbObject(thumbUrl);
    }

    public void setThumbBytes(byte[]thumbBytes) {
        this.thumbBytes = thumbBytes;
    }

    /**
     * Final, so the resource-id path and the URL path both store into thumbObject and a subclass
     * cannot override how they do it.
     */
    public final void setThumbObject(Object thumbObject) {
        this.thumbObject = thumbObject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getMusicDataUrl() {
        return musicDataUrl;
    }

    public byte[] getCardCoverBytes() {
        return cardCoverBytes;
    }

    public Object getCardCoverObject() {
        return cardCoverObject;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public ISDKShareLifeCycleListener getLifeCycleListener() {
        return lifeCycleListener;
    }

    public byte[] getImageBytes() {
        return imageBytes;
    }

    public Bitmap getThumbBitmap() {
        return thumbBitmap;
    }

    public int getShareType() {
        return shareType;
    }

    public String getName() {
        return name;
    }

    public byte[] getThumbBytes() {
        return thumbBytes;
    }

    public Object getThumbObject() {
        return thumbObject;
    }

    public String getTitle() {
        return title;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMusicDataUrl(String musicDataUrl) {
        this.musicDataUrl = musicDataUrl;
    }

    /**
     * Same boxing as the thumbnail: the id lands in cardCoverObject as an Integer, while a URL
     * lands there as a String.
     */
    public void setCardCoverResId(@DrawableRes int cardCoverResId) {
        setCardCoverObject(cardCoverResId);
    }

    public void setCardCoverUrl(String cardCoverUrl){
        setCardCoverObject(cardCoverUrl);
    }

    public void setCardCoverBytes(byte[]cardCoverBytes) {
        this.cardCoverBytes = cardCoverBytes;
    }

    public final void setCardCoverObject(Object cardCoverObject) {
        this.cardCoverObject = cardCoverObject;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public static class QqContent extends ShareContent {

        /**
         * QqShareDestination passes this Bundle unchanged to the Tencent share call. Nothing in
         * this class fills it, so the caller sets it before sharing.
         */
        public Bundle extras;
        /**
         * 0 shares to a QQ chat; any other value shares to Qzone.
         */
        public int scene;

        public QqContent(int scene) {
            super();
            this.scene = scene;
        }

        public Bundle getExtras() {
            return extras;
        }

        public int getScene() {
            return scene;
        }

        public void setExtras(Bundle extras) {
            this.extras = extras;
        }

    }

    public static class WeChatContent extends ShareContent {

        public Bitmap imageBitmap;
        public String imagePath;
        public String musicLink;
        public String musicUrl;
        /**
         * 0 sends to a WeChat chat session; any other value posts to the timeline.
         */
        public int scene;
        public String webpageUrl;

        public int miniProgramType;
        public String userName;


        /**
         * Takes shareType here because WeChatShareDestination picks the media object from it. For
         * example, WeChatContent(1, 3) gives a web page share to the timeline.
         */
        public WeChatContent(int scene, int shareType) {
            super();
            this.scene = scene;
            this.setShareType(shareType);
        }

        public int getScene() {
            return scene;
        }

        public Bitmap getImageBitmap() {
            return imageBitmap;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getMiniProgramType() {
            return miniProgramType;
        }

        public String getUserName() {
            return userName;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public String getWebpageUrl() {
            return webpageUrl;
        }

        public void setImageBitmap(Bitmap imageBitmap) {
            this.imageBitmap = imageBitmap;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        /**
         * Returns this, so these two setters can be chained.
         */
        public WeChatContent setMiniProgramType(int miniProgramType) {
            this.miniProgramType = miniProgramType;
            return this;
        }

        public WeChatContent setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public void setWebpageUrl(String webpageUrl) {
            this.webpageUrl = webpageUrl;
        }

        /**
         * The music data URL lives in musicLink instead of the inherited musicDataUrl field, so
         * the getter and setter must be used as a pair. A value written straight into the public
         * musicDataUrl field is not returned here.
         */
        @Override
        public String getMusicDataUrl() {
            return musicLink;
        }

        @Override
        public void setMusicDataUrl(String musicDataUrl) {
            this.musicLink = musicDataUrl;
        }
    }

    public static class PlainContent extends ShareContent {

    }
}
