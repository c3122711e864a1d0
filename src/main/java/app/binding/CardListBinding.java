/*
 * Binds a card layout whose root is a CardView to sixteen named descendants, among them a
 * RecyclerView, a countdown layout and several image and text views. inflate creates the tree from
 * R.layout.card_list, optionally attaches it, and passes the root to bind. bind looks up each id
 * in a fixed order and either builds the binding or throws, naming the first id it could not find.
 * Callers reach the views through public final fields that never change after construction, and
 * reach the CardView through getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.vip.VipCountDownLayout;
import com.ximalaya.ting.kid.widget.RoundCornerImageView;
import com.ximalaya.ting.kid.R;

/**
 * Every view field is required, so bind never returns a binding that holds a null view, and code
 * using one needs no null checks.
 */
public final class CardListBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * findChildViewById is generic, so the declared type is what the found view is cast to; if the
   * layout puts another class under R.id.bg, bind fails with ClassCastException at that assignment
   * instead of breaking out.
   */
  @NonNull
  public final RoundCornerImageView bg;

  @NonNull
  public final ImageView bg2;

  @NonNull
  public final TextView bg3;

  @NonNull
  public final VipCountDownLayout continuePay;

  @NonNull
  public final TextView des;

  @NonNull
  public final ImageView discount;

  @NonNull
  public final ImageView flag;

  @NonNull
  public final TextView flag2;

  @NonNull
  public final RecyclerView grid;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView middlePrice;

  @NonNull
  public final ConstraintLayout panel;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ImageView select;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final ImageView try1;

  public CardListBinding(@NonNull CardView rootView, @NonNull RoundCornerImageView bg,
      @NonNull ImageView bg2, @NonNull TextView bg3, @NonNull VipCountDownLayout continuePay,
      @NonNull TextView des, @NonNull ImageView discount, @NonNull ImageView flag,
      @NonNull TextView flag2, @NonNull RecyclerView grid, @NonNull ConstraintLayout header,
      @NonNull TextView middlePrice, @NonNull ConstraintLayout panel, @NonNull ImageView play,
      @NonNull ImageView select, @NonNull ConstraintLayout titleLayout, @NonNull ImageView try1) {
    this.rootView = rootView;
    this.bg = bg;
    this.bg2 = bg2;
    this.bg3 = bg3;
    this.continuePay = continuePay;
    this.des = des;
    this.discount = discount;
    this.flag = flag;
    this.flag2 = flag2;
    this.grid = grid;
    this.header = header;
    this.middlePrice = middlePrice;
    this.panel = panel;
    this.play = play;
    this.select = select;
    this.titleLayout = titleLayout;
    this.try1 = try1;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CardListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing required view.
    int id;
    // Lookups run in the order of the constructor's parameters, from bg to try1. If try1 alone is
    // absent, all fifteen earlier lookups still run before the throw. If des and grid are both
    // absent, the message names des, because the search stops there.
    missingId: {
      id = R.id.bg;
      RoundCornerImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg2;
      ImageView bg2 = ViewBindings.findChildViewById(rootView, id);
      if (bg2 == null) {
        break missingId;
      }

      id = R.id.bg3;
      TextView bg3 = ViewBindings.findChildViewById(rootView, id);
      if (bg3 == null) {
        break missingId;
      }

      // As with bg, a view of another class under continue_pay fails here with ClassCastException
      // rather than reaching the missing-view message.
      id = R.id.continue_pay;
      VipCountDownLayout continuePay = ViewBindings.findChildViewById(rootView, id);
      if (continuePay == null) {
        break missingId;
      }

      id = R.id.des;
      TextView des = ViewBindings.findChildViewById(rootView, id);
      if (des == null) {
        break missingId;
      }

      id = R.id.discount;
      ImageView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.flag;
      ImageView flag = ViewBindings.findChildViewById(rootView, id);
      if (flag == null) {
        break missingId;
      }

      id = R.id.flag2;
      TextView flag2 = ViewBindings.findChildViewById(rootView, id);
      if (flag2 == null) {
        break missingId;
      }

      id = R.id.grid;
      RecyclerView grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.middle_price;
      TextView middlePrice = ViewBindings.findChildViewById(rootView, id);
      if (middlePrice == null) {
        break missingId;
      }

      id = R.id.panel;
      ConstraintLayout panel = ViewBindings.findChildViewById(rootView, id);
      if (panel == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.select;
      ImageView select = ViewBindings.findChildViewById(rootView, id);
      if (select == null) {
        break missingId;
      }

      id = R.id.title_layout;
      ConstraintLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.try1;
      ImageView try1 = ViewBindings.findChildViewById(rootView, id);
      if (try1 == null) {
        break missingId;
      }

      // bind accepts any View, but a root that is not a CardView fails here with
      // ClassCastException, and only after all sixteen children have been found.
      return new CardListBinding((CardView) rootView, bg, bg2, bg3, continuePay, des, discount, flag,
          flag2, grid, header, middlePrice, panel, play, select, titleLayout, try1);
    }
    // The message carries the resource name of the id whose lookup returned null, because id is
    // reassigned before each lookup and left as it was when the block was exited.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached and added afterwards so that inflate returns the CardView
    // rather than parent, while parent still supplies its layout params. With attachToParent true,
    // parent must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after addView, so when a view is missing the root has already been added to parent
    // by the time the exception is thrown.
    return bind(root);
  }
}
