/*
 * Binds a ScenesFragment's view pager and tab layout from its inflated view in the constructor,
 * and unbind clears both fields.
 */
package com.ximalaya.ting.kid.fragment.scene;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;

public class ScenesFragment_ViewBinding implements Unbinder {
    public ScenesFragment target;

    @UiThread
    public ScenesFragment_ViewBinding(ScenesFragment t, View view) {
        this.target = t;
        t.mViewPager = Utils.findRequiredViewAsType(view, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        t.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenesFragment target = this.target;
        // unbind may run once; a repeat call throws because target is already null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mViewPager = null;
        target.mTabLayout = null;
    }
}
