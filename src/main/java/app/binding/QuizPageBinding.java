/*
 * Binds the view_abtest_layout layout to typed fields for thirteen required children below a
 * RelativeLayout root. inflate creates the view tree and passes its root to bind, and bind can
 * also be called on a root inflated elsewhere. bind checks each child ID in a fixed order and
 * throws on the first one absent. Only when every lookup succeeds does it build the binding, so
 * any returned instance has every field set.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.MarqueeTextView;
import com.ximalaya.ting.kid.widget.course.QuizProgressBar;

import org.taptwo.android.widget.ViewFlow;

public final class QuizPageBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final LottieAnimationView animation;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final MarqueeTextView titleText;

  @NonNull
  public final MarqueeTextView subtitleText;

  @NonNull
  public final QuizProgressBar progressBar;

  @NonNull
  public final RecyclerView optionList;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final ViewFlow viewFlow;

  /**
   * Assigns each argument to its field without checks; the non-null guarantee comes from bind,
   * which only calls this after every lookup succeeded.
   */
  public QuizPageBinding(@NonNull RelativeLayout root, @NonNull LottieAnimationView animation,
      @NonNull Button firstButton, @NonNull Button secondButton, @NonNull LinearLayout bottomBar,
      @NonNull RelativeLayout headerLayout, @NonNull RelativeLayout contentLayout,
      @NonNull RelativeLayout footerLayout, @NonNull MarqueeTextView titleText,
      @NonNull MarqueeTextView subtitleText, @NonNull QuizProgressBar progressBar,
      @NonNull RecyclerView optionList, @NonNull NestedScrollView scrollView,
      @NonNull ViewFlow viewFlow) {
    this.root = root;
    this.animation = animation;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.bottomBar = bottomBar;
    this.headerLayout = headerLayout;
    this.contentLayout = contentLayout;
    this.footerLayout = footerLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.progressBar = progressBar;
    this.optionList = optionList;
    this.scrollView = scrollView;
    this.viewFlow = viewFlow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static QuizPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the new root itself rather than parent, which bind needs.
    // parent is still passed so the root gets layout parameters generated by that parent.
    View root = inflater.inflate(R.layout.view_abtest_layout, parent, false);
    // Adding the view by hand gives the same tree as attaching during inflation while keeping the
    // returned view the layout root; attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a child is missing, bind throws here, after the root may already have been added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static QuizPageBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    // A break skips the construction below with id naming the failed lookup. Checks run in field
    // order, so when several children are missing, the one checked first (animation before
    // first_button, and so on) is the one reported.
    missingId: {
      id = R.id.animation;
      // findChildViewById is generic, so its result is cast to the declared type on assignment; a
      // view with this ID but another class fails with ClassCastException, not with the
      // missing-view error.
      LottieAnimationView animation = ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.first_button;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = R.id.second_button;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      LinearLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.header_layout;
      RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.footer_layout;
      RelativeLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      MarqueeTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      MarqueeTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      QuizProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.option_list;
      RecyclerView optionList = ViewBindings.findChildViewById(rootView, id);
      if (optionList == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.view_flow;
      ViewFlow viewFlow = ViewBindings.findChildViewById(rootView, id);
      if (viewFlow == null) {
        break missingId;
      }

      // The root cast happens only after all thirteen lookups succeed, so a root that is not a
      // RelativeLayout surfaces as ClassCastException.
      return new QuizPageBinding((RelativeLayout) rootView, animation, firstButton, secondButton,
          bottomBar, headerLayout, contentLayout, footerLayout, titleText, subtitleText,
          progressBar, optionList, scrollView, viewFlow);
    }
    // getResourceName returns the package:type/name form; for example, when only the last lookup
    // fails, the message ends in <package>:id/view_flow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
