/*
 * Wraps an inflated layout whose root is a RelativeLayout and exposes three required children as
 * final fields: one RoundImageView and two TextViews. Both inflate overloads end in bind. Bind
 * looks the children up by id in a fixed order and either builds the binding or throws a
 * NullPointerException that names the first id it could not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveuibase.R;

public final class LayoutMenuOptHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundImageView userAvatar;

  @NonNull
  public final TextView userName;

  @NonNull
  public final TextView userRole;

  private LayoutMenuOptHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundImageView userAvatar, @NonNull TextView userName,
      @NonNull TextView userRole) {
    this.rootView = rootView;
    this.userAvatar = userAvatar;
    this.userName = userName;
    this.userRole = userRole;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuOptHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuOptHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view is always the layout's own root
    // and not parent. Parent can still supply layout params, and attaching is done by hand just
    // below.
    View root = inflater.inflate(R.layout.layout_menu_opt_header, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuOptHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block. That skips the return and falls through to the
    // throw, with id still holding the view that was missing.
    missingId: {
      id = R.id.userAvatar;
      RoundImageView userAvatar = rootView.findViewById(id);
      if (userAvatar == null) {
        break missingId;
      }

      id = R.id.userName;
      TextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.userRole;
      TextView userRole = rootView.findViewById(id);
      if (userRole == null) {
        break missingId;
      }

      // The cast requires the bound root to be a RelativeLayout.
      return new LayoutMenuOptHeaderBinding((RelativeLayout) rootView, userAvatar, userName,
          userRole);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
