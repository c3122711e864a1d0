/*
 * Binds the views of the permission dialog layout, whose root must be a ConstraintLayout, into
 * final typed fields. inflate builds the view tree and passes it to bind, which looks up each
 * child by id in a fixed order. bind throws on the first required view that is absent and accepts
 * one view that may be missing. The constructor stores three text views under field names that
 * differ from its parameter names, and callers use the field names.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

public final class PermissionDialogBinding implements ViewBinding {
  @NonNull 
  public final CheckBox agreeCheckbox;

  @NonNull 
  public final Button agreeTxt;

  @NonNull 
  public final Button disagreeTxt;

  /**
   * Null when the layout lacks this view; callers must check it before setting listeners or
   * visibility.
   */
  @Nullable 
  public final View ivDialogPermissionClose;

  @NonNull 
  public final ImageView ivAppIcon;

  @NonNull 
  public final View permissionLine;

  @NonNull 
  public final ImageView permissionShadow;

  @NonNull 
  public final Space spaceTop;

  @NonNull 
  public final StatusBarPlaceholder statusPlaceholder;

  @NonNull 
  public final TextView linkText;

  @NonNull 
  public final TextView titleText;

  @NonNull 
  public final TextView messageText;

  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Parameters follow lookup order rather than field order; several share the type TextView or
   * ImageView, so a swapped argument compiles and binds the wrong view.
   */
  public PermissionDialogBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button agreeTxt,
      @NonNull Button disagreeTxt,
      @NonNull CheckBox agreeCheckbox,
      @Nullable View ivDialogPermissionClose,
      @NonNull ImageView ivAppIcon,
      @NonNull ImageView permissionShadow,
      @NonNull Space spaceTop,
      @NonNull StatusBarPlaceholder statusPlaceholder,
      @NonNull TextView tvPermissionText,
      @NonNull TextView tvSixTittle,
      @NonNull TextView tvTwoTittle,
      @NonNull View permissionLine) {
    this.rootView = rootView;
    this.agreeTxt = agreeTxt;
    this.disagreeTxt = disagreeTxt;
    this.agreeCheckbox = agreeCheckbox;
    this.ivDialogPermissionClose = ivDialogPermissionClose;
    this.ivAppIcon = ivAppIcon;
    this.permissionShadow = permissionShadow;
    this.spaceTop = spaceTop;
    this.statusPlaceholder = statusPlaceholder;
    // Assignment is positional: tvPermissionText becomes linkText, tvSixTittle becomes titleText
    // and tvTwoTittle becomes messageText.
    this.linkText = tvPermissionText;
    this.titleText = tvSixTittle;
    this.messageText = tvTwoTittle;
    this.permissionLine = permissionLine;
  }

  /**
   * Returns ConstraintLayout rather than View, narrowing the ViewBinding return type so callers
   * need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionDialogBinding inflate(@NonNull LayoutInflater inflater, 
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the layout takes params from parent but is added only when
    // attachToParent asks for it.
    View root = inflater.inflate(2131558743, parent, false);
    // parent must be non-null whenever this flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionDialogBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the message below names the first view not found.
    int id;
    missingId: {
      id = 2131362217;
      Button agreeTxt = ViewBindings.findChildViewById(rootView, id);
      if (agreeTxt == null) {
        break missingId;
      }

      id = 2131362218;
      Button disagreeTxt = ViewBindings.findChildViewById(rootView, id);
      if (disagreeTxt == null) {
        break missingId;
      }

      id = 2131362421;
      CheckBox agreeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckbox == null) {
        break missingId;
      }

      // Optional view: not present in every layout variant.
      View ivDialogPermissionClose = ViewBindings.findChildViewById(rootView, 2131362422);

      // The optional lookup just above sets no id and never breaks, so its null result cannot
      // cause the exception below; required lookups resume here.
      id = 2131363362;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = 2131363409;
      ImageView permissionShadow = ViewBindings.findChildViewById(rootView, id);
      if (permissionShadow == null) {
        break missingId;
      }

      id = 2131364729;
      Space spaceTop = ViewBindings.findChildViewById(rootView, id);
      if (spaceTop == null) {
        break missingId;
      }

      id = 2131364777;
      StatusBarPlaceholder statusPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (statusPlaceholder == null) {
        break missingId;
      }

      id = 2131365193;
      TextView tvPermissionText = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionText == null) {
        break missingId;
      }

      id = 2131365250;
      TextView tvSixTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvSixTittle == null) {
        break missingId;
      }

      id = 2131365605;
      TextView tvTwoTittle = ViewBindings.findChildViewById(rootView, id);
      if (tvTwoTittle == null) {
        break missingId;
      }

      id = 2131365780;
      View permissionLine = ViewBindings.findChildViewById(rootView, id);
      if (permissionLine == null) {
        break missingId;
      }

      // The cast runs only after every required view is found, so a root that is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view error.
      return new PermissionDialogBinding((ConstraintLayout) rootView, agreeTxt, disagreeTxt,
          agreeCheckbox, ivDialogPermissionClose, ivAppIcon, permissionShadow,
          spaceTop, statusPlaceholder, tvPermissionText, tvSixTittle, tvTwoTittle,
          permissionLine);
    }
    // Example: if both buttons are found but the checkbox is not, id still holds the checkbox id,
    // and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
