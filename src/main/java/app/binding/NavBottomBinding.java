package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;

/**
 * Binding for layout nav_bottom: a vertical LinearLayout holding the views its callers use, each under
 * the id of the field's name.
 */
public final class NavBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeTitleTv;

  @NonNull
  public final ImageView homeIconIv;

  @NonNull
  public final TextView accompanyTitleTv;

  @NonNull
  public final ImageView accompanyIconIv;

  @NonNull
  public final TextView mineTitleTv;

  @NonNull
  public final ImageView mineIconIv;

  @NonNull
  public final TextView studyTitleTv;

  @NonNull
  public final ImageView studyIconIv;

  @NonNull
  public final View btnAccompany;

  @NonNull
  public final View btnHome;

  @NonNull
  public final View btnMe;

  @NonNull
  public final View btnKnowledge;

  @NonNull
  public final View llNavigation;

  @NonNull
  public final View xiaomaorIv;

  @NonNull
  public final View boboGuideIv;

  @NonNull
  public final View accompanyRedDot;

  @NonNull
  public final View accompanyBackground;

  @NonNull
  public final LoginGuideBarBinding loginGuideBar;

  @NonNull
  public final FrameLayout clMain;

  @NonNull
  public final View tabSkinIv;

  @NonNull
  public final View ivKnowledge;

  @NonNull
  public final View ivHome;

  @NonNull
  public final View homeTab;

  @NonNull
  public final View ivAccompany;

  @NonNull
  public final View accompanyTab;

  private NavBottomBinding(@NonNull LinearLayout rootView, @NonNull TextView homeTitleTv, @NonNull ImageView homeIconIv, @NonNull TextView accompanyTitleTv, @NonNull ImageView accompanyIconIv, @NonNull TextView mineTitleTv, @NonNull ImageView mineIconIv, @NonNull TextView studyTitleTv, @NonNull ImageView studyIconIv, @NonNull View btnAccompany, @NonNull View btnHome, @NonNull View btnMe, @NonNull View btnKnowledge, @NonNull View llNavigation, @NonNull View xiaomaorIv, @NonNull View boboGuideIv, @NonNull View accompanyRedDot, @NonNull View accompanyBackground, @NonNull LoginGuideBarBinding loginGuideBar, @NonNull FrameLayout clMain, @NonNull View tabSkinIv, @NonNull View ivKnowledge, @NonNull View ivHome, @NonNull View homeTab, @NonNull View ivAccompany, @NonNull View accompanyTab) {
    this.rootView = rootView;
    this.homeTitleTv = homeTitleTv;
    this.homeIconIv = homeIconIv;
    this.accompanyTitleTv = accompanyTitleTv;
    this.accompanyIconIv = accompanyIconIv;
    this.mineTitleTv = mineTitleTv;
    this.mineIconIv = mineIconIv;
    this.studyTitleTv = studyTitleTv;
    this.studyIconIv = studyIconIv;
    this.btnAccompany = btnAccompany;
    this.btnHome = btnHome;
    this.btnMe = btnMe;
    this.btnKnowledge = btnKnowledge;
    this.llNavigation = llNavigation;
    this.xiaomaorIv = xiaomaorIv;
    this.boboGuideIv = boboGuideIv;
    this.accompanyRedDot = accompanyRedDot;
    this.accompanyBackground = accompanyBackground;
    this.loginGuideBar = loginGuideBar;
    this.clMain = clMain;
    this.tabSkinIv = tabSkinIv;
    this.ivKnowledge = ivKnowledge;
    this.ivHome = ivHome;
    this.homeTab = homeTab;
    this.ivAccompany = ivAccompany;
    this.accompanyTab = accompanyTab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavBottomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeTitleTv;
      TextView homeTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (homeTitleTv == null) {
        break missingId;
      }

      id = R.id.homeIconIv;
      ImageView homeIconIv = ViewBindings.findChildViewById(rootView, id);
      if (homeIconIv == null) {
        break missingId;
      }

      id = R.id.accompanyTitleTv;
      TextView accompanyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (accompanyTitleTv == null) {
        break missingId;
      }

      id = R.id.accompanyIconIv;
      ImageView accompanyIconIv = ViewBindings.findChildViewById(rootView, id);
      if (accompanyIconIv == null) {
        break missingId;
      }

      id = R.id.mineTitleTv;
      TextView mineTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (mineTitleTv == null) {
        break missingId;
      }

      id = R.id.mineIconIv;
      ImageView mineIconIv = ViewBindings.findChildViewById(rootView, id);
      if (mineIconIv == null) {
        break missingId;
      }

      id = R.id.studyTitleTv;
      TextView studyTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (studyTitleTv == null) {
        break missingId;
      }

      id = R.id.studyIconIv;
      ImageView studyIconIv = ViewBindings.findChildViewById(rootView, id);
      if (studyIconIv == null) {
        break missingId;
      }

      id = R.id.btnAccompany;
      View btnAccompany = ViewBindings.findChildViewById(rootView, id);
      if (btnAccompany == null) {
        break missingId;
      }

      id = R.id.btnHome;
      View btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnMe;
      View btnMe = ViewBindings.findChildViewById(rootView, id);
      if (btnMe == null) {
        break missingId;
      }

      id = R.id.btnKnowledge;
      View btnKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (btnKnowledge == null) {
        break missingId;
      }

      id = R.id.llNavigation;
      View llNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llNavigation == null) {
        break missingId;
      }

      id = R.id.xiaomaorIv;
      View xiaomaorIv = ViewBindings.findChildViewById(rootView, id);
      if (xiaomaorIv == null) {
        break missingId;
      }

      id = R.id.boboGuideIv;
      View boboGuideIv = ViewBindings.findChildViewById(rootView, id);
      if (boboGuideIv == null) {
        break missingId;
      }

      id = R.id.accompanyRedDot;
      View accompanyRedDot = ViewBindings.findChildViewById(rootView, id);
      if (accompanyRedDot == null) {
        break missingId;
      }

      id = R.id.accompanyBackground;
      View accompanyBackground = ViewBindings.findChildViewById(rootView, id);
      if (accompanyBackground == null) {
        break missingId;
      }

      id = R.id.loginGuideBar;
      View loginGuideBarView = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideBarView == null) {
        break missingId;
      }
      LoginGuideBarBinding loginGuideBar = LoginGuideBarBinding.bind(loginGuideBarView);

      id = R.id.clMain;
      FrameLayout clMain = ViewBindings.findChildViewById(rootView, id);
      if (clMain == null) {
        break missingId;
      }

      id = R.id.tabSkinIv;
      View tabSkinIv = ViewBindings.findChildViewById(rootView, id);
      if (tabSkinIv == null) {
        break missingId;
      }

      id = R.id.ivKnowledge;
      View ivKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledge == null) {
        break missingId;
      }

      id = R.id.ivHome;
      View ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.homeTab;
      View homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.ivAccompany;
      View ivAccompany = ViewBindings.findChildViewById(rootView, id);
      if (ivAccompany == null) {
        break missingId;
      }

      id = R.id.accompanyTab;
      View accompanyTab = ViewBindings.findChildViewById(rootView, id);
      if (accompanyTab == null) {
        break missingId;
      }

      return new NavBottomBinding((LinearLayout) rootView, homeTitleTv, homeIconIv, accompanyTitleTv, accompanyIconIv, mineTitleTv, mineIconIv, studyTitleTv, studyIconIv, btnAccompany, btnHome, btnMe, btnKnowledge, llNavigation, xiaomaorIv, boboGuideIv, accompanyRedDot, accompanyBackground, loginGuideBar, clMain, tabSkinIv, ivKnowledge, ivHome, homeTab, ivAccompany, accompanyTab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
