// Stands in for the live UI SDK's titled floating window with a footer (its SDK is not served by any
// registry): a title row (title, full-screen, back-to-sync and close buttons) above a content
// container and a footer container, built when the window is made; a subclass fills the
// containers and names its window's id. Its owner hears of its changes through windowChangeListener.
package com.baijiayun.liveuibase.base;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BaseTitleWindow2 extends BaseWindow {

    /** What the window's owner hears of it; windows extend it with their own events. */
    public interface WindowChangeListener {
    }

    protected TextView tvTitle;
    protected ImageView ivMaxFull;
    protected ImageView ivMaxSync;
    protected ImageView ivClose;
    protected FrameLayout rlContentContainer;
    protected FrameLayout rlFooterContainer;
    /** Whether the window is maximised on this device only. */
    protected boolean isMaxInFull;
    protected WindowChangeListener windowChangeListener;

    public BaseTitleWindow2(Context context) {
        super(context);
        getView();
    }

    /** The window's id, the same on every device of the room. */
    public abstract String getId();

    public abstract void onCreateContentView(Context context);

    public void onCreateFooterView(Context context) {
    }

    @Override
    public View onCreateView(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setOrientation(LinearLayout.HORIZONTAL);
        tvTitle = new TextView(context);
        ivMaxFull = new ImageView(context);
        ivMaxSync = new ImageView(context);
        ivClose = new ImageView(context);
        titleRow.addView(tvTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(ivMaxFull);
        titleRow.addView(ivMaxSync);
        titleRow.addView(ivClose);
        rlContentContainer = new FrameLayout(context);
        rlFooterContainer = new FrameLayout(context);
        root.addView(titleRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(rlContentContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(rlFooterContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        onCreateContentView(context);
        onCreateFooterView(context);
        return root;
    }

    public void title(String title) {
        tvTitle.setText(title);
    }

    public void showClose(boolean show) {
        ivClose.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Whether the local user is the room's teacher or an assistant. */
    public boolean hasTeacherOrAssistantAuth() {
        return routerListener != null && routerListener.getLiveRoom() != null
                && routerListener.getLiveRoom().isTeacherOrAssistant();
    }
}
