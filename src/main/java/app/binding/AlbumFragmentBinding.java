package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Holds the required views of one layout rooted at a CoordinatorLayout. Every field is non-null
 * once constructed.
 */
public final class AlbumFragmentBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AlbumTagImageView albumHead;

  @NonNull
  public final LinearLayout linearContainer;

  @NonNull
  public final TextView playAll;

  @NonNull
  public final TextView playTime;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView statPlayCount;

  @NonNull
  public final TextView statTrackCount;

  @NonNull
  public final TextView textSort;

  /**
   * Five TextView parameters sit in a row, so a swap among playAll, playTime, statPlayCount,
   * statTrackCount and textSort compiles and silently binds the wrong view. linearContainer also
   * comes before albumHead, unlike the fields.
   */
  public AlbumFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout linearContainer, @NonNull AlbumTagImageView albumHead,
      @NonNull XRecyclerView recyclerView, @NonNull TextView playAll, @NonNull TextView playTime,
      @NonNull TextView statPlayCount, @NonNull TextView statTrackCount,
      @NonNull TextView textSort) {
    this.rootView = rootView;
    this.linearContainer = linearContainer;
    this.albumHead = albumHead;
    this.playAll = playAll;
    this.playTime = playTime;
    this.recyclerView = recyclerView;
    this.statPlayCount = statPlayCount;
    this.statTrackCount = statTrackCount;
    this.textSort = textSort;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached so the parent only supplies layout params. attachToParent true needs a
   * non-null parent.
   */
  @NonNull
  public static AlbumFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558755, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id always holds the last id tried, so a break reports the first missing view in this order.
    missingId: {
      id = 2131362778;
      LinearLayout linearContainer = ViewBindings.findChildViewById(rootView, id);
      if (linearContainer == null) {
        break missingId;
      }

      id = 2131363231;
      AlbumTagImageView albumHead = ViewBindings.findChildViewById(rootView, id);
      if (albumHead == null) {
        break missingId;
      }

      id = 2131364490;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131365072;
      TextView playAll = ViewBindings.findChildViewById(rootView, id);
      if (playAll == null) {
        break missingId;
      }

      id = 2131365082;
      TextView playTime = ViewBindings.findChildViewById(rootView, id);
      if (playTime == null) {
        break missingId;
      }

      id = 2131365175;
      TextView statPlayCount = ViewBindings.findChildViewById(rootView, id);
      if (statPlayCount == null) {
        break missingId;
      }

      id = 2131365226;
      TextView statTrackCount = ViewBindings.findChildViewById(rootView, id);
      if (statTrackCount == null) {
        break missingId;
      }

      id = 2131365253;
      TextView textSort = ViewBindings.findChildViewById(rootView, id);
      if (textSort == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a CoordinatorLayout. It
      // runs only after all children were found.
      return new AlbumFragmentBinding((CoordinatorLayout) rootView, linearContainer, albumHead,
          recyclerView, playAll, playTime, statPlayCount, statTrackCount, textSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
