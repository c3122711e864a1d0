package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_payment_success_view: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumPaymentSuccessViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnDone;

  @NonNull
  public final LoadingStateBinding loadingState;

  @NonNull
  public final View balanceView;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtAlbumName;

  @NonNull
  public final TextView txtPrompt;

  @NonNull
  public final View balanceLayout;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final View layoutHiCoin;

  @NonNull
  public final LayoutBalanceStateBinding layoutBalanceState;

  @NonNull
  public final View layoutBalance;

  @NonNull
  public final TextView tvBalance;

  private AlbumPaymentSuccessViewBinding(@NonNull LinearLayout rootView, @NonNull View btnDone, @NonNull LoadingStateBinding loadingState, @NonNull View balanceView, @NonNull TextView txtBalance, @NonNull TextView txtAlbumName, @NonNull TextView txtPrompt, @NonNull View balanceLayout, @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull View layoutHiCoin, @NonNull LayoutBalanceStateBinding layoutBalanceState, @NonNull View layoutBalance, @NonNull TextView tvBalance) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.loadingState = loadingState;
    this.balanceView = balanceView;
    this.txtBalance = txtBalance;
    this.txtAlbumName = txtAlbumName;
    this.txtPrompt = txtPrompt;
    this.balanceLayout = balanceLayout;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.layoutHiCoin = layoutHiCoin;
    this.layoutBalanceState = layoutBalanceState;
    this.layoutBalance = layoutBalance;
    this.tvBalance = tvBalance;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumPaymentSuccessViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPaymentSuccessViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_payment_success_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPaymentSuccessViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnDone;
      View btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.loadingState;
      View loadingStateView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStateView == null) {
        break missingId;
      }
      LoadingStateBinding loadingState = LoadingStateBinding.bind(loadingStateView);

      id = R.id.balanceView;
      View balanceView = ViewBindings.findChildViewById(rootView, id);
      if (balanceView == null) {
        break missingId;
      }

      id = R.id.txtBalance;
      TextView txtBalance = ViewBindings.findChildViewById(rootView, id);
      if (txtBalance == null) {
        break missingId;
      }

      id = R.id.txtAlbumName;
      TextView txtAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (txtAlbumName == null) {
        break missingId;
      }

      id = R.id.txtPrompt;
      TextView txtPrompt = ViewBindings.findChildViewById(rootView, id);
      if (txtPrompt == null) {
        break missingId;
      }

      id = R.id.balanceLayout;
      View balanceLayout = ViewBindings.findChildViewById(rootView, id);
      if (balanceLayout == null) {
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

      id = R.id.layoutHiCoin;
      View layoutHiCoin = ViewBindings.findChildViewById(rootView, id);
      if (layoutHiCoin == null) {
        break missingId;
      }

      id = R.id.layoutBalanceState;
      View layoutBalanceStateView = ViewBindings.findChildViewById(rootView, id);
      if (layoutBalanceStateView == null) {
        break missingId;
      }
      LayoutBalanceStateBinding layoutBalanceState = LayoutBalanceStateBinding.bind(layoutBalanceStateView);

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

      return new AlbumPaymentSuccessViewBinding((LinearLayout) rootView, btnDone, loadingState, balanceView, txtBalance, txtAlbumName, txtPrompt, balanceLayout, tvName, tvPrice, layoutHiCoin, layoutBalanceState, layoutBalance, tvBalance);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
