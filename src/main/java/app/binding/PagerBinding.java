/*
 * Binds a layout with a ConstraintLayout root and six required children, among them a ViewPager2
 * and a RecyclerView, to final typed fields. inflate builds the tree and passes it to bind. bind
 * resolves each child by ID in a fixed order, then either builds the binding or throws, naming the
 * first missing view.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

public final class PagerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Stores the references without checking them; bind guarantees none are null.
   */
  public PagerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView badgeImage,
      @NonNull TextView titleText, @NonNull ConstraintLayout contentLayout,
      @NonNull ViewPager2 pager, @NonNull TextView subtitleText,
      @NonNull RecyclerView itemList) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.pager = pager;
    this.subtitleText = subtitleText;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches the view itself; addView does that only when attachToParent is
    // true.
    View root = inflater.inflate(2131558678, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // A null lookup breaks out with id still holding that view's ID. The return below runs only
    // after all six lookups succeed.
    missingId: {
      id = 2131362791;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      id = 2131362793;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131364110;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131364231;
      // Typed as ViewPager2, so a view of another class with this ID throws ClassCastException,
      // not a missing-view error.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = 2131364498;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131364827;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new PagerBinding((ConstraintLayout) rootView, badgeImage, titleText, contentLayout,
          pager, subtitleText, itemList);
    }
    // Turns the failed ID into its resource name so the error says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
