/*
 * Gives typed access to the views of a layout with a LinearLayout root: two ConstraintLayout
 * Groups, three images, a content LinearLayout, two RecyclerViews, a RelativeLayout header and six
 * text views. inflate builds the view tree from a fixed layout id and passes its root to bind.
 * bind looks up each child by id, stops at the first one it cannot find and throws with that id's
 * resource name. When all fifteen children are found, the constructor stores them with the root in
 * final fields.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dortevio.ta_yxp_ac_sdk.R;

public final class RecyclerPanelBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * A ConstraintLayout Group controls the visibility of the views it references instead of holding
   * them as children, so it is bound here like any other required view.
   */
  @NonNull
  public final Group groupTop;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final ImageView imageBack;

  @NonNull
  public final ImageView imageCover;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RecyclerView listPrimary;

  @NonNull
  public final RecyclerView listSecondary;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView actionText;

  public RecyclerPanelBinding2(@NonNull LinearLayout rootLayout, @NonNull Group groupTop,
      @NonNull Group groupBottom, @NonNull ImageView imageBack, @NonNull ImageView imageCover,
      @NonNull ImageView imageIcon, @NonNull LinearLayout contentLayout,
      @NonNull RecyclerView listPrimary, @NonNull RecyclerView listSecondary,
      @NonNull RelativeLayout headerLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView timeText, @NonNull TextView countText,
      @NonNull TextView descText, @NonNull TextView actionText) {
    this.rootLayout = rootLayout;
    this.groupTop = groupTop;
    this.groupBottom = groupBottom;
    this.imageBack = imageBack;
    this.imageCover = imageCover;
    this.imageIcon = imageIcon;
    this.contentLayout = contentLayout;
    this.listPrimary = listPrimary;
    this.listSecondary = listSecondary;
    this.headerLayout = headerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
    this.descText = descText;
    this.actionText = actionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself is returned and bound; a non-null parent
    // only lends it layout parameters here.
    View root = inflater.inflate(2131558675, parent, false);
    // When attachToParent is true, the root is added to parent after inflation, which requires
    // parent to be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerPanelBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // All fifteen required lookups share this labeled block. A full set returns from inside it,
    // and any null result breaks out to the single error path below.
    missingId: {
      id = 2131362481;
      Group groupTop = ViewBindings.findChildViewById(rootView, id);
      if (groupTop == null) {
        break missingId;
      }

      id = 2131362485;
      Group groupBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupBottom == null) {
        break missingId;
      }

      id = 2131363456;
      ImageView imageBack = ViewBindings.findChildViewById(rootView, id);
      if (imageBack == null) {
        break missingId;
      }

      id = 2131363464;
      ImageView imageCover = ViewBindings.findChildViewById(rootView, id);
      if (imageCover == null) {
        break missingId;
      }

      id = 2131363528;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
        break missingId;
      }

      id = 2131363847;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131364426;
      RecyclerView listPrimary = ViewBindings.findChildViewById(rootView, id);
      if (listPrimary == null) {
        break missingId;
      }

      // listSecondary is looked up after listPrimary, so if both are absent the exception names
      // listPrimary's resource.
      id = 2131364423;
      RecyclerView listSecondary = ViewBindings.findChildViewById(rootView, id);
      if (listSecondary == null) {
        break missingId;
      }

      id = 2131364558;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = 2131365306;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131365361;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131365373;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = 2131365435;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131365436;
      TextView descText = ViewBindings.findChildViewById(rootView, id);
      if (descText == null) {
        break missingId;
      }

      // Unlike the other lookups, this id comes from the imported R class rather than a literal.
      // It is checked the same way and is the last link in the required chain.
      id = R.id.tv_title;
      TextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind also requires its argument to be one; any other
      // type throws ClassCastException.
      return new RecyclerPanelBinding2((LinearLayout) rootView, groupTop, groupBottom, imageBack,
          imageCover, imageIcon, contentLayout, listPrimary, listSecondary, headerLayout, titleText,
          subtitleText, timeText, countText, descText, actionText);
    }
    // getResourceName resolves the id kept from the failing lookup, so the exception message
    // carries a readable resource name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
