/*
 * Base for landscape screens that are drawn without a toolbar or top padding view and use a light
 * status bar style.
 */
package com.ximalaya.ting.kid.fragment;

import android.view.View;

public abstract class LandscapeImmersiveFragment extends UpstairsFragment {

    @Override
    public boolean isLightStatusBar() {
        return true;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public View getTopPaddingView() {
        return null;
    }

    @Override
    public boolean isPortrait() {
        return false;
    }
}
