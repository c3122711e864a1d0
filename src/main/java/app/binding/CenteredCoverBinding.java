/*
 * Holds direct references to the twelve views of one cover layout so callers can reach them
 * without their own lookups. inflate builds the layout from a fixed resource and hands the new
 * root to bind. bind finds each of the eleven child views by id below that root, then passes them
 * and the root, cast to ConstraintLayout, to the constructor. Every field is final and set once,
 * so a binding reflects only the view tree it was built from. Any absent child makes bind throw
 * instead of returning a partial binding.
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

import com.google.android.material.R;
import com.ximalaya.ting.kid.widget.CenteredTextView;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;

public final class CenteredCoverBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View centeredCoverContent;

  @NonNull
  public final View centeredCoverTopChooseMask;

  @NonNull
  public final View centeredCoverTopDiffMask;

  @NonNull
  public final RoundCornerImageView container;

  @NonNull
  public final TextView centeredFrontImageUpdateText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView centeredFrontSubtitle2;

  @NonNull
  public final TextView centeredFrontTitle;

  @NonNull
  public final CenteredTextView centeredLabel;

  @NonNull
  public final TextView centeredSmoothImage;

  /**
   * Arguments are stored under fields of the same name. bind calls this only after every lookup
   * succeeded, so each field is non-null when the binding comes from bind.
   */
  public CenteredCoverBinding(@NonNull ConstraintLayout rootView,
      @NonNull View centeredCoverContent, @NonNull View centeredCoverTopChooseMask,
      @NonNull View centeredCoverTopDiffMask, @NonNull RoundCornerImageView container,
      @NonNull TextView centeredFrontImageUpdateText, @NonNull TextView countText,
      @NonNull TextView subtitleText, @NonNull TextView centeredFrontSubtitle2,
      @NonNull TextView centeredFrontTitle, @NonNull CenteredTextView centeredLabel,
      @NonNull TextView centeredSmoothImage) {
    this.rootView = rootView;
    this.centeredCoverContent = centeredCoverContent;
    this.centeredCoverTopChooseMask = centeredCoverTopChooseMask;
    this.centeredCoverTopDiffMask = centeredCoverTopDiffMask;
    this.container = container;
    this.centeredFrontImageUpdateText = centeredFrontImageUpdateText;
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.centeredFrontSubtitle2 = centeredFrontSubtitle2;
    this.centeredFrontTitle = centeredFrontTitle;
    this.centeredLabel = centeredLabel;
    this.centeredSmoothImage = centeredSmoothImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CenteredCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false still lets the inflater create fitting layout params
    // for the root. The root is then added by hand only when asked, so bind always receives the
    // layout's own root rather than parent.
    View root = inflater.inflate(2131559275, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CenteredCoverBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break jumps past the return straight to the throw below, leaving id set to the lookup that
    // failed. For example, if centeredFrontTitle is absent, the first eight lookups succeed, the
    // ninth breaks, and the message names the ninth id's resource.
    missingId: {
      id = 2131362175;
      View centeredCoverContent = ViewBindings.findChildViewById(rootView, id);
      if (centeredCoverContent == null) {
        break missingId;
      }

      id = 2131362176;
      View centeredCoverTopChooseMask = ViewBindings.findChildViewById(rootView, id);
      if (centeredCoverTopChooseMask == null) {
        break missingId;
      }

      id = 2131362177;
      View centeredCoverTopDiffMask = ViewBindings.findChildViewById(rootView, id);
      if (centeredCoverTopDiffMask == null) {
        break missingId;
      }

      id = R.id.container;
      RoundCornerImageView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131365118;
      TextView centeredFrontImageUpdateText = ViewBindings.findChildViewById(rootView, id);
      if (centeredFrontImageUpdateText == null) {
        break missingId;
      }

      id = R.id.countText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131365218;
      TextView centeredFrontSubtitle2 = ViewBindings.findChildViewById(rootView, id);
      if (centeredFrontSubtitle2 == null) {
        break missingId;
      }

      id = 2131365219;
      TextView centeredFrontTitle = ViewBindings.findChildViewById(rootView, id);
      if (centeredFrontTitle == null) {
        break missingId;
      }

      id = R.id.centeredLabel;
      CenteredTextView centeredLabel = ViewBindings.findChildViewById(rootView, id);
      if (centeredLabel == null) {
        break missingId;
      }

      id = 2131365273;
      TextView centeredSmoothImage = ViewBindings.findChildViewById(rootView, id);
      if (centeredSmoothImage == null) {
        break missingId;
      }

      // The root is cast here, so a root of another type fails with ClassCastException even when
      // every child was found.
      return new CenteredCoverBinding((ConstraintLayout) rootView, centeredCoverContent,
          centeredCoverTopChooseMask, centeredCoverTopDiffMask, container,
          centeredFrontImageUpdateText, countText, subtitleText,
          centeredFrontSubtitle2, centeredFrontTitle, centeredLabel, centeredSmoothImage);
    }
    // getResourceName turns the failed id into its full resource name for the message. The error
    // is raised as a NullPointerException, so a caller catching that type also catches a missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
