package app.binding;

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
 * Binding for layout host_fragment_screen_shot_share: the landscape album screenshot share page, a poster image and the share buttons.
 */
public final class FragmentLandScreenShotAlbumShareBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View shareVs;

  @NonNull
  public final ImageView posterContainer;

  @NonNull
  public final ImageView ivR;

  @NonNull
  public final ImageView ivH;

  @NonNull
  public final ImageView ivL;

  @NonNull
  public final ImageView ivF;

  @NonNull
  public final ImageView ivCancel;

  private FragmentLandScreenShotAlbumShareBinding(@NonNull FrameLayout rootView, @NonNull View shareVs, @NonNull ImageView posterContainer, @NonNull ImageView ivR, @NonNull ImageView ivH, @NonNull ImageView ivL, @NonNull ImageView ivF, @NonNull ImageView ivCancel) {
    this.rootView = rootView;
    this.shareVs = shareVs;
    this.posterContainer = posterContainer;
    this.ivR = ivR;
    this.ivH = ivH;
    this.ivL = ivL;
    this.ivF = ivF;
    this.ivCancel = ivCancel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLandScreenShotAlbumShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.host_fragment_screen_shot_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandScreenShotAlbumShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.share_vs;
      View shareVs = ViewBindings.findChildViewById(rootView, id);
      if (shareVs == null) {
        break missingId;
      }

      id = R.id.posterContainer;
      ImageView posterContainer = ViewBindings.findChildViewById(rootView, id);
      if (posterContainer == null) {
        break missingId;
      }

      id = R.id.ivR;
      ImageView ivR = ViewBindings.findChildViewById(rootView, id);
      if (ivR == null) {
        break missingId;
      }

      id = R.id.ivH;
      ImageView ivH = ViewBindings.findChildViewById(rootView, id);
      if (ivH == null) {
        break missingId;
      }

      id = R.id.ivL;
      ImageView ivL = ViewBindings.findChildViewById(rootView, id);
      if (ivL == null) {
        break missingId;
      }

      id = R.id.ivF;
      ImageView ivF = ViewBindings.findChildViewById(rootView, id);
      if (ivF == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      return new FragmentLandScreenShotAlbumShareBinding((FrameLayout) rootView, shareVs, posterContainer, ivR, ivH, ivL, ivF, ivCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
