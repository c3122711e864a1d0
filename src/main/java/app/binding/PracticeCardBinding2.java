/*
 * Binds an existing practice card view tree, whose root must be a ConstraintLayout, into final
 * typed fields. Callers pass the tree to bind, which resolves twelve children by id in a fixed
 * order, among them two knowledge card views and a RecyclerView. bind throws a
 * NullPointerException naming the first one that is absent. Only when all are found does it call
 * the constructor, which stores them once.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.container.album.practice.ui.PracticeKnowledgeCardView;

public final class PracticeCardBinding2 implements ViewBinding {
  @NonNull 
  public final AppCompatTextView actionText;

  @NonNull 
  public final PracticeKnowledgeCardView firstCard;

  /**
   * Holds the view bound from the firstCardContainer lookup; the field name and the constructor
   * parameter name differ.
   */
  @NonNull 
  public final ConstraintLayout headerLayout;

  @NonNull 
  public final ImageView firstCardImage;

  @NonNull 
  public final View firstCardDivider;

  @NonNull 
  public final ConstraintLayout contentLayout;

  @NonNull 
  public final ImageView iconImage;

  @NonNull 
  public final AppCompatTextView footerText;

  @NonNull 
  public final RecyclerView list;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull 
  public final PracticeKnowledgeCardView secondCard;

  @NonNull 
  public final AppCompatTextView subtitleText;

  @NonNull 
  public final AppCompatTextView titleText;

  /**
   * Parameters follow lookup order; four are AppCompatTextView and two are
   * PracticeKnowledgeCardView, so swapping same-typed arguments compiles and binds the wrong view.
   */
  public PracticeCardBinding2(
      @NonNull ConstraintLayout rootView,
      @NonNull PracticeKnowledgeCardView firstCard,
      @NonNull ConstraintLayout firstCardContainer,
      @NonNull ImageView firstCardImage,
      @NonNull View firstCardDivider,
      @NonNull ConstraintLayout contentLayout,
      @NonNull PracticeKnowledgeCardView secondCard,
      @NonNull ImageView iconImage,
      @NonNull RecyclerView list,
      @NonNull AppCompatTextView actionText,
      @NonNull AppCompatTextView footerText,
      @NonNull AppCompatTextView subtitleText,
      @NonNull AppCompatTextView titleText) {
    this.rootView = rootView;
    this.firstCard = firstCard;
    // Stores the firstCardContainer argument under the headerLayout name.
    this.headerLayout = firstCardContainer;
    this.firstCardImage = firstCardImage;
    this.firstCardDivider = firstCardDivider;
    this.contentLayout = contentLayout;
    this.secondCard = secondCard;
    this.iconImage = iconImage;
    this.list = list;
    this.actionText = actionText;
    this.footerText = footerText;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Takes a view tree that already exists; nothing is inflated or attached here.
   */
  @NonNull
  public static PracticeCardBinding2 bind(@NonNull View rootView) {
    // Holds the id being looked up, so after any break it identifies the missing view.
    int id;
    // A failed lookup breaks out of this block, which skips the constructor call and reaches the
    // throw.
    missingId: {
      id = 2131362074;
      PracticeKnowledgeCardView firstCard = ViewBindings.findChildViewById(rootView, id);
      if (firstCard == null) {
        break missingId;
      }

      id = 2131362075;
      ConstraintLayout firstCardContainer = ViewBindings.findChildViewById(rootView, id);
      if (firstCardContainer == null) {
        break missingId;
      }

      id = 2131362077;
      ImageView firstCardImage = ViewBindings.findChildViewById(rootView, id);
      if (firstCardImage == null) {
        break missingId;
      }

      id = 2131362078;
      View firstCardDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstCardDivider == null) {
        break missingId;
      }

      id = 2131362638;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      // The lookup order decides only which missing view is reported first when several are
      // absent.
      id = 2131362937;
      PracticeKnowledgeCardView secondCard = ViewBindings.findChildViewById(rootView, id);
      if (secondCard == null) {
        break missingId;
      }

      id = 2131363417;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131364710;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = 2131365154;
      AppCompatTextView actionText = ViewBindings.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = 2131365155;
      AppCompatTextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = 2131365196;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131365197;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast happens after all twelve lookups succeed, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new PracticeCardBinding2((ConstraintLayout) rootView, firstCard, firstCardContainer,
          firstCardImage, firstCardDivider, contentLayout, secondCard, iconImage, list,
          actionText, footerText, subtitleText, titleText);
    }
    // Example: if every view up to the list is found but actionText is not, id holds the
    // actionText id and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
