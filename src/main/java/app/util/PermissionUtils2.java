package app.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils2 {

    public static boolean hasPermission(Context context,String permission){
        // Any result other than PERMISSION_DENIED counts as granted.
        return ContextCompat.checkSelfPermission(context,permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * The text with surrounding whitespace and line breaks removed; null stays null.
     */
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }
}
