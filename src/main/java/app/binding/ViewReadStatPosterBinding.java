package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binds the content of the reading-stat share poster (ReadStatPosterView): baby avatar and name,
 * background image, day and works counts with their labels, title and QR code.
 */
public final class ViewReadStatPosterBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivBabyAvatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView daysText;

  @NonNull
  public final TextView daysLabel;

  @NonNull
  public final TextView worksText;

  @NonNull
  public final TextView worksLabel;

  @NonNull
  public final ImageView qrCode;

  public ViewReadStatPosterBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
      @NonNull ImageView ivBabyAvatar, @NonNull TextView nameText, @NonNull TextView nameLabel,
      @NonNull TextView titleLabel, @NonNull TextView daysText, @NonNull TextView daysLabel,
      @NonNull TextView worksText, @NonNull TextView worksLabel, @NonNull ImageView qrCode) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivBabyAvatar = ivBabyAvatar;
    this.nameText = nameText;
    this.nameLabel = nameLabel;
    this.titleLabel = titleLabel;
    this.daysText = daysText;
    this.daysLabel = daysLabel;
    this.worksText = worksText;
    this.worksLabel = worksLabel;
    this.qrCode = qrCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReadStatPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131559450, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReadStatPosterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivBabyAvatar;
      ImageView ivBabyAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivBabyAvatar == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.daysText;
      TextView daysText = ViewBindings.findChildViewById(rootView, id);
      if (daysText == null) {
        break missingId;
      }

      id = R.id.daysLabel;
      TextView daysLabel = ViewBindings.findChildViewById(rootView, id);
      if (daysLabel == null) {
        break missingId;
      }

      id = R.id.worksText;
      TextView worksText = ViewBindings.findChildViewById(rootView, id);
      if (worksText == null) {
        break missingId;
      }

      id = R.id.worksLabel;
      TextView worksLabel = ViewBindings.findChildViewById(rootView, id);
      if (worksLabel == null) {
        break missingId;
      }

      id = R.id.qrCode;
      ImageView qrCode = ViewBindings.findChildViewById(rootView, id);
      if (qrCode == null) {
        break missingId;
      }

      return new ViewReadStatPosterBinding((ConstraintLayout) rootView, ivImage, ivBabyAvatar,
          nameText, nameLabel, titleLabel, daysText, daysLabel, worksText, worksLabel, qrCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
