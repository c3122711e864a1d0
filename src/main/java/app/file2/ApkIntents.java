package app.file2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Scanner;

/**
 * Intents that hand a downloaded APK to the system installer, and the channel that a device image
 * preinstalls.
 */
public class ApkIntents {

    /**
     * From Android N on the file goes out as a content URI of the app's file provider, which the
     * installer may read.
     */
    public static Intent buildInstallIntent(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(apkPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.ximalaya.ting.kid.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Nothing happens for a null context or intent, or when no installer takes the intent.
     */
    public static void startInstall(Context context, Intent intent) {
        if (context == null || intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first whitespace-separated token of the device's preinstall config file, or null when the
     * file is missing or unreadable.
     */
    public static String getOrgChannel() {
        Scanner scanner = null;
        try {
            scanner = new Scanner(new File("/system/etc/xmlykidconfig.ini"));
            return scanner.hasNext() ? scanner.next() : null;
        } catch (Exception ignored) {
            return null;
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
    }
}
