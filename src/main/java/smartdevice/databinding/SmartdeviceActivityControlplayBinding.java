/*
 * Binds the views of the smartdevice_activity_controlplay layout to typed final fields for a
 * playback control screen. The inflate overloads inflate the layout and hand the root to bind,
 * which can also be called on a root inflated elsewhere. bind first treats the root itself as the
 * content layout, then looks up eighteen child views by id in a fixed order. On the first miss it
 * throws a NullPointerException naming the missing id; otherwise it passes the root twice, as
 * rootView and as contentLayout, plus every child, to the constructor. The fields are final and
 * set once, so the binding reflects the hierarchy only as it was at bind time.
 */
package smartdevice.databinding;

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

import com.sylador.xiaoyasmartdevice.R;
import com.sylador.xiaoyasmartdevice.view.BatteryView;
import com.sylador.xiaoyasmartdevice.view.ReversePlayProgressBar;
import com.ximalaya.ting.android.framework.view.image.RoundImageView;

public final class SmartdeviceActivityControlplayBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the view bind received, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind fills it with the root itself, so contentLayout and rootView refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView backward15sButton;

  @NonNull
  public final ImageView closePageButton;

  @NonNull
  public final ImageView forward15sButton;

  @NonNull
  public final ImageView speakerPlaylistButton;

  @NonNull
  public final ImageView speakerSpeedButton;

  @NonNull
  public final ImageView speakerVolumeButton;

  @NonNull
  public final FrameLayout deviceInfoLayout;

  /**
   * Found under grp_play_bar and cast to ConstraintLayout, so that view in the layout must be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout playBarGroup;

  /**
   * Found under ic_battery and cast to BatteryView; a view of another type there makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final BatteryView batteryView;

  /**
   * Typed as RoundImageView here, while the same id in the outside-listen layout is a plain
   * ImageView; each binding casts to its own layout's type.
   */
  @NonNull
  public final RoundImageView albumImage;

  /**
   * Found under iv_album_bg but typed as FrameLayout, so that view must be a FrameLayout despite
   * the image-style id.
   */
  @NonNull
  public final FrameLayout albumBackgroundLayout;

  @NonNull
  public final ImageView playerIcon;

  @NonNull
  public final LinearLayout skillContainer;

  /**
   * Found under play_progress_bar and cast to ReversePlayProgressBar, which the layout must use
   * for that id.
   */
  @NonNull
  public final ReversePlayProgressBar progressBar;

  @NonNull
  public final TextView albumNameText;

  @NonNull
  public final TextView speakerStatusText;

  @NonNull
  public final TextView speakerTitleText;

  @NonNull
  public final TextView trackNameText;

  /**
   * Takes rootView and contentLayout as separate arguments although bind passes the same view for
   * both; a direct caller passing two different views would make getRoot and contentLayout
   * disagree.
   */
  public SmartdeviceActivityControlplayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView backward15sButton,
      @NonNull ImageView closePageButton, @NonNull ImageView forward15sButton,
      @NonNull ImageView speakerPlaylistButton, @NonNull ImageView speakerSpeedButton,
      @NonNull ImageView speakerVolumeButton, @NonNull FrameLayout deviceInfoLayout,
      @NonNull ConstraintLayout playBarGroup, @NonNull BatteryView batteryView,
      @NonNull RoundImageView albumImage, @NonNull FrameLayout albumBackgroundLayout,
      @NonNull ImageView playerIcon, @NonNull LinearLayout skillContainer,
      @NonNull ReversePlayProgressBar progressBar, @NonNull TextView albumNameText,
      @NonNull TextView speakerStatusText, @NonNull TextView speakerTitleText,
      @NonNull TextView trackNameText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.backward15sButton = backward15sButton;
    this.closePageButton = closePageButton;
    this.forward15sButton = forward15sButton;
    this.speakerPlaylistButton = speakerPlaylistButton;
    this.speakerSpeedButton = speakerSpeedButton;
    this.speakerVolumeButton = speakerVolumeButton;
    this.deviceInfoLayout = deviceInfoLayout;
    this.playBarGroup = playBarGroup;
    this.batteryView = batteryView;
    this.albumImage = albumImage;
    this.albumBackgroundLayout = albumBackgroundLayout;
    this.playerIcon = playerIcon;
    this.skillContainer = skillContainer;
    this.progressBar = progressBar;
    this.albumNameText = albumNameText;
    this.speakerStatusText = speakerStatusText;
    this.speakerTitleText = speakerTitleText;
    this.trackNameText = trackNameText;
  }

  /**
   * Narrows the return type to ConstraintLayout, so callers need no cast to use the root.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, leaving the caller to add the returned root where it
   * belongs.
   */
  @NonNull
  public static SmartdeviceActivityControlplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartdeviceActivityControlplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so LayoutInflater returns this layout's root rather than the parent;
    // when a parent is given it still supplies layout params for the root.
    View root = inflater.inflate(R.layout.smartdevice_activity_controlplay, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws only once the root already sits in
    // parent.
    return bind(root);
  }

  @NonNull
  public static SmartdeviceActivityControlplayBinding bind(@NonNull View rootView) {
    // Looks up each required direct child; the id of the first missing one is reported.
    int id;
    // A failed lookup breaks out of this block leaving id set to the view that was not found; only
    // when all eighteen lookups succeed does control reach the return inside.
    missingId: {
      // Casting the root first means a root that is not a ConstraintLayout throws
      // ClassCastException before any child lookup, rather than the NullPointerException used for
      // missing children.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.btn_backward_15s;
      // findChildViewById yields null when no view under the root carries this id; the cast throws
      // ClassCastException when the found view has another type.
      ImageView backward15sButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backward15sButton == null) {
        break missingId;
      }

      id = R.id.btn_close_page;
      ImageView closePageButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closePageButton == null) {
        break missingId;
      }

      id = R.id.btn_forward_15s;
      ImageView forward15sButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (forward15sButton == null) {
        break missingId;
      }

      id = R.id.btn_speaker_playlist;
      ImageView speakerPlaylistButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakerPlaylistButton == null) {
        break missingId;
      }

      id = R.id.btn_speaker_speed;
      ImageView speakerSpeedButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakerSpeedButton == null) {
        break missingId;
      }

      id = R.id.btn_speaker_volume;
      ImageView speakerVolumeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (speakerVolumeButton == null) {
        break missingId;
      }

      id = R.id.device_info;
      FrameLayout deviceInfoLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoLayout == null) {
        break missingId;
      }

      id = R.id.grp_play_bar;
      ConstraintLayout playBarGroup = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (playBarGroup == null) {
        break missingId;
      }

      id = R.id.ic_battery;
      BatteryView batteryView = (BatteryView) ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      // The id iv_album also appears in the outside-listen layout, but the lookup is scoped to
      // this root, so only this layout's view is found.
      id = R.id.iv_album;
      RoundImageView albumImage = (RoundImageView) ViewBindings.findChildViewById(rootView, id);
      if (albumImage == null) {
        break missingId;
      }

      id = R.id.iv_album_bg;
      FrameLayout albumBackgroundLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (albumBackgroundLayout == null) {
        break missingId;
      }

      id = R.id.iv_player_icon;
      ImageView playerIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (playerIcon == null) {
        break missingId;
      }

      id = R.id.lin_skill_container;
      LinearLayout skillContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (skillContainer == null) {
        break missingId;
      }

      id = R.id.play_progress_bar;
      ReversePlayProgressBar progressBar = (ReversePlayProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tv_album_name;
      TextView albumNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (albumNameText == null) {
        break missingId;
      }

      id = R.id.tv_speaker_status;
      TextView speakerStatusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speakerStatusText == null) {
        break missingId;
      }

      id = R.id.tv_speaker_title;
      TextView speakerTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (speakerTitleText == null) {
        break missingId;
      }

      id = R.id.tv_track_name;
      TextView trackNameText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (trackNameText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once through contentLayout, so both fields
      // hold the same view.
      return new SmartdeviceActivityControlplayBinding((ConstraintLayout) rootView, contentLayout,
          backward15sButton, closePageButton, forward15sButton, speakerPlaylistButton,
          speakerSpeedButton, speakerVolumeButton, deviceInfoLayout, playBarGroup, batteryView,
          albumImage, albumBackgroundLayout, playerIcon, skillContainer, progressBar, albumNameText,
          speakerStatusText, speakerTitleText, trackNameText);
    }
    // getResourceName converts the integer id into a readable name of the form
    // package:id/btn_close_page for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
