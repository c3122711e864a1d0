package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout search_voice: its root is the voice view, which holds the voice button. The
 * caller adds the voice view to its own layout, so the root must have no parent of its own.
 */
public final class SearchVoiceBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View voiceButton;

  @NonNull
  public final View voiceView;

  private SearchVoiceBinding(@NonNull View rootView, @NonNull View voiceButton, @NonNull View voiceView) {
    this.rootView = rootView;
    this.voiceButton = voiceButton;
    this.voiceView = voiceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchVoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.search_voice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchVoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.voiceButton;
      View voiceButton = ViewBindings.findChildViewById(rootView, id);
      if (voiceButton == null) {
        break missingId;
      }

      View voiceView = rootView;

      return new SearchVoiceBinding(rootView, voiceButton, voiceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
