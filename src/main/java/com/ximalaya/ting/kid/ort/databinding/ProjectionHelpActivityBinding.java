/*
 * Binds the projection_help_activity layout to typed fields: a ConstraintLayout root and
 * twenty-five views. These are nine answer TextViews, five question TextViews, four step
 * TextViews, three ImageViews, three nested ConstraintLayouts and one plain View. inflate creates
 * the tree and hands its root to bind. bind looks up every view by id, in the order the fields are
 * declared, and returns a holder only when all are present. Otherwise it throws, naming the first
 * one that is absent. findViewById searches the whole subtree, so views nested at any depth below
 * the root are found, not just direct children.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class ProjectionHelpActivityBinding implements ViewBinding {

  /**
   * The layout's root must be a ConstraintLayout, since bind casts it to that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Answers one and two use one TextView each, while answers three, four and five are split over
   * three, two and two TextViews; bind needs all nine.
   */
  @NonNull
  public final TextView answer1Tv;

  @NonNull
  public final TextView answer2Tv;

  @NonNull
  public final TextView answer3Tv1;

  @NonNull
  public final TextView answer3Tv2;

  @NonNull
  public final TextView answer3Tv3;

  @NonNull
  public final TextView answer4Tv1;

  @NonNull
  public final TextView answer4Tv2;

  @NonNull
  public final TextView answer5Tv1;

  @NonNull
  public final TextView answer5Tv2;

  @NonNull
  public final ImageView connectIv;

  @NonNull
  public final ImageView finishIv;

  /**
   * Held only as View, so a view of any type with this id passes bind; no narrower cast is
   * applied.
   */
  @NonNull
  public final View guideline;

  /**
   * headerBarCl, part1Cl and part2Cl are typed ConstraintLayout, so a view of another type under
   * one of these ids makes bind throw ClassCastException.
   */
  @NonNull
  public final ConstraintLayout headerBarCl;

  @NonNull
  public final ImageView navBackIv;

  @NonNull
  public final ConstraintLayout part1Cl;

  @NonNull
  public final ConstraintLayout part2Cl;

  /**
   * The five question TextViews are required in the same way as the answers; missing any one of
   * them stops bind.
   */
  @NonNull
  public final TextView question1Tv;

  @NonNull
  public final TextView question2Tv;

  @NonNull
  public final TextView question3Tv;

  @NonNull
  public final TextView question4Tv;

  @NonNull
  public final TextView question5Tv;

  @NonNull
  public final TextView step1DescTv;

  @NonNull
  public final TextView step1Tv;

  @NonNull
  public final TextView step2DescTv;

  @NonNull
  public final TextView step2Tv;

  /**
   * Private and called only from bind after all lookups succeeded, so none of its twenty-six
   * arguments is null.
   */
  private ProjectionHelpActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView answer1Tv, @NonNull TextView answer2Tv, @NonNull TextView answer3Tv1,
      @NonNull TextView answer3Tv2, @NonNull TextView answer3Tv3, @NonNull TextView answer4Tv1,
      @NonNull TextView answer4Tv2, @NonNull TextView answer5Tv1, @NonNull TextView answer5Tv2,
      @NonNull ImageView connectIv, @NonNull ImageView finishIv, @NonNull View guideline,
      @NonNull ConstraintLayout headerBarCl, @NonNull ImageView navBackIv,
      @NonNull ConstraintLayout part1Cl, @NonNull ConstraintLayout part2Cl,
      @NonNull TextView question1Tv, @NonNull TextView question2Tv, @NonNull TextView question3Tv,
      @NonNull TextView question4Tv, @NonNull TextView question5Tv, @NonNull TextView step1DescTv,
      @NonNull TextView step1Tv, @NonNull TextView step2DescTv, @NonNull TextView step2Tv) {
    this.rootView = rootView;
    this.answer1Tv = answer1Tv;
    this.answer2Tv = answer2Tv;
    this.answer3Tv1 = answer3Tv1;
    this.answer3Tv2 = answer3Tv2;
    this.answer3Tv3 = answer3Tv3;
    this.answer4Tv1 = answer4Tv1;
    this.answer4Tv2 = answer4Tv2;
    this.answer5Tv1 = answer5Tv1;
    this.answer5Tv2 = answer5Tv2;
    this.connectIv = connectIv;
    this.finishIv = finishIv;
    this.guideline = guideline;
    this.headerBarCl = headerBarCl;
    this.navBackIv = navBackIv;
    this.part1Cl = part1Cl;
    this.part2Cl = part2Cl;
    this.question1Tv = question1Tv;
    this.question2Tv = question2Tv;
    this.question3Tv = question3Tv;
    this.question4Tv = question4Tv;
    this.question5Tv = question5Tv;
    this.step1DescTv = step1DescTv;
    this.step1Tv = step1Tv;
    this.step2DescTv = step2DescTv;
    this.step2Tv = step2Tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProjectionHelpActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's XML layout params are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProjectionHelpActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the add that follows runs only on
    // request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.projection_help_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProjectionHelpActivityBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // All twenty-five lookups share one id variable. Each overwrites it just before its
    // findViewById, so at any break it names the view that failed.
    missingId: {
      id = R.id.answer1Tv;
      TextView answer1Tv = rootView.findViewById(id);
      if (answer1Tv == null) {
        break missingId;
      }

      id = R.id.answer2Tv;
      TextView answer2Tv = rootView.findViewById(id);
      if (answer2Tv == null) {
        break missingId;
      }

      id = R.id.answer3Tv1;
      TextView answer3Tv1 = rootView.findViewById(id);
      if (answer3Tv1 == null) {
        break missingId;
      }

      id = R.id.answer3Tv2;
      TextView answer3Tv2 = rootView.findViewById(id);
      if (answer3Tv2 == null) {
        break missingId;
      }

      id = R.id.answer3Tv3;
      TextView answer3Tv3 = rootView.findViewById(id);
      if (answer3Tv3 == null) {
        break missingId;
      }

      id = R.id.answer4Tv1;
      TextView answer4Tv1 = rootView.findViewById(id);
      if (answer4Tv1 == null) {
        break missingId;
      }

      id = R.id.answer4Tv2;
      TextView answer4Tv2 = rootView.findViewById(id);
      if (answer4Tv2 == null) {
        break missingId;
      }

      id = R.id.answer5Tv1;
      TextView answer5Tv1 = rootView.findViewById(id);
      if (answer5Tv1 == null) {
        break missingId;
      }

      id = R.id.answer5Tv2;
      TextView answer5Tv2 = rootView.findViewById(id);
      if (answer5Tv2 == null) {
        break missingId;
      }

      id = R.id.connectIv;
      ImageView connectIv = rootView.findViewById(id);
      if (connectIv == null) {
        break missingId;
      }

      id = R.id.finishIv;
      ImageView finishIv = rootView.findViewById(id);
      if (finishIv == null) {
        break missingId;
      }

      // The guideline is checked like every other view; if it is absent, binding stops here even
      // though it is held only as a plain View.
      id = R.id.guideline;
      View guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.headerBarCl;
      // This assignment casts to ConstraintLayout, so a different view type under headerBarCl
      // throws ClassCastException instead of taking the missing-view path.
      ConstraintLayout headerBarCl = rootView.findViewById(id);
      if (headerBarCl == null) {
        break missingId;
      }

      id = R.id.navBackIv;
      ImageView navBackIv = rootView.findViewById(id);
      if (navBackIv == null) {
        break missingId;
      }

      id = R.id.part1Cl;
      ConstraintLayout part1Cl = rootView.findViewById(id);
      if (part1Cl == null) {
        break missingId;
      }

      id = R.id.part2Cl;
      ConstraintLayout part2Cl = rootView.findViewById(id);
      if (part2Cl == null) {
        break missingId;
      }

      id = R.id.question1Tv;
      TextView question1Tv = rootView.findViewById(id);
      if (question1Tv == null) {
        break missingId;
      }

      id = R.id.question2Tv;
      TextView question2Tv = rootView.findViewById(id);
      if (question2Tv == null) {
        break missingId;
      }

      id = R.id.question3Tv;
      TextView question3Tv = rootView.findViewById(id);
      if (question3Tv == null) {
        break missingId;
      }

      id = R.id.question4Tv;
      TextView question4Tv = rootView.findViewById(id);
      if (question4Tv == null) {
        break missingId;
      }

      id = R.id.question5Tv;
      TextView question5Tv = rootView.findViewById(id);
      if (question5Tv == null) {
        break missingId;
      }

      id = R.id.step1DescTv;
      TextView step1DescTv = rootView.findViewById(id);
      if (step1DescTv == null) {
        break missingId;
      }

      id = R.id.step1Tv;
      TextView step1Tv = rootView.findViewById(id);
      if (step1Tv == null) {
        break missingId;
      }

      id = R.id.step2DescTv;
      TextView step2DescTv = rootView.findViewById(id);
      if (step2DescTv == null) {
        break missingId;
      }

      id = R.id.step2Tv;
      TextView step2Tv = rootView.findViewById(id);
      if (step2Tv == null) {
        break missingId;
      }

      // The cast requires the root of projection_help_activity to be a ConstraintLayout.
      return new ProjectionHelpActivityBinding((ConstraintLayout) rootView, answer1Tv, answer2Tv,
          answer3Tv1, answer3Tv2, answer3Tv3, answer4Tv1, answer4Tv2, answer5Tv1, answer5Tv2,
          connectIv, finishIv, guideline, headerBarCl, navBackIv, part1Cl, part2Cl, question1Tv,
          question2Tv, question3Tv, question4Tv, question5Tv, step1DescTv, step1Tv, step2DescTv,
          step2Tv);
    }
    // For example, if the first eleven lookups succeed and guideline is absent, id is
    // R.id.guideline, and its resource name, read from the root's resources, ends the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
