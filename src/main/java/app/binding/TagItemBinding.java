/*
 * Holds typed references to six views of a ConstraintLayout-rooted item: four TextViews, a
 * RoundCornerImageView and a TagLayout. inflate builds the layout and sends its root to bind; bind
 * looks the six up by id in a fixed order, throws with the resource name of the first one missing,
 * and otherwise returns a holder of final references. Each holder is built anew per bind call and
 * keeps no state beyond these references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

public final class TagItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final RoundCornerImageView ivCover;

  @NonNull
  public final TagLayout tags;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  public TagItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count,
      @NonNull RoundCornerImageView ivCover, @NonNull TagLayout tags, @NonNull TextView date,
      @NonNull TextView name, @NonNull TextView price) {
    this.rootView = rootView;
    this.count = count;
    this.ivCover = ivCover;
    this.tags = tags;
    this.date = date;
    this.name = name;
    this.price = price;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating without attaching returns the layout's own root for bind, while parent still
    // supplies layout params.
    View root = inflater.inflate(2131558906, parent, false);
    if (attachToParent) {
      // With attachToParent true a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TagItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Checks stop at the first miss; for example, if tags is missing, date, name and price are
    // never looked up and the tags id is reported.
    missingId: {
      id = 2131362203;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = 2131363391;
      // The generic lookup casts at the assignment, so a view under this id that is not a
      // RoundCornerImageView throws ClassCastException rather than the missing-view error.
      RoundCornerImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = 2131364836;
      TagLayout tags = ViewBindings.findChildViewById(rootView, id);
      if (tags == null) {
        break missingId;
      }

      id = 2131365160;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = 2131365175;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = 2131365279;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException after
      // all six children were found.
      return new TagItemBinding((ConstraintLayout) rootView, count, ivCover, tags, date, name,
          price);
    }
    // Reached only through a break, so id names the lookup that returned null, and getResourceName
    // makes it readable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
