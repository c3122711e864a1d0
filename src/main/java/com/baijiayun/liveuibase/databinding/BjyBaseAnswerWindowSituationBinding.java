/*
 * Binds the answer-window situation layout, R.layout.bjy_base_answer_window_situation, to typed
 * references for seven views: a divider, two LinearLayout containers, a FrameLayout container and
 * three text views. inflate produces the tree and passes it to bind. bind resolves each id in
 * turn, then builds the binding through the private constructor, with the root cast to
 * ConstraintLayout. If any id finds no view, bind throws a NullPointerException naming that id, so
 * no instance ever holds a null field.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.livebase.widgets.view.StateTextView;
import com.baijiayun.liveuibase.R;

public final class BjyBaseAnswerWindowSituationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerView1;

  @NonNull
  public final LinearLayout llRankingContainer;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final FrameLayout situationContainer;

  @NonNull
  public final StateTextView tvRanking;

  @NonNull
  public final StateTextView tvResult;

  @NonNull
  public final TextView tvRuleDescription;

  /**
   * Called only by bind once every lookup has succeeded; it stores the references without further
   * checks.
   */
  private BjyBaseAnswerWindowSituationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView1, @NonNull LinearLayout llRankingContainer,
      @NonNull LinearLayout llResultContainer, @NonNull FrameLayout situationContainer,
      @NonNull StateTextView tvRanking, @NonNull StateTextView tvResult,
      @NonNull TextView tvRuleDescription) {
    this.rootView = rootView;
    this.dividerView1 = dividerView1;
    this.llRankingContainer = llRankingContainer;
    this.llResultContainer = llResultContainer;
    this.situationContainer = situationContainer;
    this.tvRanking = tvRanking;
    this.tvResult = tvResult;
    this.tvRuleDescription = tvRuleDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root is neither attached nor given layout params from a parent; the caller attaches
   * getRoot() itself.
   */
  @NonNull
  public static BjyBaseAnswerWindowSituationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseAnswerWindowSituationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false, so root is always this layout's own view, because
    // LayoutInflater would return the parent if it attached. The parent is still passed so the
    // root's layout params are resolved against it.
    View root = inflater.inflate(R.layout.bjy_base_answer_window_situation, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseAnswerWindowSituationBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its id.
    int id;
    // Breaking out of this labeled block keeps id at the lookup that failed, and the lines after
    // the block turn it into the error.
    missingId: {
      // Checks run in this order, so with both divider_view1 and tv_rule_description missing, the
      // reported id is divider_view1.
      id = R.id.divider_view1;
      View dividerView1 = rootView.findViewById(id);
      if (dividerView1 == null) {
        break missingId;
      }

      id = R.id.ll_ranking_container;
      LinearLayout llRankingContainer = rootView.findViewById(id);
      if (llRankingContainer == null) {
        break missingId;
      }

      id = R.id.ll_result_container;
      LinearLayout llResultContainer = rootView.findViewById(id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.situation_container;
      FrameLayout situationContainer = rootView.findViewById(id);
      if (situationContainer == null) {
        break missingId;
      }

      id = R.id.tv_ranking;
      // If a view with this id exists but is not a StateTextView, the assignment from the generic
      // findViewById throws ClassCastException rather than the missing-view error.
      StateTextView tvRanking = rootView.findViewById(id);
      if (tvRanking == null) {
        break missingId;
      }

      id = R.id.tv_result;
      StateTextView tvResult = rootView.findViewById(id);
      if (tvResult == null) {
        break missingId;
      }

      id = R.id.tv_rule_description;
      TextView tvRuleDescription = rootView.findViewById(id);
      if (tvRuleDescription == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new BjyBaseAnswerWindowSituationBinding((ConstraintLayout) rootView, dividerView1,
          llRankingContainer, llResultContainer, situationContainer, tvRanking, tvResult,
          tvRuleDescription);
    }
    // The full package:type/entry resource name goes into the message, so a missing tv_result
    // yields text ending in id/tv_result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
