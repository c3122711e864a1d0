/*
 * Abstract web-view fragment base whose shouldHandleLoadResult returns true for every subclass
 * that doesn't override it.
 */
package com.ximalaya.ting.kid.fragment;

import com.ximalaya.ting.kid.container.web.BaseWebViewFragment;

public abstract class VipRelationFragment extends BaseWebViewFragment {

    @Override
    public boolean shouldHandleLoadResult() {
        return true;
    }
}
