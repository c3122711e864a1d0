package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;

/**
 * View binding for the dialog that chooses whom to mention: title row, search row and the user list.
 */
public final class BjyBaseFragmentChooseAtuserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIv;

  @NonNull
  public final FrameLayout dialogCloseContainer;

  @NonNull
  public final TextView dialogTitleTv;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout titleContainer;

  @NonNull
  public final LinearLayout userSearchContainer;

  @NonNull
  public final EditText userSearchEt;

  private BjyBaseFragmentChooseAtuserBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeIv,
      @NonNull FrameLayout dialogCloseContainer,
      @NonNull TextView dialogTitleTv,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout titleContainer,
      @NonNull LinearLayout userSearchContainer,
      @NonNull EditText userSearchEt) {
    this.rootView = rootView;
    this.closeIv = closeIv;
    this.dialogCloseContainer = dialogCloseContainer;
    this.dialogTitleTv = dialogTitleTv;
    this.recyclerView = recyclerView;
    this.titleContainer = titleContainer;
    this.userSearchContainer = userSearchContainer;
    this.userSearchEt = userSearchEt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_fragment_choose_atuser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentChooseAtuserBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close_iv;
      ImageView closeIv = rootView.findViewById(id);
      if (closeIv == null) {
        break missingId;
      }

      id = R.id.dialog_close_container;
      FrameLayout dialogCloseContainer = rootView.findViewById(id);
      if (dialogCloseContainer == null) {
        break missingId;
      }

      id = R.id.dialog_title_tv;
      TextView dialogTitleTv = rootView.findViewById(id);
      if (dialogTitleTv == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_container;
      LinearLayout titleContainer = rootView.findViewById(id);
      if (titleContainer == null) {
        break missingId;
      }

      id = R.id.user_search_container;
      LinearLayout userSearchContainer = rootView.findViewById(id);
      if (userSearchContainer == null) {
        break missingId;
      }

      id = R.id.user_search_et;
      EditText userSearchEt = rootView.findViewById(id);
      if (userSearchEt == null) {
        break missingId;
      }

      return new BjyBaseFragmentChooseAtuserBinding((LinearLayout) rootView, closeIv, dialogCloseContainer, dialogTitleTv, recyclerView, titleContainer, userSearchContainer, userSearchEt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
