/*
 * Static helpers that show a short message as a toast or a top-of-screen snackbar, in normal,
 * success or failure styles. Most Activity overloads hand the text and a Toast duration to
 * ToastManager. The color-taking overloads draw a SnackBarUtil snackbar when an activity is given;
 * when it is null they post a ToastTask to the main thread using the current top activity. The
 * ViewGroup overloads build a Snackbar themselves and show it through SnackbarManager. Style
 * colors live in mutable statics that the init methods replace, and every later call reads the
 * current values.
 */
package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.fixtoast.BadTokenListener;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.framework.util.toast.ToastOption;
import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;
import com.ximalaya.ting.android.framework.view.snackbar.SnackbarManager;
import com.ximalaya.ting.android.framework.view.snackbar.enums.SnackbarType;
import com.ximalaya.ting.android.framework.view.snackbar.listeners.ActionClickListener;

public class CustomToast {
    private static final boolean IS_NEW_TOAST_ENABLE = true;

    public static final int SHOW_TIME_LONG = 2000; // 显示时间比较长
    public static final int SHOW_TIME_NORMAL = 1000; // 普通显示时间
    public static final int SHOW_TIME_SHORT = 200; // 短暂显示时间

    private static final int NORMAL_BG_COLOR = Color.parseColor("#ffffff");
    private static final int NORMAL_TEXT_COLOR = Color.parseColor("#000000");
    private static final int NORMAL_ACTION_COLOR = Color.parseColor("#000000");
    /**
     * Working copies of the defaults. initNormalSnackBarColor overwrites them, and the
     * normal-style overloads read them at call time, so a change affects only messages shown
     * afterwards.
     */
    private static int sNormalTextColor = NORMAL_TEXT_COLOR;
    private static int sNormalActionColor = NORMAL_ACTION_COLOR;
    private static int sNormalBgColor = NORMAL_BG_COLOR;

    private static final int SUCCESS_BG_COLOR = Color.parseColor("#ffffff");
    private static final int SUCCESS_TEXT_COLOR = Color.parseColor("#000000");
    private static final int SUCCESS_ACTION_COLOR = Color.parseColor("#000000");
    /**
     * Success-style colors that initSuccessSnackBarColor can replace; the success overloads read
     * them at call time.
     */
    private static int sSuccessTextColor = SUCCESS_TEXT_COLOR;
    private static int sSuccessActionColor = SUCCESS_ACTION_COLOR;
    private static int sSuccessBgColor = SUCCESS_BG_COLOR;

    private static final int FAIL_BG_COLOR = Color.parseColor("#f43530");
    private static final int FAIL_TEXT_COLOR = Color.parseColor("#ffffff");
    private static final int FAIL_ACTION_COLOR = Color.parseColor("#ffffff");
    /**
     * Failure-style colors that initFailSnackBarColor can replace; the failure overloads read them
     * at call time.
     */
    private static int sFailTextColor = FAIL_TEXT_COLOR;
    private static int sFailActionColor = FAIL_ACTION_COLOR;
    private static int sFailBgColor = FAIL_BG_COLOR;

    private static int sDebugBgColor = Color.parseColor("#f8e71c");

    /**
     * Bound to the main looper, so a ToastTask posted from any thread builds and shows its toast
     * on the UI thread.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Fallback used when no activity was passed in: it shows a plain system-style toast on the top
     * activity and ignores any color, icon or action arguments of the call that created it.
     */
    public static class ToastTask implements  Runnable {
        private Activity mCtx;
        private String mContent;
        private int mDuration;

        public ToastTask(Activity ctx, String content, int duration) {
            mCtx = ctx;
            mContent = content;
            // Only 0 maps to short, and that is Toast.LENGTH_SHORT's value; any other number,
            // including Toast.LENGTH_LONG (1) or 2000, gives a long toast.
            if (duration == 0) {
                mDuration = Toast.LENGTH_SHORT;
            } else {
                mDuration = Toast.LENGTH_LONG;
            }
        }

        @Override
        public void run() {
            // Nothing is shown if the activity or the text is missing.
            if (mCtx != null && mContent != null) {
                ToastCompat t = ToastCompat.makeText(mCtx, mContent, mDuration);
                t.setBadTokenListener(new BadTokenListener(){
                    @Override
                    public void onBadTokenCaught(@NonNull Toast toast) {
                    }
                });
                t.show();
            }
        }
    }

    /**
     * Maps a Toast duration constant to the snackbar's. Any value other than Toast.LENGTH_LONG
     * becomes short. For example, 2000 gives a short snackbar here, while ToastTask would turn the
     * same 2000 into a long toast.
     */
    @NonNull
    private static Snackbar.SnackbarDuration getSnackBarDuration(int duration) {
        Snackbar.SnackbarDuration snackbarDuration;
        switch (duration) {
            case Toast.LENGTH_LONG:
                snackbarDuration = Snackbar.SnackbarDuration.LENGTH_LONG;
                break;
            case Toast.LENGTH_SHORT:
                snackbarDuration = Snackbar.SnackbarDuration.LENGTH_SHORT;
                break;
            default:
                snackbarDuration = Snackbar.SnackbarDuration.LENGTH_SHORT;
                break;
        }
        return snackbarDuration;
    }

    /**
     * Replaces the failure-style colors for all later failure snackbars until it is called again.
     */
    public static void initFailSnackBarColor(int textColor, int actionColor, int bgColor) {
        sFailTextColor = textColor;
        sFailActionColor = actionColor;
        sFailBgColor = bgColor;
    }

    public static void initNormalSnackBarColor(int textColor, int actionColor, int bgColor) {
        sNormalTextColor = textColor;
        sNormalActionColor = actionColor;
        sNormalBgColor = bgColor;
    }

    public static void initSuccessSnackBarColor(int textColor, int actionColor, int bgColor) {
        sSuccessTextColor = textColor;
        sSuccessActionColor = actionColor;
        sSuccessBgColor = bgColor;
    }

    /**
     * Resolves a string resource id. 0 and -1 are treated as "no resource" and a null context also
     * yields "", so callers always get a non-null string.
     */
    private static String loadResText(Context ctx, int res) {
        if (res == 0 || res == -1) {
            return "";
        }
        return ctx == null ? "" : ctx.getString(res);
    }

    public static void showFailToast(Activity ctx, String content) {
        ToastManager.showFailToast(ctx, content, Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Activity ctx, String content) {
        ToastManager.showSuccessToast(ctx, content, Toast.LENGTH_SHORT);
    }

    public static void showToast(Activity ctx, String content) {
        ToastManager.showToast(ctx, content, Toast.LENGTH_SHORT);
    }

    /**
     * Same flow as the six-argument showToast, but also passes a SnackbarType through to
     * SnackBarUtil.
     */
    public static void showToastWithBgRes(
            Activity ctx, String content,SnackbarType type,int duration, int textColor, int bgColor, int actionColor
    ) {
        // Empty or null text is dropped before any activity lookup.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // An explicit activity gets a snackbar at the top using the given colors. Otherwise the
        // top activity, if any, gets a plain toast posted to the main thread. If there is no top
        // activity, nothing is shown.
        if (ctx != null) {
            Snackbar.SnackbarDuration snackbarDuration = getSnackBarDuration(duration);
            SnackBarUtil.showText(ctx, content, type, Snackbar.SnackbarPosition.TOP, snackbarDuration, textColor, bgColor, actionColor);
        } else if ((ctx = XmAppHelper.getTopActivity()) != null) {
            mHandler.post(new ToastTask(ctx, content, duration));
        }
    }

    /**
     * Uses the given text and background colors with the current normal action color, at short
     * duration.
     */
    public static void showToastWithColor(Activity ctx, String content, int textColor, int bgColor) {
        showToast(ctx, content, Toast.LENGTH_SHORT, textColor, bgColor, sNormalActionColor);
    }

    /**
     * The int is a string resource id; 0 or -1, or a null activity, sends an empty string to
     * ToastManager.
     */
    public static void showFailToast(Activity ctx, int content) {
        ToastManager.showFailToast(ctx, loadResText(ctx, content), Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Activity ctx, int content) {
        ToastManager.showSuccessToast(ctx, loadResText(ctx, content), Toast.LENGTH_SHORT);
    }

    @Deprecated
    public static void showToast(Activity ctx, Context context, String content) {
        ToastManager.showToast(ctx, content, Toast.LENGTH_SHORT);
    }

    public static void showToastWithColor(Activity ctx, int content, int textColor, int bgColor) {
        showToast(ctx, content, Toast.LENGTH_SHORT, textColor, bgColor, sNormalActionColor);
    }

    /**
     * isLong is a flag, not a time: any positive value selects Toast.LENGTH_LONG, and zero or a
     * negative value selects Toast.LENGTH_SHORT.
     */
    public static void showFailToast(Activity ctx, String content, int isLong) {
        ToastManager.showFailToast(ctx, content, isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Activity ctx, String content, int isLong) {
        ToastManager.showSuccessToast(ctx, content, isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showToast(Activity ctx, int content) {
        ToastManager.showToast(ctx, loadResText(ctx, content), Toast.LENGTH_SHORT);
    }

    /**
     * Because the activity is always null, this always takes the top-activity path. It appears as
     * a long plain toast, and the action text, listener, icon and failure colors are not used
     * there.
     */
    public static void showFailToast(String content, String actionContent, ActionClickListener listener) {
        showToast((Activity) null, content, Toast.LENGTH_LONG, sFailTextColor, sFailBgColor, actionContent, sFailActionColor, listener, R.drawable.framework_snackbar_fail);
    }

    public static void showDebugFailToast(Activity ctx, String content) {
    }

    /**
     * Always takes the top-activity path like the failure variant: a long plain toast without the
     * action or icon.
     */
    public static void showSuccessToast(String content, String actionContent, ActionClickListener listener) {
        showToast((Activity) null, content, Toast.LENGTH_LONG, sSuccessTextColor, sSuccessBgColor, actionContent, sSuccessActionColor, listener, R.drawable.framework_snackbar_success);
    }

    public static void showToast(Activity ctx, String content, int isLong) {
        ToastManager.showToast(ctx, content, isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Shows a failure snackbar inside the given container without status-bar padding.
     */
    public static void showFailToast(Context ctx, String content, ViewGroup viewGroup) {
        showFailToast(ctx, content, viewGroup, false);
    }

    public static void showSuccessToast(Context ctx, String content, ViewGroup viewGroup) {
        showSuccessToast(ctx, content, viewGroup, false);
    }

    /**
     * isLong goes to getSnackBarDuration for the snackbar path, but to ToastTask unchanged for the
     * fallback. With isLong = 2000 the snackbar is short, while the fallback toast is long.
     */
    public static void showToast(Activity ctx, String content, int isLong, int textColor, int bgColor, int actionColor) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (ctx != null) {
            Snackbar.SnackbarDuration duration = getSnackBarDuration(isLong);
            SnackBarUtil.showText(ctx, content, Snackbar.SnackbarPosition.TOP, duration, textColor, bgColor, actionColor);
        } else if ((ctx = XmAppHelper.getTopActivity()) != null) {
            mHandler.post(new ToastTask(ctx, content, isLong));
        }
    }

    /**
     * Builds the snackbar directly, without animation, pinned to the top with the failure icon and
     * colors, and shows it in the given container. paddingStatus is passed on to the snackbar's
     * status-bar padding option.
     */
    public static void showFailToast(Context ctx, String content, ViewGroup viewGroup, boolean paddingStatus) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Snackbar snackbar = Snackbar.with(ctx)
                .animation(false)
                .text(content)
                .paddingStatusBar(paddingStatus)
                .color(sFailBgColor)
                .textColor(sFailTextColor)
                .iconResId(R.drawable.framework_snackbar_fail)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .position(Snackbar.SnackbarPosition.TOP);
        SnackbarManager.show(snackbar, viewGroup, true);
    }

    /**
     * Same construction as the ViewGroup failure variant, but with the success colors and icon.
     */
    public static void showSuccessToast(Context ctx, String content, ViewGroup viewGroup, boolean paddingStatus) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Snackbar snackbar = Snackbar.with(ctx)
                .animation(false)
                .text(content)
                .paddingStatusBar(paddingStatus)
                .color(sSuccessBgColor)
                .textColor(sSuccessTextColor)
                .iconResId(R.drawable.framework_snackbar_success)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .position(Snackbar.SnackbarPosition.TOP);
        SnackbarManager.show(snackbar, viewGroup, true);
    }

    /**
     * Normal-style counterpart of the action variants. The activity is null, so it always falls
     * back to a long plain toast on the top activity, and the -1 icon is not reached.
     */
    public static void showToast(String content, String actionContent, ActionClickListener listener) {
        showToast((Activity) null, content, Toast.LENGTH_LONG, sNormalTextColor, sNormalBgColor, actionContent, sNormalActionColor, listener, -1);
    }

    /**
     * Full form used by the action variants: action text, action color, click listener and icon
     * reach SnackBarUtil only when an activity is given.
     */
    public static void showToast(Activity ctx, String content, int isLong, int textColor, int bgColor, String actionContent, int actionColor, ActionClickListener listener, int iconId) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (ctx != null) {
            Snackbar.SnackbarDuration duration = getSnackBarDuration(isLong);
            SnackBarUtil.showText(ctx, content, Snackbar.SnackbarPosition.TOP, duration, textColor, bgColor, actionContent, actionColor, listener, iconId);
        } else if ((ctx = XmAppHelper.getTopActivity()) != null) {
            mHandler.post(new ToastTask(ctx, content, isLong));
        }
    }

    /**
     * Resolves the resource id through loadResText, then maps the positive-isLong flag to a Toast
     * constant.
     */
    public static void showToast(Activity ctx, int content, int isLong) {
        ToastManager.showToast(ctx, loadResText(ctx, content), isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * The id is checked against 0 and -1 before use. The snackbar path passes the id itself to
     * SnackBarUtil, while the fallback resolves it with the top activity's resources.
     */
    public static void showToast(Activity ctx, int content, int isLong, int textColor, int bgColor, int actionColor) {
        if (content == 0 || content == -1) {
            return;
        }
        if (ctx != null) {
            Snackbar.SnackbarDuration duration = getSnackBarDuration(isLong);
            SnackBarUtil.showText(ctx, content, Snackbar.SnackbarPosition.TOP, duration, textColor, bgColor, actionColor);
        } else if ((ctx = XmAppHelper.getTopActivity()) != null) {
            mHandler.post(new ToastTask(ctx, ctx.getResources().getString(content), isLong));
        }
    }

    /**
     * Unlike the int-flag overload, this long-flag form drops empty text itself before reaching
     * ToastManager.
     */
    public static void showFailToast(Activity ctx, String content, long isLong) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ToastManager.showFailToast(ctx, content, isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    public static void showSuccessToast(Activity ctx, String content, long isLong) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        ToastManager.showSuccessToast(ctx, content, isLong > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }

    /**
     * Normal-style snackbar shown directly in the container; it has no icon and uses the current
     * normal colors.
     */
    public static void showToast(Context ctx, String content, ViewGroup viewGroup, boolean paddingStatus) {
        if (TextUtils.isEmpty(content)) {
            return;
        }
        Snackbar snackbar = Snackbar.with(ctx)
                .animation(false)
                .text(content)
                .paddingStatusBar(paddingStatus)
                .color(sNormalBgColor)
                .textColor(sNormalTextColor)
                .duration(Snackbar.SnackbarDuration.LENGTH_SHORT)
                .position(Snackbar.SnackbarPosition.TOP);
        SnackbarManager.show(snackbar, viewGroup, true);
    }

    public static void showToast(Context ctx, String content, ViewGroup viewGroup) {
        showToast(ctx, content, viewGroup, false);
    }

    /**
     * Takes a CharSequence and a long flag, so non-String text can be shown; this form passes no
     * ToastOption.
     */
    public static void showToast(Activity context, CharSequence message, long duration) {
        showToast(context, message, duration, null);
    }

    /**
     * Empty text is dropped. A positive duration means long, so a value such as 3500 does not set
     * a custom time. The option, which may be null, is passed on to ToastManager.
     */
    public static void showToast(Activity context, CharSequence message, long duration, ToastOption option) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastManager.showToast(context, message, duration > 0 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, option);
    }

    /**
     * Delegates only to SnackBarUtil.dismiss.
     */
    public static void dismiss() {
        dismissSnackbar();
    }

    public static void dismissSnackbar() {
        SnackBarUtil.dismiss();
    }

    /**
     * The activity is always null, so the six-argument showToast always posts a short plain toast
     * on the top activity, and the colors and drawable id passed here are not applied.
     */
    public static void showFailToastOld(String content) {
        showToast((Activity) null, content, Toast.LENGTH_SHORT, sFailTextColor, sFailBgColor, R.drawable.framework_snackbar_fail);
    }

    public static void showSuccessToastOld(String content) {
        showToast((Activity) null, content, Toast.LENGTH_SHORT, sSuccessTextColor, sSuccessBgColor, R.drawable.framework_snackbar_success);
    }
}
