/*
 * Builds base ShareContent objects for four kinds of share through chained builders. Each build()
 * stamps a fixed shareType: 0 for music, 1 for image, 3 for web page and 4 for mini-program. Each
 * setter stores one value and returns the builder. build() then copies the values into a new
 * ShareContent and sorts the single Object thumbnail slot into bytes, a drawable id or a URL by
 * its runtime type. Field names shift on the way: a builder's title becomes the content's name,
 * description becomes title, and extraText becomes description.
 */
package app.share;

import android.graphics.Bitmap;

import androidx.annotation.DrawableRes;

public abstract class  ShareContentBuilder{
    /**
     * Copied into every built ShareContent and true by default. Each subclass has its own
     * enabled(...) setter, so chaining keeps the subclass type.
     */
    public boolean enabled = true;

    public static ImageBuilder newImageBuilder() {
        return new ImageBuilder();
    }

    public static MusicBuilder newMusicBuilder() {
        return new MusicBuilder();
    }

    public static WebPageBuilder newWebPageBuilder() {
        return new WebPageBuilder();
    }

    public static MiniProgramBuilder newMiniProgramBuilder() {
        return new MiniProgramBuilder();
    }

    public static class MusicBuilder extends ShareContentBuilder {
        /**
         * thumbUrl and thumbBytes both write here, so only the last one called counts.
         */
        public Object thumbData;
        public String title;
        public String description;
        public String linkUrl;
        public String extraText;
        public String musicDataUrl;

        public MusicBuilder musicDataUrl(String musicDataUrl) {
            this.musicDataUrl = musicDataUrl;
            return this;
        }

        public MusicBuilder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public MusicBuilder extraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public MusicBuilder title(String title) {
            this.title = title;
            return this;
        }

        public MusicBuilder thumbUrl(String thumbUrl) {
            this.thumbData = thumbUrl;
            return this;
        }

        public MusicBuilder thumbBytes(byte[] thumbBytes) {
            this.thumbData = thumbBytes;
            return this;
        }

        public MusicBuilder description(String description) {
            this.description = description;
            return this;
        }

        /**
         * If no thumb setter was called, thumbData is null and reaches the else branch, which
         * throws IllegalArgumentException. A thumbnail is therefore required.
         */
        public ShareContent build() {
            ShareContent content = new ShareContent();
            content.setShareType(0);
            // Worked example: title("Song"), description("Artist") and extraText("More") give a
            // content with name "Song", title "Artist" and description "More".
            content.setName(title);
            content.setMusicDataUrl(musicDataUrl);
            if (thumbData instanceof byte[]) {
                content.setThumbBytes((byte[])thumbData);
            } else if (thumbData instanceof Integer) {
                content.setThumbResId((Integer) thumbData);
            } else if (thumbData instanceof String) {
                content.setThumbUrl((String) thumbData);
            } else {
                throw new IllegalArgumentException("不支持的thumbData类型");
            }
            content.setTitle(description);
            content.setDescription(extraText);
            content.setLinkUrl(linkUrl);
            content.setEnabled(enabled);
            return content;
        }

        public MusicBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        /** The page the share starts from, e.g. "reading_list". */
        public String sourceType;

        public MusicBuilder sourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

    }

    public static class ImageBuilder extends ShareContentBuilder {
        public Object thumbData;

        public ImageBuilder thumbBitmap(Bitmap thumbBitmap) {
            this.thumbData = thumbBitmap;
            return this;
        }

        public ImageBuilder thumbBytes(byte[] thumbBytes) {
            this.thumbData = thumbBytes;
            return this;
        }

        public ShareContent build() {
            ShareContent content = new ShareContent();
            // Share type 1 is the image branch in WeChatShareDestination.buildMediaObject.
            content.setShareType(1);
            // Bytes go to imageBytes, not thumbBytes, and a Bitmap goes to thumbBitmap. A missing
            // thumbData throws.
            if (thumbData instanceof byte[]) {
                content.setImageBytes((byte[]) thumbData);
            } else if (thumbData instanceof Bitmap) {
                content.setThumbBitmap((Bitmap) thumbData);
            }else {
                throw new IllegalArgumentException("不支持的thumbData类型");
            }

            content.setEnabled(enabled);
            return content;
        }

        public ImageBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

    }

    public static class WebPageBuilder extends  ShareContentBuilder {
        public Object thumbData;
        public String title;
        public String description;
        public String linkUrl;
        public String extraText;
        public String extInfo;

        public WebPageBuilder extInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        public WebPageBuilder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public WebPageBuilder extraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public WebPageBuilder title(String title) {
            this.title = title;
            return this;
        }

        /**
         * Takes a boxed Integer, so passing null clears the thumbnail and makes build() throw.
         */
        public WebPageBuilder thumbResId(@DrawableRes Integer resId) {
            this.thumbData = resId;
            return this;
        }

        public WebPageBuilder thumbUrl(String thumbUrl) {
            this.thumbData = thumbUrl;
            return this;
        }

        public WebPageBuilder thumbBytes(byte[] thumbBytes) {
            this.thumbData = thumbBytes;
            return this;
        }

        public WebPageBuilder description(String description) {
            this.description = description;
            return this;
        }


        /**
         * Uses the same thumbnail rule as the music builder and also copies extInfo. The exception
         * text includes the rejected value, for example "value=null" when no thumbnail was set.
         */
        public ShareContent build() {
            ShareContent content = new ShareContent();
            content.setShareType(3);
            content.setName(title);
            if (thumbData instanceof byte[]) {
                content.setThumbBytes((byte[])thumbData);
            } else if (thumbData instanceof Integer) {
                content.setThumbResId((Integer) thumbData);
            } else if (thumbData instanceof String) {
                content.setThumbUrl((String) thumbData);
            } else {
                throw new IllegalArgumentException("thumbData not support, value=" + thumbData);
            }
            content.setTitle(description);
            content.setDescription(extraText);
            content.setLinkUrl(linkUrl);
            content.setExtInfo(extInfo);
            content.setEnabled(enabled);
            return content;
        }

        public WebPageBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }

    public static class MiniProgramBuilder extends  ShareContentBuilder {
        public Object thumbData;
        public String title;
        public String description;
        /**
         * Despite its name, it holds either bytes or an Integer drawable id. build() also accepts
         * a String URL if one is assigned to this public field.
         */
        public Object cardCoverBytes;
        public String linkUrl;
        public String extraText;
        public String extInfo;
        public String targetUrl;

        public MiniProgramBuilder cardCoverResId(@DrawableRes Integer cardCoverResId) {
            this.cardCoverBytes = cardCoverResId;
            return this;
        }

        public MiniProgramBuilder cardCoverBytes(byte[] coverBytes) {
            this.cardCoverBytes = coverBytes;
            return this;
        }

        public MiniProgramBuilder linkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
            return this;
        }

        public MiniProgramBuilder extraText(String extraText) {
            this.extraText = extraText;
            return this;
        }

        public MiniProgramBuilder title(String title) {
            this.title = title;
            return this;
        }
        public MiniProgramBuilder targetUrl(String targetUrl) {
            this.targetUrl = targetUrl;
            return this;
        }
        public MiniProgramBuilder thumbUrl(String thumbUrl) {
            this.thumbData = thumbUrl;
            return this;
        }

        public MiniProgramBuilder thumbBytes(byte[] thumbBytes) {
            this.thumbData = thumbBytes;
            return this;
        }

        public MiniProgramBuilder description(String description) {
            this.description = description;
            return this;
        }

        public MiniProgramBuilder extInfo(String extInfo) {
            this.extInfo = extInfo;
            return this;
        }

        /**
         * Both a thumbnail and a card cover are required. The thumbnail is checked first, so when
         * both are missing the thumbnail exception is the one thrown.
         */
        public ShareContent build() {
            ShareContent content = new ShareContent();
            content.setShareType(4);
            content.setName(title);
            // Only this builder copies targetUrl into the content.
            content.setTargetUrl(targetUrl);
            if (thumbData instanceof byte[]) {
                content.setThumbBytes((byte[])thumbData);
            } else if (thumbData instanceof Integer) {
                content.setThumbResId((Integer) thumbData);
            } else if (thumbData instanceof String) {
                content.setThumbUrl((String) thumbData);
            } else {
                throw new IllegalArgumentException("thumbData not support, value=" + thumbData);
            }
            if (cardCoverBytes instanceof byte[]) {
                content.setCardCoverBytes((byte[])cardCoverBytes);
            } else if (cardCoverBytes instanceof Integer) {
                content.setCardCoverResId((Integer) cardCoverBytes);
            } else if (cardCoverBytes instanceof String) {
                content.setCardCoverUrl((String) cardCoverBytes);
            } else {
                throw new IllegalArgumentException("CardCover not support, value=" + cardCoverBytes);
            }
            content.setTitle(description);
            content.setDescription(extraText);
            content.setExtInfo(extInfo);
            content.setLinkUrl(linkUrl);
            content.setEnabled(enabled);
            return content;
        }

        public MiniProgramBuilder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }
    }
}
