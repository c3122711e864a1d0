/*
 * Binds the views of the activity_outside_listen layout to typed final fields, so callers reach
 * them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, both of which end in bind, or hands an already inflated root straight to
 * bind. bind looks up thirteen views by id under the root and stops at the first one it cannot
 * find, throwing a NullPointerException that names that id. Otherwise it casts the root to
 * ConstraintLayout and builds the binding. The binding keeps fixed references and never queries
 * the hierarchy again, so views replaced later are not reflected in its fields.
 */
package smartdevice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

public final class ActivityOutsideListenBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind sets it to the same view it was given,
   * cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumImage;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView downloadStatusIcon;

  @NonNull
  public final LinearLayout enterOutsideListenLayout;

  @NonNull
  public final RelativeLayout outsideAlbumLayout;

  @NonNull
  public final RelativeLayout titleLayout;

  /**
   * Found under the id tl_album_type and cast to TagLayout, so that view in the layout must be a
   * TagLayout or bind throws ClassCastException.
   */
  @NonNull
  public final TagLayout albumTypeTags;

  @NonNull
  public final TextView albumNameText;

  @NonNull
  public final TextView downloadStatusText;

  @NonNull
  public final TextView recoverDownloadText;

  @NonNull
  public final TextView replaceAlbumText;

  @NonNull
  public final TextView titleText;

  /**
   * Found under the id view_download_background and typed as RelativeLayout, so that view must be
   * a RelativeLayout or the cast in bind throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout downloadBackgroundView;

  /**
   * Stores the given views as they are, with no checks; only bind guarantees each argument was
   * actually found, so code that calls this directly must supply non-null views itself.
   */
  public ActivityOutsideListenBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumImage, @NonNull ImageView backButton,
      @NonNull ImageView downloadStatusIcon, @NonNull LinearLayout enterOutsideListenLayout,
      @NonNull RelativeLayout outsideAlbumLayout, @NonNull RelativeLayout titleLayout,
      @NonNull TagLayout albumTypeTags, @NonNull TextView albumNameText,
      @NonNull TextView downloadStatusText, @NonNull TextView recoverDownloadText,
      @NonNull TextView replaceAlbumText, @NonNull TextView titleText,
      @NonNull RelativeLayout downloadBackgroundView) {
    this.rootView = rootView;
    this.albumImage = albumImage;
    this.backButton = backButton;
    this.downloadStatusIcon = downloadStatusIcon;
    this.enterOutsideListenLayout = enterOutsideListenLayout;
    this.outsideAlbumLayout = outsideAlbumLayout;
    this.titleLayout = titleLayout;
    this.albumTypeTags = albumTypeTags;
    this.albumNameText = albumNameText;
    this.downloadStatusText = downloadStatusText;
    this.recoverDownloadText = recoverDownloadText;
    this.replaceAlbumText = replaceAlbumText;
    this.titleText = titleText;
    this.downloadBackgroundView = downloadBackgroundView;
  }

  /**
   * Narrows the ViewBinding return type to ConstraintLayout so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller must place the returned root itself.
   */
  @NonNull
  public static ActivityOutsideListenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOutsideListenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes LayoutInflater return the layout root rather than
    // the parent, and adding it by hand below keeps that result; a non-null parent still supplies
    // the layout params.
    View root = inflater.inflate(R.layout.activity_outside_listen, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added, so a missing view throws only after the root is
    // already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityOutsideListenBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the id of the first missing one is reported.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, which is how the code after the block knows what to report; reaching the return
    // means every lookup succeeded.
    missingId: {
      id = R.id.iv_album;
      // findChildViewById returns null when no view under the root has this id, and the cast
      // throws ClassCastException if the view it finds is of another type.
      ImageView albumImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.iv_download_status;
      ImageView downloadStatusIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusIcon == null) {
        break missingId;
      }

      id = R.id.ll_enter_outside_listen;
      LinearLayout enterOutsideListenLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (enterOutsideListenLayout == null) {
        break missingId;
      }

      id = R.id.rl_outsize_album;
      RelativeLayout outsideAlbumLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (outsideAlbumLayout == null) {
        break missingId;
      }

      id = R.id.rl_title_layout;
      RelativeLayout titleLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tl_album_type;
      TagLayout albumTypeTags = (TagLayout) ViewBindings.findChildViewById(rootView, id);
      if (albumTypeTags == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView albumNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumNameText == null) {
        break missingId;
      }

      id = R.id.tv_download_status;
      TextView downloadStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (downloadStatusText == null) {
        break missingId;
      }

      id = R.id.tv_recover_download;
      TextView recoverDownloadText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recoverDownloadText == null) {
        break missingId;
      }

      id = R.id.tv_replace_album;
      TextView replaceAlbumText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (replaceAlbumText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_download_background;
      RelativeLayout downloadBackgroundView = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (downloadBackgroundView == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when all thirteen children were found.
      return new ActivityOutsideListenBinding((ConstraintLayout) rootView, albumImage, backButton,
          downloadStatusIcon, enterOutsideListenLayout, outsideAlbumLayout, titleLayout,
          albumTypeTags, albumNameText, downloadStatusText, recoverDownloadText, replaceAlbumText,
          titleText, downloadBackgroundView);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/iv_back, so the message names the view instead of showing a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
