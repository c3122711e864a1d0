/*
 * Binds a layout whose views are added straight into a caller-supplied parent, so the parent
 * itself serves as the root. inflate inflates into that parent and then calls bind on it. bind
 * finds seven required children by id in a fixed order and throws, naming the first one not found;
 * otherwise every view is stored in a final field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.example.ExampleWaveView;

public final class ExampleWaveBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RoundCornerImageView avatarImage;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final ExampleWaveView waveView;

  public ExampleWaveBinding(@NonNull View rootView, @NonNull ImageView coverImage,
      @NonNull RoundCornerImageView avatarImage, @NonNull LinearLayout contentLayout,
      @NonNull ScrollView scrollView, @NonNull TextView titleText, @NonNull TextView bodyText,
      @NonNull ExampleWaveView waveView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.avatarImage = avatarImage;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.bodyText = bodyText;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleWaveBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at run time, so a null parent is rejected here with the
    // message "parent" before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent, and bind then receives
    // parent rather than the return value, so the layout's views become descendants of the
    // caller's view and getRoot returns that parent.
    inflater.inflate(2131559368, parent);
    return bind(parent);
  }

  @NonNull
  public static ExampleWaveBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // id is set before each lookup, mixing generated R.id constants with plain integer ids;
    // whichever lookup yields null first decides the id named in the error, and the lookups after
    // it never run.
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.avatarImage;
      RoundCornerImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131363813;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = 2131365896;
      ExampleWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type works, unlike the
      // ConstraintLayout-rooted bindings.
      return new ExampleWaveBinding(rootView, coverImage, avatarImage, contentLayout, scrollView, titleText,
          bodyText, waveView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
