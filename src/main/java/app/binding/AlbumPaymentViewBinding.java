package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout album_payment_view: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AlbumPaymentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View btnClose;

  @NonNull
  public final View btnHideProgress;

  @NonNull
  public final View btnCloseWithProgress;

  @NonNull
  public final View btnShowProgress;

  @NonNull
  public final View btnPay;

  @NonNull
  public final TextView btnBuyVip;

  @NonNull
  public final WebView webInstructions;

  @NonNull
  public final TextView txtPaymentTitle;

  @NonNull
  public final View contentContainer;

  @NonNull
  public final View progressContainer;

  @NonNull
  public final View balanceRow;

  @NonNull
  public final TextView txtBalance;

  @NonNull
  public final TextView txtAlbumName;

  @NonNull
  public final TextView txtOriginalPrice;

  @NonNull
  public final TextView txtPayPrice;

  @NonNull
  public final View validityRow;

  @NonNull
  public final View discountRow;

  @NonNull
  public final TextView txtValidity;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final View tipView;

  private AlbumPaymentViewBinding(@NonNull LinearLayout rootView, @NonNull View btnClose, @NonNull View btnHideProgress, @NonNull View btnCloseWithProgress, @NonNull View btnShowProgress, @NonNull View btnPay, @NonNull TextView btnBuyVip, @NonNull WebView webInstructions, @NonNull TextView txtPaymentTitle, @NonNull View contentContainer, @NonNull View progressContainer, @NonNull View balanceRow, @NonNull TextView txtBalance, @NonNull TextView txtAlbumName, @NonNull TextView txtOriginalPrice, @NonNull TextView txtPayPrice, @NonNull View validityRow, @NonNull View discountRow, @NonNull TextView txtValidity, @NonNull TextView txtTitle, @NonNull View tipView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnHideProgress = btnHideProgress;
    this.btnCloseWithProgress = btnCloseWithProgress;
    this.btnShowProgress = btnShowProgress;
    this.btnPay = btnPay;
    this.btnBuyVip = btnBuyVip;
    this.webInstructions = webInstructions;
    this.txtPaymentTitle = txtPaymentTitle;
    this.contentContainer = contentContainer;
    this.progressContainer = progressContainer;
    this.balanceRow = balanceRow;
    this.txtBalance = txtBalance;
    this.txtAlbumName = txtAlbumName;
    this.txtOriginalPrice = txtOriginalPrice;
    this.txtPayPrice = txtPayPrice;
    this.validityRow = validityRow;
    this.discountRow = discountRow;
    this.txtValidity = txtValidity;
    this.txtTitle = txtTitle;
    this.tipView = tipView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumPaymentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumPaymentViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_payment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumPaymentViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      View btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnHideProgress;
      View btnHideProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnHideProgress == null) {
        break missingId;
      }

      id = R.id.btnCloseWithProgress;
      View btnCloseWithProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseWithProgress == null) {
        break missingId;
      }

      id = R.id.btnShowProgress;
      View btnShowProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnShowProgress == null) {
        break missingId;
      }

      id = R.id.btnPay;
      View btnPay = ViewBindings.findChildViewById(rootView, id);
      if (btnPay == null) {
        break missingId;
      }

      id = R.id.btnBuyVip;
      TextView btnBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyVip == null) {
        break missingId;
      }

      id = R.id.webInstructions;
      WebView webInstructions = ViewBindings.findChildViewById(rootView, id);
      if (webInstructions == null) {
        break missingId;
      }

      id = R.id.txtPaymentTitle;
      TextView txtPaymentTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtPaymentTitle == null) {
        break missingId;
      }

      id = R.id.contentContainer;
      View contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.progressContainer;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      id = R.id.balanceRow;
      View balanceRow = ViewBindings.findChildViewById(rootView, id);
      if (balanceRow == null) {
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

      id = R.id.txtOriginalPrice;
      TextView txtOriginalPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtOriginalPrice == null) {
        break missingId;
      }

      id = R.id.txtPayPrice;
      TextView txtPayPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtPayPrice == null) {
        break missingId;
      }

      id = R.id.validityRow;
      View validityRow = ViewBindings.findChildViewById(rootView, id);
      if (validityRow == null) {
        break missingId;
      }

      id = R.id.discountRow;
      View discountRow = ViewBindings.findChildViewById(rootView, id);
      if (discountRow == null) {
        break missingId;
      }

      id = R.id.txtValidity;
      TextView txtValidity = ViewBindings.findChildViewById(rootView, id);
      if (txtValidity == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.tipView;
      View tipView = ViewBindings.findChildViewById(rootView, id);
      if (tipView == null) {
        break missingId;
      }

      return new AlbumPaymentViewBinding((LinearLayout) rootView, btnClose, btnHideProgress, btnCloseWithProgress, btnShowProgress, btnPay, btnBuyVip, webInstructions, txtPaymentTitle, contentContainer, progressContainer, balanceRow, txtBalance, txtAlbumName, txtOriginalPrice, txtPayPrice, validityRow, discountRow, txtValidity, txtTitle, tipView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
