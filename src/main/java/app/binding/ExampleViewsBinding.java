/*
 * Binds four views of a layout that is inflated straight into a caller-supplied parent, with that
 * parent serving as the binding's root. inflate adds the layout's views to parent and then calls
 * bind on parent, which looks up a recording view, a topic view and two labels by id among
 * parent's descendants, throwing on the first one missing. The root is kept as a plain View, so no
 * cast is made and any parent type works.
 */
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

public final class ExampleViewsBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final ExampleAudioRecordingView recordingView;

  @NonNull
  public final ExampleTopicView exampleQuestionTopic;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  public ExampleViewsBinding(@NonNull View rootView,
      @NonNull ExampleAudioRecordingView recordingView,
      @NonNull ExampleTopicView exampleQuestionTopic, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.recordingView = recordingView;
    this.exampleQuestionTopic = exampleQuestionTopic;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExampleViewsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout is inflated into parent and parent becomes the root, so a null parent can't work;
    // it fails here at once with the message "parent".
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent; its
    // return value is not needed because bind searches parent itself.
    inflater.inflate(2131559364, parent);
    return bind(parent);
  }

  @NonNull
  public static ExampleViewsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id set for the error below.
    int id;
    // If both labels are absent, the firstLabel id is the one reported, since it is checked before
    // secondLabel.
    missingId: {
      id = 2131362801;
      ExampleAudioRecordingView recordingView = ViewBindings.findChildViewById(rootView, id);
      if (recordingView == null) {
        break missingId;
      }

      id = 2131362803;
      ExampleTopicView exampleQuestionTopic = ViewBindings.findChildViewById(rootView, id);
      if (exampleQuestionTopic == null) {
        break missingId;
      }

      id = 2131365255;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131365257;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // rootView is stored uncast, which matches the plain View type of the root field.
      return new ExampleViewsBinding(rootView, recordingView, exampleQuestionTopic,
          firstLabel, secondLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
