/*
 * Binds the item_picture_book layout, whose top view must be a RelativeLayout, to the content,
 * error and loading groups, the subtitle group and text, the image and the error text. inflate
 * always inflates detached and binds the new view, attaching it to the parent afterwards only when
 * asked. bind looks up each child in order and throws naming the first id that is absent.
 */
package app.daltenix.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.daltenix.R;

/**
 * 绘本 item view binding 类
 */
public final class DalteNixItemBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it, so getRoot needs no cast by
   * callers.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout grpContent;

  @NonNull
  public final RelativeLayout grpError;

  @NonNull
  public final RelativeLayout grpLoading;

  @NonNull
  public final LinearLayout grpSubtitles;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView txtError;

  @NonNull
  public final TextView txtSubtitles;

  public DalteNixItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout grpContent, @NonNull RelativeLayout grpError,
      @NonNull RelativeLayout grpLoading, @NonNull LinearLayout grpSubtitles,
      @NonNull ImageView image, @NonNull TextView txtError, @NonNull TextView txtSubtitles) {
    this.rootView = rootView;
    this.grpContent = grpContent;
    this.grpError = grpError;
    this.grpLoading = grpLoading;
    this.grpSubtitles = grpSubtitles;
    this.image = image;
    this.txtError = txtError;
    this.txtSubtitles = txtSubtitles;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DalteNixItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent, when given, only supplies layout parameters and the
    // inflated view itself becomes the binding root.
    View root = inflater.inflate(R.layout.item_picture_book, parent, false);
    if (attachToParent) {
      // Adding the view after inflation attaches it just as an attach flag would, but keeps the
      // inflated view rather than the parent as the root that is bound.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DalteNixItemBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out of this block, so the code after it runs only when a
    // required view is missing, with id holding that view's id.
    missingId: {
      id = R.id.grpContent;
      RelativeLayout grpContent = ViewBindings.findChildViewById(rootView, id);
      if (grpContent == null) {
        break missingId;
      }

      // This id, like grp_loading and txt_error below, uses underscores while the field names are
      // camel case, so field names here do not mirror the ids.
      id = R.id.grp_error;
      RelativeLayout grpError = ViewBindings.findChildViewById(rootView, id);
      if (grpError == null) {
        break missingId;
      }

      id = R.id.grp_loading;
      RelativeLayout grpLoading = ViewBindings.findChildViewById(rootView, id);
      if (grpLoading == null) {
        break missingId;
      }

      id = R.id.grpSubtitles;
      LinearLayout grpSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (grpSubtitles == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.txt_error;
      TextView txtError = ViewBindings.findChildViewById(rootView, id);
      if (txtError == null) {
        break missingId;
      }

      id = R.id.txtSubtitles;
      TextView txtSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitles == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; another root type fails here with a
      // class cast exception even though all children were found.
      return new DalteNixItemBinding((RelativeLayout) rootView, grpContent, grpError, grpLoading,
          grpSubtitles, image, txtError, txtSubtitles);
    }
    // Turns the failing id into its package:type/entry name for the message, for example one
    // ending in id/grp_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
