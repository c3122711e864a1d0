/*
 * Finds the fragment's video playing view in the source layout when constructed and clears that
 * field in unbind, which throws if called twice.
 */
package com.ximalaya.ting.kid.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;

public class VideoPlayerFragment_ViewBinding implements Unbinder {
  public VideoPlayerFragment target;

  @UiThread
  public VideoPlayerFragment_ViewBinding(VideoPlayerFragment target, View source) {
    this.target = target;

    // Throws when video_playing is missing or is not a VideoPlayingView, and the quoted field name
    // appears in that error.
    target.mVideoPlayingView = Utils.findRequiredViewAsType(source, R.id.video_playing, "field 'mVideoPlayingView'", VideoPlayingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoPlayingView = null;
  }
}
