/*
 * Binds a ConstraintLayout screen that holds three AllLikeTingRecyclerView lists, a banner image,
 * a nested label container and two text views. bind resolves the seven children one by one under
 * the root and returns a binding only when all are present. inflate is the usual way in: it
 * inflates the layout, attaches it if asked, and delegates to bind.
 */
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

import com.ximalaya.ting.kid.adapter.column.AllLikeTingRecyclerView;

public final class RecommendListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AllLikeTingRecyclerView hotList;

  @NonNull
  public final AllLikeTingRecyclerView list;

  @NonNull
  public final AllLikeTingRecyclerView newList;

  @NonNull
  public final ImageView banner;

  /**
   * labels is itself a ConstraintLayout and is found by id like the leaf views. The lookup
   * searches at any depth, so finding label does not depend on whether it sits inside labels.
   */
  @NonNull
  public final ConstraintLayout labels;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView playAll;

  public RecommendListBinding(@NonNull ConstraintLayout rootView,
      @NonNull AllLikeTingRecyclerView hotList, @NonNull AllLikeTingRecyclerView list,
      @NonNull AllLikeTingRecyclerView newList, @NonNull ImageView banner,
      @NonNull ConstraintLayout labels, @NonNull TextView label, @NonNull TextView playAll) {
    this.rootView = rootView;
    this.hotList = hotList;
    this.list = list;
    this.newList = newList;
    this.banner = banner;
    this.labels = labels;
    this.label = label;
    this.playAll = playAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendListBinding bind(@NonNull View view) {
    // Each lookup records its id first, and the first null jumps past the constructor call with id
    // still naming that view. For example, a missing banner leaves id at the banner's id even
    // though the three lists were already found.
    int id;
    missingId: {
      id = 2131362832;
      AllLikeTingRecyclerView hotList = ViewBindings.findChildViewById(view, 2131362832);
      if (hotList == null) {
        break missingId;
      }

      id = 2131364586;
      AllLikeTingRecyclerView list = ViewBindings.findChildViewById(view, 2131364586);
      if (list == null) {
        break missingId;
      }

      id = 2131364648;
      AllLikeTingRecyclerView newList = ViewBindings.findChildViewById(view, 2131364648);
      if (newList == null) {
        break missingId;
      }

      id = 2131364653;
      ImageView banner = ViewBindings.findChildViewById(view, 2131364653);
      if (banner == null) {
        break missingId;
      }

      id = 2131364654;
      ConstraintLayout labels = ViewBindings.findChildViewById(view, 2131364654);
      if (labels == null) {
        break missingId;
      }

      id = 2131364655;
      TextView label = ViewBindings.findChildViewById(view, 2131364655);
      if (label == null) {
        break missingId;
      }

      id = 2131364656;
      TextView playAll = ViewBindings.findChildViewById(view, 2131364656);
      if (playAll == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; the root itself is cast rather than searched
      // for.
      return new RecommendListBinding((ConstraintLayout) view, hotList, list, newList, banner,
          labels, label, playAll);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static RecommendListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the new root rather than the parent, which is
    // what bind must receive. Attaching is left to the addView below.
    View root = inflater.inflate(2131558467, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
