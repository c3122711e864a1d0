/*
 * Binds one inflated layout to typed fields for its root and eight views. inflate builds the view
 * tree from a layout resource and passes its root to bind. bind looks up each required child by id
 * in a fixed order and hands them, with the root, to the constructor. If any lookup comes back
 * null, bind throws a NullPointerException naming that id's resource, so every binding it returns
 * holds all nine views. bind casts the root to CoordinatorLayout, so the layout's top view must be
 * of that type.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Holds final references only; it keeps no state beyond the views passed to its constructor and
 * does not reach back into the layout after construction.
 */
public final class AlbumFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AlbumTagImageView imgCover;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Five TextView parameters sit in a row, so a swap among textView1, textView2, textView3,
   * textView4 and textView5 compiles and silently binds the wrong view. linearContainer also
   * comes before imgCover, unlike the fields.
   */
  public AlbumFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout linearContainer, @NonNull AlbumTagImageView imgCover,
      @NonNull XRecyclerView recyclerView, @NonNull TextView textView1, @NonNull TextView textView2,
      @NonNull TextView textView3, @NonNull TextView textView4,
      @NonNull TextView textView5) {
    // Stores each argument as given, with no null or type checks; the @NonNull marks are
    // annotations only, so passing null here compiles and is kept.
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.imgCover = imgCover;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.recyclerView = recyclerView;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is the layout's
    // own root and not the parent; parent only supplies layout params here.
    View root = inflater.inflate(2131558755, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362778;
      // The generic return type takes the type of the variable, so a view of another class at this
      // id fails with ClassCastException here instead of returning null.
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131363231;
      AlbumTagImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = 2131364490;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which puts linearContainer before
      // imgCover, not the order of the fields.
      return new AlbumFragmentBinding((CoordinatorLayout) rootView, linearContainer, imgCover,
          recyclerView, textView1, textView2, textView3, textView4, textView5);
    }
    // Reached only through a break, so id still holds the lookup that failed; getResourceName
    // turns that int into the resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
