/*
 * Gives a media player screen typed access to its playback controls, seek bar, time and title
 * labels, rotating cover image and video TextureView. Either inflate creates the layout and hands
 * its root to bind, or bind is called on a root that already exists. Bind resolves every child
 * before calling the constructor, which only stores the references. The fields are final and set
 * once, so a binding always reflects the view tree it was built from.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.RotateImageView;

/**
 * Holds typed references to all eighteen child views of the player layout under a
 * ConstraintLayout root. Every one is required, so a built instance never has a null field.
 */
public final class PlayerViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnPlayList;

  @NonNull
  public final ImageView btnPlayPause;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView btnTrackBackward;

  @NonNull
  public final ImageView btnTrackForward;

  @NonNull
  public final ConstraintLayout grpBottomControl;

  @NonNull
  public final ConstraintLayout controlLayout;

  @NonNull
  public final RotateImageView rotateImage;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final View controlShadow;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ConstraintLayout topTitleLayout;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvPosition;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextureView textureView;

  @NonNull
  public final ImageView btnDanmu;

  /**
   * Parameters are matched by position, and several have names that differ from the fields they
   * fill: containerLayout becomes grpBottomControl, fourthImage becomes btnBack, overlay becomes
   * controlShadow, topLayout becomes topTitleLayout, and textOne, textTwo and textThree become
   * tvDuration, tvPosition and tvTitle. Reordering arguments here or in bind therefore silently
   * mixes up views of the same type.
   */
  public PlayerViewBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnPlayList,
      @NonNull ImageView btnPlayPause, @NonNull TextView secondText, @NonNull ImageView btnTrackBackward,
      @NonNull ImageView btnTrackForward, @NonNull ConstraintLayout containerLayout,
      @NonNull ConstraintLayout controlLayout, @NonNull RotateImageView rotateImage,
      @NonNull ImageView fourthImage, @NonNull View overlay, @NonNull ConstraintLayout bottomLayout,
      @NonNull SeekBar seekBar, @NonNull ConstraintLayout topLayout, @NonNull TextView textOne,
      @NonNull TextView textTwo, @NonNull TextView textThree, @NonNull TextureView textureView,
      @NonNull ImageView btnDanmu) {
    this.rootView = rootView;
    this.btnPlayList = btnPlayList;
    this.btnPlayPause = btnPlayPause;
    this.secondText = secondText;
    this.btnTrackBackward = btnTrackBackward;
    this.btnTrackForward = btnTrackForward;
    this.grpBottomControl = containerLayout;
    this.controlLayout = controlLayout;
    this.rotateImage = rotateImage;
    this.btnBack = fourthImage;
    this.controlShadow = overlay;
    this.bottomLayout = bottomLayout;
    this.seekBar = seekBar;
    this.topTitleLayout = topLayout;
    this.tvDuration = textOne;
    this.tvPosition = textTwo;
    this.tvTitle = textThree;
    this.textureView = textureView;
    this.btnDanmu = btnDanmu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attachment is done by addView afterwards,
    // so that the inflated root, not the parent, goes to bind.
    View root = inflater.inflate(2131558712, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerViewBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path below can read whichever ID was set last.
    int id;
    // Breaking out of this block is the only way to reach the exception. Reaching the return means
    // all eighteen lookups found a view.
    missingId: {
      id = 2131362313;
      TextView btnPlayList = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayList == null) {
        break missingId;
      }

      id = 2131362315;
      ImageView btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = 2131362316;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131362352;
      ImageView btnTrackBackward = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackBackward == null) {
        break missingId;
      }

      id = 2131362353;
      ImageView btnTrackForward = ViewBindings.findChildViewById(rootView, id);
      if (btnTrackForward == null) {
        break missingId;
      }

      id = 2131363025;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131363032;
      ConstraintLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = 2131363226;
      // RotateImageView is an app widget; the lookup's generic result is cast to it, so a
      // different view type under this ID fails with ClassCastException rather than returning
      // null.
      RotateImageView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = 2131363384;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = 2131363992;
      // Typed as plain View, so a view of any kind under this ID is accepted.
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131364035;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131364302;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131365007;
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = 2131365689;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131365690;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // Lookups follow the constructor's argument order rather than numeric ID order: this one,
      // which fills tvTitle, comes after tvPosition's although its ID is smaller.
      id = 2131365652;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = 2131365767;
      TextureView textureView = ViewBindings.findChildViewById(rootView, id);
      if (textureView == null) {
        break missingId;
      }

      // This ID comes from the R.id.btn_danmu constant rather than a literal, so it follows that
      // resource's definition. It is checked last, so its absence is reported only once the other
      // seventeen views have all been found.
      id = R.id.btn_danmu;
      ImageView btnDanmu = ViewBindings.findChildViewById(rootView, id);
      if (btnDanmu == null) {
        break missingId;
      }

      // Every local here is non-null, which is what lets every constructor parameter be marked
      // NonNull.
      return new PlayerViewBinding((ConstraintLayout) rootView, btnPlayList, btnPlayPause, secondText,
          btnTrackBackward, btnTrackForward, containerLayout, controlLayout, rotateImage, fourthImage,
          overlay, bottomLayout, seekBar, topLayout, textOne, textTwo, textThree, textureView, btnDanmu);
    }
    // Here id still holds the value from the failed lookup; if the seek bar is missing, for
    // example, the message names the seek bar's resource, not the last ID in the list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
