/*
 * Holds typed references to the views of the bjy_pb_fragment_comment layout under a
 * ConstraintLayout root. These are an empty-state image and text, a RecyclerView, a
 * RelativeLayout, an AppCompatImageView, another TextView and a SmartRefreshLayout. inflate
 * creates the layout and always ends in bind, which finds each of the seven views by ID in a fixed
 * order. A missing view raises NullPointerException naming its resource, so a returned binding has
 * every field set.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.videoplayer.ui.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class BjyPbFragmentCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView commentEmptyIv;

  @NonNull
  public final TextView commentEmptyTv;

  @NonNull
  public final RecyclerView commentRecycler;

  @NonNull
  public final RelativeLayout commentRl;

  @NonNull
  public final AppCompatImageView openCommentExpressionIv;

  @NonNull
  public final TextView openCommentTv;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Private, so a binding exists only after bind has found all seven views.
   */
  private BjyPbFragmentCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView commentEmptyIv, @NonNull TextView commentEmptyTv,
      @NonNull RecyclerView commentRecycler, @NonNull RelativeLayout commentRl,
      @NonNull AppCompatImageView openCommentExpressionIv, @NonNull TextView openCommentTv,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.commentEmptyIv = commentEmptyIv;
    this.commentEmptyTv = commentEmptyTv;
    this.commentRecycler = commentRecycler;
    this.commentRl = commentRl;
    this.openCommentExpressionIv = openCommentExpressionIv;
    this.openCommentTv = openCommentTv;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyPbFragmentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyPbFragmentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent gives the root its layout params, but attaching is done separately
    // below and only on request. In that case the parent must not be null.
    View root = inflater.inflate(R.layout.bjy_pb_fragment_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyPbFragmentCommentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order. The first null breaks out with id still set to that view's
    // ID, which the code after the block turns into a resource name for the exception message.
    missingId: {
      id = R.id.comment_empty_iv;
      ImageView commentEmptyIv = rootView.findViewById(id);
      if (commentEmptyIv == null) {
        break missingId;
      }

      id = R.id.comment_empty_tv;
      TextView commentEmptyTv = rootView.findViewById(id);
      if (commentEmptyTv == null) {
        break missingId;
      }

      id = R.id.comment_recycler;
      RecyclerView commentRecycler = rootView.findViewById(id);
      if (commentRecycler == null) {
        break missingId;
      }

      id = R.id.comment_rl;
      RelativeLayout commentRl = rootView.findViewById(id);
      if (commentRl == null) {
        break missingId;
      }

      id = R.id.open_comment_expression_iv;
      AppCompatImageView openCommentExpressionIv = rootView.findViewById(id);
      if (openCommentExpressionIv == null) {
        break missingId;
      }

      id = R.id.open_comment_tv;
      TextView openCommentTv = rootView.findViewById(id);
      if (openCommentTv == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new BjyPbFragmentCommentBinding((ConstraintLayout) rootView, commentEmptyIv,
          commentEmptyTv, commentRecycler, commentRl, openCommentExpressionIv, openCommentTv,
          refreshLayout);
    }
    // Reached only through a break, when id is the ID of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
