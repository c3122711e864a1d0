package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Holds the title bar of the example-class detail page: its group, title text and cover image.
 */
public final class ExampleDetailTitleBarBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View appBaseGrpTitleBar;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageView imgTitle;

  private ExampleDetailTitleBarBinding(@NonNull View rootView, @NonNull View appBaseGrpTitleBar, @NonNull TextView txtTitle, @NonNull ImageView imgTitle) {
    this.rootView = rootView;
    this.appBaseGrpTitleBar = appBaseGrpTitleBar;
    this.txtTitle = txtTitle;
    this.imgTitle = imgTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleDetailTitleBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.example_detail_title_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExampleDetailTitleBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_base_grp_title_bar;
      View appBaseGrpTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appBaseGrpTitleBar == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.img_title;
      ImageView imgTitle = ViewBindings.findChildViewById(rootView, id);
      if (imgTitle == null) {
        break missingId;
      }

      return new ExampleDetailTitleBarBinding((View) rootView, appBaseGrpTitleBar, txtTitle, imgTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
