package app.kid.modules.main.config;

/**
 * Settings of the app's sharing: the key its share messages go under and the loader that gives a
 * thumbnail for an image.
 */
public class ShareConfig {

    public static final String SHARE_KEY = "share";

    public static class Holder {

        public static final ThumbLoader imageLoader = new ThumbLoader();
    }

    public static class ThumbLoader {

        /**
         * The share controller downloads and scales a thumbnail given by url itself, so the url is
         * handed on as it is; scale is the share of the full size the caller asks for.
         */
        public Object getThumbData(String imageUrl, float scale) {
            return imageUrl;
        }
    }
}
