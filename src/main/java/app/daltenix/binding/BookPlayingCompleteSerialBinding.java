/*
 * Holds final references to the root and eighteen child views of the book_playing_complete_serial
 * layout, so callers reach its buttons, groups, cover, tag layout, list and texts without doing
 * their own lookups. The static bind method finds every child under a given root and passes them
 * all to the constructor. inflate first fills a parent with the layout and then binds from that
 * same parent. Every field is set once in the constructor and cannot change afterwards.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.daltenix.R;
import com.ximalaya.ting.kid.widget.AlbumTagImageView;
import com.ximalaya.ting.kid.widget.taglayout.TagLayout;

/**
 * 整本播放完成界面-系列绘本 view binding 类
 */
public final class BookPlayingCompleteSerialBinding implements ViewBinding {
  /**
   * Root of the binding and the view getRoot returns; when the binding is built by inflate, this
   * is the parent passed in, not a view created from the layout.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnBuyVip;

  @NonNull
  public final TextView btnDetail;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final TextView btnPayment;

  @NonNull
  public final TextView btnReplay;

  @NonNull
  public final TextView btnShare;

  @NonNull
  public final LinearLayout grpAction;

  @NonNull
  public final LinearLayout grpBooks;

  @NonNull
  public final LinearLayout grpDesc;

  @NonNull
  public final LinearLayout grpPayment;

  @NonNull
  public final RelativeLayout grpPaymentAndAction;

  @NonNull
  public final AlbumTagImageView imgCover;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TagLayout tagLayout;

  @NonNull
  public final TextView txtSubtitle;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtTotal;

  /**
   * Stores each view as given and checks nothing, so bind is the path that ensures every argument
   * was actually found.
   */
  public BookPlayingCompleteSerialBinding(@NonNull View rootView, @NonNull ImageView btnBack,
      @NonNull TextView btnBuyVip, @NonNull TextView btnDetail, @NonNull TextView btnNext,
      @NonNull TextView btnPayment, @NonNull TextView btnReplay, @NonNull TextView btnShare,
      @NonNull LinearLayout grpAction, @NonNull LinearLayout grpBooks,
      @NonNull LinearLayout grpDesc, @NonNull LinearLayout grpPayment,
      @NonNull RelativeLayout grpPaymentAndAction, @NonNull AlbumTagImageView imgCover,
      @NonNull RecyclerView recyclerView, @NonNull TagLayout tagLayout,
      @NonNull TextView txtSubtitle, @NonNull TextView txtTitle, @NonNull TextView txtTotal) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBuyVip = btnBuyVip;
    this.btnDetail = btnDetail;
    this.btnNext = btnNext;
    this.btnPayment = btnPayment;
    this.btnReplay = btnReplay;
    this.btnShare = btnShare;
    this.grpAction = grpAction;
    this.grpBooks = grpBooks;
    this.grpDesc = grpDesc;
    this.grpPayment = grpPayment;
    this.grpPaymentAndAction = grpPaymentAndAction;
    this.imgCover = imgCover;
    this.recyclerView = recyclerView;
    this.tagLayout = tagLayout;
    this.txtSubtitle = txtSubtitle;
    this.txtTitle = txtTitle;
    this.txtTotal = txtTotal;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BookPlayingCompleteSerialBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The non-null annotation is not enforced at runtime, so a null parent is rejected here with
    // an exception naming the argument instead of failing later inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflating with a non-null root and no attach flag adds the layout's views to parent. That is
    // why the children are then searched under parent itself, and the view returned by inflate is
    // not used.
    inflater.inflate(R.layout.book_playing_complete_serial, parent);
    return bind(parent);
  }

  @NonNull
  public static BookPlayingCompleteSerialBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress so that, after a break, the error message names
    // exactly the view that was missing.
    int id;
    // Each lookup leaves this labelled block on its first null result and skips the rest. Only
    // when all eighteen are found does the return inside run, so reaching the code after the block
    // means a required view was absent.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. The result is cast to the declared type, so a view of another
      // type under this id fails with a class cast exception rather than the missing-view one.
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBuyVip;
      TextView btnBuyVip = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyVip == null) {
        break missingId;
      }

      id = R.id.btnDetail;
      TextView btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btnNext;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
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

      id = R.id.grpBooks;
      LinearLayout grpBooks = ViewBindings.findChildViewById(rootView, id);
      if (grpBooks == null) {
        break missingId;
      }

      id = R.id.grpDesc;
      LinearLayout grpDesc = ViewBindings.findChildViewById(rootView, id);
      if (grpDesc == null) {
        break missingId;
      }

      id = R.id.grpPayment;
      LinearLayout grpPayment = ViewBindings.findChildViewById(rootView, id);
      if (grpPayment == null) {
        break missingId;
      }

      id = R.id.grpPaymentAndAction;
      RelativeLayout grpPaymentAndAction = ViewBindings.findChildViewById(rootView, id);
      if (grpPaymentAndAction == null) {
        break missingId;
      }

      id = R.id.imgCover;
      AlbumTagImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      TagLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      id = R.id.txtSubtitle;
      TextView txtSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (txtSubtitle == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txtTotal;
      TextView txtTotal = ViewBindings.findChildViewById(rootView, id);
      if (txtTotal == null) {
        break missingId;
      }

      return new BookPlayingCompleteSerialBinding(rootView, btnBack, btnBuyVip, btnDetail, btnNext,
          btnPayment, btnReplay, btnShare, grpAction, grpBooks, grpDesc, grpPayment,
          grpPaymentAndAction, imgCover, recyclerView, tagLayout, txtSubtitle, txtTitle, txtTotal);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing txtTotal
    // gives a message ending in id/txtTotal.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
