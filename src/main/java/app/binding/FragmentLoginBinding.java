package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.DrawableEditText;

/**
 * Binding for layout fragment_login: the phone and QR-code login page. Fields marked Nullable are only in some variants of the page.
 */
public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final View loginPanel;

  @NonNull
  public final DrawableEditText phoneInput;

  @NonNull
  public final View countryPicker;

  @Nullable
  public final TextView tvCountryCode;

  @Nullable
  public final TextView btnNext;

  @Nullable
  public final EditText etVerifyCode;

  @Nullable
  public final TextView tvSendCode;

  @Nullable
  public final TextView btnCodeLogin;

  @Nullable
  public final View agreementArea;

  @NonNull
  public final CheckBox cbAgreement;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final View btnWechatLogin;

  @NonNull
  public final View lastLoginWechatTag;

  @NonNull
  public final View btnYouxuepaiLogin;

  @Nullable
  public final View qrCodeContainer;

  @Nullable
  public final ImageView ivQrCode;

  @Nullable
  public final ImageView ivQrIcon;

  @NonNull
  public final View loadingMask;

  @Nullable
  public final View loadingView;

  private FragmentLoginBinding(@NonNull FrameLayout rootView, @NonNull ImageView btnClose, @NonNull View loginPanel, @NonNull DrawableEditText phoneInput, @NonNull View countryPicker, @Nullable TextView tvCountryCode, @Nullable TextView btnNext, @Nullable EditText etVerifyCode, @Nullable TextView tvSendCode, @Nullable TextView btnCodeLogin, @Nullable View agreementArea, @NonNull CheckBox cbAgreement, @NonNull TextView tvAgreement, @NonNull View btnWechatLogin, @NonNull View lastLoginWechatTag, @NonNull View btnYouxuepaiLogin, @Nullable View qrCodeContainer, @Nullable ImageView ivQrCode, @Nullable ImageView ivQrIcon, @NonNull View loadingMask, @Nullable View loadingView) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.loginPanel = loginPanel;
    this.phoneInput = phoneInput;
    this.countryPicker = countryPicker;
    this.tvCountryCode = tvCountryCode;
    this.btnNext = btnNext;
    this.etVerifyCode = etVerifyCode;
    this.tvSendCode = tvSendCode;
    this.btnCodeLogin = btnCodeLogin;
    this.agreementArea = agreementArea;
    this.cbAgreement = cbAgreement;
    this.tvAgreement = tvAgreement;
    this.btnWechatLogin = btnWechatLogin;
    this.lastLoginWechatTag = lastLoginWechatTag;
    this.btnYouxuepaiLogin = btnYouxuepaiLogin;
    this.qrCodeContainer = qrCodeContainer;
    this.ivQrCode = ivQrCode;
    this.ivQrIcon = ivQrIcon;
    this.loadingMask = loadingMask;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.loginPanel;
      View loginPanel = ViewBindings.findChildViewById(rootView, id);
      if (loginPanel == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      DrawableEditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.countryPicker;
      View countryPicker = ViewBindings.findChildViewById(rootView, id);
      if (countryPicker == null) {
        break missingId;
      }

      id = R.id.tvCountryCode;
      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.etVerifyCode;
      EditText etVerifyCode = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.tvSendCode;
      TextView tvSendCode = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.btnCodeLogin;
      TextView btnCodeLogin = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.agreementArea;
      View agreementArea = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.cbAgreement;
      CheckBox cbAgreement = ViewBindings.findChildViewById(rootView, id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.btnWechatLogin;
      View btnWechatLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnWechatLogin == null) {
        break missingId;
      }

      id = R.id.lastLoginWechatTag;
      View lastLoginWechatTag = ViewBindings.findChildViewById(rootView, id);
      if (lastLoginWechatTag == null) {
        break missingId;
      }

      id = R.id.btnYouxuepaiLogin;
      View btnYouxuepaiLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnYouxuepaiLogin == null) {
        break missingId;
      }

      id = R.id.qrCodeContainer;
      View qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.ivQrCode;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.ivQrIcon;
      ImageView ivQrIcon = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      id = R.id.loadingMask;
      View loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      // Optional: not every variant of the layout has it.

      return new FragmentLoginBinding((FrameLayout) rootView, btnClose, loginPanel, phoneInput, countryPicker, tvCountryCode, btnNext, etVerifyCode, tvSendCode, btnCodeLogin, agreementArea, cbAgreement, tvAgreement, btnWechatLogin, lastLoginWechatTag, btnYouxuepaiLogin, qrCodeContainer, ivQrCode, ivQrIcon, loadingMask, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
