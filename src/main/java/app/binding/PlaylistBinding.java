/*
 * Binds the three required children of the playlist layout into final fields. inflate creates the
 * tree and passes it to bind. bind resolves the content area, the recycler view and the empty text
 * in that order, and throws a NullPointerException naming the first id it cannot find.
 */
package app.binding;

import com.ximalaya.ting.kid.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Typed view references for the playlist layout. rootView is the RelativeLayout root, and
 * contentArea is a separate descendant looked up by ID.
 */
public final class PlaylistBinding implements ViewBinding {
  @NonNull 
  public final RelativeLayout contentArea;

  @NonNull 
  public final TextView emptyText;

  @NonNull 
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootView;

  public PlaylistBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentArea,
      @NonNull XRecyclerView recyclerView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.contentArea = contentArea;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so parent only supplies layout params; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(2131558794, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaylistBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup so the throw below reports the one that failed.
      id = R.id.contentArea;
      RelativeLayout contentArea = ViewBindings.findChildViewById(rootView, id);
      if (contentArea == null) {
        break missingId;
      }

      id = 2131364490;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind needs a RelativeLayout root; any other type
      // throws ClassCastException once all three lookups pass.
      return new PlaylistBinding((RelativeLayout) rootView, contentArea, recyclerView,
          emptyText);
    }
    // Example: with contentArea found but the recycler view absent, id holds the recycler view's
    // id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
