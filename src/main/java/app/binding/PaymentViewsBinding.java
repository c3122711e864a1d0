/*
 * Binds six payment-related children found under a given root: a RelativeLayout container and
 * failure, mode, success, product and recharge views. inflate puts the layout's children directly
 * into a required parent and then binds that parent, so the parent becomes rootView. bind checks
 * each child in a fixed order and throws, naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentSuccessView;
import com.ximalaya.ting.kid.widget.payment.ProductPaymentView;
import com.ximalaya.ting.kid.widget.payment.RechargeView;

public final class PaymentViewsBinding implements ViewBinding {
  /**
   * A plain View, not a layout type, because after inflate this is the caller's parent, whatever
   * its class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final PaymentFailureView failureView;

  @NonNull
  public final PaymentModeView modeView;

  @NonNull
  public final ProductPaymentSuccessView successView;

  @NonNull
  public final ProductPaymentView productView;

  @NonNull
  public final RechargeView rechargeView;

  public PaymentViewsBinding(@NonNull View rootView, @NonNull RelativeLayout container,
      @NonNull PaymentFailureView failureView, @NonNull PaymentModeView modeView,
      @NonNull ProductPaymentSuccessView successView, @NonNull ProductPaymentView productView,
      @NonNull RechargeView rechargeView) {
    this.rootView = rootView;
    this.container = container;
    this.failureView = failureView;
    this.modeView = modeView;
    this.successView = successView;
    this.productView = productView;
    this.rechargeView = rechargeView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentViewsBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress, so that after a break it identifies which child
    // was missing.
    int id;
    missingId: {
      // Children are checked in the order below. When several are absent, the message names the
      // earliest in that order, for example the container before the failure view.
      id = 2131363033;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131364268;
      PaymentFailureView failureView = ViewBindings.findChildViewById(rootView, id);
      if (failureView == null) {
        break missingId;
      }

      id = 2131364270;
      PaymentModeView modeView = ViewBindings.findChildViewById(rootView, id);
      if (modeView == null) {
        break missingId;
      }

      id = 2131364332;
      ProductPaymentSuccessView successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = 2131364333;
      ProductPaymentView productView = ViewBindings.findChildViewById(rootView, id);
      if (productView == null) {
        break missingId;
      }

      id = 2131364456;
      RechargeView rechargeView = ViewBindings.findChildViewById(rootView, id);
      if (rechargeView == null) {
        break missingId;
      }

      // rootView is passed without a cast, so bind cannot fail with ClassCastException, only with
      // the missing-view exception below.
      return new PaymentViewsBinding(rootView, container, failureView, modeView, successView, productView,
          rechargeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static PaymentViewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required: the layout's children have no root of their own and must be placed
    // into it, so null fails at once.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This form of inflate attaches the children to parent, and the parent is then searched for
    // all six IDs.
    inflater.inflate(2131559439, parent);
    return bind(parent);
  }
}
