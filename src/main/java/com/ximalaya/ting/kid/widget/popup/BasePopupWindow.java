/*
 * Base for popups that cover the whole window with a dimmed mask and slide a panel in from the
 * bottom or the right edge. The constructor builds a wrapper holding the mask and a panel taken
 * from getLayoutId or createCustomView. It places the panel through the layout hooks and then
 * calls onViewCreated, so subclasses customise everything by overriding hooks. Each overridden
 * show method runs onBeforeShow when not already showing, then animates the panel in. dismiss only
 * starts the exit animation; the PopupWindow dismissal, and with it the internal dismiss handling
 * and listeners, happens when the slide-out ends. Host pause and resume reach subclasses through
 * application lifecycle callbacks, which release unregisters.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;

import app.util3.PrivacyDialogHelper;

import app.util4.ResourceUtils;
import app.util4.ScreenUtils;

/**
 * 从底部或右侧滑出、带半透明遮罩的弹窗基类。
 */
public abstract class BasePopupWindow extends PopupWindow {
    /**
     * Read by the constructor for panel placement, and later by the animations, getPanelWidth and
     * showInPlace. Changing it after construction does not move the already laid-out panel.
     */
    public boolean fromRight;
    /**
     * Milliseconds from the short_anim_time resource, shared by the enter and exit animations.
     */
    public final long animDuration;
    public BaseActivity activity;
    public OnItemClickListener itemClickListener;
    public OnDismissListener dismissListener;
    /**
     * Set by each animated show. When the window finally closes, it decides whether closeListener
     * fires, so clearCloseOnDismiss lets a dismissal skip that callback.
     */
    public boolean closeOnDismiss;
    public OnCloseListener closeListener;
    /**
     * Bound to the looper of the constructing thread. postSafely queues on it, and release removes
     * everything still queued.
     */
    public Handler handler;
    public final View maskView;
    public View panelView;

    /**
     * Holds the same activity as the activity field. Both are assigned before any overridable hook
     * runs, and createBackground uses this one.
     */
    public BaseActivity ownerActivity;

    public BasePopupWindow(BaseActivity activity) {
        this(activity, false);
    }

    public BasePopupWindow(BaseActivity activity, boolean fromRight) {
        super(activity);
        this.fromRight = fromRight;
        this.ownerActivity = activity;
        handler = new Handler();

        // The callbacks never compare their activity argument, so they react to every activity in
        // the application. The application keeps this window reachable until release unregisters
        // them.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        Resources resources = activity.getResources();
        animDuration = resources.getInteger(R.integer.short_anim_time);

        this.activity = activity;
        // Clipping is disabled so the full-screen window may extend past the screen bounds. The
        // transparent drawable leaves only the mask and panel visible.
        setOutsideTouchable(true);
        setClippingEnabled(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The internal handler is installed on PopupWindow only here. The overridden
        // setOnDismissListener just stores the caller's listener for onDismissed to call.
        super.setOnDismissListener(() -> onDismissed());
        FrameLayout wrapper = new FrameLayout(activity);
        maskView = new FrameLayout(activity);
        maskView.setBackgroundColor(ResourceUtils.INSTANCE.getColor(R.color.black_50_p));
        wrapper.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hooks called from here on run inside the base constructor, before any subclass field
        // initializers or constructor body. Overrides of getLayoutId, createCustomView,
        // createLayoutParams, getPanelHeight, getPanelWidth, getPopupWidth, createBackground and
        // onViewCreated must not depend on subclass state.
        panelView = createPanel();
        ViewGroup.LayoutParams lp;
        // createLayoutParams is called twice when it returns non-null, so it should return
        // equivalent params each time.
        if (createLayoutParams() != null) {
            lp = createLayoutParams();
        } else if (fromRight) {
            lp = new FrameLayout.LayoutParams(getPanelWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.END;
        } else {
            // Only a positive height is used as given. The default MATCH_PARENT is -1, so it falls
            // back to WRAP_CONTENT and a bottom panel is as tall as its content.
            int height = getPanelHeight() > 0 ? getPanelHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            ((FrameLayout.LayoutParams) lp).gravity = Gravity.BOTTOM;
        }

        wrapper.addView(panelView, lp);
        setContentView(wrapper);
        setFocusable(true);
        // The window itself fills the screen so the mask can cover everything; the panel's size
        // comes from the layout params above.
        setWidth(getPopupWidth());
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable background = createBackground();
        if (background != null) {
            panelView.setBackground(background);
        }
        // Receives the wrapper rather than the panel, so subclass lookups search the whole
        // content.
        onViewCreated(getContentView());
        maskView.setOnClickListener(this::onScrimClick);
        PrivacyDialogHelper.instance.showPrivacyForView(panelView);
    }

    /**
     * Runs once the window has really closed, which with the overridden dismiss is the end of the
     * slide-out. Order: subclass hook, the hide state, the caller's dismiss listener, then
     * closeListener only while closeOnDismiss is still set.
     */
    private void onDismissed() {
        onBeforeDismiss();
        if (!shouldKeepPanel()) applyShowState(false);
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (closeOnDismiss && closeListener != null) {
            closeListener.onClose();
        }
    }

    private void onScrimClick(View v) {
        dismiss();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 返回 false 时不播放显示动画。
     */
    public boolean isAnimationEnabled() {
        // When this returns false, shows neither animate nor set closeOnDismiss, so closeListener
        // is not called on dismissal. dismiss still animates out.
        return true;
    }

    /**
     * Only resume and pause are forwarded, and only while this window is showing.
     */
    public final Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            if (BasePopupWindow.this.isShowing()) {
                onHostResumed();
            }
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
            if (BasePopupWindow.this.isShowing()) {
                onHostPaused();
            }
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
        }
    };

    /**
     * Only the true case does anything: it arms closeOnDismiss and starts the enter animation. A
     * false call does nothing in this class, and so does any call while animations are disabled.
     */
    public void applyShowState(boolean state) {
        if (!isAnimationEnabled()) return;
        if (state) {
            closeOnDismiss = true;
            animateIn();
        }
    }

    public void onHostPaused() {
    }

    public void onHostResumed() {
    }

    @Override
    public void dismiss() {
        animateOut();
    }

    /**
     * The panel is first placed at its off-screen start, then slides to zero while the mask fades
     * in from transparent. Example: a bottom panel 600 pixels tall starts at translationY 600 and
     * ends at 0.
     */
    public final void animateIn() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translate;
        if (fromRight) {
            panelView.setTranslationX(panelView.getWidth());

            translate = ObjectAnimator.ofFloat(panelView, "translationX", 1f * panelView.getWidth(), 0f);
        } else {
            panelView.setTranslationY(panelView.getHeight());

            translate = ObjectAnimator.ofFloat(panelView, "translationY", 1f * panelView.getHeight(), 0f);
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "alpha", 0f, 1f);

        animatorSet.playTogether(translate, alpha);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * Mirrors animateIn. PopupWindow's own dismiss runs only in the translate animator's end
     * listener, which then triggers onDismissed. The set's duration overrides the one given to the
     * translate animator.
     */
    public final void animateOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translate;
        if (fromRight) {
            translate = ObjectAnimator.ofFloat(panelView, "translationX", 0f, 1f * panelView.getWidth());
        } else {
            translate = ObjectAnimator.ofFloat(panelView, "translationY", 0f, 1f * panelView.getHeight());
        }
        translate.setDuration(animDuration);
        translate.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                BasePopupWindow.super.dismiss();
            }
        });

        ObjectAnimator alpha = ObjectAnimator.ofFloat(maskView, "alpha", 1f, 0f);
        animatorSet.playTogether(translate, alpha);
        animatorSet.setDuration(animDuration);
        animatorSet.start();
    }

    /**
     * Default rounded background for the panel. A subclass returning null keeps the inflated
     * layout's own background.
     */
    public Drawable createBackground() {
        return ContextCompat.getDrawable(ownerActivity, R.drawable.bg_rect_ffffff_r30_tt_pop);
    }

    @Nullable
    public FrameLayout.LayoutParams createLayoutParams() {
        return null;
    }

    public int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getPanelHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Example: on a screen 1080 pixels wide a right-side panel is (int)(1080 * 0.46) = 496 pixels
     * wide.
     */
    public int getPanelWidth() {
        return fromRight ? (int) (ScreenUtils.INSTANCE.getScreenWidth() * 0.46) : ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * 创建面板视图
     *
     * @return 面板视图
     */
    public final View createPanel() {
        // A layout id of -1 switches to createCustomView, whose default returns null. A null panel
        // cannot be added to the wrapper, so subclasses override one of the two.
        return getLayoutId() == -1 ? createCustomView() :
                LayoutInflater.from(activity).inflate(getLayoutId(), null);
    }

    // -1 则需要重写 createCustomView();
    @LayoutRes
    public int getLayoutId() {
        return -1;
    }

    public View createCustomView() {
        return null;
    }

    public void onViewCreated(View view) {
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        // Stores the listener instead of passing it to PopupWindow, which would replace the
        // internal onDismissed handler.
        this.dismissListener = onDismissListener;
    }

    public void onBeforeDismiss() {
    }

    /**
     * Called by the show methods only when the window is not already showing, before PopupWindow
     * displays it.
     */
    public void onBeforeShow() {
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (!isShowing()) {
            onBeforeShow();
        }
        super.showAsDropDown(anchor);
        applyShowState(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        if (!isShowing()) {
            onBeforeShow();
        }
        super.showAsDropDown(anchor, xOff, yOff);
        applyShowState(true);
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        if (!isShowing()) {
            onBeforeShow();
        }
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        applyShowState(true);
    }

    public void showInPlace() {
        if (fromRight) {
            // Shows against the decor view at the edge the panel slides from, matching fromRight.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.END, 0, 0);
        } else {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            onBeforeShow();
        }
        super.showAtLocation(parent, gravity, x, y);
        applyShowState(true);
    }

    /**
     * Returning true skips applyShowState(false) when the window closes.
     */
    public boolean shouldKeepPanel() {return false;}

    public void clearCloseOnDismiss() {
        // The next animated show sets the flag again, so this affects only the dismissal that
        // follows.
        this.closeOnDismiss = false;
    }

    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    /**
     * Does nothing when handler is null. The task is wrapped so that any Throwable it throws is
     * printed instead of escaping into the looper.
     */
    public void postSafely(Runnable run) {
        if (handler != null) {
            Runnable r = () -> runSafely(run);
            handler.post(r);
        }
    }

    public static void runSafely(Runnable run) {
        try {
            // Catches every Throwable, errors included, and only prints it, so the caller gets no
            // failure signal.
            run.run();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Starts the animated dismiss, stops lifecycle forwarding and drops queued handler tasks.
        // The close already scheduled on the animator still completes, because only handler
        // messages are removed.
        dismiss();
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 单独设置关闭回调
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * 点击监听器
     */
    public interface OnItemClickListener {
        /**
         * 被点击的按钮的id
         *
         * @param id id
         */
        void onClick(@IdRes int id);
    }
}
