package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout interest_container: an interest row, its title, edit button, tab list and album pager.
 */
public final class InterestContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnEdit;

  @NonNull
  public final RecyclerView rvAlbumPager;

  @NonNull
  public final RecyclerView rvAlbumTab;

  @NonNull
  public final TextView tvTitle;

  private InterestContainerBinding(@NonNull LinearLayout rootView, @NonNull TextView btnEdit, @NonNull RecyclerView rvAlbumPager, @NonNull RecyclerView rvAlbumTab, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnEdit = btnEdit;
    this.rvAlbumPager = rvAlbumPager;
    this.rvAlbumTab = rvAlbumTab;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InterestContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InterestContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.interest_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InterestContainerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnEdit;
      TextView btnEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.rvAlbumPager;
      RecyclerView rvAlbumPager = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbumPager == null) {
        break missingId;
      }

      id = R.id.rvAlbumTab;
      RecyclerView rvAlbumTab = ViewBindings.findChildViewById(rootView, id);
      if (rvAlbumTab == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new InterestContainerBinding((LinearLayout) rootView, btnEdit, rvAlbumPager, rvAlbumTab, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
