/*
 * Gives typed access to a FrameLayout root and its three required children: a play-control view, a
 * question view and a video view. inflate builds the tree from a fixed layout resource and hands
 * the root to bind. bind either returns a binding holding all three views or throws, naming the
 * first child it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.example.ExamplePlayCtlView;
import com.ximalaya.ting.kid.widget.example.ExampleQuestionView;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;

public final class ExampleVideoBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ExamplePlayCtlView playCtlView;

  @NonNull
  public final ExampleQuestionView questionView;

  @NonNull
  public final VideoPlayingView videoPlayView;

  public ExampleVideoBinding(@NonNull FrameLayout rootView,
      @NonNull ExamplePlayCtlView playCtlView,
      @NonNull ExampleQuestionView questionView,
      @NonNull VideoPlayingView videoPlaying) {
    this.rootView = rootView;
    this.playCtlView = playCtlView;
    this.questionView = questionView;
    this.videoPlayView = videoPlaying;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a non-null parent only supplies layout params for the root;
    // attaching, if requested, happens through addView before bind runs.
    View root = inflater.inflate(2131558698, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExampleVideoBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id for the error message.
    int id;
    // Lookups run in a fixed order. The first null ends the block at once, so children after it
    // are never searched and only that one child is reported.
    missingId: {
      id = 2131364295;
      ExamplePlayCtlView playCtlView = ViewBindings.findChildViewById(rootView, id);
      if (playCtlView == null) {
        break missingId;
      }

      id = 2131364374;
      ExampleQuestionView questionView = ViewBindings.findChildViewById(rootView, id);
      if (questionView == null) {
        break missingId;
      }

      id = 2131365765;
      VideoPlayingView videoPlaying = ViewBindings.findChildViewById(rootView, id);
      if (videoPlaying == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a FrameLayout, so bind accepts only
      // a root of that class.
      return new ExampleVideoBinding((FrameLayout) rootView, playCtlView, questionView,
          videoPlaying);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
