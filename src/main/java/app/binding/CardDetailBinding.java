/*
 * Holds typed references to the views of the card_detail layout so callers do not repeat id
 * lookups. inflate builds the view tree from the layout and hands its root to bind. bind resolves
 * every required child id in a fixed order, stops at the first one that is absent, and throws
 * NullPointerException carrying that id's resource name. When bind succeeds, every field of the
 * returned binding is non-null and final, and rootView is the tree's top ConstraintLayout.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.R;

/**
 * Every field is final and is set once in the constructor, so a binding keeps pointing at the same
 * view objects for its whole lifetime, even if the tree is later changed.
 */
public final class CardDetailBinding implements ViewBinding {
  /**
   * Top of the view tree; getRoot returns it, and bind obtains it by casting the view it was
   * given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image1;

  /**
   * The three comment avatar fields are filled from the views with ids round_image1, round_image2
   * and round_image3, in that order, so their names do not match the ids they come from.
   */
  @NonNull
  public final RoundCornerImageView commentAvatar1Iv;

  @NonNull
  public final RoundCornerImageView commentAvatar2Iv;

  @NonNull
  public final RoundCornerImageView commentAvatar3Iv;

  @NonNull
  public final ImageView image2;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final ImageView image3;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView text4;

  @NonNull
  public final TextView text5;

  @NonNull
  public final TextView text6;

  @NonNull
  public final ConstraintLayout layoutFirst;

  @NonNull
  public final ConstraintLayout layoutSecond;

  @NonNull
  public final TextView text7;

  /**
   * Stores the views exactly as given and checks none of them; only bind ensures they are
   * non-null, so a direct caller must supply real views itself.
   */
  public CardDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image1,
      @NonNull RoundCornerImageView roundImage1, @NonNull RoundCornerImageView roundImage2,
      @NonNull RoundCornerImageView roundImage3, @NonNull ImageView image2, @NonNull TextView text1,
      @NonNull TextView text2, @NonNull ImageView image3, @NonNull TextView text3,
      @NonNull TextView text4, @NonNull TextView text5, @NonNull TextView text6,
      @NonNull ConstraintLayout layoutFirst, @NonNull ConstraintLayout layoutSecond,
      @NonNull TextView text7) {
    this.rootView = rootView;
    this.image1 = image1;
    this.commentAvatar1Iv = roundImage1;
    this.commentAvatar2Iv = roundImage2;
    this.commentAvatar3Iv = roundImage3;
    this.image2 = image2;
    this.text1 = text1;
    this.text2 = text2;
    this.image3 = image3;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.layoutFirst = layoutFirst;
    this.layoutSecond = layoutSecond;
    this.text7 = text7;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's
   * layout attributes are dropped and the root is left detached.
   */
  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is passed to the inflater only so the root gets layout params built from the layout's
   * attributes. Attaching is done by hand afterwards, so bind still receives the inflated root and
   * not the parent. When attachToParent is true, parent must not be null, because addView is
   * called on it.
   */
  @NonNull
  public static CardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the throw below; reaching the return means
    // all fifteen child views were found.
    missingId: {
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.round_image1;
      RoundCornerImageView roundImage1 = ViewBindings.findChildViewById(rootView, id);
      if (roundImage1 == null) {
        break missingId;
      }

      id = R.id.round_image2;
      RoundCornerImageView roundImage2 = ViewBindings.findChildViewById(rootView, id);
      if (roundImage2 == null) {
        break missingId;
      }

      id = R.id.round_image3;
      RoundCornerImageView roundImage3 = ViewBindings.findChildViewById(rootView, id);
      if (roundImage3 == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.text6;
      TextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.layoutFirst;
      ConstraintLayout layoutFirst = ViewBindings.findChildViewById(rootView, id);
      if (layoutFirst == null) {
        break missingId;
      }

      id = R.id.layoutSecond;
      ConstraintLayout layoutSecond = ViewBindings.findChildViewById(rootView, id);
      if (layoutSecond == null) {
        break missingId;
      }

      id = R.id.text7;
      TextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new CardDetailBinding((ConstraintLayout) rootView, image1, roundImage1, roundImage2,
          roundImage3, image2, text1, text2, image3, text3, text4, text5, text6, layoutFirst,
          layoutSecond, text7);
    }
    // id still holds the lookup that failed. For example, if the first eight views were found, id
    // is R.id.text3, and getResourceName turns it into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
