/*
 * Finds the app's installed package file through its ApplicationInfo and passes it to
 * PageSession.fromFile to get a LoadControl2, whose key is returned. A failure at any step yields
 * null or the caller's default.
 */
package app.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public final class ApkPaths {

    @Nullable
    public static String getSourceDir(@NonNull Context context) {
        // Any Throwable from the lookup is swallowed and reported as null.
        try {
            final ApplicationInfo info = context.getApplicationInfo();
            if (info == null) {
                return null;
            }
            return info.sourceDir;
        } catch (Throwable e) {
        }
        return null;
    }

    @Nullable
    public static String getApkKeyOrDefault(@NonNull Context context, @NonNull String defKey) {
        final LoadControl2 apk = getApkInfo(context);
        // The default applies only when no LoadControl2 could be built. A built one whose key is
        // null still returns null.
        if (apk == null) {
            return defKey;
        }
        return apk.getKey();
    }

    @Nullable
    public static LoadControl2 getApkInfo(@NonNull Context context) {
        String sourceDir = getSourceDir(context);
        if (TextUtils.isEmpty(sourceDir)) {
            return null;
        }
        return PageSession.fromFile(new File(sourceDir));
    }

    @Nullable
    public static String getApkKey(@NonNull Context context) {
        // The default passed is null, so a missing package file and a null key both return null.
        return getApkKeyOrDefault(context, null);
    }
}
