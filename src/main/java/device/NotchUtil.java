/*
 * Puts a window into full-screen mode and, where supported, lets its content draw into the display
 * notch area. setFullScreen sets the fullscreen window flag and system UI visibility bits, then
 * picks one notch path by API level: on 28 and above the standard cutout mode through
 * WindowCutoutHelper, on 26 and 27 a vendor path chosen from manufacturer and system-property
 * checks. Those checks read system properties either through SystemProps or by direct reflection
 * on android.os.SystemProperties. Vendor flags are applied through reflectively loaded classes and
 * methods, so a missing class or method only leads to a false result or a logged exception.
 */
package device;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import cn.quanozo.WindowCutoutHelper;

public class NotchUtil {
    @Nullable
    public static String getMiuiVersion() {
        String miuiVersion = null;
        try {
            // With null as the default, a missing property and a failed read both yield null,
            // which isMiui treats as no match.
            miuiVersion = SystemProps.getProp("ro.miui.ui.version.name", null);
        } catch (Exception e) {
        }
        return miuiVersion;
    }

    public static boolean isMiuiNotch() {
        Class SystemProperties = null;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", String.class, String.class);
            // The default "-1" comes back when the property is unset, so only an explicit "1"
            // counts as a notch; invoke is given the class as receiver, which a static method
            // ignores.
            String result = (String) get.invoke(SystemProperties, "ro.miui.notch", "-1");
            if ("1".equals(result)) {
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean hasHuaweiNotch(Window window) {
        try {
            // Loads the class through the window's own class loader; a null window, a missing
            // class or a failing method all end in the catch blocks and give false.
            Class HwNotchSizeUtil = window.getContext().getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            return (boolean) get.invoke(HwNotchSizeUtil);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
        }
        return false;
    }

    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        // A case-sensitive substring test, so the manufacturer string must contain the upper-case
        // text exactly.
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.contains("HUAWEI")) {
            return true;
        }
        return false;
    }

    /**
     * Hides the system bars and lets the content use the display cutout area.
     *
     * @param isNotch when false, the navigation bar is hidden as well
     */
    public static void setFullScreen(Window window, boolean isNotch) {
        if (null == window) {
            return;
        }
        View decorView = window.getDecorView();
        // Existing visibility bits are kept and only ORed with the new ones, so flags set before
        // this call survive.
        int flag = decorView.getSystemUiVisibility();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setAttributes(attrs);
        int option = flag
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_FULLSCREEN;

        if (!isNotch) {
            option = option | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }

        int sysVersion = Build.VERSION.SDK_INT;
        // Sticky immersive mode is added in every case, so bars the user swipes in hide again by
        // themselves.
        option = option | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        window.getDecorView().setSystemUiVisibility(option);

        if (sysVersion >= 28) {
            // Android P and later: let the content extend into the display cutout
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Attributes are read again after setSystemUiVisibility and written back with
            // setAttributes, because changing the returned object alone does not apply it to the
            // window.
            WindowCutoutHelper.setLayoutInDisplayCutoutMode(layoutParams, 1);
            window.setAttributes(layoutParams);
        }
        else if (sysVersion >= 26) {
            // Android O: vendor-specific notch handling
            boolean managed = false;

            // The manufacturer check comes first and the reflective notch query runs only on a
            // match; the MIUI check is tried only if that path did not handle the window, so at
            // most one vendor flag is added. Below API 26 no notch handling happens.
            if (isHuaweiDevice() && hasHuaweiNotch(window)) {
                addHuaweiNotchFlag(window);
                managed = true;
            }

            if (!managed) {
                if (isMiui()) {
                    addMiuiNotchFlag(window);
                }
            }
        }
    }

    public static void addHuaweiNotchFlag(Window window) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        if (lp == null) {
            return;
        }
        try {
            Class hwNotchSizeUtil = Class.forName("com.huawei.android.view.LayoutParamsEx");//导入类
            Constructor con = hwNotchSizeUtil.getConstructor(WindowManager.LayoutParams.class); //获得构造函数
            // Wraps the window's current LayoutParams object in the vendor's extension class and
            // adds the flag through that wrapper; any reflection failure is only logged.
            Object layoutParamsEx = con.newInstance(lp);
            Method notchMethos = hwNotchSizeUtil.getMethod("addHwFlags", int.class);
            //调用该方法
            notchMethos.invoke(layoutParamsEx, 0x00010000);
        } catch (Exception e) {
            Log.e("test", "other Exception");
        }
    }

    public static void addMiuiNotchFlag(Window window) {
        // Runs only when the notch property reads "1"; addExtraFlags is looked up as a public
        // Window method, and any failure, including its absence, is printed and ignored.
        if (isMiuiNotch()) {
            try {
                Method method = Window.class.getMethod("addExtraFlags", int.class);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                // MIUI-specific notch extra flags
                method.invoke(window, 0x00000100 | 0x00000200 | 0x00000400);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isMiui() {
        // Any non-empty version name counts; null or empty from getMiuiVersion gives false.
        if (!TextUtils.isEmpty(getMiuiVersion())) {
            return true;
        }
        return false;
    }
}
