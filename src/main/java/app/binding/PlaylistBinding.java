package app.binding;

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
 * container is a separate descendant looked up by ID.
 */
public final class PlaylistBinding implements ViewBinding {
  @NonNull 
  public final RelativeLayout container;

  @NonNull 
  public final TextView playerListEmptyNotify;

  @NonNull 
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rootView;

  public PlaylistBinding(
      @NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container,
      @NonNull XRecyclerView recyclerView,
      @NonNull TextView playerListEmptyNotify) {
    this.rootView = rootView;
    this.container = container;
    this.recyclerView = recyclerView;
    this.playerListEmptyNotify = playerListEmptyNotify;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaylistBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params here, and attaching is done by addView. That
    // call needs a non-null parent when attachToParent is true.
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
      id = 2131362778;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131364490;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131365618;
      TextView playerListEmptyNotify = ViewBindings.findChildViewById(rootView, id);
      if (playerListEmptyNotify == null) {
        break missingId;
      }

      // Because the cast runs after the lookups, a root of another type throws ClassCastException,
      // not the missing-view error.
      return new PlaylistBinding((RelativeLayout) rootView, container, recyclerView,
          playerListEmptyNotify);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
