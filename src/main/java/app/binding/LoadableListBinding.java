package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.DataLoadFrameLayout;
import com.ximalaya.ting.kid.widget.MarqueeTextView;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

/**
 * Binding rooted at a LinearLayout, holding an action button, a text view, a load frame, a
 * recycler list and a marquee label. All are non-null after bind.
 */
public final class LoadableListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button action;

  @NonNull
  public final TextView hit;

  @NonNull
  public final DataLoadFrameLayout loadFrame;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final MarqueeTextView repeatedLabel;

  public LoadableListBinding(@NonNull LinearLayout rootView, @NonNull Button action,
      @NonNull TextView hit, @NonNull DataLoadFrameLayout loadFrame,
      @NonNull XRecyclerView recyclerView, @NonNull MarqueeTextView repeatedLabel) {
    this.rootView = rootView;
    this.action = action;
    this.hit = hit;
    this.loadFrame = loadFrame;
    this.recyclerView = recyclerView;
    this.repeatedLabel = repeatedLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadableListBinding bind(@NonNull View view) {
    // id tracks the current lookup. The throw names the first view missing in this order: action,
    // hit, loadFrame, recyclerView, repeatedLabel.
    int id;
    missingId: {
      id = 2131362270;
      Button action = ViewBindings.findChildViewById(view, 2131362270);
      if (action == null) {
        break missingId;
      }

      id = 2131362323;
      TextView hit = ViewBindings.findChildViewById(view, 2131362323);
      if (hit == null) {
        break missingId;
      }

      id = 2131362857;
      DataLoadFrameLayout loadFrame = ViewBindings.findChildViewById(view, 2131362857);
      if (loadFrame == null) {
        break missingId;
      }

      id = 2131364494;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131364494);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131365680;
      MarqueeTextView repeatedLabel = ViewBindings.findChildViewById(view, 2131365680);
      if (repeatedLabel == null) {
        break missingId;
      }

      // The root is cast directly, and a root of another type throws ClassCastException.
      return new LoadableListBinding((LinearLayout) view, action, hit, loadFrame, recyclerView,
          repeatedLabel);
    }
    // Reached only through a break, when id holds the view that failed.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoadableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching is done below so that bind gets the inflated
    // root.
    View root = inflater.inflate(2131559509, parent, false);
    // A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
