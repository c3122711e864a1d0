package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout section_three: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class SectionThreeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View giftCloseBtn;

  private SectionThreeBinding(@NonNull LinearLayout rootView, @NonNull View giftCloseBtn) {
    this.rootView = rootView;
    this.giftCloseBtn = giftCloseBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionThreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionThreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_three, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionThreeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.giftCloseBtn;
      View giftCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (giftCloseBtn == null) {
        break missingId;
      }

      return new SectionThreeBinding((LinearLayout) rootView, giftCloseBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
