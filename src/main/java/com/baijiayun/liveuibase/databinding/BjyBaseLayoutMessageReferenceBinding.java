package com.baijiayun.liveuibase.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for bjy_base_layout_message_reference, the quoted-message bar of the chat list. Its
 * callers use only the root view.
 */
public final class BjyBaseLayoutMessageReferenceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private BjyBaseLayoutMessageReferenceBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BjyBaseLayoutMessageReferenceBinding bind(@NonNull View rootView) {
    return new BjyBaseLayoutMessageReferenceBinding(rootView);
  }
}
