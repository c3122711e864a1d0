package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout agreement_dialog: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class AgreementDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View sectionThreeBinding;

  @NonNull
  public final TwoTextItemBinding sectionTwoBinding;

  @NonNull
  public final SectionFourBinding sectionFourBinding;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View confirmButton;

  @NonNull
  public final View cancelButton;

  private AgreementDialogBinding(@NonNull LinearLayout rootView, @NonNull View sectionThreeBinding, @NonNull TwoTextItemBinding sectionTwoBinding, @NonNull SectionFourBinding sectionFourBinding, @NonNull TextView contentText, @NonNull View confirmButton, @NonNull View cancelButton) {
    this.rootView = rootView;
    this.sectionThreeBinding = sectionThreeBinding;
    this.sectionTwoBinding = sectionTwoBinding;
    this.sectionFourBinding = sectionFourBinding;
    this.contentText = contentText;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AgreementDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.agreement_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgreementDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.sectionThreeBinding;
      View sectionThreeBinding = ViewBindings.findChildViewById(rootView, id);
      if (sectionThreeBinding == null) {
        break missingId;
      }

      id = R.id.sectionTwoBinding;
      View sectionTwoBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionTwoBindingView == null) {
        break missingId;
      }
      TwoTextItemBinding sectionTwoBinding = TwoTextItemBinding.bind(sectionTwoBindingView);

      id = R.id.sectionFourBinding;
      View sectionFourBindingView = ViewBindings.findChildViewById(rootView, id);
      if (sectionFourBindingView == null) {
        break missingId;
      }
      SectionFourBinding sectionFourBinding = SectionFourBinding.bind(sectionFourBindingView);

      id = R.id.contentText;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      View confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      View cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      return new AgreementDialogBinding((LinearLayout) rootView, sectionThreeBinding, sectionTwoBinding, sectionFourBinding, contentText, confirmButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
