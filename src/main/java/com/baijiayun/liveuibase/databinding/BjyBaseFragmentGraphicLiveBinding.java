package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.liveuibase.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * View binding for the graphic-live panel: order and layout buttons, the empty notice and the paged list of posts.
 */
public final class BjyBaseFragmentGraphicLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView graphicContentRecycler;

  @NonNull
  public final ImageView graphicNoContentIv;

  @NonNull
  public final TextView graphicNoContentTv;

  @NonNull
  public final ImageView placeIv;

  @NonNull
  public final TextView placeTv;

  @NonNull
  public final ImageView sequenceIv;

  @NonNull
  public final TextView sequenceTv;

  @NonNull
  public final SmartRefreshLayout smartRefreshLayout;

  private BjyBaseFragmentGraphicLiveBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView graphicContentRecycler, @NonNull ImageView graphicNoContentIv, @NonNull TextView graphicNoContentTv, @NonNull ImageView placeIv, @NonNull TextView placeTv, @NonNull ImageView sequenceIv, @NonNull TextView sequenceTv, @NonNull SmartRefreshLayout smartRefreshLayout) {
    this.rootView = rootView;
    this.graphicContentRecycler = graphicContentRecycler;
    this.graphicNoContentIv = graphicNoContentIv;
    this.graphicNoContentTv = graphicNoContentTv;
    this.placeIv = placeIv;
    this.placeTv = placeTv;
    this.sequenceIv = sequenceIv;
    this.sequenceTv = sequenceTv;
    this.smartRefreshLayout = smartRefreshLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bjy_base_fragment_graphic_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BjyBaseFragmentGraphicLiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.graphic_content_recycler;
      RecyclerView graphicContentRecycler = rootView.findViewById(id);
      if (graphicContentRecycler == null) {
        break missingId;
      }

      id = R.id.graphic_no_content_iv;
      ImageView graphicNoContentIv = rootView.findViewById(id);
      if (graphicNoContentIv == null) {
        break missingId;
      }

      id = R.id.graphic_no_content_tv;
      TextView graphicNoContentTv = rootView.findViewById(id);
      if (graphicNoContentTv == null) {
        break missingId;
      }

      id = R.id.place_iv;
      ImageView placeIv = rootView.findViewById(id);
      if (placeIv == null) {
        break missingId;
      }

      id = R.id.place_tv;
      TextView placeTv = rootView.findViewById(id);
      if (placeTv == null) {
        break missingId;
      }

      id = R.id.sequence_iv;
      ImageView sequenceIv = rootView.findViewById(id);
      if (sequenceIv == null) {
        break missingId;
      }

      id = R.id.sequence_tv;
      TextView sequenceTv = rootView.findViewById(id);
      if (sequenceTv == null) {
        break missingId;
      }

      id = R.id.smart_refresh_layout;
      SmartRefreshLayout smartRefreshLayout = rootView.findViewById(id);
      if (smartRefreshLayout == null) {
        break missingId;
      }

      return new BjyBaseFragmentGraphicLiveBinding((LinearLayout) rootView, graphicContentRecycler, graphicNoContentIv, graphicNoContentTv, placeIv, placeTv, sequenceIv, sequenceTv, smartRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
