/*
 * Binds the player_track_detail layout, whose root is a ConstraintLayout, to nineteen final
 * fields. Two of these fields are nested TrackSectionBinding objects built from the views with ids
 * btnDetail and cover. bind resolves seventeen children in a fixed order and stops at the first
 * missing one with a NullPointerException carrying its resource name; the root itself is cast
 * rather than searched. The constructor stores its arguments under field names that mostly differ
 * from the layout ids, so the mapping is fixed by argument position. Both inflate overloads end in
 * the same bind call.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.R;

public final class TrackDetailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AlbumTagImageLayout albumTagImage;

  /**
   * Nested binding built by TrackSectionBinding.bind from the view with id btnDetail.
   */
  @NonNull
  public final TrackSectionBinding btnDetail;

  /**
   * Nested binding built by TrackSectionBinding.bind from the view with id cover.
   */
  @NonNull
  public final TrackSectionBinding cover;

  /**
   * Filled from the view with id bottomBar.
   */
  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * Filled from the view with id badgeText.
   */
  @NonNull
  public final TextView badgeView;

  /**
   * Filled from the view with id btnBuy.
   */
  @NonNull
  public final TextView priceView;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Filled from the view with id badgeImage.
   */
  @NonNull
  public final ImageView firstImage;

  /**
   * Same object as rootView, because bind passes the cast root for both parameters.
   */
  @NonNull
  public final ConstraintLayout actionLayout;

  /**
   * Filled from the view with id btnShare.
   */
  @NonNull
  public final ImageView secondImage;

  /**
   * Filled from the view with id playerPlayImage.
   */
  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final ImageView iconView;

  /**
   * Filled from the view with id ll1.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * Filled from the view with id playerRunningView.
   */
  @NonNull
  public final TextView footerTextView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView titleView;

  /**
   * Parameters keep layout-id names and are assigned to differently named fields, so the call in
   * bind must pass them in exactly this order.
   */
  public TrackDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlbumTagImageLayout albumTagImage, @NonNull TrackSectionBinding btnDetail,
      @NonNull TrackSectionBinding cover, @NonNull ConstraintLayout bottomBar,
      @NonNull TextView badgeText, @NonNull TextView btnBuy, @NonNull TextView btnMore,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView badgeImage,
      @NonNull ConstraintLayout playerPlayImageLayout, @NonNull ImageView btnShare,
      @NonNull ImageView playerPlayImage, @NonNull ImageView iconImage, @NonNull FrameLayout ll1,
      @NonNull TextView playerRunningView, @NonNull LinearLayout infoLayout,
      @NonNull TextView subtitleView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.albumTagImage = albumTagImage;
    this.btnDetail = btnDetail;
    this.cover = cover;
    this.bottomLayout = bottomBar;
    this.badgeView = badgeText;
    this.priceView = btnBuy;
    this.btnMore = btnMore;
    this.contentLayout = contentLayout;
    this.firstImage = badgeImage;
    this.actionLayout = playerPlayImageLayout;
    this.secondImage = btnShare;
    this.thirdImage = playerPlayImage;
    this.iconView = iconImage;
    this.frameLayout = ll1;
    this.footerTextView = playerRunningView;
    this.infoLayout = infoLayout;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no container layout params and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TrackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the parent only supplies layout params; when attachToParent is
    // true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.player_track_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrackDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.albumTagImage;
      AlbumTagImageLayout albumTagImage = ViewBindings.findChildViewById(rootView, id);
      if (albumTagImage == null) {
        break missingId;
      }

      id = R.id.btnDetail;
      // Taken as a plain View and wrapped by TrackSectionBinding.bind; only the wrapper is kept.
      View btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }
      TrackSectionBinding binding_btnDetail = TrackSectionBinding.bind(btnDetail);

      id = R.id.cover;
      View cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }
      // A second, separate TrackSectionBinding, built over the cover view instead of btnDetail.
      TrackSectionBinding binding_cover = TrackSectionBinding.bind(cover);

      id = R.id.bottomBar;
      ConstraintLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.badgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = R.id.btnBuy;
      TextView btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.btnMore;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.badgeImage;
      ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
      if (badgeImage == null) {
        break missingId;
      }

      // This layout is the root view itself, not a looked-up child.
      ConstraintLayout playerPlayImageLayout = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup, so a root that is not a ConstraintLayout
      // throws ClassCastException even when a later view is also missing.
      id = R.id.btnShare;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.playerPlayImage;
      ImageView playerPlayImage = ViewBindings.findChildViewById(rootView, id);
      if (playerPlayImage == null) {
        break missingId;
      }

      // A literal int id rather than an R.id constant; it must equal the id compiled into the
      // layout, and a miss is named through getResourceName like the others.
      id = 2131364297;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.ll1;
      FrameLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.playerRunningView;
      TextView playerRunningView = ViewBindings.findChildViewById(rootView, id);
      if (playerRunningView == null) {
        break missingId;
      }

      // Another literal int id, subject to the same rule as the one for iconImage.
      id = 2131364814;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Argument order must match the constructor; for example, btnBuy lands in priceView and ll1
      // lands in frameLayout.
      return new TrackDetailBinding(playerPlayImageLayout, albumTagImage, binding_btnDetail,
          binding_cover, bottomBar, badgeText, btnBuy, btnMore, contentLayout, badgeImage,
          playerPlayImageLayout, btnShare, playerPlayImage, iconImage, ll1, playerRunningView,
          infoLayout, subtitleView, titleView);
    }
    // Only the first missing id is named; for example, if cover and titleView are both absent, the
    // message ends in :id/cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
