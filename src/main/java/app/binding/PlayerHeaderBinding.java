/*
 * Binds the player_header views, which are inflated straight into a caller's container instead of
 * under a root of their own. inflate adds the layout's content to parent and then binds parent
 * itself, so rootView is that container, and getRoot returns it as a plain View. bind looks up
 * seven ids in order and throws NullPointerException naming the first one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.IpRadioTitleSwitchView;
import com.ximalaya.ting.kid.widget.play.RotateCircleImgView;
import com.ximalaya.ting.kid.R;

public final class PlayerHeaderBinding implements ViewBinding {
  /**
   * Kept as a plain View because the root is whatever container the views were placed into; bind
   * casts nothing, so any view type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final RelativeLayout layoutRelative;

  @NonNull
  public final ImageView imgBackground;

  @NonNull
  public final RotateCircleImgView rotateImage;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final TextView text;

  /**
   * Filled from the view with id sub_title, so the field name does not match its id.
   */
  @NonNull
  public final IpRadioTitleSwitchView switchView;

  public PlayerHeaderBinding(@NonNull View rootView, @NonNull ImageView imageFirst,
      @NonNull RelativeLayout layoutRelative, @NonNull ImageView imgBackground,
      @NonNull RotateCircleImgView rotateImage, @NonNull View dividerBottom,
      @NonNull TextView text, @NonNull IpRadioTitleSwitchView switchView) {
    this.rootView = rootView;
    this.imageFirst = imageFirst;
    this.layoutRelative = layoutRelative;
    this.imgBackground = imgBackground;
    this.rotateImage = rotateImage;
    this.dividerBottom = dividerBottom;
    this.text = text;
    this.switchView = switchView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * The explicit null check keeps callers that ignore the annotation from failing inside the
   * inflater; they get a NullPointerException whose message is parent.
   */
  @NonNull
  public static PlayerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, this inflate overload attaches the content to parent, so its return
    // value is not needed; binding parent then searches the container that now holds the views.
    inflater.inflate(R.layout.player_header, parent);
    return bind(parent);
  }

  @NonNull
  public static PlayerHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.image_first;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = R.id.layout_relative;
      RelativeLayout layoutRelative = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelative == null) {
        break missingId;
      }

      id = R.id.imgBackground;
      ImageView imgBackground = ViewBindings.findChildViewById(rootView, id);
      if (imgBackground == null) {
        break missingId;
      }

      id = R.id.rotate_image;
      RotateCircleImgView rotateImage = ViewBindings.findChildViewById(rootView, id);
      if (rotateImage == null) {
        break missingId;
      }

      id = R.id.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.sub_title;
      IpRadioTitleSwitchView switchView = ViewBindings.findChildViewById(rootView, id);
      if (switchView == null) {
        break missingId;
      }

      // rootView is passed without a cast, so this return cannot fail on the root's type.
      return new PlayerHeaderBinding(rootView, imageFirst, layoutRelative, imgBackground, rotateImage,
          dividerBottom, text, switchView);
    }
    // id still names the lookup that broke out, for example R.id.text if the first five views were
    // found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
