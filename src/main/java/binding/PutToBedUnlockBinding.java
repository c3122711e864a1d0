package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout put_to_bed_unlock: the unlock button of the sleep-mode settings dialog.
 */
public final class PutToBedUnlockBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnUnlock;

  private PutToBedUnlockBinding(@NonNull FrameLayout rootView, @NonNull TextView btnUnlock) {
    this.rootView = rootView;
    this.btnUnlock = btnUnlock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PutToBedUnlockBinding bind(@NonNull View rootView) {
    TextView btnUnlock = ViewBindings.findChildViewById(rootView, R.id.btnUnlock);
    if (btnUnlock == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.btnUnlock)));
    }
    return new PutToBedUnlockBinding((FrameLayout) rootView, btnUnlock);
  }
}
