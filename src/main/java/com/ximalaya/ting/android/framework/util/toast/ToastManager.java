/*
 * Public entry point for toasts: each call is deferred through the main-thread handler, then sent
 * to ToastAnimationManager or ToastCustomManager. Plain, success and fail calls go through
 * showCustomToastView, which at run time checks whether the text is a short phrase from the
 * intercept list. A match shows only the animation with the matched word; anything else becomes a
 * queued custom toast. Submit-success and VIP calls go straight to the animation manager. Every
 * deferred runnable swallows exceptions, and the cancel methods only delegate.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;

/**
 * 1.页面返回将toast的关闭逻辑收拢到此；
 * 2.过滤到的关键字只展示动画，其他的展示自定义toast
 */
public class ToastManager {
    /*基础Toast本条显示较短*/
    public static final int LENGTH_SHORT = 0;
    /*基础Toast本条显示较长*/
    public static final int LENGTH_LONG = 1;
    //执行Toast队列的方法
    private static final Handler sHandle = new Handler(Looper.getMainLooper());
    //需要拦截展示动画的匹配词
    private static final String[] sInterceptMatchAnimationWord = {
            "关注成功", "发布成功", "订阅成功", "评论成功", "分享成功", "保存成功"
    };

    /**
     * 判断使用时长动画弹出Toast，此类Toast只做动画弹出
     *
     * @param toastText Toast要弹出的内容
     * @return 匹配到的词，未匹配时返回空串
     */
    private static synchronized String isInterceptMatchAnimationWord(CharSequence toastText) {
        // Null never matches.
        if (toastText == null) {
            return "";
        }
        // Any non-String CharSequence, such as a Spanned, never matches.
        if ((toastText instanceof String)) {
            // Each intercept word is four characters, so only the bare word, or the word plus one
            // trailing character, qualifies. For example, "关注成功!" returns "关注成功", and the trailing
            // mark is not shown.
            if (toastText.length() == 4 || toastText.length() == 5) {
                String toastString = (String) toastText;
                for (String fromWord : sInterceptMatchAnimationWord) {//如果以匹配词开头，则返回该匹配词
                    if (fromWord != null && toastString.startsWith(fromWord)) {
                        return fromWord;
                    }
                }
            }
        }
        // An empty string means no match; the caller tests it with TextUtils.isEmpty.
        return "";
    }

    /**
     * 方案一：Toast也做延时展示，先延时20ms，
     * 若Activity为空或已结束则再延时150ms执行，否则立即执行
     *
     * @param runnable Toast展示内容
     * @param context  Activity上下文
     */
    private static synchronized void postRunnableCheckActivityFinish(final Runnable runnable, final Activity context) {
        if (runnable == null) {
            return;
        }
        // Two-step delay: 20 ms first, then either immediately if the activity is alive, or
        // another 150 ms if it is null or finishing, for a total of 20 or 170 ms. The activity
        // state is read at the first step, not when the call is made.
        sHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                long resultTime = 150L;
                if (context != null && !context.isFinishing()) {
                    resultTime = 0;
                }
                sHandle.postDelayed(runnable, resultTime);
            }
        }, 20L);
    }

    /**
     * 弹出基础Toast将屏幕边界缩短，修改现在自定义Toast能方式前后操作
     *
     * @param context   当前页面Activity
     * @param toastType 当前Toast样式
     * @param toastText Toast内容
     */
    private static synchronized void showAnimationToastView(final Activity context, final int toastType, final CharSequence toastText) {
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the animation manager are discarded, so a failed toast does
                    // not propagate out of the main-thread message.
                    ToastAnimationManager.addAnimationToastView(context, toastType, toastText);
                } catch (Exception ignored) {
                }
            }
        }, context);
    }

    /**
     * 弹出自定义Toast将屏幕边界缩短，并可前后操作。
     *
     * @param activity    当前页面Activity
     * @param toastType   当前Toast样式
     * @param toastText   Toast内容
     * @param toastLength Toast时长
     */
    private static synchronized void showCustomToastView(final Activity activity, final int toastType, final CharSequence toastText, final int toastLength) {
        // Passes a null option, so there is no click listener and the default text gravity
        // applies.
        showCustomToastView(activity, toastType, toastText, toastLength, null);
    }


    /**
     * 隐藏基础Toast
     */
    public static void cancelToast(Activity activity) {
        // ToastCustomManager.cancelCustomToastView has an empty body, so only the animation toast
        // is actually cancelled here; queued or showing custom toasts stay.
        ToastCustomManager.cancelCustomToastView();
        ToastAnimationManager.cancelAnimationToastView(activity);
    }

    /**
     * 仅仅取消当前自定义Toast
     * 注意：仅限于移除Toast使用，例如页面退出等
     */
    public static void cancelCustomToast() {
        // Delegates to an empty method, so no custom toast is removed.
        ToastCustomManager.cancelCustomToastView();
    }

    /**
     * 仅仅取消当前动画Toast
     * 注意：仅限于移除Toast使用，例如页面退出等
     */
    public static void cancelAnimationToast(Activity activity) {
        ToastAnimationManager.cancelAnimationToastView(activity);
    }

    /**
     * 普通 Toast，处理纯文字的Toast逻辑
     *
     * @param activity   当前Activity
     * @param toastText Toast文字
     */
    public static synchronized void showToast(final Activity activity, CharSequence toastText) {
        // LENGTH_SHORT (0) makes ToastCustomManager use the 2000 ms slot and Toast.LENGTH_SHORT.
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM, toastText, LENGTH_SHORT);
    }

    /**
     * 普通 Toast，处理纯文字的Toast逻辑
     *
     * @param activity    当前Activity
     * @param toastText   Toast文字
     * @param toastLength Toast时长
     */
    public static synchronized void showToast(final Activity activity, CharSequence toastText, int toastLength) {
        // Any toastLength above 0 is treated as long downstream.
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM, toastText, toastLength);
    }

    /**
     * 成功 Toast，处理纯文字的Toast逻辑
     *
     * @param activity 当前Activity
     * @param toastText Toast文字
     */
    public static synchronized void showSuccessToast(final Activity activity, CharSequence toastText) {
        // The success type only tags the model; the intercept check still runs first, so "保存成功",
        // for example, is shown as an animation.
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM_SUCCESS, toastText, LENGTH_SHORT);
    }

    /**
     * 成功 Toast，处理纯文字的Toast逻辑
     *
     * @param activity    当前Activity
     * @param toastText   Toast文字
     * @param toastLength Toast时长
     */
    public static synchronized void showSuccessToast(final Activity activity, CharSequence toastText, int toastLength) {
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM_SUCCESS, toastText, toastLength);
    }

    /**
     * 失败 Toast，处理纯文字的Toast逻辑
     *
     * @param activity 当前Activity
     * @param toastText Toast文字
     */
    public static synchronized void showFailToast(final Activity activity, CharSequence toastText) {
        // The fail type is carried in the queued model, but a matching intercept word still shows
        // the success animation.
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM_FAIL, toastText, LENGTH_SHORT);
    }

    /**
     * 失败 Toast，处理纯文字的Toast逻辑
     *
     * @param activity 当前Activity
     * @param toastText Toast文字
     */
    public static synchronized void showFailToast(final Activity activity, CharSequence toastText, int toastLength) {
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM_FAIL, toastText, toastLength);
    }

    /**
     * 处理vip特权的Toast逻辑，独立类别，动画
     *
     * @param activity 当前Activity
     */
    public static synchronized void showUseVipToast(Activity activity) {
        // Passes type 2 with empty text straight to the animation manager, skipping the intercept
        // check.
        showAnimationToastView(activity, 2, "");
    }

    /**
     * 弹出基础Toast将屏幕边界缩短，修改现在自定义Toast能方式前后操作
     *
     * @param context   当前页面Activity
     * @param toastType 当前Toast样式
     * @param toastText Toast内容
     * @param tag       提交成功后回调
     */
    private static synchronized void showAnimationToastView(final Activity context, final int toastType, final CharSequence toastText, final IHandleOk tag) {
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same as the three-argument version, but forwards tag to the animation
                    // manager.
                    ToastAnimationManager.addAnimationToastView(context, toastType, toastText, tag);
                } catch (Exception ignored) {
                }
            }
        }, context);
    }

    /**
     * 提交成功 Toast，处理成功的Toast逻辑，动画
     *
     * @param activity 当前Activity
     */
    public static synchronized void showSubmitSuccessToast(Activity activity, CharSequence toastText) {
        // Goes directly to the animation path whatever the text, unlike showSuccessToast.
        showAnimationToastView(activity, ToastCustomManager.TOAST_CUSTOM_SUCCESS, toastText);
    }

    /**
     * 提交成功 Toast，处理成功的Toast逻辑，动画
     *
     * @param activity 当前Activity
     * @param tag      提交成功后回调
     */
    public static synchronized void showSubmitSuccessToast(Activity activity, CharSequence toastText, IHandleOk tag) {
        showAnimationToastView(activity, ToastCustomManager.TOAST_CUSTOM_SUCCESS, toastText, tag);
    }

    /**
     * 弹出自定义Toast将屏幕边界缩短，并可前后操作。
     *
     * @param context     当前页面Activity
     * @param toastType   当前Toast样式
     * @param toastText   Toast内容
     * @param toastLength Toast时长
     */
    private static synchronized void showCustomToastView(final Activity context, final int toastType, final CharSequence toastText, final int toastLength, final ToastOption option) {
        // Each call holds the ToastManager.class lock only while posting; the routing below runs
        // later on the main thread.
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    // Decided when the runnable runs, not at call time.
                    String match = ToastManager.isInterceptMatchAnimationWord(toastText);
                    //如果匹配，则只展示动画
                    if (!TextUtils.isEmpty(match)) {
                        // Only the matched word is passed, always with the success type, whatever
                        // toastType was requested.
                        ToastAnimationManager.addAnimationToastView(context, ToastCustomManager.TOAST_CUSTOM_SUCCESS, match);
                    } else {//如果不匹配，则展示自定义Toast
                        // Passes the caller's activity even if it finished during the delay;
                        // ToastCustomManager then skips rendering.
                        ToastCustomManager.showCustomToastView(context, toastType, toastText, toastLength, option);
                    }
                } catch (Exception ignored) {
                }
            }
        }, context);
    }

    /**
     * 普通 Toast，处理纯文字的Toast逻辑
     *
     * @param activity   当前Activity
     * @param toastText Toast文字
     */
    public static synchronized void showToast(final Activity activity, CharSequence toastText, int toastLength, ToastOption option) {
        // The only public overload that carries a ToastOption, needed for clickable toasts or
        // custom text gravity.
        showCustomToastView(activity, ToastCustomManager.TOAST_CUSTOM, toastText, toastLength, option);
    }
}
