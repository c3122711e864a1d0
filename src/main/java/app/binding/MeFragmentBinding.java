/*
 * Binds a screen layout with a FrameLayout root to nineteen typed fields. These cover an
 * AppBarLayout, a CoordinatorLayout, two GridActionViews, a play-record view, login header views,
 * a RecyclerView and several TextViews. inflate builds the tree and hands its root to bind. bind
 * looks up each child id in the order of the constructor's parameters and throws a
 * NullPointerException naming the first one not found. The constructor then stores several
 * arguments under field names that differ from the parameter names, so the field a view ends up in
 * is fixed by its parameter position, not its name.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.GridActionView;
import com.ximalaya.ting.kid.widget.PlayRecordShopWindow;
import com.ximalaya.ting.kid.widget.pullhead.MeLoginHeadTopBar;
import com.ximalaya.ting.kid.widget.pullhead.MeLoginHeadView;
import com.ximalaya.ting.kid.widget.pullhead.MeVipView;

/**
 * All fields are final and set once; a binding from bind never has a missing view, though the
 * constructor can be called directly with any values.
 */
public final class MeFragmentBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final GridActionView actions;

  @NonNull
  public final GridActionView topActions;

  @NonNull
  public final PlayRecordShopWindow playRecordList;

  @NonNull
  public final ConstraintLayout reportBar;

  @NonNull
  public final LinearLayout layoutId;

  @NonNull
  public final MeLoginHeadTopBar flyLoginHeadLayout;

  @NonNull
  public final MeLoginHeadView loginHeadLayout;

  @NonNull
  public final MeVipView meVipView;

  @NonNull
  public final RecyclerView actionList;

  @NonNull
  public final TextView daysValue;

  @NonNull
  public final TextView textFeedbackDot;

  @NonNull
  public final TextView albumsValue;

  @NonNull
  public final TextView listenCountValue;

  @NonNull
  public final TextView textSetting;

  @NonNull
  public final TextView textSettingDot;

  @NonNull
  public final TextView playHistoryMore;

  /**
   * Parameter names and field names differ: gridActionFirst goes to actions, gridActionSecond to
   * topActions, ispPlayRecord to playRecordList, layoutCover to reportBar, recyclerView to
   * actionList, textFeedback to daysValue, textLogin to albumsValue and textLoginNow to
   * listenCountValue. The login views also come in the order meLoginHeadView, then
   * meLoginHeadTopBar. The TextView parameters textFeedback, textFeedbackDot, textLogin and
   * textLoginNow sit in a row, so swapping two of them compiles and puts the wrong view in a
   * field.
   */
  public MeFragmentBinding(@NonNull FrameLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull GridActionView gridActionFirst,
      @NonNull PlayRecordShopWindow ispPlayRecord, @NonNull GridActionView gridActionSecond,
      @NonNull MeLoginHeadView meLoginHeadView, @NonNull MeLoginHeadTopBar meLoginHeadTopBar,
      @NonNull ConstraintLayout layoutCover, @NonNull RecyclerView recyclerView,
      @NonNull TextView textFeedback, @NonNull TextView textFeedbackDot,
      @NonNull TextView textLogin, @NonNull TextView textLoginNow, @NonNull LinearLayout layoutId,
      @NonNull MeVipView meVipView, @NonNull TextView textSetting,
      @NonNull TextView textSettingDot, @NonNull TextView playHistoryMore) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.coordinatorLayout = coordinatorLayout;
    this.actions = gridActionFirst;
    this.topActions = gridActionSecond;
    this.playRecordList = ispPlayRecord;
    this.reportBar = layoutCover;
    this.layoutId = layoutId;
    // meLoginHeadTopBar is the seventh argument, but it is stored under flyLoginHeadLayout;
    // loginHeadLayout takes the sixth, meLoginHeadView.
    this.flyLoginHeadLayout = meLoginHeadTopBar;
    this.loginHeadLayout = meLoginHeadView;
    this.meVipView = meVipView;
    this.actionList = recyclerView;
    // For example, the view bind finds under the textFeedback lookup is read by callers as
    // daysValue, and the textLogin one as albumsValue.
    this.daysValue = textFeedback;
    this.textFeedbackDot = textFeedbackDot;
    this.albumsValue = textLogin;
    this.listenCountValue = textLoginNow;
    this.textSetting = textSetting;
    this.textSettingDot = textSettingDot;
    this.playHistoryMore = playHistoryMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the FrameLayout root is what bind receives; attaching happens
    // separately below.
    View root = inflater.inflate(2131558719, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order matches the constructor's order, so the first view missing in that order is
   * the one reported.
   */
  @NonNull
  public static MeFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = 2131362027;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = 2131362581;
      // The CoordinatorLayout is looked up as a child; it is not the root, which bind casts to
      // FrameLayout.
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = 2131362994;
      // Each found view is cast to the declared type on assignment, so a different class at an id
      // throws ClassCastException instead of taking the break.
      GridActionView gridActionFirst = ViewBindings.findChildViewById(rootView, id);
      if (gridActionFirst == null) {
        break missingId;
      }

      id = 2131362996;
      PlayRecordShopWindow ispPlayRecord = ViewBindings.findChildViewById(rootView, id);
      if (ispPlayRecord == null) {
        break missingId;
      }

      id = 2131362998;
      GridActionView gridActionSecond = ViewBindings.findChildViewById(rootView, id);
      if (gridActionSecond == null) {
        break missingId;
      }

      id = 2131363923;
      MeLoginHeadView meLoginHeadView = ViewBindings.findChildViewById(rootView, id);
      if (meLoginHeadView == null) {
        break missingId;
      }

      id = 2131363925;
      MeLoginHeadTopBar meLoginHeadTopBar = ViewBindings.findChildViewById(rootView, id);
      if (meLoginHeadTopBar == null) {
        break missingId;
      }

      id = 2131364499;
      ConstraintLayout layoutCover = ViewBindings.findChildViewById(rootView, id);
      if (layoutCover == null) {
        break missingId;
      }

      id = 2131364587;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131364954;
      TextView textFeedback = ViewBindings.findChildViewById(rootView, id);
      if (textFeedback == null) {
        break missingId;
      }

      id = 2131364962;
      TextView textFeedbackDot = ViewBindings.findChildViewById(rootView, id);
      if (textFeedbackDot == null) {
        break missingId;
      }

      id = 2131365008;
      TextView textLogin = ViewBindings.findChildViewById(rootView, id);
      if (textLogin == null) {
        break missingId;
      }

      id = 2131365010;
      TextView textLoginNow = ViewBindings.findChildViewById(rootView, id);
      if (textLoginNow == null) {
        break missingId;
      }

      id = 2131365620;
      LinearLayout layoutId = ViewBindings.findChildViewById(rootView, id);
      if (layoutId == null) {
        break missingId;
      }

      id = 2131365887;
      MeVipView meVipView = ViewBindings.findChildViewById(rootView, id);
      if (meVipView == null) {
        break missingId;
      }

      id = 2131365902;
      TextView textSetting = ViewBindings.findChildViewById(rootView, id);
      if (textSetting == null) {
        break missingId;
      }

      id = 2131365903;
      TextView textSettingDot = ViewBindings.findChildViewById(rootView, id);
      if (textSettingDot == null) {
        break missingId;
      }

      // Unlike the earlier literal ids, this one comes from R.id; a missing view still goes
      // through the same break.
      id = R.id.playHistoryMore;
      TextView playHistoryMore = ViewBindings.findChildViewById(rootView, id);
      if (playHistoryMore == null) {
        break missingId;
      }

      // Arguments keep the lookup order; the renaming to fields happens in the constructor.
      return new MeFragmentBinding((FrameLayout) rootView, appBarLayout, coordinatorLayout,
          gridActionFirst, ispPlayRecord, gridActionSecond, meLoginHeadView, meLoginHeadTopBar,
          layoutCover, recyclerView, textFeedback, textFeedbackDot, textLogin, textLoginNow,
          layoutId, meVipView, textSetting, textSettingDot, playHistoryMore);
    }
    // Only a break gets here, so id is the failed lookup; for example, if both meVipView and
    // textSetting were absent, meVipView is named, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
