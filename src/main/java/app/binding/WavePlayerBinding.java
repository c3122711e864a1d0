/*
 * Gives typed access to nine children of an inflated ConstraintLayout root: two CenteredTextViews,
 * three ImageViews, two TextViews and two WaveViews. inflate builds the tree and passes the root
 * to bind. bind finds each child by id in field order and either constructs the binding or throws,
 * naming the first id it could not find.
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

import com.ximalaya.ting.kid.widget.CenteredTextView;
import com.ximalaya.ting.kid.widget.WaveView;

public final class WavePlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * The two CenteredTextViews are looked up before any other child, so if either is absent the
   * remaining lookups never run.
   */
  @NonNull
  public final CenteredTextView primaryText;

  @NonNull
  public final CenteredTextView secondaryText;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final ImageView iconCenter;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * waveLeft and waveRight are separate WaveView instances found by distinct ids; nothing here
   * ties their state together.
   */
  @NonNull
  public final WaveView waveLeft;

  @NonNull
  public final WaveView waveRight;

  /**
   * Stores the ten references in declared order without checks; bind is the path that ensures each
   * is non-null.
   */
  public WavePlayerBinding(@NonNull ConstraintLayout rootView, @NonNull CenteredTextView primaryText,
      @NonNull CenteredTextView secondaryText, @NonNull ImageView iconLeft,
      @NonNull ImageView iconRight, @NonNull ImageView iconCenter, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull WaveView waveLeft, @NonNull WaveView waveRight) {
    this.rootLayout = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.iconCenter = iconCenter;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.waveLeft = waveLeft;
    this.waveRight = waveRight;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent only supplies layout parameters during inflation. The root is added to it only when
   * attachToParent is true, so parent must be non-null then.
   */
  @NonNull
  public static WavePlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558667, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WavePlayerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out, skipping the return. For example, if every view but waveRight is
    // found, eight lookups succeed, the ninth breaks out, and the message names the waveRight id.
    missingId: {
      id = 2131362205;
      CenteredTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131362214;
      CenteredTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      id = 2131362241;
      ImageView iconLeft = ViewBindings.findChildViewById(rootView, id);
      if (iconLeft == null) {
        break missingId;
      }

      id = 2131362242;
      ImageView iconRight = ViewBindings.findChildViewById(rootView, id);
      if (iconRight == null) {
        break missingId;
      }

      id = 2131363410;
      ImageView iconCenter = ViewBindings.findChildViewById(rootView, id);
      if (iconCenter == null) {
        break missingId;
      }

      id = 2131365137;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365230;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131365800;
      WaveView waveLeft = ViewBindings.findChildViewById(rootView, id);
      if (waveLeft == null) {
        break missingId;
      }

      id = 2131365801;
      WaveView waveRight = ViewBindings.findChildViewById(rootView, id);
      if (waveRight == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root of another class fails
      // here with ClassCastException.
      return new WavePlayerBinding((ConstraintLayout) rootView, primaryText, secondaryText,
          iconLeft, iconRight, iconCenter, titleText, subtitleText, waveLeft, waveRight);
    }
    // id holds the lookup that returned null, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
