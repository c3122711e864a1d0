package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout dialog_put_to_bed_setting: the sleep-mode settings dialog with its time
 * grid, soothing-sound list, unlock and tryout panels and error view.
 */
public final class PutToBedSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvVipTag;

  @NonNull
  public final PutToBedUnlockBinding layoutUnlock;

  @NonNull
  public final TextView tvTryoutTitle;

  @NonNull
  public final TextView tvTryoutDesc;

  @NonNull
  public final KidItemPutToBedTryoutBinding layoutTryout;

  @NonNull
  public final RecyclerView rvTimeSelect;

  @NonNull
  public final RecyclerView rvPatch;

  @NonNull
  public final FrameLayout layoutError;

  private PutToBedSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView tvVipTag, @NonNull PutToBedUnlockBinding layoutUnlock,
      @NonNull TextView tvTryoutTitle, @NonNull TextView tvTryoutDesc,
      @NonNull KidItemPutToBedTryoutBinding layoutTryout, @NonNull RecyclerView rvTimeSelect,
      @NonNull RecyclerView rvPatch, @NonNull FrameLayout layoutError) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvVipTag = tvVipTag;
    this.layoutUnlock = layoutUnlock;
    this.tvTryoutTitle = tvTryoutTitle;
    this.tvTryoutDesc = tvTryoutDesc;
    this.layoutTryout = layoutTryout;
    this.rvTimeSelect = rvTimeSelect;
    this.rvPatch = rvPatch;
    this.layoutError = layoutError;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PutToBedSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_put_to_bed_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PutToBedSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }
      id = R.id.tvVipTag;
      TextView tvVipTag = ViewBindings.findChildViewById(rootView, id);
      if (tvVipTag == null) {
        break missingId;
      }
      id = R.id.layoutUnlock;
      View layoutUnlock = ViewBindings.findChildViewById(rootView, id);
      if (layoutUnlock == null) {
        break missingId;
      }
      PutToBedUnlockBinding binding_layoutUnlock = PutToBedUnlockBinding.bind(layoutUnlock);
      id = R.id.tvTryoutTitle;
      TextView tvTryoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTryoutTitle == null) {
        break missingId;
      }
      id = R.id.tvTryoutDesc;
      TextView tvTryoutDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvTryoutDesc == null) {
        break missingId;
      }
      id = R.id.layoutTryout;
      View layoutTryout = ViewBindings.findChildViewById(rootView, id);
      if (layoutTryout == null) {
        break missingId;
      }
      KidItemPutToBedTryoutBinding binding_layoutTryout = KidItemPutToBedTryoutBinding.bind(layoutTryout);
      id = R.id.rvTimeSelect;
      RecyclerView rvTimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvTimeSelect == null) {
        break missingId;
      }
      id = R.id.rvPatch;
      RecyclerView rvPatch = ViewBindings.findChildViewById(rootView, id);
      if (rvPatch == null) {
        break missingId;
      }
      id = R.id.layoutError;
      FrameLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }
      return new PutToBedSettingBinding((LinearLayout) rootView, btnClose, tvVipTag,
          binding_layoutUnlock, tvTryoutTitle, tvTryoutDesc, binding_layoutTryout, rvTimeSelect,
          rvPatch, layoutError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
