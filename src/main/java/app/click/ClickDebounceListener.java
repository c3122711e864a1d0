/*
 * Drops any click that comes less than 500 ms after the last accepted click, then forwards the
 * accepted click to the delegate or, if no delegate is set, to the onDebouncedClick hook that
 * subclasses can override.
 */
package app.click;

import android.view.View;

public class ClickDebounceListener implements View.OnClickListener {

    public long lastClickTime = 0L;

    public View.OnClickListener delegate;

    public ClickDebounceListener() {

    }

    public ClickDebounceListener(View.OnClickListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View v) {
        // 500ms 内的重复点击直接忽略
        if (Math.abs(System.currentTimeMillis() - lastClickTime) < 500L) {
            return;
        }
        // Only accepted clicks reset the window. For clicks at 1000, 1300 and 1550 ms, the second
        // is dropped and the third passes, because it is measured from 1000.
        lastClickTime = System.currentTimeMillis();
        if (delegate != null) {
            delegate.onClick(v);
        } else {
            onDebouncedClick(v);
        }
    }

    public void onDebouncedClick(View view) {
    }
}
