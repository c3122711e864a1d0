/*
 * Supplies an inner scroll view id and a child-intercept flag.
 */
package com.ximalaya.ting.kid.widget.sticklayout;

import androidx.annotation.IdRes;

public interface IStickNavLayoutProvider {
    @IdRes
    int getInnerScrollViewResId();

    boolean childShouldIntercept();
}
