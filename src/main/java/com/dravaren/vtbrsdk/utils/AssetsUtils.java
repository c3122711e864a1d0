package com.dravaren.vtbrsdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Tells whether a sound named by a path inside the app's assets is shipped with the app.
 */
public class AssetsUtils {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static boolean isFileExist(String path) {
        if (sContext == null || path == null) {
            return false;
        }
        try (InputStream ignored = sContext.getAssets().open(path)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
