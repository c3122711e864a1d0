/*
 * Holds typed references to every child of a ConstraintLayout root made of image, text and
 * progress-bar views plus one nested ConstraintLayout. bind performs thirteen id lookups below the
 * root in field order and builds the binding only when all succeed; otherwise it throws naming the
 * first one missing. inflate creates the tree without attaching through the inflater, optionally
 * adds it to the parent, and always passes the new root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TrackItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView batteryIv;

  @NonNull
  public final TextView batteryTv;

  @NonNull
  public final ImageView boboBallIv;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final TextView description;

  /**
   * memoryLayout is a nested container found by id like the leaf views. Lookups reach any depth,
   * so the other views resolve whether or not they sit inside it.
   */
  @NonNull
  public final ConstraintLayout memoryLayout;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView count;

  @NonNull
  public final TextView label;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView percentText;

  /**
   * The constructor only stores the fourteen references and does no lookups, so building a binding
   * directly skips the checks bind performs.
   */
  public TrackItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView batteryIv,
      @NonNull TextView batteryTv, @NonNull ImageView boboBallIv, @NonNull ImageView statusIcon,
      @NonNull TextView description, @NonNull ConstraintLayout memoryLayout,
      @NonNull TextView duration, @NonNull TextView count, @NonNull TextView label,
      @NonNull ImageView arrowImage, @NonNull TextView progressText,
      @NonNull ProgressBar progressBar, @NonNull TextView percentText) {
    this.rootView = rootView;
    this.batteryIv = batteryIv;
    this.batteryTv = batteryTv;
    this.boboBallIv = boboBallIv;
    this.statusIcon = statusIcon;
    this.description = description;
    this.memoryLayout = memoryLayout;
    this.duration = duration;
    this.count = count;
    this.label = label;
    this.arrowImage = arrowImage;
    this.progressText = progressText;
    this.progressBar = progressBar;
    this.percentText = percentText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackItemBinding bind(@NonNull View view) {
    // id always holds the id of the lookup in progress. For example, if the first nine views are
    // found and arrowImage is not, the break leaves id at arrowImage's id and the message names
    // that resource, not a later one.
    int id;
    missingId: {
      id = 2131362092;
      ImageView batteryIv = ViewBindings.findChildViewById(view, 2131362092);
      if (batteryIv == null) {
        break missingId;
      }

      id = 2131362093;
      TextView batteryTv = ViewBindings.findChildViewById(view, 2131362093);
      if (batteryTv == null) {
        break missingId;
      }

      id = 2131362137;
      ImageView boboBallIv = ViewBindings.findChildViewById(view, 2131362137);
      if (boboBallIv == null) {
        break missingId;
      }

      id = 2131362584;
      ImageView statusIcon = ViewBindings.findChildViewById(view, 2131362584);
      if (statusIcon == null) {
        break missingId;
      }

      // The order of these checks decides which view is reported when several are missing; only
      // the first absent one appears in the message.
      id = 2131364025;
      TextView description = ViewBindings.findChildViewById(view, 2131364025);
      if (description == null) {
        break missingId;
      }

      id = 2131364023;
      ConstraintLayout memoryLayout = ViewBindings.findChildViewById(view, 2131364023);
      if (memoryLayout == null) {
        break missingId;
      }

      id = 2131364026;
      TextView duration = ViewBindings.findChildViewById(view, 2131364026);
      if (duration == null) {
        break missingId;
      }

      id = 2131364024;
      TextView count = ViewBindings.findChildViewById(view, 2131364024);
      if (count == null) {
        break missingId;
      }

      id = 2131364098;
      TextView label = ViewBindings.findChildViewById(view, 2131364098);
      if (label == null) {
        break missingId;
      }

      id = 2131364170;
      ImageView arrowImage = ViewBindings.findChildViewById(view, 2131364170);
      if (arrowImage == null) {
        break missingId;
      }

      id = 2131364172;
      TextView progressText = ViewBindings.findChildViewById(view, 2131364172);
      if (progressText == null) {
        break missingId;
      }

      id = 2131364335;
      ProgressBar progressBar = ViewBindings.findChildViewById(view, 2131364335);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131364718;
      TextView percentText = ViewBindings.findChildViewById(view, 2131364718);
      if (percentText == null) {
        break missingId;
      }

      // All thirteen children are present at this point. The root is cast, so a root other than
      // ConstraintLayout throws ClassCastException here.
      return new TrackItemBinding((ConstraintLayout) view, batteryIv, batteryTv, boboBallIv, statusIcon,
          description, memoryLayout, duration, count, label, arrowImage,
          progressText, progressBar, percentText);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TrackItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than the parent. The addView
    // below attaches it when asked.
    View root = inflater.inflate(2131559116, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
