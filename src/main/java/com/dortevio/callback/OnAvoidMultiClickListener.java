/*
 * Passes a click to onAvoidMultiClick only if a second has passed since the last accepted click or
 * the view differs from the last one.
 */
package com.dortevio.callback;

import android.view.View;

/**
 * 防止快速点击事件
 */
public abstract class OnAvoidMultiClickListener implements View.OnClickListener{

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
    private View mLastView;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // 判断与上次点击事件是否超过一秒
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME || mLastView != v){
            mLastView = v;
            lastClickTime = currentTime;
            onAvoidMultiClick(v);
        }
    }

    public abstract void onAvoidMultiClick(View v);
}
