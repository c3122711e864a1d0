/*
 * Binds the dialog_cocos_common_error_tips_layout views (a confirm text, a logo image and a
 * message text under a ConstraintLayout root) to typed fields. The inflate overloads inflate the
 * layout and pass its root to bind. bind finds the three children by id and throws a
 * NullPointerException naming the first one absent, so a constructed binding holds all three.
 */
package com.ximalaya.ting.kid.ort.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.ort.R;

public final class DialogCocosCommonErrorTipsLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmTv;

  @NonNull
  public final ImageView logoIv;

  @NonNull
  public final TextView messageTv;

  private DialogCocosCommonErrorTipsLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmTv, @NonNull ImageView logoIv, @NonNull TextView messageTv) {
    this.rootView = rootView;
    this.confirmTv = confirmTv;
    this.logoIv = logoIv;
    this.messageTv = messageTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCocosCommonErrorTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCocosCommonErrorTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, keeping root as the inflated layout. A true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_cocos_common_error_tips_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCocosCommonErrorTipsLayoutBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.confirmTv;
      TextView confirmTv = rootView.findViewById(id);
      if (confirmTv == null) {
        break missingId;
      }

      id = R.id.logoIv;
      ImageView logoIv = rootView.findViewById(id);
      if (logoIv == null) {
        break missingId;
      }

      id = R.id.messageTv;
      TextView messageTv = rootView.findViewById(id);
      if (messageTv == null) {
        break missingId;
      }

      // This is reached only after all three lookups succeed. The root must itself be a
      // ConstraintLayout or the cast throws.
      return new DialogCocosCommonErrorTipsLayoutBinding((ConstraintLayout) rootView, confirmTv,
          logoIv, messageTv);
    }
    // getResourceName turns the raw int id into its full package:type/name form, for example one
    // ending in id/messageTv, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
