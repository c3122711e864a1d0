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
 * Binding for layout dialog_marketing_patch: the patch pop-up with its cover picture and close button.
 */
public final class PatchDialogBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout coverLayout;

  @NonNull
  public final ImageView coverIv;

  @NonNull
  public final ImageView closeIv;

  private PatchDialogBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout coverLayout, @NonNull ImageView coverIv, @NonNull ImageView closeIv) {
    this.rootView = rootView;
    this.coverLayout = coverLayout;
    this.coverIv = coverIv;
    this.closeIv = closeIv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PatchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PatchDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_marketing_patch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PatchDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.coverLayout;
      FrameLayout coverLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverLayout == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.closeIv;
      ImageView closeIv = ViewBindings.findChildViewById(rootView, id);
      if (closeIv == null) {
        break missingId;
      }

      return new PatchDialogBinding((FrameLayout) rootView, coverLayout, coverIv, closeIv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
