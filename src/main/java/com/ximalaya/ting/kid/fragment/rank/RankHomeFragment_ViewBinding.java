/*
 * Looks up the ranking home page's title bar, app bar, list, two update-time labels, two rank
 * containers and two album groups in the inflated layout and stores them in the fragment. unbind
 * clears the fragment reference first, so a second call throws, and then nulls every field. No
 * click listeners are set here, so unbind has nothing else to detach.
 */
package com.ximalaya.ting.kid.fragment.rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.R;

public class RankHomeFragment_ViewBinding implements Unbinder {

    public RankHomeFragment target;

    @UiThread
    public RankHomeFragment_ViewBinding(RankHomeFragment target, View source) {
        this.target = target;

        // The title bar is taken as a plain View, so only its presence is checked, not its type.
        target.mTitleBar = Utils.findRequiredView(source, R.id.titlebar, "field 'mTitleBar'");
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_7f0906da, "field 'mRecyclerView'", RecyclerView.class);
        target.tvPlayRankUpTime = Utils.findRequiredViewAsType(source, R.id.tv_play_update_time, "field 'tvPlayRankUpTime'", TextView.class);
        target.tvNewRankUpTime = Utils.findRequiredViewAsType(source, R.id.tv_new_update_time, "field 'tvNewRankUpTime'", TextView.class);
        target.llNewRank = Utils.findRequiredViewAsType(source, R.id.ll_new, "field 'llNewRank'", LinearLayout.class);
        target.llPlayRank = Utils.findRequiredViewAsType(source, R.id.ll_play, "field 'llPlayRank'", LinearLayout.class);
        // The album groups are typed as ViewGroup, which bindRankViews needs in order to walk
        // their children.
        target.vgPlay = Utils.findRequiredViewAsType(source, R.id.vg_play, "field 'vgPlay'", ViewGroup.class);
        target.vgNew = Utils.findRequiredViewAsType(source, R.id.vg_new, "field 'vgNew'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankHomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means that even a failure part-way through
        // leaves the binding marked as cleared.
        this.target = null;

        target.mTitleBar = null;
        target.mAppBarLayout = null;
        target.mRecyclerView = null;
        target.tvPlayRankUpTime = null;
        target.tvNewRankUpTime = null;
        target.llNewRank = null;
        target.llPlayRank = null;
        target.vgPlay = null;
        target.vgNew = null;
    }
}
