/*
 * Gives typed access to a ConstraintLayout root holding an image and two text views. Only bind is
 * offered, so callers inflate the layout themselves and pass its root; bind throws, naming the
 * first child it cannot find.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextPairBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView giftCloseBtn;

  /**
   * bind passes the cast root here, so after bind this is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public ImageTextPairBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView giftCloseBtn,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.giftCloseBtn = giftCloseBtn;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTextPairBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress; if subtitleText is missing, for example, the message
    // names that view and not titleText.
    int id;
    missingId: {
      id = 2131362498;
      ImageView giftCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftCloseBtn == null) {
        break missingId;
      }

      // No lookup and no change to id here; the cast throws ClassCastException if the root is not
      // a ConstraintLayout.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131364265;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364801;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as contentLayout.
      return new ImageTextPairBinding((ConstraintLayout) rootView, giftCloseBtn, contentLayout,
          titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
