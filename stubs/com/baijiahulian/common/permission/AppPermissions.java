// Stands in for the live SDK's runtime-permission helper (its common library is not served by any
// registry): request emits once whether all the given permissions are granted to the app now; it
// shows no system dialog.
package com.baijiahulian.common.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;

public class AppPermissions {
    private final Context context;

    private AppPermissions(Context context) {
        this.context = context;
    }

    public static AppPermissions newPermissions(Context context) {
        return new AppPermissions(context);
    }

    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> {
            if (context == null) return false;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }

    /** The same request; the tip view explains the request while the system asks, and no system dialog shows here. */
    public Observable<Boolean> request(View tipsView, String... permissions) {
        return request(permissions);
    }
}
