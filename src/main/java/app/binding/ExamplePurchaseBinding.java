package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Holds the purchase bar of the example-class detail page: the try and purchase buttons and
 * the group that hides both.
 */
public final class ExamplePurchaseBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View btnTry;

  @NonNull
  public final TextView btnPurchase;

  @NonNull
  public final View grpPurchase;

  private ExamplePurchaseBinding(@NonNull View rootView, @NonNull View btnTry, @NonNull TextView btnPurchase, @NonNull View grpPurchase) {
    this.rootView = rootView;
    this.btnTry = btnTry;
    this.btnPurchase = btnPurchase;
    this.grpPurchase = grpPurchase;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExamplePurchaseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_try;
      View btnTry = ViewBindings.findChildViewById(rootView, id);
      if (btnTry == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      TextView btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.grp_purchase;
      View grpPurchase = ViewBindings.findChildViewById(rootView, id);
      if (grpPurchase == null) {
        break missingId;
      }

      return new ExamplePurchaseBinding((View) rootView, btnTry, btnPurchase, grpPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
