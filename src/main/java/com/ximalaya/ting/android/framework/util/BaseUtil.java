package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 屏幕尺寸、状态栏与导航栏、进程判断等基础工具。
 */
public class BaseUtil {

    private static int sScreenWidth = -1;
    private static int sScreenHeight = -1;
    private static int sStatusBarHeight = -1;

    public static int dp2px(Context context, float dipValue) {
        if (context == null) {
            return (int) (dipValue * 1.5f + 0.5f);
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    public static int dp2px(Context context, int dipValue) {
        return dp2px(context, (float) dipValue);
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 1;
        }
        if (sScreenWidth <= 0) {
            readScreenSize(context);
        }
        return sScreenWidth;
    }

    public static int getScreenWidthForDp(Context context) {
        if (context == null) {
            return 1;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (getScreenWidth(context) / density + 0.5f);
    }

    /**
     * 屏幕可用高度（不含虚拟导航栏）。
     */
    public static int getNoVirtualNavBarScreenHeight(Context context) {
        if (context == null) {
            return 1;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static void clearScreenSizeCache() {
        sScreenWidth = -1;
        sScreenHeight = -1;
    }

    private static void readScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        if (sStatusBarHeight <= 0) {
            int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                sStatusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
            }
            if (sStatusBarHeight <= 0) {
                sStatusBarHeight = dp2px(context, 25f);
            }
        }
        return sStatusBarHeight;
    }

    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources resources = context.getResources();
        String name = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                ? "navigation_bar_height" : "navigation_bar_height_landscape";
        int resourceId = resources.getIdentifier(name, "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 导航栏实际占用屏幕时返回其高度，否则返回 0。
     */
    public static int getNavigationBarHeightIfRoom(Context context) {
        if (!(context instanceof Activity)) {
            return 0;
        }
        WindowManager wm = ((Activity) context).getWindowManager();
        if (wm == null) {
            return 0;
        }
        Display display = wm.getDefaultDisplay();
        Point realSize = new Point();
        Point size = new Point();
        display.getRealSize(realSize);
        display.getSize(size);
        if (realSize.y - size.y > 0 || realSize.x - size.x > 0) {
            return getNavigationBarHeight(context);
        }
        return 0;
    }

    public static boolean isHonorFoldScreen(Context context) {
        if (context == null) {
            return false;
        }
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null || !"HONOR".equalsIgnoreCase(manufacturer)) {
            return false;
        }
        return context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle");
    }

    /**
     * 在 parent 中查找标题栏（id 名为 title_bar），放入 outViews[0]；outViews 有第二格时放入 id 名为
     * top_bar 的视图。
     */
    public static void getTileBarView(ViewGroup parent, Context context, View[] outViews) {
        if (parent == null || context == null || outViews == null || outViews.length == 0) {
            return;
        }
        String[] names = {"title_bar", "top_bar"};
        for (int i = 0; i < outViews.length && i < names.length; i++) {
            int id = context.getResources().getIdentifier(names[i], "id", context.getPackageName());
            if (id != 0) {
                outViews[i] = parent.findViewById(id);
            }
        }
    }

    public static boolean isMainProcess(Context context) {
        return XmBaseUtil.isMainProcess(context);
    }

    public static boolean isPlayerProcess(Context context) {
        return XmBaseUtil.isPlayerProcess(context);
    }
}
