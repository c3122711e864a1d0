/*
 * Binds a large layout rooted in a ConstraintLayout that mixes required views with optional ones.
 * bind walks the ids in a fixed order. A null result for a required view breaks out of the
 * labelled block, and the method throws a NullPointerException naming that id. A null result for
 * an optional view is stored as null. The constructor copies every result into public final
 * fields: callers null-check the @Nullable ones and read the others directly. inflate produces the
 * tree and always goes through bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.huawei.android.hms.push.R;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.zxing.view.StatusBarPlaceholder;

public final class SearchFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View btnMore;

  @NonNull
  public final ImageView btnMore2;

  /**
   * Null when the bound layout has no descendant with this id; bind does not fail in that case.
   */
  @Nullable
  public final TextView btnOperate;

  @NonNull
  public final TextView btnStartOver;

  @NonNull
  public final TextView btnViewResult;

  @NonNull
  public final CheckBox checkBox;

  /**
   * May be null, just like checkBox's surrounding optional views; code that wires click handling
   * to this area must check it first, while checkBox itself is always present.
   */
  @Nullable
  public final View checkBoxArea;

  @NonNull
  public final ConstraintLayout clAlbumDetailType;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final TextView descTxt;

  @Nullable
  public final ImageView ivAlbum;

  @Nullable
  public final ImageView ivAlbum2;

  /**
   * Required: bind fails if the divider id is absent, unlike line2 below, which may be null.
   */
  @NonNull
  public final View line;

  @Nullable
  public final View line2;

  @Nullable
  public final Space space;

  @NonNull
  public final ImageView starLevel;

  @Nullable
  public final ImageView iv3Heads;

  /**
   * Optional animation view; callers must check for null before starting or stopping any animation
   * on it.
   */
  @Nullable
  public final LottieAnimationView lottieAnimationView;

  @Nullable
  public final ImageView itemIv;

  @Nullable
  public final ImageView moreSubscribe;

  @Nullable
  public final View moreSubscribeTouch;

  @Nullable
  public final TextView personCount;

  @Nullable
  public final ImageView playIv;

  @Nullable
  public final ConstraintLayout rlBottomDelete;

  @Nullable
  public final TextView title;

  @Nullable
  public final Space topSpace;

  @Nullable
  public final Space leftVerticalSpace;

  /**
   * Optional; bind stores null when the layout has no status bar placeholder with this id.
   */
  @Nullable
  public final StatusBarPlaceholder statusBar;

  @NonNull
  public final TextView tvAge;

  @Nullable
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvAlbumDescription;

  @Nullable
  public final TextView tvCommit;

  @NonNull
  public final TextView tvLabel;

  /**
   * tvSearch and tvSearch2 are separate views: the first is an optional plain EditText, the second
   * a required DrawableEditText, so code must use the field that matches the view it expects.
   */
  @Nullable
  public final EditText tvSearch;

  @NonNull
  public final DrawableEditText tvSearch2;

  @NonNull
  public final View viewMask;

  public SearchFormBinding(@NonNull ConstraintLayout rootView, @NonNull View btnMore,
      @NonNull ImageView btnMore2, @Nullable TextView btnOperate, @NonNull TextView btnStartOver,
      @NonNull TextView btnViewResult, @NonNull CheckBox checkBox, @Nullable View checkBoxArea,
      @NonNull ConstraintLayout clAlbumDetailType, @NonNull ConstraintLayout clContent,
      @NonNull TextView descTxt, @Nullable ImageView ivAlbum, @Nullable ImageView ivAlbum2,
      @NonNull View line, @Nullable View line2, @Nullable Space space,
      @NonNull ImageView starLevel, @Nullable ImageView iv3Heads,
      @Nullable LottieAnimationView lottieAnimationView, @Nullable ImageView itemIv,
      @Nullable ImageView moreSubscribe, @Nullable View moreSubscribeTouch,
      @Nullable TextView personCount, @Nullable ImageView playIv,
      @Nullable ConstraintLayout rlBottomDelete, @Nullable TextView title,
      @Nullable Space topSpace, @Nullable Space leftVerticalSpace,
      @Nullable StatusBarPlaceholder statusBar, @NonNull TextView tvAge,
      @Nullable TextView tvAlbum, @NonNull TextView tvAlbumDescription,
      @Nullable TextView tvCommit, @NonNull TextView tvLabel, @Nullable EditText tvSearch,
      @NonNull DrawableEditText tvSearch2, @NonNull View viewMask) {
    // Assignments follow the parameter order one to one, and bind passes its locals in that same
    // order, so adding a view means changing the fields, this list and the call in bind together.
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.btnMore2 = btnMore2;
    this.btnOperate = btnOperate;
    this.btnStartOver = btnStartOver;
    this.btnViewResult = btnViewResult;
    this.checkBox = checkBox;
    this.checkBoxArea = checkBoxArea;
    this.clAlbumDetailType = clAlbumDetailType;
    this.clContent = clContent;
    this.descTxt = descTxt;
    this.ivAlbum = ivAlbum;
    this.ivAlbum2 = ivAlbum2;
    this.line = line;
    this.line2 = line2;
    this.space = space;
    this.starLevel = starLevel;
    this.iv3Heads = iv3Heads;
    this.lottieAnimationView = lottieAnimationView;
    this.itemIv = itemIv;
    this.moreSubscribe = moreSubscribe;
    this.moreSubscribeTouch = moreSubscribeTouch;
    this.personCount = personCount;
    this.playIv = playIv;
    this.rlBottomDelete = rlBottomDelete;
    this.title = title;
    this.topSpace = topSpace;
    this.leftVerticalSpace = leftVerticalSpace;
    this.statusBar = statusBar;
    this.tvAge = tvAge;
    this.tvAlbum = tvAlbum;
    this.tvAlbumDescription = tvAlbumDescription;
    this.tvCommit = tvCommit;
    this.tvLabel = tvLabel;
    this.tvSearch = tvSearch;
    this.tvSearch2 = tvSearch2;
    this.viewMask = viewMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFormBinding bind(@NonNull View rootView) {
    int id;
    // Everything that can fail sits inside this labelled block, and each required check breaks out
    // of it with id still set to the view that was missing.
    missingId: {
      id = 2131362042;
      View btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = 2131362044;
      ImageView btnMore2 = ViewBindings.findChildViewById(rootView, id);
      if (btnMore2 == null) {
        break missingId;
      }

      id = 2131362200;
      // Not checked: btnOperate is optional. Because id is reassigned before the next required
      // check, a missing optional view never changes which id an error reports.
      TextView btnOperate = ViewBindings.findChildViewById(rootView, id);

      // Worked case: if both btnOperate and btnStartOver are absent, id moves from btnOperate's
      // value to btnStartOver's before this check, so the exception names btnStartOver.
      id = 2131362219;
      TextView btnStartOver = ViewBindings.findChildViewById(rootView, id);
      if (btnStartOver == null) {
        break missingId;
      }

      id = 2131362220;
      TextView btnViewResult = ViewBindings.findChildViewById(rootView, id);
      if (btnViewResult == null) {
        break missingId;
      }

      id = 2131362421;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = 2131362422;
      // Optional, so a null checkBoxArea is stored as is; only the checkBox lookup above can abort
      // bind here.
      View checkBoxArea = ViewBindings.findChildViewById(rootView, id);

      id = 2131362463;
      ConstraintLayout clAlbumDetailType = ViewBindings.findChildViewById(rootView, id);
      if (clAlbumDetailType == null) {
        break missingId;
      }

      id = 2131362466;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = 2131362511;
      TextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = 2131362559;
      ImageView ivAlbum = ViewBindings.findChildViewById(rootView, id);

      id = 2131362567;
      ImageView ivAlbum2 = ViewBindings.findChildViewById(rootView, id);

      // This id is a resource class constant rather than a literal, but it is checked like the
      // other required ids and its view is stored as line.
      id = R.id.divider;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = 2131362727;
      // From here through statusBar every lookup is optional except starLevel, which still breaks
      // out when absent.
      View line2 = ViewBindings.findChildViewById(rootView, id);

      id = 2131363398;
      Space space = ViewBindings.findChildViewById(rootView, id);

      id = 2131363409;
      ImageView starLevel = ViewBindings.findChildViewById(rootView, id);
      // starLevel sits between optional lookups; a missing starLevel stops bind even though its
      // neighbours may be null.
      if (starLevel == null) {
        break missingId;
      }

      id = 2131363435;
      ImageView iv3Heads = ViewBindings.findChildViewById(rootView, id);

      id = 2131363436;
      LottieAnimationView lottieAnimationView = ViewBindings.findChildViewById(rootView, id);

      id = 2131363922;
      ImageView itemIv = ViewBindings.findChildViewById(rootView, id);

      id = 2131363924;
      ImageView moreSubscribe = ViewBindings.findChildViewById(rootView, id);

      id = 2131364215;
      View moreSubscribeTouch = ViewBindings.findChildViewById(rootView, id);

      id = 2131364216;
      TextView personCount = ViewBindings.findChildViewById(rootView, id);

      id = 2131364366;
      ImageView playIv = ViewBindings.findChildViewById(rootView, id);

      id = 2131364367;
      ConstraintLayout rlBottomDelete = ViewBindings.findChildViewById(rootView, id);

      id = 2131364683;
      TextView title = ViewBindings.findChildViewById(rootView, id);

      id = 2131364729;
      Space topSpace = ViewBindings.findChildViewById(rootView, id);

      id = 2131364735;
      Space leftVerticalSpace = ViewBindings.findChildViewById(rootView, id);

      id = 2131364777;
      StatusBarPlaceholder statusBar = ViewBindings.findChildViewById(rootView, id);

      id = 2131365162;
      // tvAge starts the last stretch, where tvAge, tvAlbumDescription, tvLabel, tvSearch2 and
      // viewMask are required and tvAlbum, tvCommit and tvSearch are optional.
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = 2131365213;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);

      id = 2131365268;
      TextView tvAlbumDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumDescription == null) {
        break missingId;
      }

      id = 2131365273;
      TextView tvCommit = ViewBindings.findChildViewById(rootView, id);

      id = 2131365605;
      TextView tvLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvLabel == null) {
        break missingId;
      }

      id = 2131365612;
      EditText tvSearch = ViewBindings.findChildViewById(rootView, id);

      id = 2131365630;
      DrawableEditText tvSearch2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSearch2 == null) {
        break missingId;
      }

      id = 2131365780;
      // viewMask is the last lookup, so control reaches the constructor only after every required
      // view has been found.
      View viewMask = ViewBindings.findChildViewById(rootView, id);
      if (viewMask == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after all required lookups, so a root of
      // the wrong type throws ClassCastException instead of the missing-view error.
      return new SearchFormBinding((ConstraintLayout) rootView, btnMore, btnMore2, btnOperate,
          btnStartOver, btnViewResult, checkBox, checkBoxArea, clAlbumDetailType, clContent,
          descTxt, ivAlbum, ivAlbum2, line, line2, space, starLevel, iv3Heads, lottieAnimationView,
          itemIv, moreSubscribe, moreSubscribeTouch, personCount, playIv, rlBottomDelete, title,
          topSpace, leftVerticalSpace, statusBar, tvAge, tvAlbum, tvAlbumDescription, tvCommit,
          tvLabel, tvSearch, tvSearch2, viewMask);
    }
    // Reached only through a break, so id always holds a required view's id at this point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root for bind; when
    // attachToParent is true, parent must be non-null for the addView call below.
    View root = inflater.inflate(2131558716, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
