/*
 * Wraps a card layout of cover image, creator avatar, badge, duration and title under a
 * ConstraintLayout, and exposes each as a final field. Callers can inflate it, with or without a
 * parent, or bind an existing root. bind finds the five children in order and throws with the
 * resource name of the first one missing.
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

public final class ItemCardBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView creatorAvatar;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters cover and title fill the fields coverImage and titleText.
   */
  public ItemCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badge,
      @NonNull ImageView cover, @NonNull ImageView creatorAvatar, @NonNull TextView duration,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.coverImage = cover;
    this.creatorAvatar = creatorAvatar;
    this.duration = duration;
    this.titleText = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build layout params from, so the root's layout
    // attributes are dropped until a container adds it. Nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back for bind. attachToParent true
    // needs a non-null parent for addView.
    View root = inflater.inflate(2131558515, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCardBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id holding the ID just searched, which the
    // code after it reports.
    missingId: {
      id = 2131362235;
      TextView badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = 2131363384;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131363440;
      ImageView creatorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (creatorAvatar == null) {
        break missingId;
      }

      id = 2131365100;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = 2131365106;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ItemCardBinding((ConstraintLayout) rootView, badge, cover, creatorAvatar, duration,
          title);
    }
    // If only the title is missing, id equals the title's ID here and its resource name ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
