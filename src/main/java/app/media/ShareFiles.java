/*
 * Builds timestamp-named file paths under the app's external "share" directory, and turns a local
 * path into a string the sharing code can pass on, which is a content URI from API 24 up.
 */
package app.media;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.ximalaya.ting.kid.TingApplication;

import java.io.File;

public final class ShareFiles
{
    public static File getShareImageFile(Context context)
    {
        // Only a File object is built; nothing is created on disk here.
        return createTimestampFile(context.getExternalFilesDir("share"),"kid_share", "png");
    }

    public static File getThumbFile(Context context)
    {
        return createTimestampFile(context.getExternalFilesDir("share"),"kid_share_thumb", "png");
    }

    @Nullable
    public static String toShareUri(String path)
    {
        // Below API 24 the raw path is returned as it is, even when it is empty or the file is
        // missing.
        if (Build.VERSION.SDK_INT < 24)
        {
            return path;
        }
        if (TextUtils.isEmpty(path))
        {
            return null;
        }

        File file = new File(path);
        if (!file.exists())
        {
            return null;
        }
        Context context = TingApplication.getAppContext();
        // The existing file is exposed through FileProvider under this authority, and read access
        // is granted to the package named below.
        Uri uri = FileProvider.getUriForFile(context, "com.ximalaya.ting.kid.fileprovider", file);
        context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return uri.toString();
    }

    public static File createTimestampFile(File dir,String prefix, String ext)
    {
        // The name is prefix_<currentTimeMillis>.ext, so two calls in the same millisecond give
        // the same file.
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "." + ext);
    }
}
