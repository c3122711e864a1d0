/*
 * Binds a layout with a FrameLayout root to thirty typed fields: two Groups, seven Guidelines,
 * several ImageViews and TextViews, and three plain Views. inflate creates the tree from a layout
 * resource and sends its root to bind. bind looks up all twenty-nine children, one id at a time,
 * in the same order as the constructor's parameters, and stops at the first null with a
 * NullPointerException that names that resource. A returned binding therefore has every field set.
 * The root must be a FrameLayout, or the cast in bind fails.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Every field is final and filled once by the constructor, so callers read views from here instead
 * of calling findViewById again.
 */
public final class GuidelineOverlayBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * A ConstraintLayout Group: changing its visibility applies to all the views it references, so
   * hiding primaryGroup or secondaryGroup can hide views held in other fields too.
   */
  @NonNull
  public final Group primaryGroup;

  @NonNull
  public final Group secondaryGroup;

  /**
   * The seven Guideline fields are ConstraintLayout anchors that other views can be constrained
   * to; moving one moves whatever is attached to it.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineOffsetLeft;

  @NonNull
  public final Guideline guidelineOffsetRight;

  @NonNull
  public final Guideline guidelineOffsetTop;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final Guideline guidelineTop;

  @NonNull
  public final ImageView imageBorder;

  @NonNull
  public final ImageView imageView2;

  /**
   * Typed as plain View, like topLine and footerDivider, so any view class at that id binds
   * without a cast failure.
   */
  @NonNull
  public final View middleLine;

  @NonNull
  public final ImageView scaleBottomLeft;

  @NonNull
  public final ImageView scaleBottomMiddle;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView scaleMiddleLeft;

  @NonNull
  public final ImageView scaleMiddleRight;

  @NonNull
  public final TextView textLeftTop;

  @NonNull
  public final TextView textLeftTopHeight;

  @NonNull
  public final TextView textLeftTopWidth;

  @NonNull
  public final TextView textRightBottom;

  @NonNull
  public final TextView textRightBottomHeight;

  @NonNull
  public final View topLine;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final ImageView imageView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final TextView textView5;

  /**
   * Thirty parameters, many of the same type, sit next to each other; seven Guidelines, eight
   * ImageViews and nine TextViews can be swapped by position without a compile error. The
   * parameter order matches the field order and the lookup order in bind.
   */
  public GuidelineOverlayBinding(@NonNull FrameLayout rootView, @NonNull Group primaryGroup,
      @NonNull Group secondaryGroup, @NonNull Guideline guidelineBottom, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineOffsetLeft, @NonNull Guideline guidelineOffsetRight,
      @NonNull Guideline guidelineOffsetTop, @NonNull Guideline guidelineRight,
      @NonNull Guideline guidelineTop, @NonNull ImageView imageBorder, @NonNull ImageView imageView2,
      @NonNull View middleLine, @NonNull ImageView scaleBottomLeft,
      @NonNull ImageView scaleBottomMiddle, @NonNull ImageView ivPhoto,
      @NonNull ImageView scaleMiddleLeft, @NonNull ImageView scaleMiddleRight,
      @NonNull TextView textLeftTop, @NonNull TextView textLeftTopHeight,
      @NonNull TextView textLeftTopWidth, @NonNull TextView textRightBottom,
      @NonNull TextView textRightBottomHeight, @NonNull View topLine, @NonNull View footerDivider,
      @NonNull ImageView imageView1, @NonNull TextView textView2, @NonNull TextView textView3,
      @NonNull TextView textView4, @NonNull TextView textView5) {
    // Plain assignment in declaration order; nothing here checks for null.
    this.rootView = rootView;
    this.primaryGroup = primaryGroup;
    this.secondaryGroup = secondaryGroup;
    this.guidelineBottom = guidelineBottom;
    this.guidelineLeft = guidelineLeft;
    this.guidelineOffsetLeft = guidelineOffsetLeft;
    this.guidelineOffsetRight = guidelineOffsetRight;
    this.guidelineOffsetTop = guidelineOffsetTop;
    this.guidelineRight = guidelineRight;
    this.guidelineTop = guidelineTop;
    this.imageBorder = imageBorder;
    this.imageView2 = imageView2;
    this.middleLine = middleLine;
    this.scaleBottomLeft = scaleBottomLeft;
    this.scaleBottomMiddle = scaleBottomMiddle;
    this.ivPhoto = ivPhoto;
    this.scaleMiddleLeft = scaleMiddleLeft;
    this.scaleMiddleRight = scaleMiddleRight;
    this.textLeftTop = textLeftTop;
    this.textLeftTopHeight = textLeftTopHeight;
    this.textLeftTopWidth = textLeftTopWidth;
    this.textRightBottom = textRightBottom;
    this.textRightBottomHeight = textRightBottomHeight;
    this.topLine = topLine;
    this.footerDivider = footerDivider;
    this.imageView1 = imageView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuidelineOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own root is returned and bound; passing true
    // would return parent instead, and the FrameLayout cast in bind would act on the wrong view.
    View root = inflater.inflate(2131558691, parent, false);
    // A true attachToParent with a null parent fails in addView, so callers that attach must pass
    // a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup sets id before searching, so when a break leaves the block, id names the view that
   * was missing.
   */
  @NonNull
  public static GuidelineOverlayBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362986;
      // The generic findChildViewById result is cast to the declared type on assignment, so a
      // wrong class at this id throws ClassCastException rather than reaching the missing-view
      // path.
      Group primaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = 2131362995;
      Group secondaryGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = 2131363058;
      // The seven guideline lookups run bottom, left, offsetLeft, offsetRight, offsetTop, right,
      // top; for example, if guidelineLeft and guidelineTop are both absent, the message names
      // guidelineLeft, because it is checked first.
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = 2131363059;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = 2131363061;
      Guideline guidelineOffsetLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOffsetLeft == null) {
        break missingId;
      }

      id = 2131363062;
      Guideline guidelineOffsetRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOffsetRight == null) {
        break missingId;
      }

      id = 2131363063;
      Guideline guidelineOffsetTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineOffsetTop == null) {
        break missingId;
      }

      id = 2131363064;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = 2131363065;
      Guideline guidelineTop = ViewBindings.findChildViewById(rootView, id);
      if (guidelineTop == null) {
        break missingId;
      }

      id = 2131363174;
      ImageView imageBorder = ViewBindings.findChildViewById(rootView, id);
      if (imageBorder == null) {
        break missingId;
      }

      id = 2131363364;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = 2131363387;
      View middleLine = ViewBindings.findChildViewById(rootView, id);
      if (middleLine == null) {
        break missingId;
      }

      id = 2131363388;
      ImageView scaleBottomLeft = ViewBindings.findChildViewById(rootView, id);
      if (scaleBottomLeft == null) {
        break missingId;
      }

      id = 2131363389;
      ImageView scaleBottomMiddle = ViewBindings.findChildViewById(rootView, id);
      if (scaleBottomMiddle == null) {
        break missingId;
      }

      id = 2131363412;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = 2131363413;
      ImageView scaleMiddleLeft = ViewBindings.findChildViewById(rootView, id);
      if (scaleMiddleLeft == null) {
        break missingId;
      }

      id = 2131363414;
      ImageView scaleMiddleRight = ViewBindings.findChildViewById(rootView, id);
      if (scaleMiddleRight == null) {
        break missingId;
      }

      id = 2131365080;
      TextView textLeftTop = ViewBindings.findChildViewById(rootView, id);
      if (textLeftTop == null) {
        break missingId;
      }

      id = 2131365081;
      TextView textLeftTopHeight = ViewBindings.findChildViewById(rootView, id);
      if (textLeftTopHeight == null) {
        break missingId;
      }

      id = 2131365102;
      TextView textLeftTopWidth = ViewBindings.findChildViewById(rootView, id);
      if (textLeftTopWidth == null) {
        break missingId;
      }

      id = 2131365265;
      TextView textRightBottom = ViewBindings.findChildViewById(rootView, id);
      if (textRightBottom == null) {
        break missingId;
      }

      id = 2131365282;
      TextView textRightBottomHeight = ViewBindings.findChildViewById(rootView, id);
      if (textRightBottomHeight == null) {
        break missingId;
      }

      id = 2131365776;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // footerDivider and the lookups after it take their ids from R.id fields, not from literal
      // ints, but they go through the same find-and-break check.
      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      id = R.id.imageView1;
      ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
      if (imageView1 == null) {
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

      // Reached only if all twenty-nine lookups succeeded; the cast requires the root itself to be
      // a FrameLayout.
      return new GuidelineOverlayBinding((FrameLayout) rootView, primaryGroup, secondaryGroup, guidelineBottom,
          guidelineLeft, guidelineOffsetLeft, guidelineOffsetRight, guidelineOffsetTop,
          guidelineRight, guidelineTop, imageBorder, imageView2, middleLine, scaleBottomLeft,
          scaleBottomMiddle, ivPhoto, scaleMiddleLeft, scaleMiddleRight, textLeftTop,
          textLeftTopHeight, textLeftTopWidth, textRightBottom, textRightBottomHeight, topLine,
          footerDivider, imageView1, textView2, textView3, textView4, textView5);
    }
    // Only a break reaches this line, so id holds the first failed lookup; for example, a layout
    // with every view except topLine reports topLine's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
