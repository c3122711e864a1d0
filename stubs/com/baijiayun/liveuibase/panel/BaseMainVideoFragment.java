// Stands in for the live UI SDK's main video panel (its SDK is not served by any registry): the
// window that shows the presenter's video, with a placeholder that takes the video's place while
// the presenter is away; a subclass decides what happens when a video leaves the window.
package com.baijiayun.liveuibase.panel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.base.BasePadFragment;
import com.baijiayun.liveuibase.speaklist.PlaceholderItem;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;

public abstract class BaseMainVideoFragment extends BasePadFragment {

    protected FrameLayout videoContainer;
    protected PlaceholderItem placeholderItem;

    /** The panel builds its window in code; it has no layout file. */
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        videoContainer = new FrameLayout(inflater.getContext());
        placeholderItem = new PlaceholderItem(inflater.getContext(), getRouterViewModel());
        return videoContainer;
    }

    /** Takes the switchable out of the main window. */
    public abstract void removeSwitchable(Switchable switchable);

    /** Shows the placeholder in the main window while the presenter is away. */
    public void showPresenterLeave() {
        if (placeholderItem.getView().getParent() == null) {
            videoContainer.addView(placeholderItem.getView());
        }
        placeholderItem.setSwitchableStatus(SwitchableStatus.MainVideo);
    }

    public FrameLayout getVideoContainer() {
        return videoContainer;
    }

    public PlaceholderItem getPlaceholderItem() {
        return placeholderItem;
    }
}
