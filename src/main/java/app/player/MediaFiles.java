package app.player;

import android.content.Context;

import java.io.File;

/**
 * Where the players keep their media files: one folder in the app's cache, external when there
 * is one.
 */
public class MediaFiles {

    public static File getRootDir(Context context) {
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return new File(cache, "media");
    }

    public static File getCacheRoot(Context context) {
        return getRootDir(context);
    }

    public static File getBaseDir(Context context) {
        return getRootDir(context);
    }

    public static String getMediaPath(Context context) {
        return getRootDir(context).getAbsolutePath();
    }

    /**
     * A path or a file, content or asset uri: played without the network.
     */
    public static boolean isLocal(String url) {
        return url != null && (url.startsWith("/") || url.startsWith("file:")
                || url.startsWith("content:") || url.startsWith("asset:"));
    }
}
