// Stands in for the live UI SDK's titled floating window (its SDK is not served by any registry): a
// window with a title row above a content container, built when the window is made; a subclass
// fills the container in onCreateContentView.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseTitleWindow extends BaseWindow {

    protected TextView titleView;
    protected FrameLayout clContentContainer;

    public BaseTitleWindow(Context context) {
        super(context);
        getView();
    }

    public abstract void onCreateContentView(Context context);

    @Override
    public View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        clContentContainer = new FrameLayout(context);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(clContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        onCreateContentView(context);
        return root;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
