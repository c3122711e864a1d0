/*
 * Binds the paid-album fragment's views from its inflated layout and wires two click actions: the
 * add button sends the user back to the main page's listen tab, and the recharge row shows a
 * recharge popup. The constructor stores the fragment, fills its view fields and keeps the two
 * clickable views so that unbind can detach their listeners. unbind must run once, on the UI
 * thread, and afterwards the fragment's bound fields are null.
 */
package com.ximalaya.ting.kid.fragment.paid;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragment.MainFragment;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.popup.RechargePopupWindow;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public class PaidAlbumFragment_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind, so a second unbind finds null and throws.
     */
    public PaidAlbumFragment target;

    public View viewTvAdd;

    public View viewRecharge;

    @UiThread
    public PaidAlbumFragment_ViewBinding(PaidAlbumFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty_view, "field 'mEmptyView'", LinearLayout.class);
        // The description string is only used in the error raised when the view is missing. The
        // cast below checks the view's type, but the view is kept only in viewTvAdd, not in a
        // fragment field.
        view = Utils.findRequiredView(source, R.id.tv_add, "field 'mTvAdd' and method 'goHome'");
        Utils.castView(view, R.id.tv_add, "field 'mTvAdd'", TextView.class);
        viewTvAdd = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a double tap opens one page.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Goes back to the main page and opens its listen tab.
                Intent intent = new Intent(target.mContext, MainFragment.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("key.show_listen_fragment", true);
                BaseFragment.startFragment(target.mContext, intent, target, -1);
            }
        });
        target.mTvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'mTvAccountBalance'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'onRecharge'");
        viewRecharge = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The popup is built on the first click and reused afterwards, so later clicks
                // show the same window.
                if (target.rechargePopupWindow == null) {
                    target.rechargePopupWindow = new RechargePopupWindow(target.mContext, target.getPopupParent());
                }
                target.rechargePopupWindow.show();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaidAlbumFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
        target.mTvAccountBalance = null;

        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;

        viewRecharge.setOnClickListener(null);
        viewRecharge = null;
    }
}
