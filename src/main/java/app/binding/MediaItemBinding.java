/*
 * Gives typed access to nine views of a ConstraintLayout-rooted item layout: five ImageViews and
 * four TextViews. inflate creates the layout and hands its root to bind; bind resolves each view
 * by id in a fixed order and either returns a holder of final references or throws naming the
 * first id it could not find. Each call builds a new holder, and nothing is cached or shared
 * between instances.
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

public final class MediaItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final ImageView boboBallIv;

  @NonNull
  public final ImageView chargingIv;

  @NonNull
  public final ImageView marker;

  @NonNull
  public final TextView status;

  @NonNull
  public final ImageView thumb;

  @NonNull
  public final TextView note;

  @NonNull
  public final TextView hint;

  public MediaItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView batteryTv, @NonNull ImageView boboBallIv, @NonNull ImageView chargingIv,
      @NonNull ImageView marker, @NonNull TextView status, @NonNull ImageView thumb,
      @NonNull TextView note, @NonNull TextView hint) {
    this.rootView = rootView;
    this.icon = icon;
    this.batteryTv = batteryTv;
    this.boboBallIv = boboBallIv;
    this.chargingIv = chargingIv;
    this.marker = marker;
    this.status = status;
    this.thumb = thumb;
    this.note = note;
    this.hint = hint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; parent only lends layout params here, so bind
    // always gets the inflated root.
    View root = inflater.inflate(2131559129, parent, false);
    if (attachToParent) {
      // Attaching by hand needs a non-null parent; a null parent with attachToParent true throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Once a check fails none of the later lookups run; with thumb and hint both missing, the
    // message names the thumb id only.
    missingId: {
      id = 2131362092;
      // The generic lookup casts at the assignment, so a view under this id that is not an
      // ImageView throws ClassCastException instead of the missing-view error.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131362093;
      TextView batteryTv = ViewBindings.findChildViewById(rootView, id);
      if (batteryTv == null) {
        break missingId;
      }

      id = 2131362137;
      ImageView boboBallIv = ViewBindings.findChildViewById(rootView, id);
      if (boboBallIv == null) {
        break missingId;
      }

      id = 2131362446;
      ImageView chargingIv = ViewBindings.findChildViewById(rootView, id);
      if (chargingIv == null) {
        break missingId;
      }

      id = 2131362584;
      ImageView marker = ViewBindings.findChildViewById(rootView, id);
      if (marker == null) {
        break missingId;
      }

      id = 2131364098;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      id = 2131364170;
      ImageView thumb = ViewBindings.findChildViewById(rootView, id);
      if (thumb == null) {
        break missingId;
      }

      id = 2131364172;
      TextView note = ViewBindings.findChildViewById(rootView, id);
      if (note == null) {
        break missingId;
      }

      id = 2131364718;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all nine
      // children were found.
      return new MediaItemBinding((ConstraintLayout) rootView, icon, batteryTv, boboBallIv, chargingIv,
          marker, status, thumb, note, hint);
    }
    // id still holds the lookup that failed; getResourceName throws Resources.NotFoundException if
    // that id has no name in the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
