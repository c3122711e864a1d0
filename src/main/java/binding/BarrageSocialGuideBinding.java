package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout barrage_social_guide: the full-screen guide to danmaku and social play, an image and its close
 * button.
 */
public final class BarrageSocialGuideBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBarrageSocialGuide;

  @NonNull
  public final ImageView closeButton;

  private BarrageSocialGuideBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBarrageSocialGuide, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.ivBarrageSocialGuide = ivBarrageSocialGuide;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BarrageSocialGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BarrageSocialGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.barrage_social_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BarrageSocialGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBarrageSocialGuide;
      ImageView ivBarrageSocialGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivBarrageSocialGuide == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new BarrageSocialGuideBinding((FrameLayout) rootView, ivBarrageSocialGuide, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
