/*
 * Queues and shows custom-layout toasts on the main thread, one on screen at a time.
 * showCustomToastView drops empty, repeated and overflow requests, appends a model to the shared
 * list and calls showToastCompatMultiple. That method takes the newest queued model, clears the
 * list, marks a toast as showing, renders it through showToastCompatFix, and posts a timer. The
 * timer resets the showing flag and the text reference, then checks the list again. Requests that
 * arrive while a toast is up collapse to the latest one, which is shown when the timer fires.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import app.util5.Logger2;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.ViewUtil;
import com.ximalaya.ting.android.framework.util.fixtoast.ToastCompat;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 自定义Toast管理类,把显示范围缩短，使得前后可以操作
 */
class ToastCustomManager {

    /**
     * Values for toastType; ToastManager also passes TOAST_CUSTOM_SUCCESS on its animation toast
     * path.
     */
    public static final int TOAST_CUSTOM = 0;
    public static final int TOAST_CUSTOM_SUCCESS = 1;
    public static final int TOAST_CUSTOM_FAIL = 2;

    //弹出Toast延时器
    private static final Handler sHandle = new Handler(Looper.getMainLooper());
    //缓存当前Toast列表，用于延时操作
    private static final List<ToastMultipleModel> sToastList = new CopyOnWriteArrayList<>();
    //标识当前是否在展示Toast
    private static boolean isToastShowing = false;
    //当前正在显示的Toast
    private static WeakReference<CharSequence> sShowingTextRef = null;

    public ToastCustomManager() {
    }

    /**
     * 检查正在弹出的Toast的文本内容，和带插入的Toast的数据内容是否相同
     *
     * @param toastString
     * @return
     */
    private static boolean checkIsCurrentToastText(CharSequence toastString) {
        // No toast has started, or the last one has finished, so there is nothing to compare
        // against.
        if (sShowingTextRef == null) {
            return false;
        }
        CharSequence charSequence = sShowingTextRef.get();
        // The weak reference may already have been cleared by the collector, in which case a
        // repeat is let through.
        if (charSequence == null) {
            return false;
        }

        // Uses equals, so a String and a Spanned holding the same characters are not treated as
        // equal.
        return charSequence.equals(toastString);
    }

    /**
     * 设置自定义Toast默认展示宽度
     */
    private static int measureShowToastWith(CharSequence toastText, float fontScale) {
        // The fontScale parameter actually receives TextView.getTextSize() in pixels. The method
        // returns the sample string's width when the text is wider, otherwise 0 so the layout
        // keeps its own width. For example, if the sample measures 560 px and the text 700 px, 560
        // is returned and the caller sets the box to 560 plus two 20 dp paddings.
        Paint textPaint = new Paint();
        textPaint.setTextSize(fontScale);
        // Fourteen-character reference string whose measured width caps the toast body.
        String maxText = "示例文本示例文本示例文本示例";
        int maxWidth = (int) textPaint.measureText(maxText);
        int curWidth = (int) textPaint.measureText(toastText, 0, toastText.length());
        if (curWidth > maxWidth) {
            return maxWidth;
        } else {
            return 0;
        }
    }

    /**
     * 弹出基础Toast将屏幕边界缩短，修改现在自定义Toast能方式前后操作
     *
     * @param activity    当前页面Activity
     * @param toastType   Toast类型
     * @param toastText   Toast内容
     * @param toastLength Toast时长
     * @param option      Toast设置，例如点击监听器
     */
    public static void showCustomToastView(Activity activity, int toastType, CharSequence toastText, int toastLength, ToastOption option) {
        // Null or empty text is ignored outright.
        if (!TextUtils.isEmpty(toastText)) {
            //当前正在有闪屏
            if (ViewUtil.isSplashAdShowing()) {
                return;
            }
            //检查插入的Toast和正在显示的Toast内容是否相同
            if (checkIsCurrentToastText(toastText)) {
                Logger2.log("ToastCustomManager", "插入的数据和正在弹出的数据一致，忽略此条数据==" + toastText);
                return;
            }
            //防止Toast堆压出现泄漏风险
            if (sToastList.size() >= 200) {
                // At 200 pending entries, new requests are dropped silently.
                return;
            }

            ToastMultipleModel toastModel = new ToastMultipleModel();
            toastModel.duration = toastLength;
            toastModel.toastText = toastText;
            toastModel.toastType = toastType;
            toastModel.option = option;
            // CopyOnWriteArrayList lets this add run alongside the timer-driven read and clear
            // without ConcurrentModificationException.
            sToastList.add(toastModel);

            Logger2.log("ToastCustomManager", "插入一条Toast" + toastText + " 记录的格=" + sToastList.size());
            // Returns at once if a toast is already showing; the entry then waits for the timer
            // callback.
            showToastCompatMultiple(activity);
        }
    }

    /**
     * 已废弃，不执行任何操作
     */
    @Deprecated
    public static void cancelCustomToastView() {
    }

    /**
     * 真正的自定义View弹出Toast
     *
     * @param activity
     * @param toastText
     * @param toastLength
     */
    private static void showToastCompatFix(Activity activity, CharSequence toastText, int toastLength, ToastOption option) {
        // Locks on the class so that two renders cannot interleave.
        synchronized (ToastCustomManager.class) {
            if (TextUtils.isEmpty(toastText)) {
                return;
            }
            Logger2.log("ToastCustomManager", "弹出Toast---" + toastText);
            //只采用传入的未结束的Activity
            Activity currentActivity = null;
            if (activity != null && !activity.isFinishing()) {
                currentActivity = activity;
                Logger2.log("ToastCustomManager", "使用当前Activity---");
            }
            // A null or finishing activity ends here with nothing shown, while the caller has
            // already marked a toast as showing and will wait out the full duration.
            if (currentActivity == null) {
                return;
            }
            // Any positive length counts as long, so ToastManager.LENGTH_LONG (1) maps to
            // Toast.LENGTH_LONG.
            boolean showDurationL = toastLength > 0;
            LayoutInflater inflater = LayoutInflater.from(currentActivity);
            View layout = inflater.inflate(R.layout.framework_toast_custom, null);
            TextView toastTextView = layout.findViewById(R.id.framework_tv_toast_custom);
            LinearLayout toastTextShow = layout.findViewById(R.id.framework_ll_toast_custom);
            int fitWidth = measureShowToastWith(toastText, toastTextView.getTextSize());
            // Only long text gets a fixed width: the measured cap plus 20 dp padding on each side;
            // shorter text keeps the layout's width.
            if (fitWidth > 0) {
                FrameLayout.LayoutParams lp =
                        (FrameLayout.LayoutParams) toastTextShow.getLayoutParams();
                lp.width = fitWidth + BaseUtil.dp2px(currentActivity, 20) * 2;
                toastTextShow.setLayoutParams(lp);
            }
            toastTextView.setText(toastText);
            // -1 is ToastOption's unset value, so the gravity from the layout stays.
            if (option != null && option.textGravity != -1) {
                toastTextView.setGravity(option.textGravity);
            }
            if (option != null && option.clickListener != null) {
                layout.setOnClickListener(option.clickListener);
            }
            //當通知欄不可用或設置了點擊監聽器時不使用原生toast，因為原生toast不支持檢測點擊
            if (activity != null && (!isSystemNotificationEnable(currentActivity) ||
                    (option != null && option.clickListener != null))) {
                // Built from the activity passed in, and made clickable only when a listener
                // exists.
                SuperToast superToast = new SuperToast(activity);
                superToast.setView(layout);
                superToast.setCanClick(option != null && option.clickListener != null);
                superToast.setGravity(Gravity.CENTER, 0, 0);
                superToast.show();
                Logger2.log("ToastCustomManager", "通知权限==false");
            } else {
                ToastCompat toast = null;
                // Duration follows showDurationL; the layout set next supplies what is displayed.
                toast = ToastCompat.makeText(currentActivity, toastText, showDurationL ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                toast.setView(layout);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                Logger2.log("ToastCustomManager", "通知权限==true" + toastText);
            }
        }
    }

    /**
     * Reports whether the app's notifications are enabled, which decides between SuperToast and
     * ToastCompat above.
     */
    public static boolean isSystemNotificationEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 弹出队列中最后一条Toast，展示结束后继续处理队列
     *
     * @param activity 当前Activity
     */
    private static void showToastCompatMultiple(final Activity activity) {
        if (sToastList.size() == 0) {
            return;
        }
        // While a toast is up, new entries stay queued; the timer below re-enters this method.
        if (isToastShowing) {
            Logger2.log("ToastCustomManager", "Toast正在展示，return,==" + sToastList.size());
            return;
        }
        // get the last to-be show item.
        final ToastMultipleModel toastModel = sToastList.get(sToastList.size() - 1);
        // A null or empty entry discards the whole queue rather than falling back to older items.
        if (toastModel == null) {
            sToastList.clear();
            return;
        }
        final CharSequence toastText = toastModel.toastText;
        if (TextUtils.isEmpty(toastText)) {
            sToastList.clear();
            return;
        }
        int toastLength = toastModel.duration;
        // 3500 and 2000 ms match the platform's long and short toast durations, so the next toast
        // waits until this one is gone.
        long showMillis = toastLength > 0 ? 3500 : 2000;
        // Clearing here drops every older pending entry; only the newest request is shown.
        sToastList.clear();
        isToastShowing = true;
        // Recorded before showing, so a repeat of this text is rejected until the timer clears it.
        sShowingTextRef = new WeakReference<>(toastText);
        Logger2.log("ToastCustomManager", "开始展示Toast" + toastText);

        showToastCompatFix(activity, toastText, toastLength, toastModel.option);

        // Runs on the main looper. After resetting state it recurses, which shows the latest
        // request that arrived during this toast, or stops on an empty list.
        sHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.log("ToastCustomManager", "Toast展示结束结束");
                isToastShowing = false;
                if (sShowingTextRef != null) {
                    sShowingTextRef.clear();
                }
                sShowingTextRef = null;
                showToastCompatMultiple(activity);
            }
        }, showMillis);
    }
}
