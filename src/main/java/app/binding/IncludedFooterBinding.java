package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout included_footer: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name. countdownLayout is a nested binding of the included play_record2 layout.
 */
public final class IncludedFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView buyTagIv;

  @NonNull
  public final PlayRecord2 countdownLayout;

  @NonNull
  public final TextView payBtn;

  @NonNull
  public final TextView singleBuyBtn;

  private IncludedFooterBinding(@NonNull LinearLayout rootView, @NonNull ImageView buyTagIv,
      @NonNull PlayRecord2 countdownLayout, @NonNull TextView payBtn,
      @NonNull TextView singleBuyBtn) {
    this.rootView = rootView;
    this.buyTagIv = buyTagIv;
    this.countdownLayout = countdownLayout;
    this.payBtn = payBtn;
    this.singleBuyBtn = singleBuyBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludedFooterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.included_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludedFooterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.buyTagIv;
      ImageView buyTagIv = ViewBindings.findChildViewById(rootView, id);
      if (buyTagIv == null) {
        break missingId;
      }

      id = R.id.countdownLayout;
      View countdownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countdownLayout == null) {
        break missingId;
      }
      PlayRecord2 binding_countdownLayout = PlayRecord2.bind(countdownLayout);

      id = R.id.payBtn;
      TextView payBtn = ViewBindings.findChildViewById(rootView, id);
      if (payBtn == null) {
        break missingId;
      }

      id = R.id.singleBuyBtn;
      TextView singleBuyBtn = ViewBindings.findChildViewById(rootView, id);
      if (singleBuyBtn == null) {
        break missingId;
      }

      return new IncludedFooterBinding((LinearLayout) rootView, buyTagIv, binding_countdownLayout,
          payBtn, singleBuyBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
