/*
 * Binds the answer-window ranking layout to typed view references. inflate builds the view tree
 * from R.layout.bjy_base_answer_window_ranking and passes its root to bind. bind looks up each of
 * the sixteen child views by id and hands them, with the root cast to ConstraintLayout, to the
 * private constructor. Because bind returns only after every lookup succeeds, each public field of
 * an instance points at a real view; a missing view ends in a NullPointerException that names its
 * resource instead.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.toolbox.answerer.ranking.SelectAllView;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class BjyBaseAnswerWindowRankingBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, which is how
   * the ViewBinding contract hands the tree to callers.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivGroupSelector;

  @NonNull
  public final ImageView ivPraise;

  @NonNull
  public final ImageView ivRankingNoData;

  @NonNull
  public final LinearLayout llGroupSelector;

  @NonNull
  public final RecyclerView recyclerViewGroup;

  @NonNull
  public final TabItem tab10;

  @NonNull
  public final TabItem tab100;

  @NonNull
  public final TabItem tab20;

  @NonNull
  public final TabItem tab5;

  @NonNull
  public final TabItem tab50;

  @NonNull
  public final TabLayout topsTabLayout;

  @NonNull
  public final TextView tvColumnGroupAll;

  @NonNull
  public final TextView tvColumnGroupName;

  @NonNull
  public final TextView tvGroupSelector;

  @NonNull
  public final TextView tvRankingNoData;

  @NonNull
  public final SelectAllView viewAllSelect;

  /**
   * Private so that bind, after its null checks, is the only way to create an instance; the
   * constructor just stores the references and checks nothing itself.
   */
  private BjyBaseAnswerWindowRankingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivGroupSelector, @NonNull ImageView ivPraise,
      @NonNull ImageView ivRankingNoData, @NonNull LinearLayout llGroupSelector,
      @NonNull RecyclerView recyclerViewGroup, @NonNull TabItem tab10, @NonNull TabItem tab100,
      @NonNull TabItem tab20, @NonNull TabItem tab5, @NonNull TabItem tab50,
      @NonNull TabLayout topsTabLayout, @NonNull TextView tvColumnGroupAll,
      @NonNull TextView tvColumnGroupName, @NonNull TextView tvGroupSelector,
      @NonNull TextView tvRankingNoData, @NonNull SelectAllView viewAllSelect) {
    this.rootView = rootView;
    this.ivGroupSelector = ivGroupSelector;
    this.ivPraise = ivPraise;
    this.ivRankingNoData = ivRankingNoData;
    this.llGroupSelector = llGroupSelector;
    this.recyclerViewGroup = recyclerViewGroup;
    this.tab10 = tab10;
    this.tab100 = tab100;
    this.tab20 = tab20;
    this.tab5 = tab5;
    this.tab50 = tab50;
    this.topsTabLayout = topsTabLayout;
    this.tvColumnGroupAll = tvColumnGroupAll;
    this.tvColumnGroupName = tvColumnGroupName;
    this.tvGroupSelector = tvGroupSelector;
    this.tvRankingNoData = tvRankingNoData;
    this.viewAllSelect = viewAllSelect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached;
   * the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to LayoutInflater, because attaching there would make it return the
    // parent instead of the layout's own root, which bind needs. Passing parent still lets the
    // root's layout params be resolved against it.
    View root = inflater.inflate(R.layout.bjy_base_answer_window_ranking, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseAnswerWindowRankingBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding that lookup's
    // resource, so the code after the block knows which view was missing. Falling through to the
    // return means every lookup passed.
    missingId: {
      // Lookups run in this fixed order, so only the first gap is reported: if both iv_praise and
      // tv_group_selector are absent, the message names iv_praise.
      id = R.id.iv_group_selector;
      // findViewById is generic, so if a view with this id exists but has another class, the
      // assignment throws ClassCastException rather than reaching the missing-view error.
      AppCompatImageView ivGroupSelector = rootView.findViewById(id);
      if (ivGroupSelector == null) {
        break missingId;
      }

      id = R.id.iv_praise;
      ImageView ivPraise = rootView.findViewById(id);
      if (ivPraise == null) {
        break missingId;
      }

      id = R.id.iv_ranking_no_data;
      ImageView ivRankingNoData = rootView.findViewById(id);
      if (ivRankingNoData == null) {
        break missingId;
      }

      id = R.id.ll_group_selector;
      LinearLayout llGroupSelector = rootView.findViewById(id);
      if (llGroupSelector == null) {
        break missingId;
      }

      id = R.id.recycler_view_group;
      RecyclerView recyclerViewGroup = rootView.findViewById(id);
      if (recyclerViewGroup == null) {
        break missingId;
      }

      id = R.id.tab_10;
      TabItem tab10 = rootView.findViewById(id);
      if (tab10 == null) {
        break missingId;
      }

      id = R.id.tab_100;
      TabItem tab100 = rootView.findViewById(id);
      if (tab100 == null) {
        break missingId;
      }

      id = R.id.tab_20;
      TabItem tab20 = rootView.findViewById(id);
      if (tab20 == null) {
        break missingId;
      }

      id = R.id.tab_5;
      TabItem tab5 = rootView.findViewById(id);
      if (tab5 == null) {
        break missingId;
      }

      id = R.id.tab_50;
      TabItem tab50 = rootView.findViewById(id);
      if (tab50 == null) {
        break missingId;
      }

      id = R.id.tops_tab_layout;
      TabLayout topsTabLayout = rootView.findViewById(id);
      if (topsTabLayout == null) {
        break missingId;
      }

      id = R.id.tv_column_group_all;
      TextView tvColumnGroupAll = rootView.findViewById(id);
      if (tvColumnGroupAll == null) {
        break missingId;
      }

      id = R.id.tv_column_group_name;
      TextView tvColumnGroupName = rootView.findViewById(id);
      if (tvColumnGroupName == null) {
        break missingId;
      }

      id = R.id.tv_group_selector;
      TextView tvGroupSelector = rootView.findViewById(id);
      if (tvGroupSelector == null) {
        break missingId;
      }

      id = R.id.tv_ranking_no_data;
      TextView tvRankingNoData = rootView.findViewById(id);
      if (tvRankingNoData == null) {
        break missingId;
      }

      id = R.id.view_all_select;
      SelectAllView viewAllSelect = rootView.findViewById(id);
      if (viewAllSelect == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root type
      // fails here with ClassCastException.
      return new BjyBaseAnswerWindowRankingBinding((ConstraintLayout) rootView, ivGroupSelector,
          ivPraise, ivRankingNoData, llGroupSelector, recyclerViewGroup, tab10, tab100, tab20, tab5,
          tab50, topsTabLayout, tvColumnGroupAll, tvColumnGroupName, tvGroupSelector,
          tvRankingNoData, viewAllSelect);
    }
    // getResourceName returns the full package:type/entry form of the id, so a missing iv_praise
    // produces a message ending in id/iv_praise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
