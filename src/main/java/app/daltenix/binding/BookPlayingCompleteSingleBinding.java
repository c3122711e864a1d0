/*
 * Holds final references to the root and eleven child views of the book_playing_complete_single
 * layout. It uses the same scheme as the serial binding, but without the detail and next buttons,
 * the books, description and combined payment-and-action groups, the list, the tag layout and the
 * total text, and with an added tips text. bind resolves each child in a fixed order and fails on
 * the first one missing; inflate fills a parent with the layout and then binds from it.
 */
package app.daltenix.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.daltenix.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;

/**
 * 整本播放完成界面-单本绘本 view binding 类
 */
public final class BookPlayingCompleteSingleBinding implements ViewBinding {
  /**
   * Root returned by getRoot; when built through inflate it is the caller's parent rather than a
   * view from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBuyVip;

  @NonNull
  public final TextView btnPayment;

  @NonNull
  public final TextView btnReplay;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final LinearLayout grpAction;

  @NonNull
  public final LinearLayout grpPayment;

  @NonNull
  public final AlbumTagImageView imgCover;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTips;

  @NonNull
  public final TextView txtTitle;

  /**
   * Assigns the arguments without checks; bind calls it only after every lookup has returned a
   * non-null view.
   */
  public BookPlayingCompleteSingleBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnBuyVip, @NonNull TextView btnPayment, @NonNull TextView btnReplay,
      @NonNull TextView btnShare, @NonNull LinearLayout grpAction,
      @NonNull LinearLayout grpPayment, @NonNull AlbumTagImageView imgCover,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTips, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuyVip = btnBuyVip;
    this.btnPayment = btnPayment;
    this.btnReplay = btnReplay;
    this.btnShare = btnShare;
    this.grpAction = grpAction;
    this.grpPayment = grpPayment;
    this.imgCover = imgCover;
    this.txtSubtitle = txtSubtitle;
    this.txtTips = txtTips;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookPlayingCompleteSingleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Annotations are not checked at runtime, so a null parent is stopped here with a clear
    // message before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null root without an attach flag makes the inflater add the layout's views to parent,
    // so bind receives parent and the inflated view returned here is ignored.
    inflater.inflate(R.layout.book_playing_complete_single, parent);
    return bind(parent);
  }

  @NonNull
  public static BookPlayingCompleteSingleBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up so that the failure path can report which view was
    // absent.
    int id;
    // Any lookup returning null breaks out of this block and skips the remaining ones; the
    // constructor call inside runs only if all eleven children exist.
    missingId: {
      id = R.id.btnBack;
      // Searches only descendants of rootView; a view found under this id but of another type
      // fails on the cast rather than on the null check.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuyVip;
      TextView btnBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyVip == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      TextView btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.btnReplay;
      TextView btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.grpAction;
      LinearLayout grpAction = ViewBindings.findChildViewById(rootView, id);
      if (grpAction == null) {
        break missingId;
      }

      id = R.id.grpPayment;
      LinearLayout grpPayment = ViewBindings.findChildViewById(rootView, id);
      if (grpPayment == null) {
        break missingId;
      }

      id = R.id.imgCover;
      AlbumTagImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTips;
      TextView txtTips = ViewBindings.findChildViewById(rootView, id);
      if (txtTips == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new BookPlayingCompleteSingleBinding(rootView, btnBack, btnBuyVip, btnPayment,
          btnReplay, btnShare, grpAction, grpPayment, imgCover, txtSubtitle, txtTips, txtTitle);
    }
    // Converts the failing id to its package:type/entry name, so a missing tips text is reported
    // with id/txtTips in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
