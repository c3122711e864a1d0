package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.example.ExampleAudioRecordingView;
import com.ximalaya.ting.kid.widget.example.ExampleTopicView;

/**
 * Root is a plain View because the layout's children are added straight into the given parent. The
 * parent itself becomes the binding's root.
 */
public final class ExampleViewsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ExampleAudioRecordingView exampleAudioRecordingView;

  @NonNull
  public final ExampleTopicView exampleTopicView;

  @NonNull
  public final TextView exampleViewTitle0;

  @NonNull
  public final TextView exampleViewTitle1;

  public ExampleViewsBinding(@NonNull View rootView,
      @NonNull ExampleAudioRecordingView exampleAudioRecordingView,
      @NonNull ExampleTopicView exampleTopicView, @NonNull TextView exampleViewTitle0,
      @NonNull TextView exampleViewTitle1) {
    this.rootView = rootView;
    this.exampleAudioRecordingView = exampleAudioRecordingView;
    this.exampleTopicView = exampleTopicView;
    this.exampleViewTitle0 = exampleViewTitle0;
    this.exampleViewTitle1 = exampleViewTitle1;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleViewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front with a named exception. Without it the children would have
    // nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflater attaches the inflated children to
    // the parent.
    inflater.inflate(2131559364, parent);
    // Binds against the parent, since the inflated children now live there.
    return bind(parent);
  }

  /**
   * Throws NullPointerException naming the first of the four children not found under rootView.
   */
  @NonNull
  public static ExampleViewsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = 2131362801;
      ExampleAudioRecordingView exampleAudioRecordingView = ViewBindings.findChildViewById(rootView, id);
      if (exampleAudioRecordingView == null) {
        break missingId;
      }

      id = 2131362803;
      ExampleTopicView exampleTopicView = ViewBindings.findChildViewById(rootView, id);
      if (exampleTopicView == null) {
        break missingId;
      }

      id = 2131365255;
      TextView exampleViewTitle0 = ViewBindings.findChildViewById(rootView, id);
      if (exampleViewTitle0 == null) {
        break missingId;
      }

      id = 2131365257;
      TextView exampleViewTitle1 = ViewBindings.findChildViewById(rootView, id);
      if (exampleViewTitle1 == null) {
        break missingId;
      }

      // No cast is applied, so any View type is accepted as the root.
      return new ExampleViewsBinding(rootView, exampleAudioRecordingView, exampleTopicView,
          exampleViewTitle0, exampleViewTitle1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
