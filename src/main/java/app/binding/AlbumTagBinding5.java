/*
 * Wraps the album_tag layout so callers reach its divider, tag image and two text views through
 * typed final fields. inflate builds the view tree and passes it to bind, and bind can also be
 * called on a view already inflated from this layout. A missing child stops binding with a
 * NullPointerException that names the resource id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.R;

public final class AlbumTagBinding5 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final AlbumTagImageLayout tagImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  public AlbumTagBinding5(@NonNull ConstraintLayout rootView, @NonNull View dividerView,
      @NonNull AlbumTagImageLayout tagImage, @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.tagImage = tagImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlbumTagBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so parent only supplies layout params. The view is added on the next
    // line, so passing attachToParent as true needs a non-null parent.
    View root = inflater.inflate(R.layout.album_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlbumTagBinding5 bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when the block is left early it still holds the id of the
    // first child not found. Children after that one are never looked up.
    missingId: {
      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, R.id.dividerView);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.coverImage;
      // The tagImage field is filled from the view whose id is coverImage.
      AlbumTagImageLayout tagImage = ViewBindings.findChildViewById(rootView, R.id.coverImage);
      if (tagImage == null) {
        break missingId;
      }

      id = R.id.tagTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, R.id.tagTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tagSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, R.id.tagSubtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast needs the layout root to be a ConstraintLayout, otherwise a ClassCastException is
      // thrown here.
      return new AlbumTagBinding5((ConstraintLayout) rootView, dividerView, tagImage, titleText,
          subtitleText);
    }
    // getResourceName turns the numeric id into a full name of the form package:id/tagTitleText,
    // which goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
