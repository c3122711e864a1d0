package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.flexbox.FlexboxLayout;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout flexbox_text: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class FlexboxTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View titleText;

  @NonNull
  public final FlexboxLayout tagsLayout;

  @NonNull
  public final View priceText;

  @NonNull
  public final FlexboxLayout actionsLayout;

  private FlexboxTextBinding(@NonNull LinearLayout rootView, @NonNull View titleText, @NonNull FlexboxLayout tagsLayout, @NonNull View priceText, @NonNull FlexboxLayout actionsLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.tagsLayout = tagsLayout;
    this.priceText = priceText;
    this.actionsLayout = actionsLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexboxTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FlexboxTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.flexbox_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlexboxTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      View titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tagsLayout;
      FlexboxLayout tagsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagsLayout == null) {
        break missingId;
      }

      id = R.id.priceText;
      View priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.actionsLayout;
      FlexboxLayout actionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionsLayout == null) {
        break missingId;
      }

      return new FlexboxTextBinding((LinearLayout) rootView, titleText, tagsLayout, priceText, actionsLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
