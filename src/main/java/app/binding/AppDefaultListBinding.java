/*
 * Holds typed references to the views of one inflated layout, so callers reach them without
 * repeated lookups. inflate builds the view tree and hands its root to bind. bind looks up each
 * required child by resource id, stops at the first one that is absent and throws, and otherwise
 * passes every found view and the root to the constructor. The fields are final and set once, so a
 * binding reflects the tree it was built from and nothing added later.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

public final class AppDefaultListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppCommonDefaultView defaultView;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final Group group;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View topSpace;

  /**
   * The constructor does no checks and stores each argument as given, with iconImage kept in
   * animationView, iconRoot in group and textContent in emptyText, so callers that build it
   * directly must follow this argument order.
   */
  public AppDefaultListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppCommonDefaultView defaultView,
      @NonNull LottieAnimationView iconImage, @NonNull Group iconRoot,
      @NonNull RecyclerView recyclerView, @NonNull TextView subtitleText,
      @NonNull TextView textContent, @NonNull TextView textTitle, @NonNull TextView titleText,
      @NonNull View topSpace) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.defaultView = defaultView;
    this.animationView = iconImage;
    this.group = iconRoot;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.emptyText = textContent;
    this.textTitle = textTitle;
    this.titleText = titleText;
    this.topSpace = topSpace;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppDefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than
    // parent, and bind needs that root; parent is still passed so the root's layout params can be
    // resolved against it.
    View root = inflater.inflate(2131558507, parent, false);
    // Attaching is done by hand afterwards; when attachToParent is true, parent must not be null,
    // or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppDefaultListBinding bind(@NonNull View rootView) {
    // When a view is missing, id still holds its resource id for the error message.
    int id;
    // Lookups run in a fixed order inside a labeled block, and any null breaks out with id still
    // set, so only the first absent view is reported; for example, if both the RecyclerView and
    // the top space are absent, the message names the RecyclerView's id.
    missingId: {
      id = 2131362560;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131362794;
      AppCommonDefaultView defaultView = ViewBindings.findChildViewById(rootView, id);
      if (defaultView == null) {
        break missingId;
      }

      id = 2131363913;
      LottieAnimationView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363949;
      Group iconRoot = ViewBindings.findChildViewById(rootView, id);
      if (iconRoot == null) {
        break missingId;
      }

      id = 2131363969;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131363972;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131363973;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = 2131363975;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131363977;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363983;
      View topSpace = ViewBindings.findChildViewById(rootView, id);
      if (topSpace == null) {
        break missingId;
      }

      // Reaching here means all ten children were found; the root itself must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new AppDefaultListBinding((ConstraintLayout) rootView, contentLayout, defaultView,
          iconImage, iconRoot, recyclerView, subtitleText, textContent, textTitle, titleText,
          topSpace);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the exception names
    // the view as it appears in the layout resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
