/*
 * Plays a Lottie-animated toast inside an Activity's decor view instead of a separate window.
 * addAnimationToastView removes any custom toast through ToastCustomManager and reuses or inflates
 * the container with id framework_toast_lottie. It also clears a container left in the previously
 * used decor view, builds content for the toast type and attaches the container. Content views
 * register an end listener that calls cancelAnimationToastView, so each toast removes itself. The
 * overload taking an IHandleOk then calls onReady for the submit-success type. The last decor view
 * is kept in a static WeakReference shared by all calls, so a toast from an earlier Activity can
 * be cleared without keeping that window alive.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;

import java.lang.ref.WeakReference;

import app.util5.Logger2;

/**
 * 动画Toast
 */
class ToastAnimationManager {

    /**
     * 提交成功Toast类型
     */
    public static final int TOAST_SUBMIT_SUCCESS = 1;

    /**
     * 使用VIP Toast类型
     */
    public static final int TOAST_USE_VIP = 2;


    /**
     * Decor view that last received a toast container; weak so a finished Activity's window can
     * still be collected.
     */
    private static WeakReference<ViewGroup> mWeakReDecorView;


    public ToastAnimationManager() {
    }

    /**
     * Picks the content builder by type; any other value returns null, and the caller then
     * attaches nothing. The VIP type ignores the text.
     */
    private static View createAnimationToastView(int toastType, Activity activity, ViewGroup container, CharSequence toastText) {
        switch (toastType) {
            case TOAST_SUBMIT_SUCCESS:
                return createSubmitSuccessAnimView(activity, container, toastText);
            case TOAST_USE_VIP:
                return createUseVipAnimView(activity, container, toastType);
        }
        return null;
    }

    /**
     * The listener reaches only the submit-success builder; the VIP content never calls it.
     */
    private static View createAnimationToastView(int toastType, Activity activity, ViewGroup container, CharSequence toastText, IHandleOk listener) {
        switch (toastType) {
            case TOAST_SUBMIT_SUCCESS:
                return createSubmitSuccessAnimView(activity, container, toastText, listener);
            case TOAST_USE_VIP:
                return createUseVipAnimView(activity, container, toastType);
        }
        return null;
    }

    public static void addAnimationToastView(Activity activity, int toastType, CharSequence toastText) {
        // Null text becomes empty so setText always receives a non-null value.
        if (toastText == null) toastText = "";
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        // Any custom toast is removed first so only one toast overlay shows at a time.
        ToastCustomManager.cancelCustomToastView();
        ViewGroup customContainer = decorView.findViewById(R.id.framework_toast_lottie);
        if (customContainer == null) {
            // A new container is inflated without a parent because it is attached at the end. An
            // existing one is emptied and detached instead, since a view that still has a parent
            // cannot be added again.
            customContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.framework_subscription_success_toast, null);   // 加载布局文件
        } else {
            customContainer.clearAnimation();
            customContainer.removeAllViews();
            decorView.removeView(customContainer);
        }
        if (mWeakReDecorView != null) {
            //这里移除上一个Activity DecorView中的CustomToast
            ViewGroup lastRoot = mWeakReDecorView.get();
            // Only a different decor view is cleared here; the current one was already handled
            // above.
            if (lastRoot != null && lastRoot != decorView) {
                ViewGroup lastCustomContainer = lastRoot.findViewById(R.id.framework_toast_lottie);
                if (lastCustomContainer != null) {
                    lastCustomContainer.clearAnimation();
                    lastCustomContainer.removeAllViews();
                    lastRoot.removeView(lastCustomContainer);
                }
            }
        }
        // Recorded before content is built, so a later cancel finds this decor view even if no
        // content is added.
        mWeakReDecorView = new WeakReference<>(decorView);

        View toastContentView = createAnimationToastView(toastType, activity, customContainer, toastText);
        // An unknown type returns here with the container detached, so any earlier toast in this
        // decor view is gone and nothing new is shown.
        if (toastContentView == null) {
            return;
        }
        // The container is added last, so it sits above the decor view's existing children in
        // drawing order.
        customContainer.addView(toastContentView);   // 添加Toast内容视图
        decorView.addView(customContainer);

    }

    /**
     * @param listener 动画结束时回调
     */
    public static void addAnimationToastView(Activity activity, int toastType, CharSequence toastText, IHandleOk listener) {
        // Same flow as the three-argument overload; only the listener passed to the content
        // builder differs.
        if (toastText == null) toastText = "";
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        if (decorView == null) {
            return;
        }
        ToastCustomManager.cancelCustomToastView();
        ViewGroup customContainer = decorView.findViewById(R.id.framework_toast_lottie);
        if (customContainer == null) {
            customContainer = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.framework_subscription_success_toast, null);   // 加载布局文件
        } else {
            customContainer.clearAnimation();
            customContainer.removeAllViews();
            decorView.removeView(customContainer);
        }
        if (mWeakReDecorView != null) {
            //这里移除上一个Activity DecorView中的CustomToast
            ViewGroup lastRoot = mWeakReDecorView.get();
            if (lastRoot != null && lastRoot != decorView) {
                ViewGroup lastCustomContainer = lastRoot.findViewById(R.id.framework_toast_lottie);
                if (lastCustomContainer != null) {
                    lastCustomContainer.clearAnimation();
                    lastCustomContainer.removeAllViews();
                    lastRoot.removeView(lastCustomContainer);
                }
            }
        }
        mWeakReDecorView = new WeakReference<>(decorView);

        View toastContentView = createAnimationToastView(toastType, activity, customContainer, toastText, listener);
        if (toastContentView == null) {
            return;
        }
        customContainer.addView(toastContentView);   // 添加Toast内容视图
        decorView.addView(customContainer);

    }

    private static View createSubmitSuccessAnimView(Activity activity, ViewGroup rootView, CharSequence toastText) {
        if (rootView == null || activity == null || activity.isFinishing()) {
            return null;
        }
        // Inflated against rootView only for its layout params and not attached; the caller adds
        // it.
        View customToastView = LayoutInflater.from(activity).inflate(R.layout.framework_subscription_success_toast_item, rootView, false);

        final LottieAnimationView lottieView = customToastView.findViewById(R.id.framework_lottie_view_subscription);
        lottieView.setAnimation("xframeworklottie/toast/subscription/toast_subscription_success.json");   // Lottie动画本地路径
        lottieView.loop(false);
        final TextView tvToastContent = customToastView.findViewById(R.id.framework_tv_toast_content);
        tvToastContent.setText(toastText);
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object object = animation.getAnimatedValue();
                if (object == null) {
                    return;
                }
                if (object instanceof Float == false) {
                    return;
                }

                Logger2.log("ToastAnimationManager", "动画进度==" + object);
                float percent = (float) object;
                // Maps animation progress to text alpha: up to 0.06 the text is hidden. Up to
                // 0.857 alpha is progress times 2.8, so 0.2 gives 0.56 and 0.36 gives 1.008,
                // capped to 1. After that it fades as (1 - progress) times 8, so 0.9 gives 0.8 and
                // 1.0 gives 0.
                if (percent <= 0.0600f) {
                    percent = 0;
                } else if (percent <= 0.857f) {
                    percent = percent * 2.8f;
                    Logger2.log("ToastAnimationManager", "文字展示==" + percent);
                } else {
                    percent = (1 - percent) * 8;
                    Logger2.log("ToastAnimationManager", "文字消失==" + percent);
                }
                if (percent > 1) percent = 1;
                if (percent <= 0) percent = 0;
                tvToastContent.setAlpha(percent);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending the animation removes the container, so each toast clears itself from
                // both the remembered decor view and this activity's.
                lottieView.cancelAnimation();
                tvToastContent.clearAnimation();
                cancelAnimationToastView(activity);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Any running playback is stopped before starting from scratch.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.playAnimation();
        return customToastView;
    }

    /**
     * Same as the three-argument builder except that the listener is told once the animation ends.
     */
    private static View createSubmitSuccessAnimView(Activity activity, ViewGroup rootView, CharSequence toastText, IHandleOk listener) {
        if (rootView == null || activity == null || activity.isFinishing()) {
            return null;
        }
        View customToastView = LayoutInflater.from(activity).inflate(R.layout.framework_subscription_success_toast_item, rootView, false);

        final LottieAnimationView lottieView = customToastView.findViewById(R.id.framework_lottie_view_subscription);
        lottieView.setAnimation("xframeworklottie/toast/subscription/toast_subscription_success.json");   // Lottie动画本地路径
        lottieView.loop(false);
        final TextView tvToastContent = customToastView.findViewById(R.id.framework_tv_toast_content);
        tvToastContent.setText(toastText);
        lottieView.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (animation == null) {
                    return;
                }
                Object object = animation.getAnimatedValue();
                if (object == null) {
                    return;
                }
                if (object instanceof Float == false) {
                    return;
                }

                Logger2.log("ToastAnimationManager", "动画进度==" + object);
                float percent = (float) object;
                if (percent <= 0.0600f) {
                    percent = 0;
                } else if (percent <= 0.857f) {
                    percent = percent * 2.8f;
                    Logger2.log("ToastAnimationManager", "文字展示==" + percent);
                } else {
                    percent = (1 - percent) * 8;
                    Logger2.log("ToastAnimationManager", "文字消失==" + percent);
                }
                if (percent > 1) percent = 1;
                if (percent <= 0) percent = 0;
                tvToastContent.setAlpha(percent);
            }
        });

        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                lottieView.cancelAnimation();
                tvToastContent.clearAnimation();
                cancelAnimationToastView(activity);
                // Called after the container is removed, so the callback runs with the toast
                // already gone.
                if (listener != null) {
                    listener.onReady();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.playAnimation();
        return customToastView;
    }

    /**
     * Clears the container from the remembered decor view first and then from the given activity's
     * decor view, so both are cleaned when they differ. A null activity only skips the second
     * step, and mWeakReDecorView itself is left unchanged.
     */
    public static void cancelAnimationToastView(Activity activity) {

        if (mWeakReDecorView != null) {
            ViewGroup lastRoot = mWeakReDecorView.get();
            if (lastRoot != null) {
                ViewGroup lastCustomContainer = lastRoot.findViewById(R.id.framework_toast_lottie);
                if (lastCustomContainer != null) {
                    lastCustomContainer.clearAnimation();
                    lastCustomContainer.removeAllViews();
                    lastRoot.removeView(lastCustomContainer);
                }
            }
        }
        if (activity == null) {
            return;
        }

        ViewGroup msgTipsRoot = (ViewGroup) activity.getWindow().getDecorView();
        if (msgTipsRoot == null) {
            return;
        }
        ViewGroup customContainer = msgTipsRoot.findViewById(R.id.framework_toast_lottie);
        if (customContainer == null) {
            return;
        } else {
            customContainer.clearAnimation();
            customContainer.removeAllViews();
            Logger2.log("ToastManager", "移除=====11111");
            msgTipsRoot.removeView(customContainer);
        }
    }

    /**
     * The inflated layout's root is cast to LottieAnimationView, so the animation view must be
     * that layout's root; no text is shown for this type.
     */
    private static View createUseVipAnimView(final Activity activity, ViewGroup rootView, final int toastType) {
        if (rootView == null || activity == null || activity.isFinishing()) {
            return null;
        }
        final LottieAnimationView lottieView = (LottieAnimationView) LayoutInflater.from(activity).inflate(R.layout.framework_toast_use_vip_item, rootView, false);
        // 设置动画Json素材数据
        lottieView.setImageAssetsFolder("xframeworklottie/toast/vip/images/");  // Lottie动画图层本地路径
        lottieView.setAnimation("xframeworklottie/toast/vip/VIP.json");         // Lottie动画文件本地路径
        lottieView.loop(false);
        // Playback starts from the first frame.
        lottieView.setProgress(0);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.log("SubscriptionToast", "动画结束了====");
                lottieView.cancelAnimation();
                cancelAnimationToastView(activity);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancelling only logs here; removal is done in onAnimationEnd.
                Logger2.log("SubscriptionToast", "动画取消了====");
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        lottieView.playAnimation();
        return lottieView;
    }

    /**
     * Reports only whether a container with that id is present in this activity's decor view, not
     * whether an animation is running.
     */
    public static boolean isShowing(Activity activity) {
        if (activity == null) {
            return false;
        }
        ViewGroup msgTipsRoot = (ViewGroup) activity.getWindow().getDecorView();
        if (msgTipsRoot == null) {
            return false;
        }
        ViewGroup customContainer = msgTipsRoot.findViewById(R.id.framework_toast_lottie);
        return customContainer != null;
    }
}
