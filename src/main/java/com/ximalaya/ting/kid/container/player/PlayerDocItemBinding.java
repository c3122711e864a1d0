package com.ximalaya.ting.kid.container.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.R;

/**
 * Views of one row of R.layout.player_doc_item: the segment's text and its optional picture.
 */
public final class PlayerDocItemBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView text;

  @NonNull
  public final ImageView imageIv;

  public PlayerDocItemBinding(@NonNull View rootView, @NonNull TextView text, @NonNull ImageView imageIv) {
    this.rootView = rootView;
    this.text = text;
    this.imageIv = imageIv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerDocItemBinding bind(@NonNull View view) {
    TextView text = view.findViewById(R.id.text);
    ImageView imageIv = view.findViewById(R.id.image_iv);
    if (text == null || imageIv == null) {
      String missing = view.getResources().getResourceName(text == null ? R.id.text : R.id.image_iv);
      throw new NullPointerException("Missing required view with ID: ".concat(missing));
    }
    return new PlayerDocItemBinding(view, text, imageIv);
  }
}
