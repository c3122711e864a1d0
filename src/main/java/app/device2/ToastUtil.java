package app.device2;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;

import toast.ToastHelper;

public class ToastUtil {
    public static void showToast(String str) {
        // Duration 0 is LENGTH_SHORT and gravity 17 is CENTER. The application context lets this
        // run without an activity.
        Toast makeText = Toast.makeText(SmartDeviceApplication.getApplication(), str, 0);
        makeText.setGravity(17, 0, 0);
        makeText.show();
    }

    @NonNull
    public static String getStringById(@StringRes int i) {
        // An unknown id throws Resources.NotFoundException.
        return SmartDeviceApplication.getApplication().getResources().getString(i);
    }

    public static void showCenterToast(String str) {
        ToastHelper.INSTANCE.show(str, SmartDeviceApplication.getApplication(), 0, 17);
    }

    public static void showToastById(int i) {
        showToast(getStringById(i));
    }
}
