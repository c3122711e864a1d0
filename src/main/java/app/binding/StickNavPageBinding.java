/*
 * Binds the stick_nav_page layout, whose ConstraintLayout root holds plain views and included
 * layouts. bind walks the required IDs in a fixed order. For each included layout it finds the
 * include's root view and at once calls the matching binding's bind on it, so those nested
 * bindings are complete before any later view is searched. The first absent view stops the walk
 * with a NullPointerException naming its resource. inflate only builds the tree and defers to
 * bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.CheckableImageButton;
import com.ximalaya.ting.kid.widget.sticklayout.StickNavLayout;
import com.ximalaya.ting.kid.R;

/**
 * Binding for the stick_nav_page layout. headerBinding, cardBinding, albumPaymentLayout and
 * toolbarBinding are nested bindings of included layouts, not views; their own bind methods fill
 * in their views.
 */
public final class StickNavPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Typed as plain View, so any view carrying ID divider_view is accepted without a narrower type
   * check.
   */
  @NonNull
  public final View dividerView;

  /**
   * Comes from the view with ID header_binding, bound by TabPagerBinding2.bind.
   */
  @NonNull
  public final TabPagerBinding2 headerBinding;

  @NonNull
  public final ConstraintLayout sectionLayout;

  /**
   * Comes from the view with ID card_binding, bound by AlbumDetailBinding2.bind.
   */
  @NonNull
  public final AlbumDetailBinding2 cardBinding;

  /**
   * Comes from the view with ID footer_binding, not from an ID matching this field's name.
   */
  @NonNull
  public final IncludedFooterBinding albumPaymentLayout;

  @NonNull
  public final ConstraintLayout bannerLayout;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final LottieAnimationView lottieShareCat;

  @NonNull
  public final LinearLayout listContainer;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final ImageView shareIcon;

  @NonNull
  public final StickNavLayout stickNavLayout;

  @NonNull
  public final CheckableImageButton collectButton;

  /**
   * Comes from the view with ID toolbar_binding, bound by TextPairBinding.bind.
   */
  @NonNull
  public final TextPairBinding toolbarBinding;

  /**
   * Stores references only. The four nested bindings must already be bound, as bind does before
   * calling this; no lookup happens here.
   */
  public StickNavPageBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerView,
      @NonNull TabPagerBinding2 headerBinding, @NonNull ConstraintLayout sectionLayout,
      @NonNull AlbumDetailBinding2 cardBinding, @NonNull IncludedFooterBinding albumPaymentLayout,
      @NonNull ConstraintLayout bannerLayout, @NonNull ImageView leftIcon,
      @NonNull ImageView rightIcon, @NonNull TextView captionText,
      @NonNull ConstraintLayout detailLayout, @NonNull TextView detailText,
      @NonNull LottieAnimationView lottieShareCat, @NonNull LinearLayout listContainer,
      @NonNull ScrollView scrollView, @NonNull ImageView shareIcon,
      @NonNull StickNavLayout stickNavLayout, @NonNull CheckableImageButton collectButton,
      @NonNull TextPairBinding toolbarBinding) {
    this.rootLayout = rootLayout;
    this.dividerView = dividerView;
    this.headerBinding = headerBinding;
    this.sectionLayout = sectionLayout;
    this.cardBinding = cardBinding;
    this.albumPaymentLayout = albumPaymentLayout;
    this.bannerLayout = bannerLayout;
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.captionText = captionText;
    this.detailLayout = detailLayout;
    this.detailText = detailText;
    this.lottieShareCat = lottieShareCat;
    this.listContainer = listContainer;
    this.scrollView = scrollView;
    this.shareIcon = shareIcon;
    this.stickNavLayout = stickNavLayout;
    this.collectButton = collectButton;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * With no parent, the root is returned detached and must be added to a container by the caller.
   */
  @NonNull
  public static StickNavPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StickNavPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the layout root for bind, while a
    // given parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.stick_nav_page, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast happens only in the final constructor call,
   * after all lookups and nested binds have run.
   */
  @NonNull
  public static StickNavPageBinding bind(@NonNull View rootView) {
    // On a missing child view, break out and report the ID that was looked up last.
    int id;
    missingId: {
      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.header_binding;
      // Fetched as a plain View because only the include's root is needed here; the nested bind
      // then resolves the children inside it.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Runs before section_layout is searched. If this nested bind throws, its exception leaves
      // this method directly and the missing-ID handling below is skipped.
      TabPagerBinding2 binding_headerBinding = TabPagerBinding2.bind(headerBinding);

      id = R.id.section_layout;
      ConstraintLayout sectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (sectionLayout == null) {
        break missingId;
      }

      id = R.id.card_binding;
      View cardBinding = ViewBindings.findChildViewById(rootView, id);
      if (cardBinding == null) {
        break missingId;
      }
      AlbumDetailBinding2 binding_cardBinding = AlbumDetailBinding2.bind(cardBinding);

      // The ID is footer_binding while the field is albumPaymentLayout; the local
      // binding_footerBinding carries the nested result to the constructor.
      id = R.id.footer_binding;
      View albumPaymentLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumPaymentLayout == null) {
        break missingId;
      }
      IncludedFooterBinding binding_footerBinding = IncludedFooterBinding.bind(albumPaymentLayout);

      id = R.id.banner_layout;
      ConstraintLayout bannerLayout = ViewBindings.findChildViewById(rootView, id);
      if (bannerLayout == null) {
        break missingId;
      }

      id = R.id.left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.detail_layout;
      ConstraintLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailLayout == null) {
        break missingId;
      }

      id = R.id.detail_text;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.lottie_share_cat;
      LottieAnimationView lottieShareCat = ViewBindings.findChildViewById(rootView, id);
      if (lottieShareCat == null) {
        break missingId;
      }

      id = R.id.list_container;
      LinearLayout listContainer = ViewBindings.findChildViewById(rootView, id);
      if (listContainer == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.share_icon;
      ImageView shareIcon = ViewBindings.findChildViewById(rootView, id);
      if (shareIcon == null) {
        break missingId;
      }

      id = R.id.stick_nav_layout;
      StickNavLayout stickNavLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickNavLayout == null) {
        break missingId;
      }

      id = R.id.collect_button;
      CheckableImageButton collectButton = ViewBindings.findChildViewById(rootView, id);
      if (collectButton == null) {
        break missingId;
      }

      // Last lookup; its nested bind must succeed before the binding can be built.
      id = R.id.toolbar_binding;
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      TextPairBinding binding_toolbarBinding = TextPairBinding.bind(toolbarBinding);

      // Nested bindings go in where their views were found, in constructor order. A root that is
      // not a ConstraintLayout throws ClassCastException here, only after every lookup succeeded.
      return new StickNavPageBinding((ConstraintLayout) rootView, dividerView, binding_headerBinding,
          sectionLayout, binding_cardBinding, binding_footerBinding, bannerLayout, leftIcon,
          rightIcon, captionText, detailLayout, detailText, lottieShareCat, listContainer,
          scrollView, shareIcon, stickNavLayout, collectButton, binding_toolbarBinding);
    }
    // Reached only through a break, so id holds the ID that failed; for example, a missing
    // scroll_view yields the resource name of R.id.scroll_view. Failures inside nested bind calls
    // never get here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
