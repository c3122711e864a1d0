package binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout kid_item_put_to_bed_tryout: the tryout countdown (two value and unit pairs)
 * and its buy button in the sleep-mode settings dialog.
 */
public final class KidItemPutToBedTryoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvFirstValue;

  @NonNull
  public final TextView tvFirstUnit;

  @NonNull
  public final TextView tvSecondValue;

  @NonNull
  public final TextView tvSecondUnit;

  @NonNull
  public final TextView tvBuy;

  private KidItemPutToBedTryoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvFirstValue, @NonNull TextView tvFirstUnit,
      @NonNull TextView tvSecondValue, @NonNull TextView tvSecondUnit, @NonNull TextView tvBuy) {
    this.rootView = rootView;
    this.tvFirstValue = tvFirstValue;
    this.tvFirstUnit = tvFirstUnit;
    this.tvSecondValue = tvSecondValue;
    this.tvSecondUnit = tvSecondUnit;
    this.tvBuy = tvBuy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static KidItemPutToBedTryoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvFirstValue;
      TextView tvFirstValue = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstValue == null) {
        break missingId;
      }
      id = R.id.tvFirstUnit;
      TextView tvFirstUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstUnit == null) {
        break missingId;
      }
      id = R.id.tvSecondValue;
      TextView tvSecondValue = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondValue == null) {
        break missingId;
      }
      id = R.id.tvSecondUnit;
      TextView tvSecondUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondUnit == null) {
        break missingId;
      }
      id = R.id.tvBuy;
      TextView tvBuy = ViewBindings.findChildViewById(rootView, id);
      if (tvBuy == null) {
        break missingId;
      }
      return new KidItemPutToBedTryoutBinding((LinearLayout) rootView, tvFirstValue, tvFirstUnit,
          tvSecondValue, tvSecondUnit, tvBuy);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
