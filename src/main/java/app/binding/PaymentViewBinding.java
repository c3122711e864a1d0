package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout payment_view: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class PaymentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutExtraInfo;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View layoutLoading;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvVipPrice;

  @NonNull
  public final TextView tvPay;

  @NonNull
  public final View layoutVipPrice;

  @NonNull
  public final View layoutBalance;

  @NonNull
  public final TextView tvBalance;

  private PaymentViewBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutExtraInfo, @NonNull TextView tvTitle, @NonNull View layoutLoading, @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvVipPrice, @NonNull TextView tvPay, @NonNull View layoutVipPrice, @NonNull View layoutBalance, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.layoutExtraInfo = layoutExtraInfo;
    this.tvTitle = tvTitle;
    this.layoutLoading = layoutLoading;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvVipPrice = tvVipPrice;
    this.tvPay = tvPay;
    this.layoutVipPrice = layoutVipPrice;
    this.layoutBalance = layoutBalance;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layoutExtraInfo;
      FrameLayout layoutExtraInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtraInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.layoutLoading;
      View layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvVipPrice;
      TextView tvVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvVipPrice == null) {
        break missingId;
      }

      id = R.id.tvPay;
      TextView tvPay = ViewBindings.findChildViewById(rootView, id);
      if (tvPay == null) {
        break missingId;
      }

      id = R.id.layoutVipPrice;
      View layoutVipPrice = ViewBindings.findChildViewById(rootView, id);
      if (layoutVipPrice == null) {
        break missingId;
      }

      id = R.id.layoutBalance;
      View layoutBalance = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalance == null) {
        break missingId;
      }

      id = R.id.tvBalance;
      TextView tvBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvBalance == null) {
        break missingId;
      }

      return new PaymentViewBinding((LinearLayout) rootView, layoutExtraInfo, tvTitle, layoutLoading, tvName, tvPrice, tvVipPrice, tvPay, layoutVipPrice, layoutBalance, tvBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
