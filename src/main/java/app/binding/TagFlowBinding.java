/*
 * Binds the tag_flow layout, whose NestedScrollView root holds a flow layout of tags, a content
 * container and a hint text. inflate builds the tree and passes its root to bind. bind finds the
 * three children in order and throws a NullPointerException naming the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.flowlayout.FlowLayout;
import com.ximalaya.ting.kid.R;

public final class TagFlowBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView scrollRoot;

  @NonNull
  public final FlowLayout tagFlowLayout;

  @NonNull
  public final LinearLayout contentContainer;

  @NonNull
  public final TextView hintText;

  /**
   * Stores references only; nothing checks that the views belong to the same tree.
   */
  public TagFlowBinding(@NonNull NestedScrollView scrollRoot, @NonNull FlowLayout tagFlowLayout,
      @NonNull LinearLayout contentContainer, @NonNull TextView hintText) {
    this.scrollRoot = scrollRoot;
    this.tagFlowLayout = tagFlowLayout;
    this.contentContainer = contentContainer;
    this.hintText = hintText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return scrollRoot;
  }

  @NonNull
  public static TagFlowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent; parent still
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.tag_flow, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Here the root must be a NestedScrollView, and that cast runs only after all three lookups
   * succeed.
   */
  @NonNull
  public static TagFlowBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report the ID that was looked up last.
    int id;
    missingId: {
      id = R.id.tag_flow_layout;
      FlowLayout tagFlowLayout = ViewBindings.findChildViewById(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.content_container;
      LinearLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      return new TagFlowBinding((NestedScrollView) rootView, tagFlowLayout, contentContainer,
          hintText);
    }
    // Reached only through a break; for example, a missing hint_text leaves id as R.id.hint_text,
    // whose resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
