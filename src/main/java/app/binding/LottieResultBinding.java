/*
 * Wraps an already inflated view tree with typed references to eight of its children. There is no
 * inflate method, so a caller inflates the layout and passes the root to bind. bind looks up each
 * child by id in order and throws a NullPointerException naming the first absent one. Otherwise it
 * builds the binding with the root cast to ConstraintLayout.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieResultBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final LottieAnimationView lottie;

  @NonNull
  public final ImageView resultIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  /**
   * Parameter names differ from field names: cover goes to avatarIv, resultText to titleText,
   * tvDesc1 to durationText, tvDesc2 to subtitleText and tvTime to timeText. Arguments must
   * therefore follow the parameter order, not the field names.
   */
  public LottieResultBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull LottieAnimationView lottie, @NonNull ImageView resultIcon,
      @NonNull TextView resultText, @NonNull ImageView rightArrow, @NonNull TextView tvDesc1,
      @NonNull TextView tvDesc2, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.avatarIv = cover;
    this.lottie = lottie;
    this.resultIcon = resultIcon;
    this.titleText = resultText;
    this.rightArrow = rightArrow;
    this.durationText = tvDesc1;
    this.subtitleText = tvDesc2;
    this.timeText = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieResultBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // The id assigned before each lookup is what the error reports when that lookup returns null;
    // for example, if the right arrow is absent, the lookups for the three views after it never
    // run.
    missingId: {
      id = 2131362071;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362731;
      LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
      if (lottie == null) {
        break missingId;
      }

      id = 2131363772;
      ImageView resultIcon = ViewBindings.findChildViewById(rootView, id);
      if (resultIcon == null) {
        break missingId;
      }

      id = 2131363780;
      TextView resultText = ViewBindings.findChildViewById(rootView, id);
      if (resultText == null) {
        break missingId;
      }

      id = 2131364291;
      ImageView rightArrow = ViewBindings.findChildViewById(rootView, id);
      if (rightArrow == null) {
        break missingId;
      }

      id = 2131364292;
      TextView tvDesc1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc1 == null) {
        break missingId;
      }

      id = 2131365751;
      TextView tvDesc2 = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc2 == null) {
        break missingId;
      }

      id = 2131365752;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException, even when all eight children exist.
      return new LottieResultBinding((ConstraintLayout) rootView, cover, lottie, resultIcon,
          resultText, rightArrow, tvDesc1, tvDesc2, tvTime);
    }
    // Turns the failing numeric id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
