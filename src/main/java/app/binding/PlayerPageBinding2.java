/*
 * Collects typed references to the children of a page whose root is a ConstraintLayout: text
 * fields, a barrage view, cover images, cards, two lists, eight tag texts, a tab layout and an
 * overlay frame. bind looks up each required child by id in a fixed order and gives up at the
 * first one it cannot find, throwing an exception that names that id. Three children are not kept
 * as plain views; each found view is handed to another binding class's bind, and that nested
 * binding is stored instead. Two further layouts are looked up without a check and may stay null.
 * The class offers only bind, so callers must pass an already inflated root.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.widget.AlbumTagImageLayout;
import com.ximalaya.ting.kid.widget.barrage.BarrageView;

public final class PlayerPageBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final BarrageView barrageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView authorText;

  @NonNull
  public final TextView countText;

  /**
   * This is a nested binding rather than a view. bind wraps the child found for this slot with
   * NoScrollListBinding.bind, so that child's inner views are reached through this object.
   */
  @NonNull
  public final NoScrollListBinding topBar;

  @NonNull
  public final AlbumTagImageLayout albumTagLayout;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final CardView cardCover;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final CardView cardInfo;

  @NonNull
  public final ConstraintLayout infoLayout;

  @NonNull
  public final TextView moreText;

  /**
   * Both lists are required. bind stores them as found and sets no adapter or layout manager, so
   * the caller has to do that.
   */
  @NonNull
  public final RecyclerView listMain;

  /**
   * The eight tag texts are separate required fields, and bind fails if any one of them is absent,
   * so a layout with fewer tag views cannot be bound.
   */
  @NonNull
  public final TextView tagOne;

  @NonNull
  public final TextView tagTwo;

  @NonNull
  public final TextView tagThree;

  @NonNull
  public final TextView tagFour;

  @NonNull
  public final TextView tagFive;

  @NonNull
  public final TextView tagSix;

  @NonNull
  public final TextView tagSeven;

  @NonNull
  public final TextView tagEight;

  @NonNull
  public final LinearLayout tagRow;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final RecyclerView listSecondary;

  /**
   * Like topBar, this holds a nested binding over one child view, built by TitleBarBinding.bind,
   * instead of the view itself.
   */
  @NonNull
  public final TitleBarBinding footerBar;

  @NonNull
  public final CardView cardFooter;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final CardView cardExtra;

  @NonNull
  public final ConstraintLayout extraLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  /**
   * A nested binding made with RotatingVideoBinding.bind over its child. Its views are reached
   * through this object, not through tabLayout.
   */
  @NonNull
  public final RotatingVideoBinding tabBar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final FrameLayout overlayFrame;

  /** The top cards of the play page; layouts without them leave these null. */
  public final ConstraintLayout topKnowledgeLayout;

  public final ConstraintLayout topReadingCardLayout;

  /**
   * Takes every required view plus the two optional layouts. The last two parameters carry no
   * NonNull annotation because bind may pass null for them.
   */
  public PlayerPageBinding2(@NonNull ConstraintLayout rootLayout,
      @NonNull LottieAnimationView animationView, @NonNull BarrageView barrageView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView tagText,
      @NonNull TextView nameText, @NonNull TextView authorText, @NonNull TextView countText,
      @NonNull NoScrollListBinding topBar, @NonNull AlbumTagImageLayout albumTagLayout,
      @NonNull ImageView coverImage, @NonNull ImageView playIcon, @NonNull CardView cardCover,
      @NonNull ConstraintLayout contentLayout, @NonNull CardView cardInfo,
      @NonNull ConstraintLayout infoLayout, @NonNull TextView moreText,
      @NonNull RecyclerView listMain, @NonNull TextView tagOne, @NonNull TextView tagTwo,
      @NonNull TextView tagThree, @NonNull TextView tagFour, @NonNull TextView tagFive,
      @NonNull TextView tagSix, @NonNull TextView tagSeven, @NonNull TextView tagEight,
      @NonNull LinearLayout tagRow, @NonNull TextView noteText,
      @NonNull RecyclerView listSecondary, @NonNull TitleBarBinding footerBar,
      @NonNull CardView cardFooter, @NonNull ConstraintLayout footerLayout,
      @NonNull CardView cardExtra, @NonNull ConstraintLayout extraLayout,
      @NonNull ConstraintLayout bottomLayout, @NonNull RotatingVideoBinding tabBar,
      @NonNull TabLayout tabLayout, @NonNull FrameLayout overlayFrame,
      ConstraintLayout topKnowledgeLayout, ConstraintLayout topReadingCardLayout) {
    // Assignment order has no effect here; each final field is written exactly once before the
    // constructor returns.
    this.topKnowledgeLayout = topKnowledgeLayout;
    this.topReadingCardLayout = topReadingCardLayout;
    this.rootLayout = rootLayout;
    this.animationView = animationView;
    this.barrageView = barrageView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.tagText = tagText;
    this.nameText = nameText;
    this.authorText = authorText;
    this.countText = countText;
    this.topBar = topBar;
    this.albumTagLayout = albumTagLayout;
    this.coverImage = coverImage;
    this.playIcon = playIcon;
    this.cardCover = cardCover;
    this.contentLayout = contentLayout;
    this.cardInfo = cardInfo;
    this.infoLayout = infoLayout;
    this.moreText = moreText;
    this.listMain = listMain;
    this.tagOne = tagOne;
    this.tagTwo = tagTwo;
    this.tagThree = tagThree;
    this.tagFour = tagFour;
    this.tagFive = tagFive;
    this.tagSix = tagSix;
    this.tagSeven = tagSeven;
    this.tagEight = tagEight;
    this.tagRow = tagRow;
    this.noteText = noteText;
    this.listSecondary = listSecondary;
    this.footerBar = footerBar;
    this.cardFooter = cardFooter;
    this.footerLayout = footerLayout;
    this.cardExtra = cardExtra;
    this.extraLayout = extraLayout;
    this.bottomLayout = bottomLayout;
    this.tabBar = tabBar;
    this.tabLayout = tabLayout;
    this.overlayFrame = overlayFrame;
  }

  /**
   * Returns the ConstraintLayout that bind cast from its argument.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PlayerPageBinding2 bind(@NonNull View rootView) {
    // Looks up each required child in order; the first missing one breaks out with its id.
    int id;
    // Every required lookup sits inside this labeled block so that one shared error path below
    // handles all of them. A complete set returns from inside the block, and then the error path
    // never runs.
    missingId: {
      id = 2131362069;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = 2131362087;
      BarrageView barrageView = ViewBindings.findChildViewById(rootView, id);
      if (barrageView == null) {
        break missingId;
      }

      id = 2131362502;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131362503;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131362504;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = 2131362505;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362506;
      TextView authorText = ViewBindings.findChildViewById(rootView, id);
      if (authorText == null) {
        break missingId;
      }

      id = 2131362507;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = 2131362736;
      // Fetched as a plain View because its concrete type only matters to the nested binding built
      // next.
      View topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }
      // The nested bind runs at this point in the sequence, before the lookups that follow. Any
      // exception it raises therefore surfaces ahead of a later absent view in this method.
      NoScrollListBinding topBarBinding = NoScrollListBinding.bind(topBar);

      id = 2131363231;
      AlbumTagImageLayout albumTagLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumTagLayout == null) {
        break missingId;
      }

      id = 2131363233;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131363234;
      ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
      if (playIcon == null) {
        break missingId;
      }

      id = 2131363658;
      CardView cardCover = ViewBindings.findChildViewById(rootView, id);
      if (cardCover == null) {
        break missingId;
      }

      id = 2131363660;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131363661;
      CardView cardInfo = ViewBindings.findChildViewById(rootView, id);
      if (cardInfo == null) {
        break missingId;
      }

      id = 2131364173;
      ConstraintLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = 2131364174;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = 2131364175;
      RecyclerView listMain = ViewBindings.findChildViewById(rootView, id);
      if (listMain == null) {
        break missingId;
      }

      // The tag texts are checked in order from tagOne to tagEight, and then tagRow, so the first
      // absent one in that order is the one reported.
      id = 2131364176;
      TextView tagOne = ViewBindings.findChildViewById(rootView, id);
      if (tagOne == null) {
        break missingId;
      }

      id = 2131364177;
      TextView tagTwo = ViewBindings.findChildViewById(rootView, id);
      if (tagTwo == null) {
        break missingId;
      }

      id = 2131364178;
      TextView tagThree = ViewBindings.findChildViewById(rootView, id);
      if (tagThree == null) {
        break missingId;
      }

      id = 2131364179;
      TextView tagFour = ViewBindings.findChildViewById(rootView, id);
      if (tagFour == null) {
        break missingId;
      }

      id = 2131364180;
      TextView tagFive = ViewBindings.findChildViewById(rootView, id);
      if (tagFive == null) {
        break missingId;
      }

      id = 2131364181;
      TextView tagSix = ViewBindings.findChildViewById(rootView, id);
      if (tagSix == null) {
        break missingId;
      }

      id = 2131364183;
      TextView tagSeven = ViewBindings.findChildViewById(rootView, id);
      if (tagSeven == null) {
        break missingId;
      }

      id = 2131364184;
      TextView tagEight = ViewBindings.findChildViewById(rootView, id);
      if (tagEight == null) {
        break missingId;
      }

      id = 2131364185;
      LinearLayout tagRow = ViewBindings.findChildViewById(rootView, id);
      if (tagRow == null) {
        break missingId;
      }

      id = 2131364186;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = 2131364187;
      RecyclerView listSecondary = ViewBindings.findChildViewById(rootView, id);
      if (listSecondary == null) {
        break missingId;
      }

      id = 2131364266;
      View footerBar = ViewBindings.findChildViewById(rootView, id);
      if (footerBar == null) {
        break missingId;
      }
      // Same pattern as topBar: the child is bound by TitleBarBinding.bind, and only the resulting
      // binding is kept, not the raw view.
      TitleBarBinding footerBarBinding = TitleBarBinding.bind(footerBar);

      id = 2131364449;
      CardView cardFooter = ViewBindings.findChildViewById(rootView, id);
      if (cardFooter == null) {
        break missingId;
      }

      id = 2131364450;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131364451;
      CardView cardExtra = ViewBindings.findChildViewById(rootView, id);
      if (cardExtra == null) {
        break missingId;
      }

      id = 2131364988;
      ConstraintLayout extraLayout = ViewBindings.findChildViewById(rootView, id);
      if (extraLayout == null) {
        break missingId;
      }

      id = 2131364992;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = 2131365764;
      View tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }
      // The third nested binding. Like the other two, it is built right after its null check, so
      // bind never receives a null view.
      RotatingVideoBinding tabBarBinding = RotatingVideoBinding.bind(tabBar);

      id = 2131365768;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131365769;
      FrameLayout overlayFrame = ViewBindings.findChildViewById(rootView, id);
      if (overlayFrame == null) {
        break missingId;
      }

      // No null check follows these two lookups, so their absence never triggers the exception.
      // Callers must check topKnowledgeLayout and topReadingCardLayout before using them.
      ConstraintLayout topKnowledgeLayout = ViewBindings.findChildViewById(rootView, 2131366778);
      ConstraintLayout topReadingCardLayout = ViewBindings.findChildViewById(rootView, 2131366780);

      // The cast requires rootView itself to be a ConstraintLayout. For the three nested slots,
      // the constructor receives the bindings, not their root views.
      return new PlayerPageBinding2((ConstraintLayout) rootView, animationView, barrageView,
          titleText, subtitleText, tagText, nameText, authorText, countText, topBarBinding,
          albumTagLayout, coverImage, playIcon, cardCover, contentLayout, cardInfo, infoLayout,
          moreText, listMain, tagOne, tagTwo, tagThree, tagFour, tagFive, tagSix, tagSeven,
          tagEight, tagRow, noteText, listSecondary, footerBarBinding, cardFooter, footerLayout,
          cardExtra, extraLayout, bottomLayout, tabBarBinding, tabLayout, overlayFrame,
          topKnowledgeLayout, topReadingCardLayout);
    }
    // Reached only by a break, so id holds the last value assigned, which is the first absent
    // child in lookup order. For example, if both tagTwo and listSecondary are absent, the break
    // fires at tagTwo and the message names only tagTwo's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
