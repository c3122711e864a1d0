/*
 * Builds typed fields from a FrameLayout-rooted layout and hands the included subtree to
 * IncludedBinding.bind, so that subtree is reached through its own binding. inflate creates the
 * layout and passes its root to bind. bind throws, naming the first tracked child it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binds a FrameLayout root, a container frame and an included subtree wrapped in its own binding;
 * contentFrame is the frame that holds the page's content (frame_content), beside the included view.
 */
public final class FrameContainerBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final IncludedBinding includedBinding;

  @NonNull
  public final FrameLayout contentFrame;

  public FrameContainerBinding2(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull IncludedBinding included, @NonNull FrameLayout rootLayout) {
    this.rootView = rootView;
    this.container = container;
    this.includedBinding = included;
    // The constructor's rootLayout parameter is the value stored as contentFrame.
    this.contentFrame = rootLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding2 bind(@NonNull View rootView) {
    // Holds the ID of the current tracked lookup, so the exception below names the child that was
    // not found.
    int id;
    missingId: {
      id = 2131362902;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = 2131364145;
      View included = ViewBindings.findChildViewById(rootView, id);
      if (included == null) {
        break missingId;
      }
      // Wraps the included view in its own binding; its children are reached through
      // includedBinding, not through fields here.
      IncludedBinding includedBinding = IncludedBinding.bind(included);

      // This lookup uses the R.id constant and does not assign id, so it plays no part in the
      // missing-view message.
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, R.id.frame_content);

      // The root is cast to FrameLayout, so a root of any other type throws ClassCastException
      // here.
      return new FrameContainerBinding2((FrameLayout) rootView, container, includedBinding,
          rootLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameContainerBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root, not the parent; attaching is done
    // manually, and only when asked.
    View root = inflater.inflate(2131558639, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
