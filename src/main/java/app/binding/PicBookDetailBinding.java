package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout pic_book_detail: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class PicBookDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DalteNixLayoutBinding dalteNixLayout;

  @NonNull
  public final AlbumInfoLayoutBinding albumInfoLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final View setDataSource;

  private PicBookDetailBinding(@NonNull LinearLayout rootView, @NonNull DalteNixLayoutBinding dalteNixLayout, @NonNull AlbumInfoLayoutBinding albumInfoLayout, @NonNull FrameLayout bannerContainer, @NonNull View setDataSource) {
    this.rootView = rootView;
    this.dalteNixLayout = dalteNixLayout;
    this.albumInfoLayout = albumInfoLayout;
    this.bannerContainer = bannerContainer;
    this.setDataSource = setDataSource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PicBookDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicBookDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.pic_book_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicBookDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dalteNixLayout;
      View dalteNixLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (dalteNixLayoutView == null) {
        break missingId;
      }
      DalteNixLayoutBinding dalteNixLayout = DalteNixLayoutBinding.bind(dalteNixLayoutView);

      id = R.id.albumInfoLayout;
      View albumInfoLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (albumInfoLayoutView == null) {
        break missingId;
      }
      AlbumInfoLayoutBinding albumInfoLayout = AlbumInfoLayoutBinding.bind(albumInfoLayoutView);

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.setDataSource;
      View setDataSource = ViewBindings.findChildViewById(rootView, id);
      if (setDataSource == null) {
        break missingId;
      }

      return new PicBookDetailBinding((LinearLayout) rootView, dalteNixLayout, albumInfoLayout, bannerContainer, setDataSource);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
