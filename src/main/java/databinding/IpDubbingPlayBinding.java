package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * The IP dubbing player (kid_layout_ip_dubbing_play): the stage picture, the two role covers with names and dubbers, the subtitle, the controls and the loading / failure mask.
 */
public final class IpDubbingPlayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView kidPlayerIv;

  @NonNull
  public final ImageView ipLeftCover;

  @NonNull
  public final ImageView ipRightCover;

  @NonNull
  public final LinearLayout subtitleLayout;

  @NonNull
  public final LinearLayout ipLeftRoleLayout;

  @NonNull
  public final TextView ipLeftRoleName;

  @NonNull
  public final TextView ipLeftDubber;

  @NonNull
  public final LinearLayout ipRightRoleLayout;

  @NonNull
  public final TextView ipRightRoleName;

  @NonNull
  public final TextView ipRightDubber;

  @NonNull
  public final TextView stageIndexTv;

  @NonNull
  public final ScrollView contentScrollView;

  @NonNull
  public final TextView contentTv;

  @NonNull
  public final View touchLayout;

  @NonNull
  public final FrameLayout controlLayout;

  @NonNull
  public final ImageView playBtn;

  @NonNull
  public final TextView actionBtn;

  @NonNull
  public final TextView extraActionBtn;

  @NonNull
  public final TextView centerActionBtn;

  @NonNull
  public final FrameLayout maskLayout;

  @NonNull
  public final View maskBg;

  @NonNull
  public final ImageView loadingIv;

  @NonNull
  public final TextView stateTv;

  @NonNull
  public final TextView retryBtn;

  private IpDubbingPlayBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout playerContainer, @NonNull ImageView kidPlayerIv, @NonNull ImageView ipLeftCover, @NonNull ImageView ipRightCover, @NonNull LinearLayout subtitleLayout, @NonNull LinearLayout ipLeftRoleLayout, @NonNull TextView ipLeftRoleName, @NonNull TextView ipLeftDubber, @NonNull LinearLayout ipRightRoleLayout, @NonNull TextView ipRightRoleName, @NonNull TextView ipRightDubber, @NonNull TextView stageIndexTv, @NonNull ScrollView contentScrollView, @NonNull TextView contentTv, @NonNull View touchLayout, @NonNull FrameLayout controlLayout, @NonNull ImageView playBtn, @NonNull TextView actionBtn, @NonNull TextView extraActionBtn, @NonNull TextView centerActionBtn, @NonNull FrameLayout maskLayout, @NonNull View maskBg, @NonNull ImageView loadingIv, @NonNull TextView stateTv, @NonNull TextView retryBtn) {
    this.rootView = rootView;
    this.playerContainer = playerContainer;
    this.kidPlayerIv = kidPlayerIv;
    this.ipLeftCover = ipLeftCover;
    this.ipRightCover = ipRightCover;
    this.subtitleLayout = subtitleLayout;
    this.ipLeftRoleLayout = ipLeftRoleLayout;
    this.ipLeftRoleName = ipLeftRoleName;
    this.ipLeftDubber = ipLeftDubber;
    this.ipRightRoleLayout = ipRightRoleLayout;
    this.ipRightRoleName = ipRightRoleName;
    this.ipRightDubber = ipRightDubber;
    this.stageIndexTv = stageIndexTv;
    this.contentScrollView = contentScrollView;
    this.contentTv = contentTv;
    this.touchLayout = touchLayout;
    this.controlLayout = controlLayout;
    this.playBtn = playBtn;
    this.actionBtn = actionBtn;
    this.extraActionBtn = extraActionBtn;
    this.centerActionBtn = centerActionBtn;
    this.maskLayout = maskLayout;
    this.maskBg = maskBg;
    this.loadingIv = loadingIv;
    this.stateTv = stateTv;
    this.retryBtn = retryBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpDubbingPlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.kid_layout_ip_dubbing_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpDubbingPlayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.playerContainer;
      FrameLayout playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.kidPlayerIv;
      ImageView kidPlayerIv = ViewBindings.findChildViewById(rootView, id);
      if (kidPlayerIv == null) {
        break missingId;
      }

      id = R.id.ipLeftCover;
      ImageView ipLeftCover = ViewBindings.findChildViewById(rootView, id);
      if (ipLeftCover == null) {
        break missingId;
      }

      id = R.id.ipRightCover;
      ImageView ipRightCover = ViewBindings.findChildViewById(rootView, id);
      if (ipRightCover == null) {
        break missingId;
      }

      id = R.id.subtitleLayout;
      LinearLayout subtitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLayout == null) {
        break missingId;
      }

      id = R.id.ipLeftRoleLayout;
      LinearLayout ipLeftRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLeftRoleLayout == null) {
        break missingId;
      }

      id = R.id.ipLeftRoleName;
      TextView ipLeftRoleName = ViewBindings.findChildViewById(rootView, id);
      if (ipLeftRoleName == null) {
        break missingId;
      }

      id = R.id.ipLeftDubber;
      TextView ipLeftDubber = ViewBindings.findChildViewById(rootView, id);
      if (ipLeftDubber == null) {
        break missingId;
      }

      id = R.id.ipRightRoleLayout;
      LinearLayout ipRightRoleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipRightRoleLayout == null) {
        break missingId;
      }

      id = R.id.ipRightRoleName;
      TextView ipRightRoleName = ViewBindings.findChildViewById(rootView, id);
      if (ipRightRoleName == null) {
        break missingId;
      }

      id = R.id.ipRightDubber;
      TextView ipRightDubber = ViewBindings.findChildViewById(rootView, id);
      if (ipRightDubber == null) {
        break missingId;
      }

      id = R.id.stageIndexTv;
      TextView stageIndexTv = ViewBindings.findChildViewById(rootView, id);
      if (stageIndexTv == null) {
        break missingId;
      }

      id = R.id.contentScrollView;
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = R.id.contentTv;
      TextView contentTv = ViewBindings.findChildViewById(rootView, id);
      if (contentTv == null) {
        break missingId;
      }

      id = R.id.touchLayout;
      View touchLayout = ViewBindings.findChildViewById(rootView, id);
      if (touchLayout == null) {
        break missingId;
      }

      id = R.id.controlLayout;
      FrameLayout controlLayout = ViewBindings.findChildViewById(rootView, id);
      if (controlLayout == null) {
        break missingId;
      }

      id = R.id.playBtn;
      ImageView playBtn = ViewBindings.findChildViewById(rootView, id);
      if (playBtn == null) {
        break missingId;
      }

      id = R.id.actionBtn;
      TextView actionBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionBtn == null) {
        break missingId;
      }

      id = R.id.extraActionBtn;
      TextView extraActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (extraActionBtn == null) {
        break missingId;
      }

      id = R.id.centerActionBtn;
      TextView centerActionBtn = ViewBindings.findChildViewById(rootView, id);
      if (centerActionBtn == null) {
        break missingId;
      }

      id = R.id.maskLayout;
      FrameLayout maskLayout = ViewBindings.findChildViewById(rootView, id);
      if (maskLayout == null) {
        break missingId;
      }

      id = R.id.maskBg;
      View maskBg = ViewBindings.findChildViewById(rootView, id);
      if (maskBg == null) {
        break missingId;
      }

      id = R.id.loadingIv;
      ImageView loadingIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingIv == null) {
        break missingId;
      }

      id = R.id.stateTv;
      TextView stateTv = ViewBindings.findChildViewById(rootView, id);
      if (stateTv == null) {
        break missingId;
      }

      id = R.id.retryBtn;
      TextView retryBtn = ViewBindings.findChildViewById(rootView, id);
      if (retryBtn == null) {
        break missingId;
      }

      return new IpDubbingPlayBinding((FrameLayout) rootView, playerContainer, kidPlayerIv, ipLeftCover, ipRightCover, subtitleLayout, ipLeftRoleLayout, ipLeftRoleName, ipLeftDubber, ipRightRoleLayout, ipRightRoleName, ipRightDubber, stageIndexTv, contentScrollView, contentTv, touchLayout, controlLayout, playBtn, actionBtn, extraActionBtn, centerActionBtn, maskLayout, maskBg, loadingIv, stateTv, retryBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
