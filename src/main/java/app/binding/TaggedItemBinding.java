/*
 * Gives typed access to the title, cover image, tag layout and four text fields of an inflated
 * ConstraintLayout root. inflate creates the tree and calls bind. bind finds each child by id in
 * field order and either returns the binding or throws, naming the first id not found.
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

public final class TaggedItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RoundCornerImageView coverImage;

  /**
   * The TagLayout is only located here; this class adds no tags to it.
   */
  @NonNull
  public final TagLayout tagLayout;

  @NonNull
  public final TextView infoOne;

  @NonNull
  public final TextView infoTwo;

  @NonNull
  public final TextView infoThree;

  @NonNull
  public final TextView infoFour;

  /**
   * Assigns each argument to its field unchecked; bind is the path that guarantees no argument is
   * null.
   */
  public TaggedItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull RoundCornerImageView coverImage, @NonNull TagLayout tagLayout,
      @NonNull TextView infoOne, @NonNull TextView infoTwo, @NonNull TextView infoThree,
      @NonNull TextView infoFour) {
    this.rootLayout = rootView;
    this.titleText = titleText;
    this.coverImage = coverImage;
    this.tagLayout = tagLayout;
    this.infoOne = infoOne;
    this.infoTwo = infoTwo;
    this.infoThree = infoThree;
    this.infoFour = infoFour;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent contributes layout parameters during inflation. The root is added to it only when
   * attachToParent is true, so parent must be non-null in that case.
   */
  @NonNull
  public static TaggedItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558905, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TaggedItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    // A null lookup breaks out here, skipping the return. For example, a tree missing both infoTwo
    // and infoFour reports only infoTwo's id, because the search stops at the first failure.
    missingId: {
      id = 2131362212;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363391;
      // Typed as RoundCornerImageView, so a view with this id of another class fails at this
      // assignment with ClassCastException, not the missing-view message.
      RoundCornerImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131364836;
      TagLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = 2131365160;
      TextView infoOne = ViewBindings.findChildViewById(rootView, id);
      if (infoOne == null) {
        break missingId;
      }

      id = 2131365175;
      TextView infoTwo = ViewBindings.findChildViewById(rootView, id);
      if (infoTwo == null) {
        break missingId;
      }

      id = 2131365203;
      TextView infoThree = ViewBindings.findChildViewById(rootView, id);
      if (infoThree == null) {
        break missingId;
      }

      id = 2131365279;
      TextView infoFour = ViewBindings.findChildViewById(rootView, id);
      if (infoFour == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups pass.
      return new TaggedItemBinding((ConstraintLayout) rootView, titleText, coverImage, tagLayout,
          infoOne, infoTwo, infoThree, infoFour);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
