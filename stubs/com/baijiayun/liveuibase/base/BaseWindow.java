// Stands in for the live UI SDK's base of the room's floating windows (its SDK is not served by any
// registry): the window is a frame made with the window, whose content a subclass builds once, on
// first request; the room's window layer places the frame, lets it take touches when allowTouch is
// set, moves it, and calls onDestroy when it closes.
package com.baijiayun.liveuibase.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.baijiayun.bjyutils.query.QueryPlus;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public abstract class BaseWindow {

    /** What a remote-control key means to the room's windows (0: nothing). */
    public static final class KeyEventSymbolize {
        public static final int BACK = 1;
        public static final int ENTER = 2;
        public static final int UP = 3;
        public static final int DOWN = 4;
        public static final int LEFT = 5;
        public static final int RIGHT = 6;

        private KeyEventSymbolize() {
        }
    }

    /** The meaning of each remote-control key code that the windows handle. */
    public static final SparseIntArray KEY_EVENT_ACTIONS = new SparseIntArray();

    static {
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_BACK, KeyEventSymbolize.BACK);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_ESCAPE, KeyEventSymbolize.BACK);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_DPAD_CENTER, KeyEventSymbolize.ENTER);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_ENTER, KeyEventSymbolize.ENTER);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_DPAD_UP, KeyEventSymbolize.UP);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_DPAD_DOWN, KeyEventSymbolize.DOWN);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_DPAD_LEFT, KeyEventSymbolize.LEFT);
        KEY_EVENT_ACTIONS.put(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEventSymbolize.RIGHT);
    }

    protected Context context;
    /** The window's frame; it holds the content once the content is built. */
    protected View view;
    /** A QueryPlus over the window's frame. */
    protected QueryPlus $;
    /** The room's router: the room's activity when the window is made with it, else given by the host. */
    protected RouterListener routerListener;
    protected boolean allowTouch;
    private OnWindowRepositionListener onWindowRepositionListener;
    private boolean needShowShadow;
    private boolean contentCreated;

    public BaseWindow(Context context) {
        this.context = context;
        if (context instanceof RouterListener) {
            routerListener = (RouterListener) context;
        }
        view = new FrameLayout(context);
        $ = QueryPlus.with(view);
    }

    public abstract View onCreateView(Context context);

    public Context getContext() {
        return context;
    }

    /** The window's frame, with the content that onCreateView builds on first request. */
    public View getView() {
        if (!contentCreated) {
            contentCreated = true;
            doOnCreateView(context);
        }
        return view;
    }

    /** Builds the content into the frame. */
    public void doOnCreateView(Context context) {
        ((FrameLayout) view).addView(onCreateView(context));
        onViewCreated(context);
    }

    /** Called once the content is built into the frame. */
    public void onViewCreated(Context context) {
    }

    /** The back key was pressed while the window had the focus. */
    public void handleBackKey() {
    }

    /** Whether the room runs on a TV (the activity's RouterViewModel says so). */
    public boolean isTvMode() {
        return context instanceof ViewModelStoreOwner
                && new ViewModelProvider((ViewModelStoreOwner) context).get(RouterViewModel.class).isTvMode();
    }

    /**
     * A background of the given colour that, while the view has the focus (remote-control keys),
     * is outlined in the room's product colour.
     */
    public Drawable getCommonFocusableDrawable(int backgroundColor) {
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(backgroundColor);
        focused.setStroke(Math.round(2 * context.getResources().getDisplayMetrics().density),
                ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(backgroundColor);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_focused}, focused);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /** Whether the local user may move this window (teachers and assistants). */
    public boolean isAdmin() {
        return false;
    }

    /** Whether a tap brings this window in front of the others. */
    public boolean canBringToForeground() {
        return false;
    }

    /** Slides the window to (destX, destY) in its layer at the given speed in pixels a second. */
    public void moveTo(int destX, int destY, int velocity) {
        float dx = destX - view.getTranslationX();
        float dy = destY - view.getTranslationY();
        long duration = velocity > 0 ? (long) (Math.hypot(dx, dy) * 1000 / velocity) : 0;
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, destX),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, destY)).setDuration(duration).start();
        if (onWindowRepositionListener != null) {
            onWindowRepositionListener.onWindowMove(destX, destY);
        }
    }

    /** Told when the window is moved to a new place or scaled to a new size. */
    public interface OnWindowRepositionListener {
        void onWindowMove(int x, int y);

        void OnWindowScale(int width, int height);
    }

    public void setOnWindowRepositionListener(OnWindowRepositionListener listener) {
        onWindowRepositionListener = listener;
    }

    /** Told when the window is tapped once (not dragged or scaled). */
    public interface OnSingleTapListener {
        void onSingleTap(MotionEvent event);
    }

    /** Sizes the window's frame to width by height. */
    public void scaleTo(int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        }
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
        if (onWindowRepositionListener != null) {
            onWindowRepositionListener.OnWindowScale(width, height);
        }
    }

    /** Moves the window into another layer. */
    public void moveTo(ILayer layer) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layer.addWindow(this);
    }

    /** Stops the window's subscriptions to the room. */
    public void unSubscribe() {
    }

    public boolean getAllowTouch() {
        return allowTouch;
    }

    public void setAllowTouch(boolean allowTouch) {
        this.allowTouch = allowTouch;
    }

    public String getString(int resId, Object... formatArgs) {
        return context.getString(resId, formatArgs);
    }

    /** Whether the window layer draws a shadow under this window. */
    public boolean isNeedShowShadow() {
        return needShowShadow;
    }

    public void setNeedShowShadow(boolean needShowShadow) {
        this.needShowShadow = needShowShadow;
    }

    public void showToastMessage(String message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void onDestroy() {
    }
}
