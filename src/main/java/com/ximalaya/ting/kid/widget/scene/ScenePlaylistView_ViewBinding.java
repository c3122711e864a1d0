/*
 * Binds a ScenePlaylistView to its layout: the constructor fills its status, title and list fields
 * by id and attaches debounced click handlers to the refresh and close buttons, which forward the
 * playlist id and position to the view's actionListener. unbind must run once after construction;
 * it nulls the fields, detaches both handlers and clears target, and a second call throws.
 */
package com.ximalaya.ting.kid.widget.scene;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.DataLoadFrameLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class ScenePlaylistView_ViewBinding implements Unbinder {

    public ScenePlaylistView target;

    /**
     * Kept only so unbind can remove the click listener it set on this view.
     */
    public View refreshView;

    public View cancelView;

    @UiThread
    public ScenePlaylistView_ViewBinding(final ScenePlaylistView scenePlaylistView, View view) {
        this.target = scenePlaylistView;
        scenePlaylistView.dataLoadFrameLayout = Utils.findRequiredViewAsType(view, R.id.fl_layout_status, "field 'dataLoadFrameLayout'", DataLoadFrameLayout.class);
        scenePlaylistView.mTxtName = Utils.findRequiredViewAsType(view, R.id.txt_name, "field 'mTxtName'", TextView.class);
        scenePlaylistView.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
        // The description string is used in the error raised when fl_refresh is missing.
        View findRequiredView = Utils.findRequiredView(view, R.id.fl_refresh, "method 'onButtonRefreshClick'");
        this.refreshView = findRequiredView;
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                // Reads playlist and position at click time, not at bind time, so the handler
                // reports whatever the view holds when tapped; actionListener and playlist must be
                // set by then.
                ScenePlaylistView scenePlaylistView2 = scenePlaylistView;
                scenePlaylistView2.actionListener.onRefreshClick(scenePlaylistView2.playlist.id, scenePlaylistView2.position);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.fl_close, "method 'onButtonCancelClick'");
        this.cancelView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                ScenePlaylistView scenePlaylistView2 = scenePlaylistView;
                // Same click-time lookup as refresh, but reports a cancel.
                scenePlaylistView2.actionListener.onCancelClick(scenePlaylistView2.playlist.id, scenePlaylistView2.position);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScenePlaylistView scenePlaylistView = this.target;
        if (scenePlaylistView != null) {
            this.target = null;
            scenePlaylistView.dataLoadFrameLayout = null;
            scenePlaylistView.mTxtName = null;
            scenePlaylistView.mRecyclerView = null;
            // Removing the listeners drops the anonymous handlers that hold the view, so the
            // buttons no longer keep it reachable.
            this.refreshView.setOnClickListener(null);
            this.refreshView = null;
            this.cancelView.setOnClickListener(null);
            this.cancelView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
