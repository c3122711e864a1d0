/*
 * Reports whether a package is installed by asking the PackageManager for its info and treating
 * any failure as not installed.
 */
package app.util5;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

public class PackageChecker {

    /**
     * 判断应用是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) return false;

        PackageInfo packageInfo;
        try {
            // Flags 0 asks only for basic info; an unknown package raises an exception, which the
            // catch below turns into false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }
}
