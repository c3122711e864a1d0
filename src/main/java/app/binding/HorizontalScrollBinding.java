/*
 * Gives typed access to the views of one layout whose root is a ConstraintLayout, so callers read
 * fields instead of calling findViewById. No inflate method is offered, so the caller inflates the
 * layout and hands its root to bind. bind looks up nine child IDs below that root, stops at the
 * first one absent, and otherwise builds the binding through the constructor.
 */
package app.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

public final class HorizontalScrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout infoPanel;

  @NonNull
  public final TextView priceText;

  /**
   * Holds the view found under R.id.icon_view, which the constructor receives as iconView.
   */
  @NonNull
  public final ImageView roleLeftIv;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final HorizontalScrollView tagScroll;

  /**
   * Holds the view found under R.id.arrow_icon, which the constructor receives as arrowIcon.
   */
  @NonNull
  public final ImageView roleRightIv;

  @NonNull
  public final TextView footerText;

  public HorizontalScrollBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull ConstraintLayout infoPanel,
      @NonNull TextView priceText, @NonNull ImageView iconView, @NonNull TextView nameText,
      @NonNull HorizontalScrollView tagScroll, @NonNull ImageView arrowIcon,
      @NonNull TextView footerText) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoPanel = infoPanel;
    this.priceText = priceText;
    this.roleLeftIv = iconView;
    this.nameText = nameText;
    this.tagScroll = tagScroll;
    this.roleRightIv = arrowIcon;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static HorizontalScrollBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // Each break leaves this block with id still set to the lookup that failed. For example, if
    // title_text is found but subtitle_text is not, id holds R.id.subtitle_text and the message
    // ends in the full resource name, of the form <package>:id/subtitle_text.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.info_panel;
      ConstraintLayout infoPanel = ViewBindings.findChildViewById(rootView, id);
      if (infoPanel == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.icon_view;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tag_scroll;
      HorizontalScrollView tagScroll = ViewBindings.findChildViewById(rootView, id);
      if (tagScroll == null) {
        break missingId;
      }

      id = R.id.arrow_icon;
      ImageView arrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (arrowIcon == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast runs only after all nine lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view error.
      return new HorizontalScrollBinding((ConstraintLayout) rootView, titleText, subtitleText,
          infoPanel, priceText, iconView, nameText, tagScroll, arrowIcon, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
