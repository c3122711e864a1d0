package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout vip_retain_expire_coupon: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class VipRetainExpireCouponBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View panelTop;

  @NonNull
  public final ImageView iconLast;

  @NonNull
  public final View frameContent;

  @NonNull
  public final View panelMiddle;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView valueOne;

  @NonNull
  public final View shadowPanel;

  @NonNull
  public final TextView titleLast;

  @NonNull
  public final TextView valueLast;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView title1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView title2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final TextView title3;

  @NonNull
  public final TextView valueThree;

  @NonNull
  public final TextView valueTwo;

  @NonNull
  public final TextView labelTwo;

  @NonNull
  public final View panelLast;

  @NonNull
  public final View icon;

  @NonNull
  public final TextView textLast;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View animationLast;

  @NonNull
  public final View rowTop;

  @NonNull
  public final View labelOne;

  @NonNull
  public final View couponRootLayout;

  @NonNull
  public final View couponContentWhiteBgLayout;

  @NonNull
  public final View couponPanel;

  @NonNull
  public final TextView underlinedPrice;

  @NonNull
  public final View couponContentLayout;

  @NonNull
  public final TextView mainText;

  @NonNull
  public final TextView discountAmount;

  @NonNull
  public final TextView subText;

  @NonNull
  public final View buttonRenew;

  @NonNull
  public final View closeButton;

  @NonNull
  public final LinearLayout countdownGroup;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView topSubTitle;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View buttonBackground;

  @NonNull
  public final TextView buttonTitle;

  @NonNull
  public final TextView buttonTextLeft;

  @NonNull
  public final TextView buttonRightText;

  private VipRetainExpireCouponBinding(@NonNull LinearLayout rootView, @NonNull View panelTop, @NonNull ImageView iconLast, @NonNull View frameContent, @NonNull View panelMiddle, @NonNull View dividerView, @NonNull TextView valueOne, @NonNull View shadowPanel, @NonNull TextView titleLast, @NonNull TextView valueLast, @NonNull TextView text1, @NonNull TextView title1, @NonNull TextView text2, @NonNull TextView title2, @NonNull TextView text3, @NonNull TextView title3, @NonNull TextView valueThree, @NonNull TextView valueTwo, @NonNull TextView labelTwo, @NonNull View panelLast, @NonNull View icon, @NonNull TextView textLast, @NonNull LottieAnimationView animationView, @NonNull View animationLast, @NonNull View rowTop, @NonNull View labelOne, @NonNull View couponRootLayout, @NonNull View couponContentWhiteBgLayout, @NonNull View couponPanel, @NonNull TextView underlinedPrice, @NonNull View couponContentLayout, @NonNull TextView mainText, @NonNull TextView discountAmount, @NonNull TextView subText, @NonNull View buttonRenew, @NonNull View closeButton, @NonNull LinearLayout countdownGroup, @NonNull TextView countdownText, @NonNull RecyclerView recyclerView, @NonNull TextView topSubTitle, @NonNull TextView titleText, @NonNull View buttonBackground, @NonNull TextView buttonTitle, @NonNull TextView buttonTextLeft, @NonNull TextView buttonRightText) {
    this.rootView = rootView;
    this.panelTop = panelTop;
    this.iconLast = iconLast;
    this.frameContent = frameContent;
    this.panelMiddle = panelMiddle;
    this.dividerView = dividerView;
    this.valueOne = valueOne;
    this.shadowPanel = shadowPanel;
    this.titleLast = titleLast;
    this.valueLast = valueLast;
    this.text1 = text1;
    this.title1 = title1;
    this.text2 = text2;
    this.title2 = title2;
    this.text3 = text3;
    this.title3 = title3;
    this.valueThree = valueThree;
    this.valueTwo = valueTwo;
    this.labelTwo = labelTwo;
    this.panelLast = panelLast;
    this.icon = icon;
    this.textLast = textLast;
    this.animationView = animationView;
    this.animationLast = animationLast;
    this.rowTop = rowTop;
    this.labelOne = labelOne;
    this.couponRootLayout = couponRootLayout;
    this.couponContentWhiteBgLayout = couponContentWhiteBgLayout;
    this.couponPanel = couponPanel;
    this.underlinedPrice = underlinedPrice;
    this.couponContentLayout = couponContentLayout;
    this.mainText = mainText;
    this.discountAmount = discountAmount;
    this.subText = subText;
    this.buttonRenew = buttonRenew;
    this.closeButton = closeButton;
    this.countdownGroup = countdownGroup;
    this.countdownText = countdownText;
    this.recyclerView = recyclerView;
    this.topSubTitle = topSubTitle;
    this.titleText = titleText;
    this.buttonBackground = buttonBackground;
    this.buttonTitle = buttonTitle;
    this.buttonTextLeft = buttonTextLeft;
    this.buttonRightText = buttonRightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VipRetainExpireCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VipRetainExpireCouponBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vip_retain_expire_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VipRetainExpireCouponBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.panelTop;
      View panelTop = ViewBindings.findChildViewById(rootView, id);
      if (panelTop == null) {
        break missingId;
      }

      id = R.id.iconLast;
      ImageView iconLast = ViewBindings.findChildViewById(rootView, id);
      if (iconLast == null) {
        break missingId;
      }

      id = R.id.frameContent;
      View frameContent = ViewBindings.findChildViewById(rootView, id);
      if (frameContent == null) {
        break missingId;
      }

      id = R.id.panelMiddle;
      View panelMiddle = ViewBindings.findChildViewById(rootView, id);
      if (panelMiddle == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.valueOne;
      TextView valueOne = ViewBindings.findChildViewById(rootView, id);
      if (valueOne == null) {
        break missingId;
      }

      id = R.id.shadowPanel;
      View shadowPanel = ViewBindings.findChildViewById(rootView, id);
      if (shadowPanel == null) {
        break missingId;
      }

      id = R.id.titleLast;
      TextView titleLast = ViewBindings.findChildViewById(rootView, id);
      if (titleLast == null) {
        break missingId;
      }

      id = R.id.valueLast;
      TextView valueLast = ViewBindings.findChildViewById(rootView, id);
      if (valueLast == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.title1;
      TextView title1 = ViewBindings.findChildViewById(rootView, id);
      if (title1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.title2;
      TextView title2 = ViewBindings.findChildViewById(rootView, id);
      if (title2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView title3 = ViewBindings.findChildViewById(rootView, id);
      if (title3 == null) {
        break missingId;
      }

      id = R.id.valueThree;
      TextView valueThree = ViewBindings.findChildViewById(rootView, id);
      if (valueThree == null) {
        break missingId;
      }

      id = R.id.valueTwo;
      TextView valueTwo = ViewBindings.findChildViewById(rootView, id);
      if (valueTwo == null) {
        break missingId;
      }

      id = R.id.labelTwo;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, id);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.panelLast;
      View panelLast = ViewBindings.findChildViewById(rootView, id);
      if (panelLast == null) {
        break missingId;
      }

      id = R.id.icon;
      View icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.textLast;
      TextView textLast = ViewBindings.findChildViewById(rootView, id);
      if (textLast == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.animationLast;
      View animationLast = ViewBindings.findChildViewById(rootView, id);
      if (animationLast == null) {
        break missingId;
      }

      id = R.id.rowTop;
      View rowTop = ViewBindings.findChildViewById(rootView, id);
      if (rowTop == null) {
        break missingId;
      }

      id = R.id.labelOne;
      View labelOne = ViewBindings.findChildViewById(rootView, id);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.couponRootLayout;
      View couponRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponRootLayout == null) {
        break missingId;
      }

      id = R.id.couponContentWhiteBgLayout;
      View couponContentWhiteBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponContentWhiteBgLayout == null) {
        break missingId;
      }

      id = R.id.couponPanel;
      View couponPanel = ViewBindings.findChildViewById(rootView, id);
      if (couponPanel == null) {
        break missingId;
      }

      id = R.id.underlinedPrice;
      TextView underlinedPrice = ViewBindings.findChildViewById(rootView, id);
      if (underlinedPrice == null) {
        break missingId;
      }

      id = R.id.couponContentLayout;
      View couponContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (couponContentLayout == null) {
        break missingId;
      }

      id = R.id.mainText;
      TextView mainText = ViewBindings.findChildViewById(rootView, id);
      if (mainText == null) {
        break missingId;
      }

      id = R.id.discountAmount;
      TextView discountAmount = ViewBindings.findChildViewById(rootView, id);
      if (discountAmount == null) {
        break missingId;
      }

      id = R.id.subText;
      TextView subText = ViewBindings.findChildViewById(rootView, id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.buttonRenew;
      View buttonRenew = ViewBindings.findChildViewById(rootView, id);
      if (buttonRenew == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.countdownGroup;
      LinearLayout countdownGroup = ViewBindings.findChildViewById(rootView, id);
      if (countdownGroup == null) {
        break missingId;
      }

      id = R.id.countdownText;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topSubTitle;
      TextView topSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (topSubTitle == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.buttonBackground;
      View buttonBackground = ViewBindings.findChildViewById(rootView, id);
      if (buttonBackground == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.buttonTextLeft;
      TextView buttonTextLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonTextLeft == null) {
        break missingId;
      }

      id = R.id.buttonRightText;
      TextView buttonRightText = ViewBindings.findChildViewById(rootView, id);
      if (buttonRightText == null) {
        break missingId;
      }

      return new VipRetainExpireCouponBinding((LinearLayout) rootView, panelTop, iconLast, frameContent, panelMiddle, dividerView, valueOne, shadowPanel, titleLast, valueLast, text1, title1, text2, title2, text3, title3, valueThree, valueTwo, labelTwo, panelLast, icon, textLast, animationView, animationLast, rowTop, labelOne, couponRootLayout, couponContentWhiteBgLayout, couponPanel, underlinedPrice, couponContentLayout, mainText, discountAmount, subText, buttonRenew, closeButton, countdownGroup, countdownText, recyclerView, topSubTitle, titleText, buttonBackground, buttonTitle, buttonTextLeft, buttonRightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
