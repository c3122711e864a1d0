/*
 * Connects a PicBookDetailFragment to its inflated layout. The constructor looks up each required
 * view by id under the given root, casts it to the declared widget type and writes it into the
 * fragment's fields. It also attaches debounced click handlers to the two subscribe toggles.
 * unbind reverses this by clearing every field and both listeners, so the layout no longer points
 * back at the fragment. The constructor must run on the UI thread before the fragment touches
 * these fields, and unbind may run only once.
 */
package com.ximalaya.ting.kid.fragment.album;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

public class PicBookDetailFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind; a null value afterwards marks the binding as
     * already cleared.
     */
    private PicBookDetailFragment target;

    /**
     * Kept as plain View references so unbind can still detach the click listeners after the
     * fragment's own fields have been nulled.
     */
    private View subscribeView;
    private View titleSubscribeView;

    @UiThread
    public PicBookDetailFragment_ViewBinding(final PicBookDetailFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view has another type; the
        // quoted string only names the field in that exception's message.
        target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
        target.mImgCover = Utils.findRequiredViewAsType(source, R.id.img_album_cover, "field 'mImgCover'", AlbumTagImageView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'mTvName'", TextView.class);
        target.mTvShortInfo = Utils.findRequiredViewAsType(source, R.id.tv_short_info, "field 'mTvShortInfo'", TextView.class);
        target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.img_title, "field 'mImgTitle'", AlbumTagImageView.class);
        target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'mTxtTitle'", TextView.class);
        // Looked up as a generic View first because the same view backs both the field and the
        // click handler; the typed cast follows on the next line.
        View view = Utils.findRequiredView(source, R.id.tgl_subscribe, "field 'mTglSubscribe' and method 'onButtonSubscribeClick'");
        target.mTglSubscribe = Utils.castView(view, R.id.tgl_subscribe, "field 'mTglSubscribe'", ToggleButton.class);
        subscribeView = view;
        // DebouncingOnClickListener swallows a second tap that arrives before the first has been
        // handled, so a fast double tap calls onButtonSubscribeClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonSubscribeClick();
            }
        });
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'imgBack'", ImageView.class);
        target.tvSubsCount = Utils.findRequiredViewAsType(source, R.id.tv_subs_count, "field 'tvSubsCount'", TextView.class);
        target.mTagLayout = Utils.findRequiredViewAsType(source, R.id.view_tag, "field 'mTagLayout'", TagLayout.class);
        target.mTvTryListener = Utils.findRequiredViewAsType(source, R.id.tv_try_listener, "field 'mTvTryListener'", TextView.class);
        target.mTvPayment = Utils.findRequiredViewAsType(source, R.id.tv_payment, "field 'mTvPayment'", TextView.class);
        target.mLlPayment = Utils.findRequiredViewAsType(source, R.id.ll_payment, "field 'mLlPayment'", LinearLayout.class);
        target.mLlOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'mLlOrder'", LinearLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
        // Reuses the local variable for the title bar toggle, whose handler calls a different
        // fragment method than the header toggle.
        view = Utils.findRequiredView(source, R.id.tgl_title_subscribe, "field 'mTglTitleSubscribe' and method 'onButtonSubscribeOnTitleBarClick'");
        target.mTglTitleSubscribe = Utils.castView(view, R.id.tgl_title_subscribe, "field 'mTglTitleSubscribe'", ToggleButton.class);
        titleSubscribeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onButtonSubscribeOnTitleBarClick();
            }
        });
    }

    /**
     * CallSuper obliges any subclass that binds extra views to call this from its own unbind.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copying the field and then nulling it first means a second call fails fast with
        // IllegalStateException instead of clearing the fragment twice.
        PicBookDetailFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the views be collected once the layout is gone, even if
        // the fragment object itself stays alive.
        target.mCoordinatorLayout = null;
        target.mAppBarLayout = null;
        target.mImgCover = null;
        target.mTvName = null;
        target.mTvShortInfo = null;
        target.mImgTitle = null;
        target.mTxtTitle = null;
        target.mTglSubscribe = null;
        target.imgBack = null;
        target.tvSubsCount = null;
        target.mTagLayout = null;
        target.mTvTryListener = null;
        target.mTvPayment = null;
        target.mLlPayment = null;
        target.mLlOrder = null;
        target.mTabLayout = null;
        target.mViewPager = null;
        target.mTglTitleSubscribe = null;

        // Removing the listeners drops the reference to the fragment captured by the anonymous
        // classes, so detached views no longer keep it reachable.
        subscribeView.setOnClickListener(null);
        subscribeView = null;
        titleSubscribeView.setOnClickListener(null);
        titleSubscribeView = null;
    }
}
