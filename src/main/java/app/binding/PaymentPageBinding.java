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
import com.ximalaya.ting.kid.widget.payment.PaymentFailureView;
import com.ximalaya.ting.kid.widget.payment.PaymentModeView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Binding for layout payment_page: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class PaymentPageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PaymentModeView modeView;

  @NonNull
  public final View buttonBar;

  @NonNull
  public final LoadingStateBinding loadingState;

  @NonNull
  public final PaymentFailureView failureView;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View icon;

  private PaymentPageBinding(@NonNull LinearLayout rootView, @NonNull PaymentModeView modeView, @NonNull View buttonBar, @NonNull LoadingStateBinding loadingState, @NonNull PaymentFailureView failureView, @NonNull XRecyclerView recyclerView, @NonNull TextView confirmButton, @NonNull TextView titleText, @NonNull View icon) {
    this.rootView = rootView;
    this.modeView = modeView;
    this.buttonBar = buttonBar;
    this.loadingState = loadingState;
    this.failureView = failureView;
    this.recyclerView = recyclerView;
    this.confirmButton = confirmButton;
    this.titleText = titleText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PaymentPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.payment_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentPageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.modeView;
      PaymentModeView modeView = ViewBindings.findChildViewById(rootView, id);
      if (modeView == null) {
        break missingId;
      }

      id = R.id.buttonBar;
      FrameLayout buttonBar = ViewBindings.findChildViewById(rootView, id);
      if (buttonBar == null) {
        break missingId;
      }
      // The caller looks these two up inside buttonBar itself.
      id = R.id.close;
      View close = ViewBindings.findChildViewById(buttonBar, id);
      if (close == null) {
        break missingId;
      }
      id = R.id.go_back;
      View goBack = ViewBindings.findChildViewById(buttonBar, id);
      if (goBack == null) {
        break missingId;
      }

      id = R.id.loadingState;
      View loadingStateView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStateView == null) {
        break missingId;
      }
      LoadingStateBinding loadingState = LoadingStateBinding.bind(loadingStateView);

      id = R.id.failureView;
      PaymentFailureView failureView = ViewBindings.findChildViewById(rootView, id);
      if (failureView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new PaymentPageBinding((LinearLayout) rootView, modeView, buttonBar, loadingState, failureView, recyclerView, confirmButton, titleText, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
