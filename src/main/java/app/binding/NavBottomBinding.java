package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.XiaomaorImageView;

/**
 * Binding for layout nav_bottom, the main page: a ConstraintLayout (clMain) holding the two
 * child fragment containers, the bottom tab bar (llNavigation) with the home, knowledge, accompany
 * and me tabs, each an icon above a title, the guide views and the login guide bar. The tab title
 * and icon fields that NavBottomHelper reads (homeTitleTv, homeIconIv, ..., studyTitleTv for the
 * knowledge tab) are the same views as btnHome, ivHome, ...
 */
public final class NavBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clMain;
  @NonNull
  public final LinearLayout llNavigation;
  @NonNull
  public final ImageView tabSkinIv;
  @NonNull
  public final View accompanyBackground;
  @NonNull
  public final LinearLayout homeTab;
  @NonNull
  public final ImageView ivHome;
  @NonNull
  public final TextView btnHome;
  @NonNull
  public final LinearLayout knowledgeTab;
  @NonNull
  public final ImageView ivKnowledge;
  @NonNull
  public final TextView btnKnowledge;
  @NonNull
  public final LinearLayout accompanyTab;
  @NonNull
  public final ImageView ivAccompany;
  @NonNull
  public final TextView btnAccompany;
  @NonNull
  public final View accompanyRedDot;
  @NonNull
  public final LinearLayout meTab;
  @NonNull
  public final ImageView ivMe;
  @NonNull
  public final TextView btnMe;
  @NonNull
  public final ImageView boboGuideIv;
  @NonNull
  public final XiaomaorImageView xiaomaorIv;
  @NonNull
  public final LoginGuideBarBinding loginGuideBar;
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
  private NavBottomBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout llNavigation, @NonNull ImageView tabSkinIv, @NonNull View accompanyBackground, @NonNull LinearLayout homeTab, @NonNull ImageView ivHome, @NonNull TextView btnHome, @NonNull LinearLayout knowledgeTab, @NonNull ImageView ivKnowledge, @NonNull TextView btnKnowledge, @NonNull LinearLayout accompanyTab, @NonNull ImageView ivAccompany, @NonNull TextView btnAccompany, @NonNull View accompanyRedDot, @NonNull LinearLayout meTab, @NonNull ImageView ivMe, @NonNull TextView btnMe, @NonNull ImageView boboGuideIv, @NonNull XiaomaorImageView xiaomaorIv, @NonNull LoginGuideBarBinding loginGuideBar) {
    this.rootView = rootView;
    this.clMain = rootView;
    this.llNavigation = llNavigation;
    this.tabSkinIv = tabSkinIv;
    this.accompanyBackground = accompanyBackground;
    this.homeTab = homeTab;
    this.ivHome = ivHome;
    this.btnHome = btnHome;
    this.knowledgeTab = knowledgeTab;
    this.ivKnowledge = ivKnowledge;
    this.btnKnowledge = btnKnowledge;
    this.accompanyTab = accompanyTab;
    this.ivAccompany = ivAccompany;
    this.btnAccompany = btnAccompany;
    this.accompanyRedDot = accompanyRedDot;
    this.meTab = meTab;
    this.ivMe = ivMe;
    this.btnMe = btnMe;
    this.boboGuideIv = boboGuideIv;
    this.xiaomaorIv = xiaomaorIv;
    this.loginGuideBar = loginGuideBar;
    this.homeTitleTv = btnHome;
    this.homeIconIv = ivHome;
    this.accompanyTitleTv = btnAccompany;
    this.accompanyIconIv = ivAccompany;
    this.mineTitleTv = btnMe;
    this.mineIconIv = ivMe;
    this.studyTitleTv = btnKnowledge;
    this.studyIconIv = ivKnowledge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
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
      id = R.id.ll_navigation;
      LinearLayout llNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llNavigation == null) {
        break missingId;
      }

      id = R.id.tab_skin_iv;
      ImageView tabSkinIv = ViewBindings.findChildViewById(rootView, id);
      if (tabSkinIv == null) {
        break missingId;
      }

      id = R.id.accompany_background;
      View accompanyBackground = ViewBindings.findChildViewById(rootView, id);
      if (accompanyBackground == null) {
        break missingId;
      }

      id = R.id.home_tab;
      LinearLayout homeTab = ViewBindings.findChildViewById(rootView, id);
      if (homeTab == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.btn_home;
      TextView btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.knowledge_tab;
      LinearLayout knowledgeTab = ViewBindings.findChildViewById(rootView, id);
      if (knowledgeTab == null) {
        break missingId;
      }

      id = R.id.iv_knowledge;
      ImageView ivKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (ivKnowledge == null) {
        break missingId;
      }

      id = R.id.btn_knowledge;
      TextView btnKnowledge = ViewBindings.findChildViewById(rootView, id);
      if (btnKnowledge == null) {
        break missingId;
      }

      id = R.id.accompany_tab;
      LinearLayout accompanyTab = ViewBindings.findChildViewById(rootView, id);
      if (accompanyTab == null) {
        break missingId;
      }

      id = R.id.iv_accompany;
      ImageView ivAccompany = ViewBindings.findChildViewById(rootView, id);
      if (ivAccompany == null) {
        break missingId;
      }

      id = R.id.btn_accompany;
      TextView btnAccompany = ViewBindings.findChildViewById(rootView, id);
      if (btnAccompany == null) {
        break missingId;
      }

      id = R.id.accompany_red_dot;
      View accompanyRedDot = ViewBindings.findChildViewById(rootView, id);
      if (accompanyRedDot == null) {
        break missingId;
      }

      id = R.id.me_tab;
      LinearLayout meTab = ViewBindings.findChildViewById(rootView, id);
      if (meTab == null) {
        break missingId;
      }

      id = R.id.iv_me;
      ImageView ivMe = ViewBindings.findChildViewById(rootView, id);
      if (ivMe == null) {
        break missingId;
      }

      id = R.id.btn_me;
      TextView btnMe = ViewBindings.findChildViewById(rootView, id);
      if (btnMe == null) {
        break missingId;
      }

      id = R.id.bobo_guide_iv;
      ImageView boboGuideIv = ViewBindings.findChildViewById(rootView, id);
      if (boboGuideIv == null) {
        break missingId;
      }

      id = R.id.xiaomaor_iv;
      XiaomaorImageView xiaomaorIv = ViewBindings.findChildViewById(rootView, id);
      if (xiaomaorIv == null) {
        break missingId;
      }

      id = R.id.login_guide_bar;
      View loginGuideBarView = ViewBindings.findChildViewById(rootView, id);
      if (loginGuideBarView == null) {
        break missingId;
      }
      LoginGuideBarBinding loginGuideBar = LoginGuideBarBinding.bind(loginGuideBarView);

      return new NavBottomBinding((ConstraintLayout) rootView, llNavigation, tabSkinIv, accompanyBackground, homeTab, ivHome, btnHome, knowledgeTab, ivKnowledge, btnKnowledge, accompanyTab, ivAccompany, btnAccompany, accompanyRedDot, meTab, ivMe, btnMe, boboGuideIv, xiaomaorIv, loginGuideBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
