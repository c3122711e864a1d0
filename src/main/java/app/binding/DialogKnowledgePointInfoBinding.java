package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout dialog_knowledge_point_info: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class DialogKnowledgePointInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstVoiceIv;

  @NonNull
  public final TextView knowledgeTypeTv;

  @NonNull
  public final RecyclerView contentRv;

  @NonNull
  public final RecyclerView recognizeContentRv;

  private DialogKnowledgePointInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView firstVoiceIv, @NonNull TextView knowledgeTypeTv, @NonNull RecyclerView contentRv, @NonNull RecyclerView recognizeContentRv) {
    this.rootView = rootView;
    this.firstVoiceIv = firstVoiceIv;
    this.knowledgeTypeTv = knowledgeTypeTv;
    this.contentRv = contentRv;
    this.recognizeContentRv = recognizeContentRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKnowledgePointInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKnowledgePointInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_knowledge_point_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKnowledgePointInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.firstVoiceIv;
      ImageView firstVoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (firstVoiceIv == null) {
        break missingId;
      }

      id = R.id.knowledgeTypeTv;
      TextView knowledgeTypeTv = ViewBindings.findChildViewById(rootView, id);
      if (knowledgeTypeTv == null) {
        break missingId;
      }

      id = R.id.contentRv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      id = R.id.recognizeContentRv;
      RecyclerView recognizeContentRv = ViewBindings.findChildViewById(rootView, id);
      if (recognizeContentRv == null) {
        break missingId;
      }

      return new DialogKnowledgePointInfoBinding((LinearLayout) rootView, firstVoiceIv, knowledgeTypeTv, contentRv, recognizeContentRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
