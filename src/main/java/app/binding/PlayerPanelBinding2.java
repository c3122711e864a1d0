/*
 * Exposes ten views of a ConstraintLayout-rooted panel, among them two nested ConstraintLayout
 * sections, a LinearLayout of labels, an image and six text views. inflate builds the layout and
 * routes its root into bind, which resolves all ten by id and throws on the first absent; the
 * constructor only stores what it is given, and getRoot returns the root typed as
 * ConstraintLayout. Calling the constructor directly skips the presence checks that bind performs.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PlayerPanelBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final LinearLayout labelsLayout;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final TextView extraText;

  public PlayerPanelBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView cover,
      @NonNull ConstraintLayout header, @NonNull TextView description, @NonNull TextView duration,
      @NonNull TextView infoText, @NonNull LinearLayout labelsLayout,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull ConstraintLayout footer,
      @NonNull TextView extraText) {
    this.rootView = rootView;
    this.cover = cover;
    this.header = header;
    this.description = description;
    this.duration = duration;
    this.infoText = infoText;
    this.labelsLayout = labelsLayout;
    this.subtitle = subtitle;
    this.title = title;
    this.footer = footer;
    this.extraText = extraText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerPanelBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes the returned view the layout's own root, which is what
    // bind expects; parent only provides layout params.
    View root = inflater.inflate(2131558740, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerPanelBinding2 bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // Lookups go in the listed order; for example, with header and footer both missing, the header
    // id is reported and nothing after it is looked up.
    missingId: {
      id = 2131362076;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = 2131362158;
      // header and footer are ConstraintLayouts nested under the root; the generic lookup casts at
      // assignment, so a differently typed view under this id throws ClassCastException.
      ConstraintLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = 2131364226;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = 2131364301;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = 2131364712;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131364862;
      LinearLayout labelsLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelsLayout == null) {
        break missingId;
      }

      id = 2131364925;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = 2131364936;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131365000;
      ConstraintLayout footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }

      id = 2131365049;
      TextView extraText = ViewBindings.findChildViewById(rootView, id);
      if (extraText == null) {
        break missingId;
      }

      // The root cast requires a ConstraintLayout; any other root type fails here with
      // ClassCastException.
      return new PlayerPanelBinding2((ConstraintLayout) rootView, cover, header, description,
          duration, infoText, labelsLayout, subtitle, title, footer, extraText);
    }
    // Reached only through a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
