/*
 * Binds the views of the smartdevice_activity_guide_vip_child layout, whose root is a FrameLayout,
 * to typed final fields. Both inflate overloads inflate the layout and pass the root to bind,
 * which can also be called on a root inflated elsewhere. bind looks up thirteen views by id in a
 * fixed order and throws a NullPointerException naming the first id it cannot find. It casts the
 * root to FrameLayout only when building the binding. Several field names differ from the ids they
 * are read from, so the mapping in bind is the reference for which view each field holds.
 */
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

public final class SmartdeviceActivityGuideVipChildBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view given to bind, cast to FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivBottom;

  @NonNull
  public final ImageView ivCenter;

  /**
   * Holds the FrameLayout found under child_top_container.
   */
  @NonNull
  public final FrameLayout ivLogo;

  /**
   * Holds the FrameLayout found under child_vip_bottom_container.
   */
  @NonNull
  public final FrameLayout layoutFailed;

  @NonNull
  public final ImageView btnDone;

  @NonNull
  public final ImageView btnRetry;

  /**
   * Holds the TextView found under child_vip_skip.
   */
  @NonNull
  public final TextView btnBack;

  @NonNull
  public final RoundImageView ivAvatar;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ScrollView scrollContainer;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvExpireTime;

  /**
   * Typed as plain View, so bind performs no cast and any view type under view_vip_success_bg is
   * accepted.
   */
  @NonNull
  public final View viewDialogMask;

  /**
   * Assigns the views unchecked; only bind guarantees every argument was found, so direct callers
   * must pass non-null views.
   */
  public SmartdeviceActivityGuideVipChildBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBottom, @NonNull ImageView ivCenter,
      @NonNull FrameLayout ivLogo, @NonNull FrameLayout layoutFailed,
      @NonNull ImageView btnDone, @NonNull ImageView btnRetry,
      @NonNull TextView btnBack, @NonNull RoundImageView ivAvatar,
      @NonNull ImageView ivTop, @NonNull ScrollView scrollContainer,
      @NonNull TextView tvNickName, @NonNull TextView tvExpireTime,
      @NonNull View viewDialogMask) {
    this.rootView = rootView;
    this.ivBottom = ivBottom;
    this.ivCenter = ivCenter;
    this.ivLogo = ivLogo;
    this.layoutFailed = layoutFailed;
    this.btnDone = btnDone;
    this.btnRetry = btnRetry;
    this.btnBack = btnBack;
    this.ivAvatar = ivAvatar;
    this.ivTop = ivTop;
    this.scrollContainer = scrollContainer;
    this.tvNickName = tvNickName;
    this.tvExpireTime = tvExpireTime;
    this.viewDialogMask = viewDialogMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent or attachment, so placing the returned root is up to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps the returned view as this layout's root instead of the
    // parent; the parent, if any, still provides layout params.
    View root = inflater.inflate(R.layout.smartdevice_activity_guide_vip_child, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartdeviceActivityGuideVipChildBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the id of the first missing one is reported.
    int id;
    // Each break leaves id holding the view that was not found, and the code after this block
    // reports exactly that one; later ids are never checked once one fails.
    missingId: {
      id = R.id.child_bottom_container;
      // findChildViewById returns null when nothing under the root has this id; the ImageView cast
      // throws ClassCastException if the view found is of another type.
      ImageView ivBottom = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBottom == null) {
        break missingId;
      }

      id = R.id.child_center;
      ImageView ivCenter = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivCenter == null) {
        break missingId;
      }

      id = R.id.child_top_container;
      FrameLayout ivLogo = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.child_vip_bottom_container;
      FrameLayout layoutFailed = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutFailed == null) {
        break missingId;
      }

      id = R.id.child_vip_confirm;
      ImageView btnDone = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.child_vip_retry;
      ImageView btnRetry = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.child_vip_skip;
      TextView btnBack = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.iv_child_head;
      RoundImageView ivAvatar = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_child_top_logo;
      ImageView ivTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.scroll_container;
      ScrollView scrollContainer = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.tv_child_nick_name;
      TextView tvNickName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.tv_child_vip_end_time;
      TextView tvExpireTime = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvExpireTime == null) {
        break missingId;
      }

      id = R.id.view_vip_success_bg;
      // No cast is applied here, so this lookup can fail only by the view being absent.
      View viewDialogMask = ViewBindings.findChildViewById(rootView, id);
      if (viewDialogMask == null) {
        break missingId;
      }

      // Casting the root happens only here, after all thirteen lookups, so a root that is not a
      // FrameLayout throws ClassCastException even if every child exists.
      return new SmartdeviceActivityGuideVipChildBinding((FrameLayout) rootView, ivBottom,
          ivCenter, ivLogo, layoutFailed, btnDone, btnRetry,
          btnBack, ivAvatar, ivTop, scrollContainer, tvNickName,
          tvExpireTime, viewDialogMask);
    }
    // getResourceName maps the integer id to its full name, of the form
    // package:id/scroll_container, so the exception identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
