/*
 * Holds typed references to the views of the R.layout.fragment_vision_talk layout, so callers can
 * reach them without their own findViewById calls. inflate() builds the view tree and hands its
 * root to bind(). bind() looks up 37 child views by resource ID, casts the root to
 * ConstraintLayout and passes everything positionally to the constructor. The result is
 * all-or-nothing: if any one ID is not found, bind() throws instead of returning a partly filled
 * binding. Every field is final and set once, so a binding stays tied to the one view tree it was
 * made from.
 */
package vision.talk;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ximalaya.ting.kid.widget.FixDrawableTextView;
import com.ximalaya.ting.vt.R;
import com.ximalaya.ting.vt.preview.AlbumRecommendLayout;
import com.ximalaya.ting.vt.preview.EffectImageView;
import com.ximalaya.ting.vt.preview.PhysicalBookLayout;
import com.ximalaya.ting.vt.preview.VersionTalkBookVersionView;
import com.ximalaya.ting.vt.preview.DravaRenLoginTipView;
import com.ximalaya.ting.vt.preview.DravaRenPlayView;

/**
 * Meets the ViewBinding contract by returning rootLayout from getRoot(). A new instance is needed
 * for each inflated or bound tree, since no field can be reassigned.
 */
public final class FragmentDravaRenBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot() returns. When the binding is built through
   * bind(), this is the very object also stored in clRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Filled from the view with ID R.id.album_recommend_album, so the field name and the ID differ.
   * Search the layout for that ID, not for the field name.
   */
  @NonNull
  public final AlbumRecommendLayout albumRecommendLayout;

  /**
   * Filled from R.id.album_recommend_album_scroll and passed to the constructor right after
   * albumRecommendLayout.
   */
  @NonNull
  public final HorizontalScrollView albumRecommendScroll;

  @NonNull
  public final VersionTalkBookVersionView bookVersionView;

  /**
   * Not looked up by ID: bind() casts the root itself to ConstraintLayout and stores it here as
   * well, so clRoot and rootLayout are one object after bind(). Only a direct constructor call can
   * make them differ.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView albumRecommendShadow;

  @NonNull
  public final ImageView curPlayShadow;

  /**
   * ivEmpty, ivLight, ivPlayBg and ivRecognizeBg are filled from R.id.iv_empty, R.id.iv_light,
   * R.id.iv_play_bg and R.id.iv_recognize_bg. Their constructor parameters carry other names
   * (emptyImage, lightImage, playBgImage, recognizeBgImage).
   */
  @NonNull
  public final ImageView ivEmpty;

  /**
   * homeImage and menuImage are typed as EffectImageView, so the views under R.id.iv_home and
   * R.id.iv_menu must be of that class, not a plain ImageView.
   */
  @NonNull
  public final EffectImageView homeImage;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final EffectImageView menuImage;

  @NonNull
  public final ImageView moreVersionShadow;

  @NonNull
  public final ImageView ivPlayBg;

  @NonNull
  public final ImageView ivRecognizeBg;

  /**
   * Declared as LottieAnimationView, so the view under R.id.iv_recognize_loading must be of that
   * type despite the iv_ prefix of its ID.
   */
  @NonNull
  public final LottieAnimationView recognizeLoadingAnimation;

  @NonNull
  public final ImageView ivRecognizeShadowBg;

  @NonNull
  public final ImageView recognizeTipImage;

  /**
   * The four circle fields come from R.id.iv_vision_talk_shadow_circle_1 to _4 in that order. The
   * constructor takes them as four adjacent ImageView parameters named shadowCircle1 to
   * shadowCircle4.
   */
  @NonNull
  public final ImageView ivDravaRenShadowCircle1;

  @NonNull
  public final ImageView ivDravaRenShadowCircle2;

  @NonNull
  public final ImageView ivDravaRenShadowCircle3;

  @NonNull
  public final ImageView ivDravaRenShadowCircle4;

  /**
   * Typed as RelativeLayout although its ID, R.id.ll_function_change_shadow, has an ll_ prefix.
   * The layout must hold a RelativeLayout there for the lookup's result to fit this field.
   */
  @NonNull
  public final RelativeLayout functionChangeShadow;

  @NonNull
  public final LinearLayout recognizeLoadingLayout;

  @NonNull
  public final DravaRenLoginTipView loginTipView;

  @NonNull
  public final PhysicalBookLayout physicalBookLayout;

  @NonNull
  public final DravaRenPlayView playView;

  /**
   * The three radio buttons are bound from R.id.rb_album_recommend, R.id.rb_cur_play and
   * R.id.rb_more_version. functionChangeGroup comes from R.id.rg_function_change.
   */
  @NonNull
  public final RadioButton albumRecommendRadio;

  @NonNull
  public final RadioButton curPlayRadio;

  @NonNull
  public final RadioButton moreVersionRadio;

  @NonNull
  public final RadioGroup functionChangeGroup;

  @NonNull
  public final Space functionDividerSpace;

  /**
   * Filled from R.id.surface_view like any other child; the binding only holds the reference and
   * does nothing with its surface.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView emptyText;

  /**
   * Uses the FixDrawableTextView subclass rather than plain TextView, so the view under
   * R.id.tv_finger_pointing must be of that class.
   */
  @NonNull
  public final FixDrawableTextView fingerPointingText;

  @NonNull
  public final TextView recognizeTipText;

  /**
   * maskEyeView, menuDotView and playBgView are typed only as View, so they accept any view class
   * under R.id.view_mask_eye, R.id.view_menu_dot and R.id.view_play_bg.
   */
  @NonNull
  public final View maskEyeView;

  @NonNull
  public final View menuDotView;

  @NonNull
  public final View playBgView;

  /**
   * Last constructor argument; filled from R.id.view_space_more_version, the final lookup in
   * bind().
   */
  @NonNull
  public final Space moreVersionSpace;

  public FragmentDravaRenBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlbumRecommendLayout albumRecommendLayout,
      @NonNull HorizontalScrollView albumRecommendScroll,
      @NonNull VersionTalkBookVersionView bookVersionView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView albumRecommendShadow,
      @NonNull ImageView curPlayShadow, @NonNull ImageView emptyImage,
      @NonNull EffectImageView homeImage, @NonNull ImageView lightImage,
      @NonNull EffectImageView menuImage, @NonNull ImageView moreVersionShadow,
      @NonNull ImageView playBgImage, @NonNull ImageView recognizeBgImage,
      @NonNull LottieAnimationView recognizeLoadingAnimation,
      @NonNull ImageView recognizeShadowBg, @NonNull ImageView recognizeTipImage,
      @NonNull ImageView shadowCircle1, @NonNull ImageView shadowCircle2,
      @NonNull ImageView shadowCircle3, @NonNull ImageView shadowCircle4,
      @NonNull RelativeLayout functionChangeShadow, @NonNull LinearLayout recognizeLoadingLayout,
      @NonNull DravaRenLoginTipView loginTipView,
      @NonNull PhysicalBookLayout physicalBookLayout, @NonNull DravaRenPlayView playView,
      @NonNull RadioButton albumRecommendRadio, @NonNull RadioButton curPlayRadio,
      @NonNull RadioButton moreVersionRadio, @NonNull RadioGroup functionChangeGroup,
      @NonNull Space functionDividerSpace, @NonNull SurfaceView surfaceView,
      @NonNull TextView emptyText, @NonNull FixDrawableTextView fingerPointingText,
      @NonNull TextView recognizeTipText, @NonNull View maskEyeView,
      @NonNull View menuDotView, @NonNull View playBgView, @NonNull Space moreVersionSpace) {
    // The root parameter goes to rootLayout. No other field is filled from it except
    // clRoot, which bind() passes as the same view.
    this.rootLayout = rootView;
    this.albumRecommendLayout = albumRecommendLayout;
    this.albumRecommendScroll = albumRecommendScroll;
    this.bookVersionView = bookVersionView;
    this.clRoot = contentLayout;
    this.albumRecommendShadow = albumRecommendShadow;
    this.curPlayShadow = curPlayShadow;
    this.ivEmpty = emptyImage;
    this.homeImage = homeImage;
    this.ivLight = lightImage;
    this.menuImage = menuImage;
    this.moreVersionShadow = moreVersionShadow;
    this.ivPlayBg = playBgImage;
    this.ivRecognizeBg = recognizeBgImage;
    this.recognizeLoadingAnimation = recognizeLoadingAnimation;
    this.ivRecognizeShadowBg = recognizeShadowBg;
    this.recognizeTipImage = recognizeTipImage;
    this.ivDravaRenShadowCircle1 = shadowCircle1;
    this.ivDravaRenShadowCircle2 = shadowCircle2;
    this.ivDravaRenShadowCircle3 = shadowCircle3;
    this.ivDravaRenShadowCircle4 = shadowCircle4;
    this.functionChangeShadow = functionChangeShadow;
    this.recognizeLoadingLayout = recognizeLoadingLayout;
    this.loginTipView = loginTipView;
    this.physicalBookLayout = physicalBookLayout;
    this.playView = playView;
    this.albumRecommendRadio = albumRecommendRadio;
    this.curPlayRadio = curPlayRadio;
    this.moreVersionRadio = moreVersionRadio;
    this.functionChangeGroup = functionChangeGroup;
    this.functionDividerSpace = functionDividerSpace;
    this.surfaceView = surfaceView;
    this.emptyText = emptyText;
    this.fingerPointingText = fingerPointingText;
    this.recognizeTipText = recognizeTipText;
    this.maskEyeView = maskEyeView;
    this.menuDotView = menuDotView;
    this.playBgView = playBgView;
    this.moreVersionSpace = moreVersionSpace;
  }

  /**
   * Returns the root field set at construction, not a fresh lookup.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, because parent.addView is
   * called on it directly.
   */
  @NonNull
  public static FragmentDravaRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. Passing parent still lets LayoutInflater build
    // layout params from it, while attaching is done by hand below. That way root stays the
    // inflated layout's own root view rather than parent.
    View root = inflater.inflate(R.layout.fragment_vision_talk, parent, false);
    // Attaching happens before bind(), so if bind() throws, the view has already been added to
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing child ID makes bind() throw, so inflate() either returns a complete binding or
    // none at all.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one that is absent.
   * Before each lookup the ID is written to id, so on failure id names exactly the view that was
   * not found. For example, if R.id.iv_home is missing, the six lookups before it succeed, the
   * break leaves the block with id equal to R.id.iv_home, and the message names that resource.
   */
  @NonNull
  public static FragmentDravaRenBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the only path to the constructor. Each break skips it and falls through
    // to the exception code after the block.
    missingId: {
      id = R.id.album_recommend_album;
      // findChildViewById returns a generic type, so the cast to each declared type happens at the
      // assignment. A view of the wrong class under a matching ID throws ClassCastException here
      // rather than being reported as missing.
      AlbumRecommendLayout albumRecommendAlbum = ViewBindings.findChildViewById(rootView, id);
      if (albumRecommendAlbum == null) {
        break missingId;
      }

      id = R.id.album_recommend_album_scroll;
      HorizontalScrollView albumRecommendAlbumScroll = ViewBindings.findChildViewById(rootView, id);
      if (albumRecommendAlbumScroll == null) {
        break missingId;
      }

      id = R.id.book_version_view;
      VersionTalkBookVersionView bookVersionView = ViewBindings.findChildViewById(rootView, id);
      if (bookVersionView == null) {
        break missingId;
      }

      // The root is not searched for; it is cast directly. Once the first three lookups have
      // passed, a root that is not a ConstraintLayout fails here with a ClassCastException rather
      // than the missing-ID exception.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.iv_album_recommend_shadow;
      ImageView albumRecommendShadow = ViewBindings.findChildViewById(rootView, id);
      if (albumRecommendShadow == null) {
        break missingId;
      }

      id = R.id.iv_cur_play_shadow;
      ImageView curPlayShadow = ViewBindings.findChildViewById(rootView, id);
      if (curPlayShadow == null) {
        break missingId;
      }

      id = R.id.iv_empty;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.iv_home;
      EffectImageView homeImage = ViewBindings.findChildViewById(rootView, id);
      if (homeImage == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView lightImage = ViewBindings.findChildViewById(rootView, id);
      if (lightImage == null) {
        break missingId;
      }

      id = R.id.iv_menu;
      EffectImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }

      id = R.id.iv_more_version_shadow;
      ImageView moreVersionShadow = ViewBindings.findChildViewById(rootView, id);
      if (moreVersionShadow == null) {
        break missingId;
      }

      id = R.id.iv_play_bg;
      ImageView playBgImage = ViewBindings.findChildViewById(rootView, id);
      if (playBgImage == null) {
        break missingId;
      }

      id = R.id.iv_recognize_bg;
      ImageView recognizeBgImage = ViewBindings.findChildViewById(rootView, id);
      if (recognizeBgImage == null) {
        break missingId;
      }

      id = R.id.iv_recognize_loading;
      LottieAnimationView recognizeLoadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (recognizeLoadingAnimation == null) {
        break missingId;
      }

      id = R.id.iv_recognize_shadow_bg;
      ImageView recognizeShadowBg = ViewBindings.findChildViewById(rootView, id);
      if (recognizeShadowBg == null) {
        break missingId;
      }

      id = R.id.iv_recognize_tip;
      ImageView recognizeTipImage = ViewBindings.findChildViewById(rootView, id);
      if (recognizeTipImage == null) {
        break missingId;
      }

      // The four circle lookups run in ascending number order, so with several absent only the
      // lowest-numbered one is reported.
      id = R.id.iv_vision_talk_shadow_circle_1;
      ImageView shadowCircle1 = ViewBindings.findChildViewById(rootView, id);
      if (shadowCircle1 == null) {
        break missingId;
      }

      id = R.id.iv_vision_talk_shadow_circle_2;
      ImageView shadowCircle2 = ViewBindings.findChildViewById(rootView, id);
      if (shadowCircle2 == null) {
        break missingId;
      }

      id = R.id.iv_vision_talk_shadow_circle_3;
      ImageView shadowCircle3 = ViewBindings.findChildViewById(rootView, id);
      if (shadowCircle3 == null) {
        break missingId;
      }

      id = R.id.iv_vision_talk_shadow_circle_4;
      ImageView shadowCircle4 = ViewBindings.findChildViewById(rootView, id);
      if (shadowCircle4 == null) {
        break missingId;
      }

      id = R.id.ll_function_change_shadow;
      RelativeLayout functionChangeShadow = ViewBindings.findChildViewById(rootView, id);
      if (functionChangeShadow == null) {
        break missingId;
      }

      id = R.id.ll_recognize_loading;
      LinearLayout recognizeLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (recognizeLoadingLayout == null) {
        break missingId;
      }

      id = R.id.login_tip_view;
      DravaRenLoginTipView loginTipView = ViewBindings.findChildViewById(rootView, id);
      if (loginTipView == null) {
        break missingId;
      }

      id = R.id.physical_book_layout;
      PhysicalBookLayout physicalBookLayout = ViewBindings.findChildViewById(rootView, id);
      if (physicalBookLayout == null) {
        break missingId;
      }

      id = R.id.play_view;
      DravaRenPlayView playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.rb_album_recommend;
      RadioButton albumRecommendRadio = ViewBindings.findChildViewById(rootView, id);
      if (albumRecommendRadio == null) {
        break missingId;
      }

      id = R.id.rb_cur_play;
      RadioButton curPlayRadio = ViewBindings.findChildViewById(rootView, id);
      if (curPlayRadio == null) {
        break missingId;
      }

      id = R.id.rb_more_version;
      RadioButton moreVersionRadio = ViewBindings.findChildViewById(rootView, id);
      if (moreVersionRadio == null) {
        break missingId;
      }

      id = R.id.rg_function_change;
      RadioGroup functionChangeGroup = ViewBindings.findChildViewById(rootView, id);
      if (functionChangeGroup == null) {
        break missingId;
      }

      id = R.id.space_function_divider;
      Space functionDividerSpace = ViewBindings.findChildViewById(rootView, id);
      if (functionDividerSpace == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.tv_finger_pointing;
      FixDrawableTextView fingerPointingText = ViewBindings.findChildViewById(rootView, id);
      if (fingerPointingText == null) {
        break missingId;
      }

      id = R.id.tv_recognize_tip;
      TextView recognizeTipText = ViewBindings.findChildViewById(rootView, id);
      if (recognizeTipText == null) {
        break missingId;
      }

      id = R.id.view_mask_eye;
      View maskEyeView = ViewBindings.findChildViewById(rootView, id);
      if (maskEyeView == null) {
        break missingId;
      }

      id = R.id.view_menu_dot;
      View menuDotView = ViewBindings.findChildViewById(rootView, id);
      if (menuDotView == null) {
        break missingId;
      }

      id = R.id.view_play_bg;
      View playBgView = ViewBindings.findChildViewById(rootView, id);
      if (playBgView == null) {
        break missingId;
      }

      id = R.id.view_space_more_version;
      Space moreVersionSpace = ViewBindings.findChildViewById(rootView, id);
      if (moreVersionSpace == null) {
        break missingId;
      }

      // The root is passed twice: cast again for rootLayout, and as contentLayout for clRoot. The
      // remaining arguments follow the constructor's parameter order one for one.
      return new FragmentDravaRenBinding((ConstraintLayout) rootView, albumRecommendAlbum,
          albumRecommendAlbumScroll, bookVersionView, contentLayout, albumRecommendShadow,
          curPlayShadow, emptyImage, homeImage, lightImage, menuImage, moreVersionShadow,
          playBgImage, recognizeBgImage, recognizeLoadingAnimation, recognizeShadowBg,
          recognizeTipImage, shadowCircle1, shadowCircle2, shadowCircle3, shadowCircle4,
          functionChangeShadow, recognizeLoadingLayout, loginTipView, physicalBookLayout, playView,
          albumRecommendRadio, curPlayRadio, moreVersionRadio, functionChangeGroup,
          functionDividerSpace, surfaceView, emptyText, fingerPointingText, recognizeTipText,
          maskEyeView, menuDotView, playBgView, moreVersionSpace);
    }
    // getResourceName turns the numeric ID into its package-qualified resource name, so the
    // message names the view readably instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown rather than a null being returned, so callers of bind() and
    // inflate() never receive a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
