/*
 * Shows toasts with the application context and loads string resources, so callers need no
 * activity.
 */
package app.device2;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

import toast.ToastHelper;

public class ToastUtil {
    public static void showToast(String text) {
        // Duration 0 is Toast.LENGTH_SHORT and gravity 17 is Gravity.CENTER, with no offset.
        Toast toast = Toast.makeText(SmartDeviceApplication.getApplication(), text, 0);
        toast.setGravity(17, 0, 0);
        toast.show();
    }

    @NonNull
    public static String getStringById(@StringRes int resId) {
        return SmartDeviceApplication.getApplication().getResources().getString(resId);
    }

    public static void showCenterToast(String text) {
        // Passes the same 0 and 17 values to the helper as showToast uses.
        ToastHelper.INSTANCE.show(text, SmartDeviceApplication.getApplication(), 0, 17);
    }

    public static void showToastById(int resId) {
        showToast(getStringById(resId));
    }
}
