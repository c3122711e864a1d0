package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout player_discount: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class PlayerDiscountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView instructionTv;

  @NonNull
  public final TextView itemNameTv;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final TextView payPriceTv;

  @NonNull
  public final TextView underlinedPriceTv;

  @NonNull
  public final TextView lessCostTv;

  @NonNull
  public final TextView giftNameTv;

  @NonNull
  public final ImageView giftImageTv;

  @NonNull
  public final View moreGiftBtn;

  @NonNull
  public final View giftLayout;

  @NonNull
  public final View comboLayout;

  @NonNull
  public final View giftBackground;

  @NonNull
  public final View giftTipLayout;

  @NonNull
  public final View bottomLayout;

  @NonNull
  public final View moreComboBtn;

  @NonNull
  public final View buyBtn;

  @NonNull
  public final View hourGroup;

  @NonNull
  public final View dayGroup;

  @NonNull
  public final TextView dayTv;

  @NonNull
  public final TextView hourTv;

  @NonNull
  public final TextView minuteTv;

  @NonNull
  public final TextView secondTv;

  @NonNull
  public final View closeBtn;

  private PlayerDiscountBinding(@NonNull LinearLayout rootView, @NonNull TextView titleTv, @NonNull TextView instructionTv, @NonNull TextView itemNameTv, @NonNull TextView priceTv, @NonNull TextView payPriceTv, @NonNull TextView underlinedPriceTv, @NonNull TextView lessCostTv, @NonNull TextView giftNameTv, @NonNull ImageView giftImageTv, @NonNull View moreGiftBtn, @NonNull View giftLayout, @NonNull View comboLayout, @NonNull View giftBackground, @NonNull View giftTipLayout, @NonNull View bottomLayout, @NonNull View moreComboBtn, @NonNull View buyBtn, @NonNull View hourGroup, @NonNull View dayGroup, @NonNull TextView dayTv, @NonNull TextView hourTv, @NonNull TextView minuteTv, @NonNull TextView secondTv, @NonNull View closeBtn) {
    this.rootView = rootView;
    this.titleTv = titleTv;
    this.instructionTv = instructionTv;
    this.itemNameTv = itemNameTv;
    this.priceTv = priceTv;
    this.payPriceTv = payPriceTv;
    this.underlinedPriceTv = underlinedPriceTv;
    this.lessCostTv = lessCostTv;
    this.giftNameTv = giftNameTv;
    this.giftImageTv = giftImageTv;
    this.moreGiftBtn = moreGiftBtn;
    this.giftLayout = giftLayout;
    this.comboLayout = comboLayout;
    this.giftBackground = giftBackground;
    this.giftTipLayout = giftTipLayout;
    this.bottomLayout = bottomLayout;
    this.moreComboBtn = moreComboBtn;
    this.buyBtn = buyBtn;
    this.hourGroup = hourGroup;
    this.dayGroup = dayGroup;
    this.dayTv = dayTv;
    this.hourTv = hourTv;
    this.minuteTv = minuteTv;
    this.secondTv = secondTv;
    this.closeBtn = closeBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerDiscountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.player_discount, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerDiscountBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.instructionTv;
      TextView instructionTv = ViewBindings.findChildViewById(rootView, id);
      if (instructionTv == null) {
        break missingId;
      }

      id = R.id.itemNameTv;
      TextView itemNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemNameTv == null) {
        break missingId;
      }

      id = R.id.priceTv;
      TextView priceTv = ViewBindings.findChildViewById(rootView, id);
      if (priceTv == null) {
        break missingId;
      }

      id = R.id.payPriceTv;
      TextView payPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (payPriceTv == null) {
        break missingId;
      }

      id = R.id.underlinedPriceTv;
      TextView underlinedPriceTv = ViewBindings.findChildViewById(rootView, id);
      if (underlinedPriceTv == null) {
        break missingId;
      }

      id = R.id.lessCostTv;
      TextView lessCostTv = ViewBindings.findChildViewById(rootView, id);
      if (lessCostTv == null) {
        break missingId;
      }

      id = R.id.giftNameTv;
      TextView giftNameTv = ViewBindings.findChildViewById(rootView, id);
      if (giftNameTv == null) {
        break missingId;
      }

      id = R.id.giftImageTv;
      ImageView giftImageTv = ViewBindings.findChildViewById(rootView, id);
      if (giftImageTv == null) {
        break missingId;
      }

      id = R.id.moreGiftBtn;
      View moreGiftBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreGiftBtn == null) {
        break missingId;
      }

      id = R.id.giftLayout;
      View giftLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftLayout == null) {
        break missingId;
      }

      id = R.id.comboLayout;
      View comboLayout = ViewBindings.findChildViewById(rootView, id);
      if (comboLayout == null) {
        break missingId;
      }

      id = R.id.giftBackground;
      View giftBackground = ViewBindings.findChildViewById(rootView, id);
      if (giftBackground == null) {
        break missingId;
      }

      id = R.id.giftTipLayout;
      View giftTipLayout = ViewBindings.findChildViewById(rootView, id);
      if (giftTipLayout == null) {
        break missingId;
      }

      id = R.id.bottomLayout;
      View bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.moreComboBtn;
      View moreComboBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreComboBtn == null) {
        break missingId;
      }

      id = R.id.buyBtn;
      View buyBtn = ViewBindings.findChildViewById(rootView, id);
      if (buyBtn == null) {
        break missingId;
      }

      id = R.id.hourGroup;
      View hourGroup = ViewBindings.findChildViewById(rootView, id);
      if (hourGroup == null) {
        break missingId;
      }

      id = R.id.dayGroup;
      View dayGroup = ViewBindings.findChildViewById(rootView, id);
      if (dayGroup == null) {
        break missingId;
      }

      id = R.id.dayTv;
      TextView dayTv = ViewBindings.findChildViewById(rootView, id);
      if (dayTv == null) {
        break missingId;
      }

      id = R.id.hourTv;
      TextView hourTv = ViewBindings.findChildViewById(rootView, id);
      if (hourTv == null) {
        break missingId;
      }

      id = R.id.minuteTv;
      TextView minuteTv = ViewBindings.findChildViewById(rootView, id);
      if (minuteTv == null) {
        break missingId;
      }

      id = R.id.secondTv;
      TextView secondTv = ViewBindings.findChildViewById(rootView, id);
      if (secondTv == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      View closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      return new PlayerDiscountBinding((LinearLayout) rootView, titleTv, instructionTv, itemNameTv, priceTv, payPriceTv, underlinedPriceTv, lessCostTv, giftNameTv, giftImageTv, moreGiftBtn, giftLayout, comboLayout, giftBackground, giftTipLayout, bottomLayout, moreComboBtn, buyBtn, hourGroup, dayGroup, dayTv, hourTv, minuteTv, secondTv, closeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
