package lib.app.shared.main.databinding;

import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

/**
 * Binding for layout column_fragment_all_column: the all-column page. The caller looks the views
 * up itself and builds this binding with them.
 */
public final class FragmentAllColumnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final AppCommonDefaultView defaultView;

  @NonNull
  public final FrameLayout stickyContainer;

  @NonNull
  public final ConstraintLayout networkError;

  @NonNull
  public final TextView tvFilter;

  @NonNull
  public final RecyclerView rvMainMenu;

  @NonNull
  public final LottieAnimationView loadingView;

  public FragmentAllColumnBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView rvContent,
      @NonNull AppCommonDefaultView defaultView, @NonNull FrameLayout stickyContainer,
      @NonNull ConstraintLayout networkError, @NonNull TextView tvFilter,
      @NonNull RecyclerView rvMainMenu, @NonNull LottieAnimationView loadingView) {
    this.rootView = rootView;
    this.rvContent = rvContent;
    this.defaultView = defaultView;
    this.stickyContainer = stickyContainer;
    this.networkError = networkError;
    this.tvFilter = tvFilter;
    this.rvMainMenu = rvMainMenu;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
