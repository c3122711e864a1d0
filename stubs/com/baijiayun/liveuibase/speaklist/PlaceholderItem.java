// Stands in for the live UI SDK's presenter placeholder (its SDK is not served by any registry): the
// view that takes the presenter's video's place while the presenter is away; it moves like any
// switchable item and has no menu.
package com.baijiayun.liveuibase.speaklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

public class PlaceholderItem extends BaseSwitchItem {

    private final FrameLayout view;

    public PlaceholderItem(Context context, RouterViewModel routerViewModel) {
        super(routerViewModel);
        view = new FrameLayout(context);
    }

    @Override
    public View getView() {
        return view;
    }

    @Override
    public SwitchableType getSwitchableType() {
        return SwitchableType.MainItem;
    }

    @Override
    public boolean isPlaceholderItem() {
        return true;
    }

    @Override
    public void showOptionDialog() {
    }

    /** Takes the placeholder out of its window. */
    public void onRemove() {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
