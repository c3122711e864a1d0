package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout vip_retain_dialog: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class VipRetainDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View iconImage;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View renewButton;

  @NonNull
  public final TextView buyButtonSubTitle;

  @NonNull
  public final View closeButton;

  @NonNull
  public final TextView topSubTitle;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View titleBackground;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView buyButtonTitle;

  private VipRetainDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull View iconImage, @NonNull RecyclerView recyclerView, @NonNull View renewButton, @NonNull TextView buyButtonSubTitle, @NonNull View closeButton, @NonNull TextView topSubTitle, @NonNull TextView contentText, @NonNull View titleBackground, @NonNull TextView labelText, @NonNull TextView buyButtonTitle) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.recyclerView = recyclerView;
    this.renewButton = renewButton;
    this.buyButtonSubTitle = buyButtonSubTitle;
    this.closeButton = closeButton;
    this.topSubTitle = topSubTitle;
    this.contentText = contentText;
    this.titleBackground = titleBackground;
    this.labelText = labelText;
    this.buyButtonTitle = buyButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipRetainDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRetainDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_retain_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRetainDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      id = R.id.iconImage;
      View iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.renewButton;
      View renewButton = ViewBindings.findChildViewById(rootView, id);
      if (renewButton == null) {
        break missingId;
      }

      id = R.id.buyButtonSubTitle;
      TextView buyButtonSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonSubTitle == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.topSubTitle;
      TextView topSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (topSubTitle == null) {
        break missingId;
      }

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.titleBackground;
      View titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.buyButtonTitle;
      TextView buyButtonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buyButtonTitle == null) {
        break missingId;
      }

      return new VipRetainDialogBinding((LinearLayout) rootView, subtitleText, titleText, iconImage, recyclerView, renewButton, buyButtonSubTitle, closeButton, topSubTitle, contentText, titleBackground, labelText, buyButtonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
