package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.R;

/**
 * Holds the views of app_bar_screen as the example-class detail page uses it: header, texts,
 * cover, buy note, bottom bar and the nested purchase bar (layout_purchase).
 */
public final class ExampleDetailBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnShare;

  @NonNull
  public final ExamplePurchaseBinding layoutPurchase;

  @NonNull
  public final View grpHeader;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtUnitCount;

  @NonNull
  public final TextView txtIntro;

  @NonNull
  public final TextView txtJoinCount;

  @NonNull
  public final ImageView imgCover;

  @NonNull
  public final TextView txtBuyNote;

  @NonNull
  public final View grpBottom;

  private ExampleDetailBinding(@NonNull View rootView, @NonNull AppBarLayout appBarLayout, @NonNull View btnBack, @NonNull View btnShare, @NonNull ExamplePurchaseBinding layoutPurchase, @NonNull View grpHeader, @NonNull TextView txtTitle, @NonNull TextView txtUnitCount, @NonNull TextView txtIntro, @NonNull TextView txtJoinCount, @NonNull ImageView imgCover, @NonNull TextView txtBuyNote, @NonNull View grpBottom) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBack = btnBack;
    this.btnShare = btnShare;
    this.layoutPurchase = layoutPurchase;
    this.grpHeader = grpHeader;
    this.txtTitle = txtTitle;
    this.txtUnitCount = txtUnitCount;
    this.txtIntro = txtIntro;
    this.txtJoinCount = txtJoinCount;
    this.imgCover = imgCover;
    this.txtBuyNote = txtBuyNote;
    this.grpBottom = grpBottom;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_bar_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExampleDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btn_back;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_share;
      View btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layout_purchase;
      View layoutPurchaseView = ViewBindings.findChildViewById(rootView, id);
      if (layoutPurchaseView == null) {
        break missingId;
      }
      ExamplePurchaseBinding layoutPurchase = ExamplePurchaseBinding.bind(layoutPurchaseView);

      id = R.id.grp_header;
      View grpHeader = ViewBindings.findChildViewById(rootView, id);
      if (grpHeader == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_unit_count;
      TextView txtUnitCount = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitCount == null) {
        break missingId;
      }

      id = R.id.txt_intro;
      TextView txtIntro = ViewBindings.findChildViewById(rootView, id);
      if (txtIntro == null) {
        break missingId;
      }

      id = R.id.txt_join_count;
      TextView txtJoinCount = ViewBindings.findChildViewById(rootView, id);
      if (txtJoinCount == null) {
        break missingId;
      }

      id = R.id.img_cover;
      ImageView imgCover = ViewBindings.findChildViewById(rootView, id);
      if (imgCover == null) {
        break missingId;
      }

      id = R.id.txt_buy_note;
      TextView txtBuyNote = ViewBindings.findChildViewById(rootView, id);
      if (txtBuyNote == null) {
        break missingId;
      }

      id = R.id.grp_bottom;
      View grpBottom = ViewBindings.findChildViewById(rootView, id);
      if (grpBottom == null) {
        break missingId;
      }

      return new ExampleDetailBinding((View) rootView, appBarLayout, btnBack, btnShare, layoutPurchase, grpHeader, txtTitle, txtUnitCount, txtIntro, txtJoinCount, imgCover, txtBuyNote, grpBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
