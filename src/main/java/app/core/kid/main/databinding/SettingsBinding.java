package app.core.kid.main.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the settings page, which SettingsFragment looks up itself and hands over here in
 * layout order. It keeps the rows that the page's "B" variant hides.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayout rlClause;

  @NonNull
  public final TextView tvAddBaby;

  @NonNull
  public final View tbTxt4;

  @NonNull
  public final View txtTxt2;

  @NonNull
  public final View rlAccount;

  @NonNull
  public final LinearLayout rlFeedback;

  @NonNull
  public final LinearLayout rlAbout;

  @NonNull
  public final LinearLayout rlCacheClean;

  public SettingsBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout llClause,
      @NonNull TextView tvAddBaby, @NonNull LinearLayout llUserProtocol,
      @NonNull LinearLayout llParent, @NonNull View parentDivider,
      @NonNull LinearLayout llCertification, @NonNull LinearLayout llClearCache,
      @NonNull LinearLayout llAboutUs, @NonNull View aboutUsDivider,
      @NonNull LinearLayout llFeedback, @NonNull TextView tvLogin, @NonNull LinearLayout llLogOut,
      @NonNull LinearLayout llPrivacy, @NonNull LinearLayout llShareApp, @NonNull View shareDivider,
      @NonNull LinearLayout llChildrenHeader, @NonNull LinearLayout llChildren,
      @NonNull LinearLayout llLoggedOut, @NonNull LinearLayout llPreviewMode,
      @NonNull LinearLayout llParentEntry, @NonNull View parentEntryDivider,
      @NonNull RecyclerView recyclerView, @NonNull ToggleButton tbMobileData,
      @NonNull ToggleButton tbDownloadData, @NonNull ToggleButton tbContinueListening,
      @NonNull ToggleButton tbPreviewMode, @NonNull TextView tvCacheSize,
      @NonNull TextView tvVersion, @NonNull TextView tvCopyAccountId,
      @NonNull TextView tvAccountId) {
    this.rootView = rootView;
    this.rlClause = llClause;
    this.tvAddBaby = tvAddBaby;
    this.tbTxt4 = llUserProtocol;
    this.txtTxt2 = llPrivacy;
    this.rlAccount = llCertification;
    this.rlFeedback = llFeedback;
    this.rlAbout = llAboutUs;
    this.rlCacheClean = llClearCache;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }
}
