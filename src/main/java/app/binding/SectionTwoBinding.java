package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import android.widget.TextView;
import android.widget.ImageView;

/**
 * Binding for layout section_two: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class SectionTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View payClose;

  @NonNull
  public final View payClose1;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView animationView;

  private SectionTwoBinding(@NonNull LinearLayout rootView, @NonNull View payClose, @NonNull View payClose1, @NonNull TextView titleText, @NonNull ImageView icon, @NonNull ImageView iconOne, @NonNull ImageView animationView) {
    this.rootView = rootView;
    this.payClose = payClose;
    this.payClose1 = payClose1;
    this.titleText = titleText;
    this.icon = icon;
    this.iconOne = iconOne;
    this.animationView = animationView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionTwoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.payClose;
      View payClose = ViewBindings.findChildViewById(rootView, id);
      if (payClose == null) {
        break missingId;
      }

      id = R.id.payClose1;
      View payClose1 = ViewBindings.findChildViewById(rootView, id);
      if (payClose1 == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iconOne;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.animationView;
      ImageView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      return new SectionTwoBinding((LinearLayout) rootView, payClose, payClose1, titleText, icon, iconOne, animationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
