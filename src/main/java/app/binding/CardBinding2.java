/*
 * Wraps an already-inflated card layout whose root must be a ConstraintLayout, and exposes its two
 * text views and two image views as final fields. The static bind method is the only factory: it
 * looks up each child in a fixed order, and either builds an instance once all four are found or
 * throws naming the first missing ID.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView knowledgeIv;

  @NonNull
  public final TextView textTwo;

  public CardBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView textOne,
      @NonNull ImageView imageOne, @NonNull ImageView knowledgeIv, @NonNull TextView textTwo) {
    this.rootView = rootView;
    this.textOne = textOne;
    this.imageOne = imageOne;
    this.knowledgeIv = knowledgeIv;
    this.textTwo = textTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding2 bind(@NonNull View rootView) {
    // Holds the ID being looked up at the moment, so that after a break it still names the view
    // that was not found.
    int id;
    missingId: {
      id = 2131361892;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = 2131362044;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = 2131363664;
      ImageView knowledgeIv = ViewBindings.findChildViewById(rootView, id);
      if (knowledgeIv == null) {
        break missingId;
      }

      id = 2131364936;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is any other kind of view.
      return new CardBinding2((ConstraintLayout) rootView, textOne, imageOne, knowledgeIv, textTwo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
