/*
 * Gives typed access to the views of the activity_app_bar_screen layout, so callers use final
 * fields instead of repeated findViewById calls. inflate builds the view tree and then calls bind,
 * while bind alone works on a tree that is already inflated, whose root must be a LinearLayout.
 * bind looks the children up one after another inside a labelled block. The first absent view
 * stops the search, and its id is turned into a readable resource name for a NullPointerException.
 * The included toolbar is exposed as a ToolbarBinding rather than a raw View, and no field can
 * change after construction.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.R;

/**
 * bind is the path that checks every view exists before construction; the constructor stores its
 * arguments without checks of its own.
 */
public final class AppBarScreenBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final FrameLayout emptyView;

  @NonNull
  public final ImageView shareImageView;

  @NonNull
  public final ImageView vArrow;

  @NonNull
  public final ImageView coverImageView;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView timeView;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  /**
   * Holds the binding returned by ToolbarBinding.bind for the view with id toolbar, not that view
   * itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final FrameLayout tabContainer;

  /**
   * The stub is found while it is still in the tree at bind time; ViewStub.inflate removes the
   * stub from its parent, so after that this field refers to a detached view.
   */
  @NonNull
  public final ViewStub contentStub;

  public AppBarScreenBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull FrameLayout emptyView,
      @NonNull ImageView shareImageView, @NonNull ImageView vArrow,
      @NonNull ImageView coverImageView, @NonNull ImageView iconImageView,
      @NonNull LinearLayout infoLayout, @NonNull TextView subtitleView,
      @NonNull TextView timeView, @NonNull TextView tvCount, @NonNull TextView tvTitle,
      @NonNull ToolbarBinding toolbar, @NonNull FrameLayout tabContainer,
      @NonNull ViewStub contentStub) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.emptyView = emptyView;
    this.shareImageView = shareImageView;
    this.vArrow = vArrow;
    this.coverImageView = coverImageView;
    this.iconImageView = iconImageView;
    this.infoLayout = infoLayout;
    this.subtitleView = subtitleView;
    this.timeView = timeView;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.toolbar = toolbar;
    this.tabContainer = tabContainer;
    this.contentStub = contentStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so a given parent only supplies layout params; attaching is
    // done explicitly next, so attachToParent true needs a non-null parent because addView is
    // called on it.
    View root = inflater.inflate(R.layout.activity_app_bar_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarScreenBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes the id it is about to search into id before looking. A null result breaks
    // out of the block with id still naming that view, and the success path returns from inside
    // the block, so the code after it runs only on failure.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.coordinator_layout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.empty_view;
      FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView shareImageView = ViewBindings.findChildViewById(rootView, id);
      if (shareImageView == null) {
        break missingId;
      }

      id = R.id.v_arrow;
      ImageView vArrow = ViewBindings.findChildViewById(rootView, id);
      if (vArrow == null) {
        break missingId;
      }

      // The id is a literal int rather than an R.id constant, so it must equal the id compiled
      // into the layout; a miss is reported through getResourceName like the others.
      id = 2131363207;
      ImageView coverImageView = ViewBindings.findChildViewById(rootView, id);
      if (coverImageView == null) {
        break missingId;
      }

      id = 2131363420;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.info_layout;
      LinearLayout infoLayout = ViewBindings.findChildViewById(rootView, id);
      if (infoLayout == null) {
        break missingId;
      }

      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.time_view;
      TextView timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Fetched as a plain View and passed to ToolbarBinding.bind; if the view is absent, the
      // search stops here before the tab container is checked.
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tab_container;
      FrameLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = 2131365846;
      ViewStub contentStub = ViewBindings.findChildViewById(rootView, id);
      if (contentStub == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has passed.
      return new AppBarScreenBinding((LinearLayout) rootView, appBarLayout, coordinatorLayout,
          emptyView, shareImageView, vArrow, coverImageView, iconImageView, infoLayout,
          subtitleView, timeView, tvCount, tvTitle, binding_toolbar, tabContainer, contentStub);
    }
    // getResourceName gives the full package:type/entry form; for example, a missing empty_view
    // yields a message ending in :id/empty_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
