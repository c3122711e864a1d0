/*
 * Connects a CourseFragment to its course page layout. Sixteen views, from the coordinator and app
 * bar layouts through the cover, title, price, tab and pager widgets, are found by id in the
 * source view and written into the fragment's fields. unbind writes null into the same sixteen
 * fields. No listeners are attached, so unbinding only drops references. It must be called at most
 * once, because a second call finds target already cleared and throws.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

public class CourseFragment_ViewBinding implements Unbinder {
  public CourseFragment target;

  @UiThread
  public CourseFragment_ViewBinding(CourseFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing from the layout or the view is not of the stated
    // class, and the quoted field name goes into that message. A layout edit that drops an id
    // therefore fails at bind time rather than later as a null field.
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.appbar_content, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.appbar_layout, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'mTvName'", TextView.class);
    target.mTvShortInfo = Utils.findRequiredViewAsType(source, R.id.tvShortInfo, "field 'mTvShortInfo'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // The checked class here is AlbumTagImageView, so a plain ImageView with this id would make
    // binding throw.
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'mImgTitle'", AlbumTagImageView.class);
    target.mTxtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'mTxtTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.tvLearnDuration = Utils.findRequiredViewAsType(source, R.id.tv_learn_duration, "field 'tvLearnDuration'", TextView.class);
    target.tvPriceNormal = Utils.findRequiredViewAsType(source, R.id.tv_price_normal, "field 'tvPriceNormal'", TextView.class);
    target.tvPriceVip = Utils.findRequiredViewAsType(source, R.id.tv_price_vip, "field 'tvPriceVip'", TextView.class);
    target.tvLearnPeople = Utils.findRequiredViewAsType(source, R.id.tv_learn_people, "field 'tvLearnPeople'", TextView.class);
    target.mImgVipInListening = Utils.findRequiredViewAsType(source, R.id.img_vip_in_listening, "field 'mImgVipInListening'", ImageView.class);
    target.mTxtText = Utils.findRequiredViewAsType(source, R.id.txtText, "field 'mTxtText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local before this.target is cleared, so its fields can still be nulled
    // below.
    CourseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor must be nulled here too, so the view hierarchy can be
    // freed even if the fragment instance is kept.
    target.mCoordinatorLayout = null;
    target.mAppBarLayout = null;
    target.mImgCover = null;
    target.mTvName = null;
    target.mTvShortInfo = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mImgTitle = null;
    target.mTxtTitle = null;
    target.imgBack = null;
    target.tvLearnDuration = null;
    target.tvPriceNormal = null;
    target.tvPriceVip = null;
    target.tvLearnPeople = null;
    target.mImgVipInListening = null;
    target.mTxtText = null;
  }
}
