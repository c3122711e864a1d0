package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

/**
 * Binding for layout recommend_sound_view: one sound of the home sound row, with its cover, texts
 * and play button.
 */
public final class RecommendSoundViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AlbumTagImageLayout imgAlbumCover;

  @NonNull
  public final View layoutContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPlayCount;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final ImageView imgPlay;

  private RecommendSoundViewBinding(@NonNull LinearLayout rootView, @NonNull AlbumTagImageLayout imgAlbumCover, @NonNull View layoutContent, @NonNull TextView tvTitle, @NonNull TextView tvPlayCount, @NonNull TextView tvDuration, @NonNull ImageView imgPlay) {
    this.rootView = rootView;
    this.imgAlbumCover = imgAlbumCover;
    this.layoutContent = layoutContent;
    this.tvTitle = tvTitle;
    this.tvPlayCount = tvPlayCount;
    this.tvDuration = tvDuration;
    this.imgPlay = imgPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendSoundViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.recommend_sound_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendSoundViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imgAlbumCover;
      AlbumTagImageLayout imgAlbumCover = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumCover == null) {
        break missingId;
      }

      id = R.id.layoutContent;
      View layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvPlayCount;
      TextView tvPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayCount == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.imgPlay;
      ImageView imgPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgPlay == null) {
        break missingId;
      }

      return new RecommendSoundViewBinding((LinearLayout) rootView, imgAlbumCover, layoutContent, tvTitle, tvPlayCount, tvDuration, imgPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
