/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout: a
 * tag image layout, a title, a list and two text labels. The static inflate builds the view tree
 * detached and hands it to bind. bind looks up each required child by id and passes them all to
 * the constructor, or throws a NullPointerException that names the first one missing. getRoot
 * returns the same root view that bind received.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;

public final class AlbumDetailBinding7 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AlbumTagImageLayout albumTagImageLayout;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView selectTitle;

  @NonNull
  public final RecyclerView selectedItemRV;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvListenCount;

  public AlbumDetailBinding7(@NonNull ConstraintLayout rootView,
      @NonNull AlbumTagImageLayout albumTagImageLayout, @NonNull ConstraintLayout clRoot,
      @NonNull TextView selectTitle, @NonNull RecyclerView selectedItemRV,
      @NonNull TextView tvAlready, @NonNull TextView tvListenCount) {
    this.rootView = rootView;
    this.albumTagImageLayout = albumTagImageLayout;
    // clRoot is not looked up by id, because bind passes the cast root itself here, so clRoot and
    // rootView always refer to the same object.
    this.clRoot = clRoot;
    this.selectTitle = selectTitle;
    this.selectedItemRV = selectedItemRV;
    this.tvAlready = tvAlready;
    this.tvListenCount = tvListenCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumDetailBinding7 bind(@NonNull View rootView) {
    int id;
    // Each break leaves id holding the id of the required view that came back null, and control
    // jumps past the return to the throw below, so the message names the first missing view in
    // lookup order.
    missingId: {
      id = 2131361972;
      AlbumTagImageLayout albumTagImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImageLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException before the
      // remaining lookups run.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = 2131362679;
      TextView selectTitle = ViewBindings.findChildViewById(rootView, id);
      if (selectTitle == null) {
        break missingId;
      }

      id = 2131363686;
      RecyclerView selectedItemRV = ViewBindings.findChildViewById(rootView, id);
      if (selectedItemRV == null) {
        break missingId;
      }

      id = 2131364152;
      TextView tvAlready = ViewBindings.findChildViewById(rootView, id);
      if (tvAlready == null) {
        break missingId;
      }

      id = 2131364936;
      TextView tvListenCount = ViewBindings.findChildViewById(rootView, id);
      if (tvListenCount == null) {
        break missingId;
      }

      // Reached only when all four looked-up children are non-null, so every field of the returned
      // binding is set.
      return new AlbumDetailBinding7((ConstraintLayout) rootView, albumTagImageLayout, clRoot,
          selectTitle, selectedItemRV, tvAlready, tvListenCount);
    }
    // getResourceName turns the numeric id held in id into its resource name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AlbumDetailBinding7 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the new layout's root instead of the
    // parent, and bind needs that root; parent is still passed so the root gets layout params from
    // it.
    View root = inflater.inflate(2131558997, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
