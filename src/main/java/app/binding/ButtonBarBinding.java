package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RoundCornerImageView;

/**
 * Binds the button bar layout. All ten children are required, and the root must be a
 * ConstraintLayout or the cast in bind throws ClassCastException.
 */
public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button buttonA;

  @NonNull
  public final Button buttonB;

  @NonNull
  public final Button buttonC;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView creatorAvatar;

  @NonNull
  public final RoundCornerImageView ivIcon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleLabel;

  public ButtonBarBinding(@NonNull ConstraintLayout rootView, @NonNull Button buttonA,
      @NonNull Button buttonB, @NonNull Button buttonC, @NonNull ImageView cover,
      @NonNull ImageView creatorAvatar, @NonNull RoundCornerImageView ivIcon,
      @NonNull Space space, @NonNull TextView subtitle, @NonNull TextView title,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.buttonA = buttonA;
    this.buttonB = buttonB;
    this.buttonC = buttonC;
    this.cover = cover;
    this.creatorAvatar = creatorAvatar;
    this.ivIcon = ivIcon;
    this.space = space;
    this.subtitle = subtitle;
    this.title = title;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558556, parent, false);
    // Attaching by hand after inflating with false lets the parent's layout params apply while the
    // returned root stays the inflated view. Passing true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block past the return. id keeps the value of the
    // lookup that failed, so only the first missing view in this order is reported.
    missingId: {
      id = 2131362237;
      // The result is cast to the declared type at assignment. A view of another class under this
      // id throws ClassCastException instead of reaching the missing-id path.
      Button buttonA = ViewBindings.findChildViewById(rootView, id);
      if (buttonA == null) {
        break missingId;
      }

      id = 2131362238;
      Button buttonB = ViewBindings.findChildViewById(rootView, id);
      if (buttonB == null) {
        break missingId;
      }

      id = 2131362239;
      Button buttonC = ViewBindings.findChildViewById(rootView, id);
      if (buttonC == null) {
        break missingId;
      }

      id = 2131363370;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131363384;
      ImageView creatorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (creatorAvatar == null) {
        break missingId;
      }

      id = 2131363400;
      RoundCornerImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = 2131364729;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = 2131365099;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131365164;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131365165;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new ButtonBarBinding((ConstraintLayout) rootView, buttonA, buttonB, buttonC, cover,
          creatorAvatar, ivIcon, space, subtitle, title, titleLabel);
    }
    // getResourceName throws Resources.NotFoundException if id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
