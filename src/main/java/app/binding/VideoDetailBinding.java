/*
 * Binds the video_detail layout to thirteen children: a coordinator layout, a cover image, a list,
 * a view stub, five text views, a video player, two dividers and a web view. Unlike the other
 * bindings, the root is kept as a plain View with no cast, so a layout with any root type can be
 * bound. inflate passes the new tree to bind, which checks each child in order. bind throws a
 * NullPointerException naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.XmWebView;
import com.ximalaya.ting.kid.widget.play.VideoPlayingView;
import com.ximalaya.ting.kid.R;

public final class VideoDetailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewStub itself. Android removes a stub from its parent when it is inflated, so
   * after that this field points at a detached view and the inflated content has to be reached
   * another way.
   */
  @NonNull
  public final ViewStub stubView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final VideoPlayingView videoPlayer;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final XmWebView webView;

  /**
   * The constructor only stores the thirteen children and the root. Several arguments share a
   * type, so their order must match the field order exactly.
   */
  public VideoDetailBinding(@NonNull View rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull ImageView coverImage,
      @NonNull RecyclerView recyclerView, @NonNull ViewStub stubView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView authorText,
      @NonNull TextView timeText, @NonNull TextView countText,
      @NonNull VideoPlayingView videoPlayer, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull XmWebView webView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.coverImage = coverImage;
    this.recyclerView = recyclerView;
    this.stubView = stubView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.authorText = authorText;
    this.timeText = timeText;
    this.countText = countText;
    this.videoPlayer = videoPlayer;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params. The manual addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.video_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so the error path reports the child being searched when the
      // chain stopped.
      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, R.id.coordinatorLayout);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.coverImage;
      // coverImage is also an id used by AlbumTagBinding5. findChildViewById searches only under
      // the root it is given, so each binding finds the view in its own tree.
      ImageView coverImage = ViewBindings.findChildViewById(rootView, R.id.coverImage);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.videoRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.videoRecyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stubView;
      // The stub must still be in the tree when bind runs. Calling bind after it has been inflated
      // leaves nothing under this id and ends in the missing-view exception.
      ViewStub stubView = ViewBindings.findChildViewById(rootView, R.id.stubView);
      if (stubView == null) {
        break missingId;
      }

      id = R.id.videoTitleText;
      // The titleText field is filled from the view whose id is videoTitleText. subtitleText and
      // countText below also come from video-prefixed ids.
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.videoTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.videoSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.videoSubtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.authorText;
      TextView authorText = ViewBindings.findChildViewById(rootView, R.id.authorText);
      if (authorText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, R.id.timeText);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.videoCountText;
      TextView countText = ViewBindings.findChildViewById(rootView, R.id.videoCountText);
      if (countText == null) {
        break missingId;
      }

      id = R.id.videoPlayer;
      // The generic lookup casts to VideoPlayingView, so a view of another class under videoPlayer
      // throws ClassCastException here.
      VideoPlayingView videoPlayer = ViewBindings.findChildViewById(rootView, R.id.videoPlayer);
      if (videoPlayer == null) {
        break missingId;
      }

      id = R.id.topDivider;
      // topDivider and bottomDivider are both plain Views found under separate ids. Only their
      // presence is checked.
      View topDivider = ViewBindings.findChildViewById(rootView, R.id.topDivider);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, R.id.bottomDivider);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.webView;
      // webView is the last check, so failing here means every other child was already found.
      XmWebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
      if (webView == null) {
        break missingId;
      }

      // rootView is passed through without a cast, which is why this binding accepts any root view
      // type.
      return new VideoDetailBinding(rootView, coordinatorLayout, coverImage, recyclerView,
          stubView, titleText, subtitleText, authorText, timeText, countText, videoPlayer,
          topDivider, bottomDivider, webView);
    }
    // id names the first missing child in lookup order, for example coordinatorLayout when the
    // tree lacks it, since that is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
