/*
 * Binds one image-frame layout. inflate builds it from a fixed layout resource, and bind collects
 * six child views by id under a ConstraintLayout root before calling the constructor. The
 * constructor stores four of its parameters under different field names, so the same view has one
 * name in bind and another as a field. A missing child makes bind throw rather than return a
 * partial binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageFrameBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ConstraintLayout flowImageLayout;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView flowTopUpdateTag;

  /**
   * Parameter order follows the lookup order in bind, not the field order. flowBottomImage lands
   * in iconImage, flowBottomLayout in footerLayout, flowImageView in frameContainer and
   * flowTopText in titleText. The two ConstraintLayout parameters, and likewise the two TextView
   * ones, can be swapped without a compile error.
   */
  public ImageFrameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView flowBottomImage, @NonNull TextView flowTopUpdateTag,
      @NonNull ConstraintLayout flowBottomLayout, @NonNull FrameLayout flowImageView,
      @NonNull ConstraintLayout flowImageLayout, @NonNull TextView flowTopText) {
    this.rootView = rootView;
    this.iconImage = flowBottomImage;
    this.footerLayout = flowBottomLayout;
    this.flowImageLayout = flowImageLayout;
    this.frameContainer = flowImageView;
    this.titleText = flowTopText;
    this.flowTopUpdateTag = flowTopUpdateTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach off lets parent supply layout params without adding the root. The root
    // is added explicitly only when attachToParent is true.
    View root = inflater.inflate(2131558516, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageFrameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // On a failed lookup the break skips the return and reaches the throw with id still holding
    // that lookup's id. If flowImageView is missing, for instance, the three earlier lookups have
    // succeeded and the fourth id is reported.
    missingId: {
      id = 2131362498;
      ImageView flowBottomImage = ViewBindings.findChildViewById(rootView, id);
      if (flowBottomImage == null) {
        break missingId;
      }

      id = 2131362777;
      TextView flowTopUpdateTag = ViewBindings.findChildViewById(rootView, id);
      if (flowTopUpdateTag == null) {
        break missingId;
      }

      id = 2131363103;
      ConstraintLayout flowBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowBottomLayout == null) {
        break missingId;
      }

      id = 2131363321;
      FrameLayout flowImageView = ViewBindings.findChildViewById(rootView, id);
      if (flowImageView == null) {
        break missingId;
      }

      id = 2131363910;
      ConstraintLayout flowImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowImageLayout == null) {
        break missingId;
      }

      id = 2131364936;
      TextView flowTopText = ViewBindings.findChildViewById(rootView, id);
      if (flowTopText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException after all six children were found.
      return new ImageFrameBinding((ConstraintLayout) rootView, flowBottomImage,
          flowTopUpdateTag, flowBottomLayout, flowImageView, flowImageLayout, flowTopText);
    }
    // The failed id is turned into its resource name so the exception message says which view is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
