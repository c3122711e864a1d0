package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.AnimationImageView;
import com.ximalaya.ting.kid.widget.scene.SubScenesView;

/**
 * Binding for layout fragment_scene: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class FragmentSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final View loadingView;

  @NonNull
  public final View btnPlay;

  @NonNull
  public final View btnTimer;

  @NonNull
  public final View btnNext;

  @NonNull
  public final SubScenesView subSceneListView;

  @NonNull
  public final CheckBox btnSubscribe;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final View trackInfoGroup;

  @NonNull
  public final TextView tvTrackNo;

  @NonNull
  public final TextView tvTrackTitle;

  @NonNull
  public final AnimationImageView playingIndicator;

  private FragmentSceneBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTimer, @NonNull View loadingView, @NonNull View btnPlay, @NonNull View btnTimer, @NonNull View btnNext, @NonNull SubScenesView subSceneListView, @NonNull CheckBox btnSubscribe, @NonNull LottieAnimationView animationView, @NonNull View trackInfoGroup, @NonNull TextView tvTrackNo, @NonNull TextView tvTrackTitle, @NonNull AnimationImageView playingIndicator) {
    this.rootView = rootView;
    this.tvTimer = tvTimer;
    this.loadingView = loadingView;
    this.btnPlay = btnPlay;
    this.btnTimer = btnTimer;
    this.btnNext = btnNext;
    this.subSceneListView = subSceneListView;
    this.btnSubscribe = btnSubscribe;
    this.animationView = animationView;
    this.trackInfoGroup = trackInfoGroup;
    this.tvTrackNo = tvTrackNo;
    this.tvTrackTitle = tvTrackTitle;
    this.playingIndicator = playingIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTimer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      View loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      View btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnTimer;
      View btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
        break missingId;
      }

      id = R.id.btnNext;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.subSceneListView;
      SubScenesView subSceneListView = ViewBindings.findChildViewById(rootView, id);
      if (subSceneListView == null) {
        break missingId;
      }

      id = R.id.btnSubscribe;
      CheckBox btnSubscribe = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribe == null) {
        break missingId;
      }

      id = R.id.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.trackInfoGroup;
      View trackInfoGroup = ViewBindings.findChildViewById(rootView, id);
      if (trackInfoGroup == null) {
        break missingId;
      }

      id = R.id.tvTrackNo;
      TextView tvTrackNo = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackNo == null) {
        break missingId;
      }

      id = R.id.tvTrackTitle;
      TextView tvTrackTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrackTitle == null) {
        break missingId;
      }

      id = R.id.playingIndicator;
      AnimationImageView playingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playingIndicator == null) {
        break missingId;
      }

      return new FragmentSceneBinding((LinearLayout) rootView, tvTimer, loadingView, btnPlay, btnTimer, btnNext, subSceneListView, btnSubscribe, animationView, trackInfoGroup, tvTrackNo, tvTrackTitle, playingIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
