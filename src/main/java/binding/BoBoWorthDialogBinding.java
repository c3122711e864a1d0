package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout bo_bo_worth_dialog: the sheet on the device's worth, its picture, buy and connect texts and close
 * button.
 */
public final class BoBoWorthDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView ivBoboBackground;

  @NonNull
  public final TextView tvBuy;

  @NonNull
  public final TextView tvConnect;

  private BoBoWorthDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose, @NonNull ImageView ivBoboBackground, @NonNull TextView tvBuy, @NonNull TextView tvConnect) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivBoboBackground = ivBoboBackground;
    this.tvBuy = tvBuy;
    this.tvConnect = tvConnect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BoBoWorthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BoBoWorthDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.bo_bo_worth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BoBoWorthDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivBoboBackground;
      ImageView ivBoboBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivBoboBackground == null) {
        break missingId;
      }

      id = R.id.tvBuy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }

      id = R.id.tvConnect;
      TextView tvConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvConnect == null) {
        break missingId;
      }

      return new BoBoWorthDialogBinding((LinearLayout) rootView, btnClose, ivBoboBackground, tvBuy, tvConnect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
