package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout example_unit: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class ExampleUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLocate;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View btnBack;

  @NonNull
  public final View btnStudyProgress;

  @NonNull
  public final TextView tvPunch;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View btnOpenSign;

  private ExampleUnitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLocate, @NonNull RecyclerView recyclerView, @NonNull View btnBack, @NonNull View btnStudyProgress, @NonNull TextView tvPunch, @NonNull TextView tvTitle, @NonNull View btnOpenSign) {
    this.rootView = rootView;
    this.ivLocate = ivLocate;
    this.recyclerView = recyclerView;
    this.btnBack = btnBack;
    this.btnStudyProgress = btnStudyProgress;
    this.tvPunch = tvPunch;
    this.tvTitle = tvTitle;
    this.btnOpenSign = btnOpenSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExampleUnitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.example_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExampleUnitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLocate;
      ImageView ivLocate = ViewBindings.findChildViewById(rootView, id);
      if (ivLocate == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.btnBack;
      View btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnStudyProgress;
      View btnStudyProgress = ViewBindings.findChildViewById(rootView, id);
      if (btnStudyProgress == null) {
        break missingId;
      }

      id = R.id.tvPunch;
      TextView tvPunch = ViewBindings.findChildViewById(rootView, id);
      if (tvPunch == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.btnOpenSign;
      View btnOpenSign = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenSign == null) {
        break missingId;
      }

      return new ExampleUnitBinding((LinearLayout) rootView, ivLocate, recyclerView, btnBack, btnStudyProgress, tvPunch, tvTitle, btnOpenSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
