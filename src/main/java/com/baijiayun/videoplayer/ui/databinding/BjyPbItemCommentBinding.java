package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;

/**
 * View binding for one comment row: the author's avatar, the text with its time, and the like and
 * delete buttons.
 */
public final class BjyPbItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView itemCommentAvatarIv;

  @NonNull
  public final TextView itemCommentContentTv;

  @NonNull
  public final TextView itemCommentTimeTv;

  @NonNull
  public final ImageView itemCommentLikeIv;

  @NonNull
  public final ImageView itemCommentDeleteIv;

  private BjyPbItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView itemCommentAvatarIv, @NonNull TextView itemCommentContentTv,
      @NonNull TextView itemCommentTimeTv, @NonNull ImageView itemCommentLikeIv,
      @NonNull ImageView itemCommentDeleteIv) {
    this.rootView = rootView;
    this.itemCommentAvatarIv = itemCommentAvatarIv;
    this.itemCommentContentTv = itemCommentContentTv;
    this.itemCommentTimeTv = itemCommentTimeTv;
    this.itemCommentLikeIv = itemCommentLikeIv;
    this.itemCommentDeleteIv = itemCommentDeleteIv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbItemCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_pb_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbItemCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_comment_avatar_iv;
      ImageView itemCommentAvatarIv = rootView.findViewById(id);
      if (itemCommentAvatarIv == null) {
        break missingId;
      }

      id = R.id.item_comment_content_tv;
      TextView itemCommentContentTv = rootView.findViewById(id);
      if (itemCommentContentTv == null) {
        break missingId;
      }

      id = R.id.item_comment_time_tv;
      TextView itemCommentTimeTv = rootView.findViewById(id);
      if (itemCommentTimeTv == null) {
        break missingId;
      }

      id = R.id.item_comment_like_iv;
      ImageView itemCommentLikeIv = rootView.findViewById(id);
      if (itemCommentLikeIv == null) {
        break missingId;
      }

      id = R.id.item_comment_delete_iv;
      ImageView itemCommentDeleteIv = rootView.findViewById(id);
      if (itemCommentDeleteIv == null) {
        break missingId;
      }

      return new BjyPbItemCommentBinding((LinearLayout) rootView, itemCommentAvatarIv,
          itemCommentContentTv, itemCommentTimeTv, itemCommentLikeIv, itemCommentDeleteIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
