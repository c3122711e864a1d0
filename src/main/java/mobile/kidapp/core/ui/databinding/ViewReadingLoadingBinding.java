package mobile.kidapp.core.ui.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding for layout cocos_layout_reading_loading_view: a ConstraintLayout holding the close button,
 * the loading and cloud images, the progress layer and the percentage text. ReadingLoadingView
 * looks the views up itself and hands them in.
 */
public final class ViewReadingLoadingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgLoading;

  @NonNull
  public final ImageView imgCloud;

  @NonNull
  public final RelativeLayout layoutProgress;

  @NonNull
  public final TextView txtProgress;

  public ViewReadingLoadingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imgClose,
      @NonNull ImageView imgLoading, @NonNull ImageView imgCloud,
      @NonNull RelativeLayout layoutProgress, @NonNull TextView txtProgress) {
    this.rootView = rootView;
    this.imgClose = imgClose;
    this.imgLoading = imgLoading;
    this.imgCloud = imgCloud;
    this.layoutProgress = layoutProgress;
    this.txtProgress = txtProgress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
