package app.kid.core.ui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ximalaya.ting.kid.widget.lyric.LrcView;

/**
 * Binding for the full-screen lyric page: a background, previous / play-pause / next buttons and
 * the lyric view, under a ConstraintLayout root. TrackLyricFragment looks the views up itself.
 */
public final class TrackLyricBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView imageViewPrev;

  @NonNull
  public final View backgroundView;

  @NonNull
  public final ImageView imageViewPlayPause;

  @NonNull
  public final ImageView imageViewNext;

  @NonNull
  public final LrcView lyricView;

  public TrackLyricBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView imageViewPrev,
      @NonNull View backgroundView, @NonNull ImageView imageViewPlayPause,
      @NonNull ImageView imageViewNext, @NonNull LrcView lyricView) {
    this.rootLayout = rootLayout;
    this.imageViewPrev = imageViewPrev;
    this.backgroundView = backgroundView;
    this.imageViewPlayPause = imageViewPlayPause;
    this.imageViewNext = imageViewNext;
    this.lyricView = lyricView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
