package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ximalaya.ting.kid.R;

/**
 * Binding for layout practice_knowledge_card_banner: the pager of knowledge cards, the chapter caption under it and
 * the unlock or save button.
 */
public final class PracticeKnowledgeCardBannerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ImageView unlockOrSaveButton;

  @NonNull
  public final ViewPager2 viewPager;

  private PracticeKnowledgeCardBannerBinding(@NonNull LinearLayout rootView, @NonNull TextView captionText, @NonNull ImageView unlockOrSaveButton, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.captionText = captionText;
    this.unlockOrSaveButton = unlockOrSaveButton;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeKnowledgeCardBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PracticeKnowledgeCardBannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.practice_knowledge_card_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeKnowledgeCardBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.captionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.unlockOrSaveButton;
      ImageView unlockOrSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (unlockOrSaveButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new PracticeKnowledgeCardBannerBinding((LinearLayout) rootView, captionText, unlockOrSaveButton, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
