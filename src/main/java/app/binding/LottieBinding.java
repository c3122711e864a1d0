/*
 * Collects the views of a layout that combines a Lottie animation, two buttons, an error panel,
 * five wave images and title text under a ConstraintLayout root. inflate builds R.layout.lottie
 * and passes the root to bind. bind resolves thirteen required views in order, plus one optional
 * included layout whose root, when present, is wrapped by CardImageBinding.bind. A missing
 * required view aborts with a NullPointerException naming its id, while a missing include only
 * leaves play null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;

public final class LottieBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final ConstraintLayout error;

  @NonNull
  public final ImageView leftWave;

  @NonNull
  public final ImageView leftWave2;

  @NonNull
  public final ImageView leftWave3;

  @NonNull
  public final ImageView leftWave4;

  @NonNull
  public final ImageView leftWave5;

  /**
   * play is the only nullable field. It stays null whenever the layout has no view with id
   * play_include, so callers must check it before use.
   */
  @Nullable
  public final CardImageBinding play;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView totalPages;

  public LottieBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull Button leftButton, @NonNull Button rightButton, @NonNull ConstraintLayout error,
      @NonNull ImageView leftWave, @NonNull ImageView leftWave2, @NonNull ImageView leftWave3,
      @NonNull ImageView leftWave4, @NonNull ImageView leftWave5, @Nullable CardImageBinding play,
      @NonNull TextView subtitle, @NonNull LottieAnimationView lottie, @NonNull TextView title,
      @NonNull TextView totalPages) {
    this.rootView = rootView;
    this.icon = icon;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.error = error;
    this.leftWave = leftWave;
    this.leftWave2 = leftWave2;
    this.leftWave3 = leftWave3;
    this.leftWave4 = leftWave4;
    this.leftWave5 = leftWave5;
    this.play = play;
    this.subtitle = subtitle;
    this.lottie = lottie;
    this.title = title;
    this.totalPages = totalPages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.left_button;
      Button leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.right_button;
      Button rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.error;
      ConstraintLayout error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      id = R.id.left_wave;
      ImageView leftWave = ViewBindings.findChildViewById(rootView, id);
      if (leftWave == null) {
        break missingId;
      }

      id = R.id.left_wave2;
      ImageView leftWave2 = ViewBindings.findChildViewById(rootView, id);
      if (leftWave2 == null) {
        break missingId;
      }

      id = R.id.left_wave3;
      ImageView leftWave3 = ViewBindings.findChildViewById(rootView, id);
      if (leftWave3 == null) {
        break missingId;
      }

      id = R.id.left_wave4;
      ImageView leftWave4 = ViewBindings.findChildViewById(rootView, id);
      if (leftWave4 == null) {
        break missingId;
      }

      id = R.id.left_wave5;
      ImageView leftWave5 = ViewBindings.findChildViewById(rootView, id);
      if (leftWave5 == null) {
        break missingId;
      }

      // This lookup has no break because its absence is allowed. id is overwritten at the next
      // step, so play_include never appears in the exception message; with play_include and
      // subtitle both absent, the message names subtitle.
      id = R.id.play_include;
      View play = ViewBindings.findChildViewById(rootView, id);
      CardImageBinding playBinding = null;
      if (play != null) {
        // CardImageBinding.bind runs before the remaining required lookups, so it is called even
        // when a later view such as subtitle or total_pages then turns out to be missing.
        playBinding = CardImageBinding.bind(play);
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.lottie;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total_pages;
      TextView totalPages = ViewBindings.findChildViewById(rootView, id);
      if (totalPages == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order; playBinding fills the play slot
      // and is null when the include was not found.
      return new LottieBinding((ConstraintLayout) rootView, icon, leftButton, rightButton, error,
          leftWave, leftWave2, leftWave3, leftWave4, leftWave5, playBinding, subtitle, lottie,
          title, totalPages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LottieBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that the ConstraintLayout itself, not parent, reaches
    // bind; attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.lottie, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
