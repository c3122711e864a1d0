/*
 * Holds direct references to the ten child views of a button-bar layout whose root is a
 * ConstraintLayout, so callers do not repeat ID lookups. inflate builds the view tree and passes
 * its root to bind. bind looks up each child in a fixed order and either builds the holder or
 * throws, naming the first ID it could not find. Every field is final and set once in the
 * constructor, so a holder always points at the tree it was bound from.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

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

public final class ButtonBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final Button thirdButton;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final RoundCornerImageView ivIcon;

  @NonNull
  public final Space space;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView timeText;

  public ButtonBarBinding(@NonNull ConstraintLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull Button thirdButton, @NonNull ImageView cover,
      @NonNull ImageView avatarImage, @NonNull RoundCornerImageView ivIcon,
      @NonNull Space space, @NonNull TextView subtitleText, @NonNull TextView titleText,
      @NonNull TextView timeText) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.cover = cover;
    this.avatarImage = avatarImage;
    this.ivIcon = ivIcon;
    this.space = space;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.timeText = timeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is not one of the looked-up children: it is the view given to bind, cast to
    // ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static ButtonBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching is requested, so inflate returns the layout's own
    // root rather than the parent, and the parent still supplies layout params. Attaching then
    // happens through addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(2131558556, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonBarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block while id still holds the ID just
    // searched. Control then skips the constructor and falls through to the exception below, so
    // the first missing view in this order is the one reported.
    missingId: {
      id = R.id.firstButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.secondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      Button thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131363370;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131363384;
      ImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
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

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; the cast throws ClassCastException if the
      // given root is not a ConstraintLayout.
      return new ButtonBarBinding((ConstraintLayout) rootView, firstButton, secondButton, thirdButton, cover,
          avatarImage, ivIcon, space, subtitleText, titleText, timeText);
    }
    // Example: if firstButton is found but secondButton is not, id equals R.id.secondButton at the
    // break, and that ID's resource name, not the raw integer, goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
