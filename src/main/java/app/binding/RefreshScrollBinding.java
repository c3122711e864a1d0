/*
 * Collects typed references to seven children of an inflated ConstraintLayout root, one of which
 * is wrapped in a nested PlayerPanelBinding. inflate builds the view tree and passes its root to
 * bind. bind looks up the children by id in order, delegates the included header to
 * PlayerPanelBinding.bind, and throws naming the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lanvatia.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class RefreshScrollBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from the first ImageView bind finds, which the constructor receives as backgroundImage.
   */
  @NonNull
  public final ImageView btnClose;

  /**
   * Holds a binding for the included header rather than the raw view, so the header's own children
   * are reached through it.
   */
  @NonNull
  public final PlayerPanelBinding includedHeader;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * Set from the constructor's contentLayout argument.
   */
  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final FrameLayout overlayContainer;

  public RefreshScrollBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull PlayerPanelBinding includedHeader,
      @NonNull TextView titleText, @NonNull NestedScrollView scrollView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull FrameLayout overlayContainer) {
    this.rootLayout = rootView;
    this.btnClose = backgroundImage;
    this.includedHeader = includedHeader;
    this.titleText = titleText;
    this.scrollView = scrollView;
    this.refreshLayout = refreshLayout;
    this.titleBar = contentLayout;
    this.overlayContainer = overlayContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent serves only for layout parameters during inflation. The root is added to it only when
   * attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static RefreshScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558706, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RefreshScrollBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by resource name.
    int id;
    missingId: {
      id = 2131362076;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = 2131363700;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so anything PlayerPanelBinding.bind throws for the
      // header surfaces ahead of a missing titleText or later view.
      PlayerPanelBinding binding_includedHeader = PlayerPanelBinding.bind(includedHeader);

      id = 2131364217;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131364716;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = 2131364929;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131365907;
      FrameLayout overlayContainer = ViewBindings.findChildViewById(rootView, id);
      if (overlayContainer == null) {
        break missingId;
      }

      // The root is cast only here, after every lookup succeeds, so a root that is not a
      // ConstraintLayout fails with ClassCastException rather than the missing-view message.
      return new RefreshScrollBinding((ConstraintLayout) rootView, backgroundImage,
          binding_includedHeader, titleText, scrollView, refreshLayout, contentLayout,
          overlayContainer);
    }
    // id still holds the lookup that returned null; for example, it holds the refreshLayout id if
    // that search was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
