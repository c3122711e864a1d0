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
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

/**
 * Binding for layout album_info_layout: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name, but tvVipMask under tv_vip_mask_cta, the id PicBookDetailFragment's clicks answer.
 */
public final class AlbumInfoLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View albumIntroduction;

  @NonNull
  public final TextView tvVipMask;

  @NonNull
  public final TextView tvBookTitle;

  @NonNull
  public final TextView tvShortIntro;

  @NonNull
  public final TagLayout tagsLayout;

  @NonNull
  public final View albumDetailsFlVipMaskLayout;

  private AlbumInfoLayoutBinding(@NonNull LinearLayout rootView, @NonNull View albumIntroduction, @NonNull TextView tvVipMask, @NonNull TextView tvBookTitle, @NonNull TextView tvShortIntro, @NonNull TagLayout tagsLayout, @NonNull View albumDetailsFlVipMaskLayout) {
    this.rootView = rootView;
    this.albumIntroduction = albumIntroduction;
    this.tvVipMask = tvVipMask;
    this.tvBookTitle = tvBookTitle;
    this.tvShortIntro = tvShortIntro;
    this.tagsLayout = tagsLayout;
    this.albumDetailsFlVipMaskLayout = albumDetailsFlVipMaskLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlbumInfoLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.album_info_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumInfoLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.albumIntroduction;
      View albumIntroduction = ViewBindings.findChildViewById(rootView, id);
      if (albumIntroduction == null) {
        break missingId;
      }

      id = R.id.tv_vip_mask_cta;
      TextView tvVipMask = ViewBindings.findChildViewById(rootView, id);
      if (tvVipMask == null) {
        break missingId;
      }

      id = R.id.tvBookTitle;
      TextView tvBookTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBookTitle == null) {
        break missingId;
      }

      id = R.id.tvShortIntro;
      TextView tvShortIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvShortIntro == null) {
        break missingId;
      }

      id = R.id.tagsLayout;
      TagLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.albumDetailsFlVipMaskLayout;
      View albumDetailsFlVipMaskLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumDetailsFlVipMaskLayout == null) {
        break missingId;
      }

      return new AlbumInfoLayoutBinding((LinearLayout) rootView, albumIntroduction, tvVipMask, tvBookTitle, tvShortIntro, tagsLayout, albumDetailsFlVipMaskLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
