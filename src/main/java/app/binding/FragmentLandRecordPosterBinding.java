package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout host_fragment_record_poster: the landscape recording poster share page, a poster container, the share buttons and a stub for the error view.
 */
public final class FragmentLandRecordPosterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View shareVs;

  @NonNull
  public final ImageView posterContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivR;

  @NonNull
  public final ImageView ivH;

  @NonNull
  public final ImageView ivL;

  @NonNull
  public final ImageView ivF;

  @NonNull
  public final ViewStub errorStub;

  private FragmentLandRecordPosterBinding(@NonNull FrameLayout rootView, @NonNull View shareVs, @NonNull ImageView posterContainer, @NonNull ImageView ivClose, @NonNull ImageView ivR, @NonNull ImageView ivH, @NonNull ImageView ivL, @NonNull ImageView ivF, @NonNull ViewStub errorStub) {
    this.rootView = rootView;
    this.shareVs = shareVs;
    this.posterContainer = posterContainer;
    this.ivClose = ivClose;
    this.ivR = ivR;
    this.ivH = ivH;
    this.ivL = ivL;
    this.ivF = ivF;
    this.errorStub = errorStub;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLandRecordPosterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.host_fragment_record_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLandRecordPosterBinding bind(@NonNull View rootView) {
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

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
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

      id = R.id.errorStub;
      ViewStub errorStub = ViewBindings.findChildViewById(rootView, id);
      if (errorStub == null) {
        break missingId;
      }

      return new FragmentLandRecordPosterBinding((FrameLayout) rootView, shareVs, posterContainer, ivClose, ivR, ivH, ivL, ivF, errorStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
