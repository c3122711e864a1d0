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
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout account_settings: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AccountSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox h;

  @NonNull
  public final CheckBox g;

  @NonNull
  public final CheckBox i;

  @NonNull
  public final View f;

  @NonNull
  public final View e;

  @NonNull
  public final TextView j;

  @NonNull
  public final TextView n;

  @NonNull
  public final TextView l;

  @NonNull
  public final TextView p;

  private AccountSettingsBinding(@NonNull LinearLayout rootView, @NonNull CheckBox h, @NonNull CheckBox g, @NonNull CheckBox i, @NonNull View f, @NonNull View e, @NonNull TextView j, @NonNull TextView n, @NonNull TextView l, @NonNull TextView p) {
    this.rootView = rootView;
    this.h = h;
    this.g = g;
    this.i = i;
    this.f = f;
    this.e = e;
    this.j = j;
    this.n = n;
    this.l = l;
    this.p = p;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.account_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.h;
      CheckBox h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) {
        break missingId;
      }

      id = R.id.g;
      CheckBox g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) {
        break missingId;
      }

      id = R.id.i;
      CheckBox i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) {
        break missingId;
      }

      id = R.id.f;
      View f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) {
        break missingId;
      }

      id = R.id.e;
      View e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) {
        break missingId;
      }

      id = R.id.j;
      TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) {
        break missingId;
      }

      id = R.id.n;
      TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) {
        break missingId;
      }

      id = R.id.l;
      TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) {
        break missingId;
      }

      id = R.id.p;
      TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) {
        break missingId;
      }

      return new AccountSettingsBinding((LinearLayout) rootView, h, g, i, f, e, j, n, l, p);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
