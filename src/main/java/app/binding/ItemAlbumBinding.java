/*
 * Wraps the item_album layout and exposes eleven child views plus the root as fields whose names
 * mostly differ from the layout ids they come from. bind searches each id in turn, stops at the
 * first absent one and reports its resource name in a NullPointerException; otherwise it hands the
 * views to the constructor by position. The constructor then stores them under the field names;
 * for example, the albumNameView view becomes nameView and trackImage becomes titleView. A
 * one-argument inflate covers the case with no parent container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.R;

public final class ItemAlbumBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Filled from the view with id albumNameView.
   */
  @NonNull
  public final TextView nameView;

  @NonNull
  public final AlbumTagImageLayout albumTagLayout;

  /**
   * Filled from the view with id broadcasterView.
   */
  @NonNull
  public final TextView subtitleView;

  /**
   * Filled from the view with id detailView.
   */
  @NonNull
  public final TextView descriptionView;

  /**
   * Filled from the view with id favoriteImage.
   */
  @NonNull
  public final ImageView coverImage;

  /**
   * Filled from the view with id numberView.
   */
  @NonNull
  public final TextView countView;

  @NonNull
  public final ConstraintLayout playLayout;

  @NonNull
  public final ConstraintLayout playedCountLayout;

  @NonNull
  public final LottieAnimationView playingAnimationView;

  /**
   * Filled from the view with id playingView.
   */
  @NonNull
  public final TextView durationView;

  /**
   * Filled from the view with id trackImage, which bind reads as a TextView.
   */
  @NonNull
  public final TextView titleView;

  /**
   * Parameters are named after layout ids and assigned to differently named fields. Keep the
   * parameter order in step with the call in bind, since the TextView parameters are
   * interchangeable to the compiler.
   */
  public ItemAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView albumNameView, @NonNull AlbumTagImageLayout albumTagLayout,
      @NonNull TextView broadcasterView, @NonNull TextView detailView,
      @NonNull ImageView favoriteImage, @NonNull TextView numberView,
      @NonNull ConstraintLayout playLayout, @NonNull ConstraintLayout playedCountLayout,
      @NonNull LottieAnimationView playingAnimationView, @NonNull TextView playingView,
      @NonNull TextView trackImage) {
    this.rootView = rootView;
    this.nameView = albumNameView;
    this.albumTagLayout = albumTagLayout;
    this.subtitleView = broadcasterView;
    this.descriptionView = detailView;
    this.coverImage = favoriteImage;
    this.countView = numberView;
    this.playLayout = playLayout;
    this.playedCountLayout = playedCountLayout;
    this.playingAnimationView = playingAnimationView;
    this.durationView = playingView;
    this.titleView = trackImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; a true attachToParent needs
    // a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.item_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.albumNameView;
      TextView albumNameView = ViewBindings.findChildViewById(rootView, id);
      if (albumNameView == null) {
        break missingId;
      }

      id = R.id.albumTagLayout;
      AlbumTagImageLayout albumTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumTagLayout == null) {
        break missingId;
      }

      id = R.id.broadcasterView;
      TextView broadcasterView = ViewBindings.findChildViewById(rootView, id);
      if (broadcasterView == null) {
        break missingId;
      }

      id = R.id.detailView;
      TextView detailView = ViewBindings.findChildViewById(rootView, id);
      if (detailView == null) {
        break missingId;
      }

      id = R.id.favoriteImage;
      ImageView favoriteImage = ViewBindings.findChildViewById(rootView, id);
      if (favoriteImage == null) {
        break missingId;
      }

      id = R.id.numberView;
      TextView numberView = ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = R.id.playLayout;
      ConstraintLayout playLayout = ViewBindings.findChildViewById(rootView, id);
      if (playLayout == null) {
        break missingId;
      }

      id = R.id.playedCountLayout;
      ConstraintLayout playedCountLayout = ViewBindings.findChildViewById(rootView, id);
      if (playedCountLayout == null) {
        break missingId;
      }

      id = R.id.playingAnimationView;
      // The generic result is cast to LottieAnimationView at this assignment, so the view with
      // this id must be of that type.
      LottieAnimationView playingAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (playingAnimationView == null) {
        break missingId;
      }

      id = R.id.playingView;
      TextView playingView = ViewBindings.findChildViewById(rootView, id);
      if (playingView == null) {
        break missingId;
      }

      id = R.id.trackImage;
      // The lookup is typed TextView, so the view with id trackImage must be a TextView or the
      // assignment throws ClassCastException.
      TextView trackImage = ViewBindings.findChildViewById(rootView, id);
      if (trackImage == null) {
        break missingId;
      }

      // Arguments follow constructor order, not field order; swapping two TextViews here would
      // still compile but put views into the wrong fields.
      return new ItemAlbumBinding((ConstraintLayout) rootView, albumNameView, albumTagLayout,
          broadcasterView, detailView, favoriteImage, numberView, playLayout, playedCountLayout,
          playingAnimationView, playingView, trackImage);
    }
    // The message carries the full resource name of the first id searched that was not found, in
    // the package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
