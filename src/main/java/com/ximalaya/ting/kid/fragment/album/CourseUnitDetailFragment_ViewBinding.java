/*
 * Binds a CourseUnitDetailFragment to its layout. Six views, including the titles, recycler, web
 * view and video player, are stored on the fragment, and the class_detail view gets a click that
 * opens AlbumFactoryFragment for the fragment's album. unbind clears the six fields and removes
 * that listener, and a repeated call throws.
 */
package com.ximalaya.ting.kid.fragment.album;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.widget.XmWebView;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;

public class CourseUnitDetailFragment_ViewBinding implements Unbinder {
  public CourseUnitDetailFragment target;

  public View classDetailView;

  @UiThread
  public CourseUnitDetailFragment_ViewBinding(final CourseUnitDetailFragment target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name, "field 'mTvAlbumName'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up without a type check, so any View subclass under grp_unit_content satisfies this
    // field.
    target.mGrpUnitContent = Utils.findRequiredView(source, R.id.grp_unit_content, "field 'mGrpUnitContent'");
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", XmWebView.class);
    target.mVideoPlayingView = Utils.findRequiredViewAsType(source, R.id.video_playing, "field 'mVideoPlayingView'", VideoPlayingView.class);
    view = Utils.findRequiredView(source, R.id.class_detail, "method 'navigateClassDetail'");
    classDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // mBaseActivity, mAlbumId and mFrom are read when the click happens, not at bind time, so
        // the values passed are whatever the fragment holds at that moment.
        Intent intent = new Intent(target.mBaseActivity, AlbumFactoryFragment.class);
        intent.putExtra("albumId", target.mAlbumId);
        intent.putExtra("from", target.mFrom);
        // The intent names a fragment class and is routed through BaseFragment.startFragment with
        // this fragment as the origin, carrying CLEAR_TOP along with it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseFragment.startFragment(target.mBaseActivity, intent, target, -1);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseUnitDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvAlbumName = null;
    target.recyclerView = null;
    target.mGrpUnitContent = null;
    target.mWebView = null;
    target.mVideoPlayingView = null;

    classDetailView.setOnClickListener(null);
    classDetailView = null;
  }
}
