/*
 * Binds the view_physical_book layout with the same lookup-then-construct scheme, and adds a
 * one-argument inflate for callers with no parent. Several fields drop the prefix that their view
 * IDs and constructor parameters carry, for example iv_close to ivClose to close, while
 * tvQrCodeTitle and tvTitle keep it.
 */
package vision.talk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.FixDrawableTextView;
import com.ximalaya.ting.vt.R;
import com.ximalaya.ting.vt.preview.EffectImageView;

/**
 * Holds one non-null reference per view looked up from the view_physical_book layout, with a
 * RelativeLayout root. The inflate and bind rules of DravaRenDeviceBinding apply here too.
 */
public final class PhysicalBookBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final ImageView qrCode;

  @NonNull
  public final EffectImageView qrCodeClose;

  @NonNull
  public final LinearLayout physicalBook;

  @NonNull
  public final RelativeLayout buyQrCode;

  /**
   * bind accepts the tv_change view only if it is a FixDrawableTextView; a view of another class
   * fails the cast during lookup.
   */
  @NonNull
  public final FixDrawableTextView change;

  @NonNull
  public final TextView qrCodePrice;

  @NonNull
  public final TextView tvQrCodeTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so whatever class the layout uses for view_qr_code_bg is accepted without
   * a cast failure.
   */
  @NonNull
  public final View viewQrCodeBg;

  /**
   * Parameters are stored under different names, and the mapping is by position: swapping two
   * same-typed arguments such as tvQrCodePrice and tvQrCodeTitle would compile and silently cross
   * the fields.
   */
  public PhysicalBookBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivQrCode, @NonNull EffectImageView ivQrCodeClose,
      @NonNull LinearLayout llPhysicalBook, @NonNull RelativeLayout rlBuyQrCode,
      @NonNull FixDrawableTextView tvChange, @NonNull TextView tvQrCodePrice,
      @NonNull TextView tvQrCodeTitle, @NonNull TextView tvTitle, @NonNull View viewQrCodeBg) {
    this.rootView = rootView;
    this.close = ivClose;
    this.qrCode = ivQrCode;
    this.qrCodeClose = ivQrCodeClose;
    this.physicalBook = llPhysicalBook;
    this.buyQrCode = rlBuyQrCode;
    this.change = tvChange;
    this.qrCodePrice = tvQrCodePrice;
    this.tvQrCodeTitle = tvQrCodeTitle;
    this.tvTitle = tvTitle;
    this.viewQrCodeBg = viewQrCodeBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and attachToParent false, so the root is built without parent layout
   * params and never reaches the addView call that would fail on null.
   */
  @NonNull
  public static PhysicalBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhysicalBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; attaching is done by the addView below, so the binding is
    // created from the same root either way.
    View root = inflater.inflate(R.layout.view_physical_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhysicalBookBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCode == null) {
        break missingId;
      }

      id = R.id.iv_qr_code_close;
      EffectImageView ivQrCodeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivQrCodeClose == null) {
        break missingId;
      }

      id = R.id.ll_physical_book;
      LinearLayout llPhysicalBook = ViewBindings.findChildViewById(rootView, id);
      if (llPhysicalBook == null) {
        break missingId;
      }

      id = R.id.rl_buy_qr_code;
      RelativeLayout rlBuyQrCode = ViewBindings.findChildViewById(rootView, id);
      if (rlBuyQrCode == null) {
        break missingId;
      }

      id = R.id.tv_change;
      FixDrawableTextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_price;
      TextView tvQrCodePrice = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodePrice == null) {
        break missingId;
      }

      id = R.id.tv_qr_code_title;
      TextView tvQrCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQrCodeTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_qr_code_bg;
      View viewQrCodeBg = ViewBindings.findChildViewById(rootView, id);
      if (viewQrCodeBg == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root class throws
      // ClassCastException here, after all lookups have succeeded.
      return new PhysicalBookBinding((RelativeLayout) rootView, ivClose, ivQrCode, ivQrCodeClose,
          llPhysicalBook, rlBuyQrCode, tvChange, tvQrCodePrice, tvQrCodeTitle, tvTitle,
          viewQrCodeBg);
    }
    // id still holds the ID of the first missing view in lookup order, for example
    // R.id.rl_buy_qr_code when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
