package smartdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;

/**
 * Holds the views of smartdevice_activity_guide_vip_child. The root is a FrameLayout, and every
 * field is final and set once.
 */
public final class SmartdeviceActivityGuideVipChildBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView bottomContainer;

  @NonNull
  public final ImageView centerImage;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final FrameLayout vipBottomContainer;

  @NonNull
  public final ImageView vipConfirmButton;

  @NonNull
  public final ImageView vipRetryButton;

  @NonNull
  public final TextView vipSkipText;

  @NonNull
  public final RoundImageView childHeadImage;

  @NonNull
  public final ImageView childTopLogoImage;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView childNickNameText;

  @NonNull
  public final TextView vipEndTimeText;

  @NonNull
  public final View vipSuccessBackground;

  /**
   * Only stores the references and checks nothing, so views passed here directly skip the checks
   * that bind makes.
   */
  public SmartdeviceActivityGuideVipChildBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView bottomContainer, @NonNull ImageView centerImage,
      @NonNull FrameLayout topContainer, @NonNull FrameLayout vipBottomContainer,
      @NonNull ImageView vipConfirmButton, @NonNull ImageView vipRetryButton,
      @NonNull TextView vipSkipText, @NonNull RoundImageView childHeadImage,
      @NonNull ImageView childTopLogoImage, @NonNull ScrollView scrollContainer,
      @NonNull TextView childNickNameText, @NonNull TextView vipEndTimeText,
      @NonNull View vipSuccessBackground) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.centerImage = centerImage;
    this.topContainer = topContainer;
    this.vipBottomContainer = vipBottomContainer;
    this.vipConfirmButton = vipConfirmButton;
    this.vipRetryButton = vipRetryButton;
    this.vipSkipText = vipSkipText;
    this.childHeadImage = childHeadImage;
    this.childTopLogoImage = childTopLogoImage;
    this.scrollContainer = scrollContainer;
    this.childNickNameText = childNickNameText;
    this.vipEndTimeText = vipEndTimeText;
    this.vipSuccessBackground = vipSuccessBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater creates no layout params for the root, so its layout_*
    // attributes apply only once it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so bind receives the layout's own root. The parent is still
    // passed so the root gets matching layout params.
    View root = inflater.inflate(R.layout.smartdevice_activity_guide_vip_child, parent, false);
    // If attachToParent is true and parent is null, this throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the id of the first missing one is reported.
    int id;
    // A failed lookup leaves id at the missing view's id and jumps past the return. When several
    // views are missing, the first one in this order is reported.
    missingId: {
      id = R.id.child_bottom_container;
      ImageView bottomContainer = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.child_center;
      ImageView centerImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (centerImage == null) {
        break missingId;
      }

      id = R.id.child_top_container;
      FrameLayout topContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.child_vip_bottom_container;
      FrameLayout vipBottomContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (vipBottomContainer == null) {
        break missingId;
      }

      id = R.id.child_vip_confirm;
      ImageView vipConfirmButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vipConfirmButton == null) {
        break missingId;
      }

      id = R.id.child_vip_retry;
      ImageView vipRetryButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (vipRetryButton == null) {
        break missingId;
      }

      id = R.id.child_vip_skip;
      TextView vipSkipText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipSkipText == null) {
        break missingId;
      }

      id = R.id.iv_child_head;
      RoundImageView childHeadImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (childHeadImage == null) {
        break missingId;
      }

      id = R.id.iv_child_top_logo;
      ImageView childTopLogoImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (childTopLogoImage == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_child_nick_name;
      TextView childNickNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (childNickNameText == null) {
        break missingId;
      }

      id = R.id.tv_child_vip_end_time;
      TextView vipEndTimeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (vipEndTimeText == null) {
        break missingId;
      }

      id = R.id.view_vip_success_bg;
      // This is the only lookup without a cast, so view_vip_success_bg may be a view of any type.
      View vipSuccessBackground = ViewBindings.findChildViewById(rootView, id);
      if (vipSuccessBackground == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A root that is not a FrameLayout fails
      // with ClassCastException, not with a missing id.
      return new SmartdeviceActivityGuideVipChildBinding((FrameLayout) rootView, bottomContainer,
          centerImage, topContainer, vipBottomContainer, vipConfirmButton, vipRetryButton,
          vipSkipText, childHeadImage, childTopLogoImage, scrollContainer, childNickNameText,
          vipEndTimeText, vipSuccessBackground);
    }
    // The message carries the full "package:type/entry" name. An id absent from the resource table
    // throws Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
