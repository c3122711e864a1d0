package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.talreto.common.android.lib.widget.CircularProgressView;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout bobo_ball_center: the device centre page, its header, the playing cover with its progress ring and
 * play mark, and the frame that holds the recommend page.
 */
public final class BoboBallCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView allDeviceBtn;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final ImageView playIv;

  @NonNull
  public final FrameLayout playerLayout;

  @NonNull
  public final CircularProgressView progressView;

  private BoboBallCenterBinding(@NonNull LinearLayout rootView, @NonNull TextView allDeviceBtn, @NonNull ImageView backBtn, @NonNull ImageView coverIv, @NonNull FrameLayout headerLayout, @NonNull ImageView playIv, @NonNull FrameLayout playerLayout, @NonNull CircularProgressView progressView) {
    this.rootView = rootView;
    this.allDeviceBtn = allDeviceBtn;
    this.backBtn = backBtn;
    this.coverIv = coverIv;
    this.headerLayout = headerLayout;
    this.playIv = playIv;
    this.playerLayout = playerLayout;
    this.progressView = progressView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoboBallCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoboBallCenterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bobo_ball_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoboBallCenterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.allDeviceBtn;
      TextView allDeviceBtn = ViewBindings.findChildViewById(rootView, id);
      if (allDeviceBtn == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      FrameLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.playIv;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);
      if (playIv == null) {
        break missingId;
      }

      id = R.id.playerLayout;
      FrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.progressView;
      CircularProgressView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      return new BoboBallCenterBinding((LinearLayout) rootView, allDeviceBtn, backBtn, coverIv, headerLayout, playIv, playerLayout, progressView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
