/*
 * Wraps the views of a list screen rooted at a LinearLayout: an action button, a hint text, a
 * loading frame, a recycler and a marquee text. inflate creates the tree detached, optionally adds
 * it to the parent, and then calls bind, which must find all five children before it builds the
 * binding. A binding is never returned partly filled: any missing child ends in a
 * NullPointerException instead.
 */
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

public final class LoadableListBinding implements ViewBinding {
  /**
   * The same object that bind received; the five child fields below are descendants found under
   * it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final DataLoadFrameLayout loadFrame;

  @NonNull
  public final XRecyclerView recycler;

  @NonNull
  public final MarqueeTextView marqueeText;

  public LoadableListBinding(@NonNull LinearLayout rootView, @NonNull Button actionButton,
      @NonNull TextView hintText, @NonNull DataLoadFrameLayout loadFrame,
      @NonNull XRecyclerView recycler, @NonNull MarqueeTextView marqueeText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.hintText = hintText;
    this.loadFrame = loadFrame;
    this.recycler = recycler;
    this.marqueeText = marqueeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadableListBinding bind(@NonNull View view) {
    // id tracks the current lookup. The throw names the first view missing in this order: actionButton,
    // hintText, loadFrame, recycler, marqueeText.
    int id;
    missingId: {
      id = 2131362270;
      Button actionButton = ViewBindings.findChildViewById(view, 2131362270);
      if (actionButton == null) {
        break missingId;
      }

      id = 2131362323;
      TextView hintText = ViewBindings.findChildViewById(view, 2131362323);
      if (hintText == null) {
        break missingId;
      }

      id = 2131362857;
      DataLoadFrameLayout loadFrame = ViewBindings.findChildViewById(view, 2131362857);
      if (loadFrame == null) {
        break missingId;
      }

      id = 2131364494;
      XRecyclerView recycler = ViewBindings.findChildViewById(view, 2131364494);
      if (recycler == null) {
        break missingId;
      }

      id = 2131365680;
      MarqueeTextView marqueeText = ViewBindings.findChildViewById(view, 2131365680);
      if (marqueeText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root of any type other than LinearLayout fails here
      // with ClassCastException even when every child was found.
      return new LoadableListBinding((LinearLayout) view, actionButton, hintText, loadFrame, recycler,
          marqueeText);
    }
    // getResourceName turns the failed id into its package:type/name form so the message is
    // readable; it runs only on the failure path.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoadableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build layout params from it. The
    // explicit addView that follows is what attaches the view.
    View root = inflater.inflate(2131559509, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
