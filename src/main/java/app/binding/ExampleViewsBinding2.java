/*
 * Binds four child views found under a given root: a choice view, a follow view, a score view and
 * a text view. There is no typed root container. inflate adds the layout's children straight into
 * the parent and then binds the parent itself, so the parent becomes rootView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.example.ExampleChoiceView;
import com.ximalaya.ting.kid.widget.example.ExampleFollowView;
import com.ximalaya.ting.kid.widget.example.ExampleScoreView;

public final class ExampleViewsBinding2 implements ViewBinding {
  /**
   * Kept as a plain View because, after inflate, it is the caller's parent, whatever its class.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ExampleChoiceView choiceView;

  @NonNull
  public final ExampleFollowView followView;

  @NonNull
  public final ExampleScoreView scoreView;

  @NonNull
  public final TextView textView;

  public ExampleViewsBinding2(@NonNull View rootView, @NonNull ExampleChoiceView choiceView,
      @NonNull ExampleFollowView followView, @NonNull ExampleScoreView scoreView,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.choiceView = choiceView;
    this.followView = followView;
    this.scoreView = scoreView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleViewsBinding2 bind(@NonNull View rootView) {
    // Tracks the ID being resolved, so the exception after the block names the first missing child
    // in the order of lookups below.
    int id;
    missingId: {
      id = 2131362456;
      ExampleChoiceView choiceView = ViewBindings.findChildViewById(rootView, id);
      if (choiceView == null) {
        break missingId;
      }

      id = 2131362895;
      ExampleFollowView followView = ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = 2131364621;
      ExampleScoreView scoreView = ViewBindings.findChildViewById(rootView, id);
      if (scoreView == null) {
        break missingId;
      }

      id = 2131365214;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // rootView is passed uncast, so unlike the typed-root bindings this step cannot throw
      // ClassCastException.
      return new ExampleViewsBinding2(rootView, choiceView, followView, scoreView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ExampleViewsBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is required because the inflated children have no root of their own and must go
    // into it; null fails at once with a message naming the parameter.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the children to parent, so the parent, not a new root, is
    // what bind searches next.
    inflater.inflate(2131559366, parent);
    return bind(parent);
  }
}
