/*
 * Binds a layout whose ConstraintLayout root has eight looked-up child views, one of them a Space.
 * inflate builds the layout and passes its root to bind, which looks up the children one by one
 * and hands them to the constructor. The root fills two fields, rootView and spacedItemContent, so
 * both refer to the same object.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SpacedItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView shareIv;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ConstraintLayout spacedItemContent;

  @NonNull
  public final TextView spacedItemDate;

  @NonNull
  public final View spacedItemLineBottom;

  @NonNull
  public final TextView spacedItemName;

  @NonNull
  public final Space spacedItemSpace;

  @NonNull
  public final TextView spacedItemTime;

  @NonNull
  public final ImageView badgeImage;

  /**
   * Parameters follow lookup order, and three are renamed when stored: imageSpacedArrow goes to
   * shareIv, imageSpacedAvatar to avatarImage and spacedItemImage to badgeImage. The three
   * ImageView parameters, and likewise the TextView ones, can be swapped without a compile error.
   */
  public SpacedItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView spacedItemDate, @NonNull TextView spacedItemName,
      @NonNull ImageView imageSpacedAvatar, @NonNull ConstraintLayout spacedItemContent,
      @NonNull ImageView imageSpacedArrow, @NonNull Space spacedItemSpace,
      @NonNull TextView spacedItemTime, @NonNull View spacedItemLineBottom,
      @NonNull ImageView spacedItemImage) {
    this.rootView = rootView;
    this.shareIv = imageSpacedArrow;
    this.avatarImage = imageSpacedAvatar;
    this.spacedItemContent = spacedItemContent;
    this.spacedItemDate = spacedItemDate;
    this.spacedItemLineBottom = spacedItemLineBottom;
    this.spacedItemName = spacedItemName;
    this.spacedItemSpace = spacedItemSpace;
    this.spacedItemTime = spacedItemTime;
    this.badgeImage = spacedItemImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SpacedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is off during inflation so parent only supplies layout params; the root is added by
    // hand when attachToParent is true.
    View root = inflater.inflate(2131558650, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpacedItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A failed lookup breaks to the throw with id holding that lookup. For example, a missing
    // spacedItemLineBottom is reported with the seventh id after six earlier lookups succeeded.
    missingId: {
      id = 2131362334;
      TextView spacedItemDate = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemDate == null) {
        break missingId;
      }

      id = 2131362336;
      TextView spacedItemName = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemName == null) {
        break missingId;
      }

      id = 2131364044;
      ImageView imageSpacedAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageSpacedAvatar == null) {
        break missingId;
      }

      // The root itself serves as the content view, so it needs no lookup and has no missing-id
      // case. The cast runs between lookups, so a root of another type throws ClassCastException
      // only after date, name and avatar were found.
      ConstraintLayout spacedItemContent = (ConstraintLayout) rootView;

      id = 2131364689;
      ImageView imageSpacedArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageSpacedArrow == null) {
        break missingId;
      }

      id = 2131364731;
      Space spacedItemSpace = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemSpace == null) {
        break missingId;
      }

      id = 2131364936;
      TextView spacedItemTime = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemTime == null) {
        break missingId;
      }

      id = 2131365842;
      View spacedItemLineBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemLineBottom == null) {
        break missingId;
      }

      id = 2131365901;
      ImageView spacedItemImage = ViewBindings.findChildViewById(rootView, id);
      if (spacedItemImage == null) {
        break missingId;
      }

      // spacedItemContent is passed twice, once as the root and once as the content view.
      return new SpacedItemBinding(spacedItemContent, spacedItemDate, spacedItemName,
          imageSpacedAvatar, spacedItemContent, imageSpacedArrow, spacedItemSpace, spacedItemTime,
          spacedItemLineBottom, spacedItemImage);
    }
    // The failed id becomes a resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
