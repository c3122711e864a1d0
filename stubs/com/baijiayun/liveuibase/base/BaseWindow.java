// Stands in for the live UI SDK's base of the room's floating windows (its SDK is not served by any
// registry): a subclass builds the window's view once, on first request; the room's window layer
// places that view, lets it take touches when allowTouch is set, and calls onDestroy when it closes.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;

import com.baijiayun.bjyutils.query.QueryPlus;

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
    protected View view;
    /** A QueryPlus over the window's view, once the view is built. */
    protected QueryPlus $;
    /** The room's router, given by the window that hosts the panel. */
    protected RouterListener routerListener;
    private boolean allowTouch;
    private boolean needShowShadow;

    public BaseWindow(Context context) {
        this.context = context;
    }

    public abstract View onCreateView(Context context);

    public Context getContext() {
        return context;
    }

    /** The window's view, built by onCreateView on first request. */
    public View getView() {
        if (view == null) {
            view = onCreateView(context);
            $ = QueryPlus.with(view);
        }
        return view;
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

    public void onDestroy() {
    }
}
