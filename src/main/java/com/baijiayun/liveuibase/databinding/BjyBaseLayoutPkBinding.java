package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.toolbox.pk.PKView;
import com.baijiayun.liveuibase.R;

/**
 * View binding for the PK stage: the two users, the bar of their votes and the vote buttons.
 */
public final class BjyBaseLayoutPkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView leftAvatarIv;

  @NonNull
  public final TextView leftUsernameTv;

  @NonNull
  public final ImageView rightAvatarIv;

  @NonNull
  public final TextView rightUsernameTv;

  @NonNull
  public final PKView pkView;

  @NonNull
  public final TextView leftVoteTv;

  @NonNull
  public final TextView rightVoteTv;

  private BjyBaseLayoutPkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView leftAvatarIv,
      @NonNull TextView leftUsernameTv,
      @NonNull ImageView rightAvatarIv,
      @NonNull TextView rightUsernameTv,
      @NonNull PKView pkView,
      @NonNull TextView leftVoteTv,
      @NonNull TextView rightVoteTv) {
    this.rootView = rootView;
    this.leftAvatarIv = leftAvatarIv;
    this.leftUsernameTv = leftUsernameTv;
    this.rightAvatarIv = rightAvatarIv;
    this.rightUsernameTv = rightUsernameTv;
    this.pkView = pkView;
    this.leftVoteTv = leftVoteTv;
    this.rightVoteTv = rightVoteTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutPkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseLayoutPkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_layout_pk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseLayoutPkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.left_avatar_iv;
      ImageView leftAvatarIv = rootView.findViewById(id);
      if (leftAvatarIv == null) {
        break missingId;
      }

      id = R.id.left_username_tv;
      TextView leftUsernameTv = rootView.findViewById(id);
      if (leftUsernameTv == null) {
        break missingId;
      }

      id = R.id.right_avatar_iv;
      ImageView rightAvatarIv = rootView.findViewById(id);
      if (rightAvatarIv == null) {
        break missingId;
      }

      id = R.id.right_username_tv;
      TextView rightUsernameTv = rootView.findViewById(id);
      if (rightUsernameTv == null) {
        break missingId;
      }

      id = R.id.pk_view;
      PKView pkView = rootView.findViewById(id);
      if (pkView == null) {
        break missingId;
      }

      id = R.id.left_vote_tv;
      TextView leftVoteTv = rootView.findViewById(id);
      if (leftVoteTv == null) {
        break missingId;
      }

      id = R.id.right_vote_tv;
      TextView rightVoteTv = rootView.findViewById(id);
      if (rightVoteTv == null) {
        break missingId;
      }

      return new BjyBaseLayoutPkBinding((LinearLayout) rootView, leftAvatarIv, leftUsernameTv, rightAvatarIv, rightUsernameTv, pkView, leftVoteTv, rightVoteTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
