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
import androidx.viewpager.widget.ViewPager;
import com.ximalaya.ting.kid.widget.banner.CirclePageIndicator;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout gift_dialog: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class GiftDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionThreeBinding sectionThreeBinding;

  @NonNull
  public final View modalDialogRoot;

  @NonNull
  public final SectionTwoBinding sectionTwoBinding;

  @NonNull
  public final View animationView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final TextView giftDescText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView itemTitleText;

  @NonNull
  public final View closeButton;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CirclePageIndicator indicator;

  private GiftDialogBinding(@NonNull LinearLayout rootView, @NonNull SectionThreeBinding sectionThreeBinding, @NonNull View modalDialogRoot, @NonNull SectionTwoBinding sectionTwoBinding, @NonNull View animationView, @NonNull View emptyView, @NonNull TextView giftDescText, @NonNull TextView titleText, @NonNull TextView itemTitleText, @NonNull View closeButton, @NonNull ViewPager viewPager, @NonNull CirclePageIndicator indicator) {
    this.rootView = rootView;
    this.sectionThreeBinding = sectionThreeBinding;
    this.modalDialogRoot = modalDialogRoot;
    this.sectionTwoBinding = sectionTwoBinding;
    this.animationView = animationView;
    this.emptyView = emptyView;
    this.giftDescText = giftDescText;
    this.titleText = titleText;
    this.itemTitleText = itemTitleText;
    this.closeButton = closeButton;
    this.viewPager = viewPager;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.gift_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GiftDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sectionThreeBinding;
      View sectionThreeBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionThreeBindingView == null) {
        break missingId;
      }
      SectionThreeBinding sectionThreeBinding = SectionThreeBinding.bind(sectionThreeBindingView);

      id = R.id.modalDialogRoot;
      View modalDialogRoot = ViewBindings.findChildViewById(rootView, id);
      if (modalDialogRoot == null) {
        break missingId;
      }

      id = R.id.sectionTwoBinding;
      View sectionTwoBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwoBindingView == null) {
        break missingId;
      }
      SectionTwoBinding sectionTwoBinding = SectionTwoBinding.bind(sectionTwoBindingView);

      id = R.id.animationView;
      View animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.giftDescText;
      TextView giftDescText = ViewBindings.findChildViewById(rootView, id);
      if (giftDescText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.itemTitleText;
      TextView itemTitleText = ViewBindings.findChildViewById(rootView, id);
      if (itemTitleText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      View closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CirclePageIndicator indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      return new GiftDialogBinding((LinearLayout) rootView, sectionThreeBinding, modalDialogRoot, sectionTwoBinding, animationView, emptyView, giftDescText, titleText, itemTitleText, closeButton, viewPager, indicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
