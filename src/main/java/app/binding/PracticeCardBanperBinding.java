package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView;

/**
 * Binding for layout item_practice_card_banper (a knowledge card banner page): the front face, the back face's card and
 * lock views, and the two back-face layouts that flip the card when tapped.
 */
public final class PracticeCardBanperBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PracticeKnowledgeCardView frontCardView;

  @NonNull
  public final PracticeKnowledgeCardView firstCard;

  @NonNull
  public final View backLockMaskView;

  @NonNull
  public final View backLockFlagView;

  @NonNull
  public final View headerLayout;

  @NonNull
  public final View secondaryLayout;

  private PracticeCardBanperBinding(@NonNull ConstraintLayout rootView, @NonNull PracticeKnowledgeCardView frontCardView, @NonNull PracticeKnowledgeCardView firstCard, @NonNull View backLockMaskView, @NonNull View backLockFlagView, @NonNull View headerLayout, @NonNull View secondaryLayout) {
    this.rootView = rootView;
    this.frontCardView = frontCardView;
    this.firstCard = firstCard;
    this.backLockMaskView = backLockMaskView;
    this.backLockFlagView = backLockFlagView;
    this.headerLayout = headerLayout;
    this.secondaryLayout = secondaryLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PracticeCardBanperBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_practice_card_banper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PracticeCardBanperBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.front_card_view;
      PracticeKnowledgeCardView frontCardView = ViewBindings.findChildViewById(rootView, id);
      if (frontCardView == null) {
        break missingId;
      }

      id = R.id.first_card;
      PracticeKnowledgeCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = R.id.back_lock_mask_view;
      View backLockMaskView = ViewBindings.findChildViewById(rootView, id);
      if (backLockMaskView == null) {
        break missingId;
      }

      id = R.id.back_lock_flag_view;
      View backLockFlagView = ViewBindings.findChildViewById(rootView, id);
      if (backLockFlagView == null) {
        break missingId;
      }

      id = R.id.header_layout;
      View headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.secondary_layout;
      View secondaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryLayout == null) {
        break missingId;
      }

      return new PracticeCardBanperBinding((ConstraintLayout) rootView, frontCardView, firstCard, backLockMaskView, backLockFlagView, headerLayout, secondaryLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
