/*
 * Binds the dialog_paid_edit layout to typed fields: two text inputs, an album tag image, two side
 * layouts and three labels under a ConstraintLayout root. inflate inflates the layout and
 * delegates to bind. bind resolves the eight children in a fixed order and throws a
 * NullPointerException naming the first one not found. The root passed to bind must be a
 * ConstraintLayout, since it is cast when the instance is built.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.R;

public final class EditPanelBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final AlbumTagImageView albumTagImage;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final TextView confirmTxt;

  @NonNull
  public final TextView topTxt;

  @NonNull
  public final TextView txtVip;

  public EditPanelBinding(@NonNull ConstraintLayout rootView, @NonNull EditText contentEdit,
      @NonNull EditText nameEdit, @NonNull AlbumTagImageView albumTagImage,
      @NonNull LinearLayout leftLayout, @NonNull LinearLayout rightLayout,
      @NonNull TextView confirmTxt, @NonNull TextView topTxt, @NonNull TextView txtVip) {
    this.rootView = rootView;
    this.contentEdit = contentEdit;
    this.nameEdit = nameEdit;
    this.albumTagImage = albumTagImage;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.confirmTxt = confirmTxt;
    this.topTxt = topTxt;
    this.txtVip = txtVip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here; with attachToParent false the returned root
    // stays unattached, and with true the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_paid_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditPanelBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out with id still set to it and skips the return, so the lines after
    // the block are reached only when a lookup fails.
    missingId: {
      id = R.id.contentEdit;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.nameEdit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.albumTagImage;
      // The generic lookup result is cast to AlbumTagImageView at this assignment, so the view
      // with this id must be that widget type or a ClassCastException is thrown.
      AlbumTagImageView albumTagImage = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImage == null) {
        break missingId;
      }

      id = R.id.leftLayout;
      LinearLayout leftLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftLayout == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.confirmTxt;
      TextView confirmTxt = ViewBindings.findChildViewById(rootView, id);
      if (confirmTxt == null) {
        break missingId;
      }

      id = R.id.topTxt;
      TextView topTxt = ViewBindings.findChildViewById(rootView, id);
      if (topTxt == null) {
        break missingId;
      }

      id = R.id.txtVip;
      TextView txtVip = ViewBindings.findChildViewById(rootView, id);
      if (txtVip == null) {
        break missingId;
      }

      // Fields share the names of their ids, so each argument lands in the field of the same name;
      // the root must be a ConstraintLayout for the cast.
      return new EditPanelBinding((ConstraintLayout) rootView, contentEdit, nameEdit,
          albumTagImage, leftLayout, rightLayout, confirmTxt, topTxt, txtVip);
    }
    // Only the first missing view is reported; for example, if both nameEdit and txtVip are
    // absent, the message names nameEdit because it is searched earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
