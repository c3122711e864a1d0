package com.ximalaya.ting.android.framework.manager;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * 状态栏：沉浸式（透明）状态栏、图标深浅与全屏隐藏。
 */
public class StatusBarManager {

    /** 系统支持修改状态栏颜色（API 21 起）。 */
    public static final boolean CAN_CHANGE_STATUSBAR_COLOR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

    /** 刘海屏：内容区顶部可能有两个需要让出状态栏的标题栏。 */
    public static boolean FEATURE_BANG_SCREEN = false;

    public static int getStatusBarHeight(Context context) {
        return BaseUtil.getStatusBarHeight(context);
    }

    /**
     * 让内容绘制到透明的状态栏下面。
     */
    public static void canChangeColor(Window window) {
        if (window == null || !CAN_CHANGE_STATUSBAR_COLOR) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * darkIcons 为 true 时状态栏图标为深色（用于浅色背景），否则为浅色。
     */
    public static void setStatusBarColor(Window window, boolean darkIcons) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkIcons) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void hideStatusBar(Window window, boolean hide) {
        if (window == null) {
            return;
        }
        if (hide) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
