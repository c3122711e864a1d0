/*
 * Wraps an already inflated layout whose root is a CoordinatorLayout and exposes its child views
 * as typed final fields. The static bind method looks up each required child by resource ID in a
 * fixed order. If a child is absent it stops there and throws with that ID's resource name;
 * otherwise it hands every view to the constructor. The constructor only copies arguments into
 * fields, and many fields carry a different name from the variable bind used for the same view.
 * getRoot and the parent field both return the root bind was given.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

/**
 * Instances come from bind on a View that is already inflated, or from the public constructor;
 * this class has no inflate method of its own.
 */
public final class AlbumDetailBinding4 implements ViewBinding {
   /**
    * Root of the bound layout; bind passes the same CoordinatorLayout here and to parent, so both
    * fields hold one object.
    */
   @NonNull
   public final CoordinatorLayout rootView;
   
   @NonNull
   public final LottieAnimationView loadingAnimation;
   
   @NonNull
   public final AppBarLayout appBar;
   
   /**
    * Holds the view bind looks up as backgroundImage; the differently named backIcon below holds
    * bgImage.
    */
   @NonNull
   public final ImageView backgroundImage;
   
   /**
    * Holds the view bind looks up as bgImage.
    */
   @NonNull
   public final ImageView backIcon;
   
   /**
    * Holds the view bind looks up as clBottom, while bottomLayout holds xlBottomContainer.
    */
   @NonNull
   public final ConstraintLayout headerLayout;
   
   @NonNull
   public final ConstraintLayout contentLayout;
   
   /**
    * Holds the view bind looks up as download, and shareText holds downloadTv.
    */
   @NonNull
   public final ImageView shareIcon;
   
   @NonNull
   public final TextView shareText;
   
   /**
    * Holds the view bind looks up as favorite; bind's local named playIcon ends up in closeIcon
    * instead.
    */
   @NonNull
   public final ImageView playIcon;
   
   /**
    * Holds the view bind looks up as favoriteTv, and controlLayout holds favoriteTvWrapper.
    */
   @NonNull
   public final TextView headerTitleText;
   
   @NonNull
   public final ConstraintLayout controlLayout;
   
   @NonNull
   public final ImageView more;
   
   @NonNull
   public final TextView moreTv;
   
   /**
    * Holds the view bind looks up as navigationBar.
    */
   @NonNull
   public final ConstraintLayout footerLayout;
   
   @NonNull
   public final View topDivider;
   
   /**
    * Holds the view bind looks up as navigationLeftIcon.
    */
   @NonNull
   public final ImageView avatarImage;
   
   @NonNull
   public final View navigationLeftIconWrapper;
   
   @NonNull
   public final ImageView navigationSearchIcon;
   
   /**
    * Holds the view bind looks up as navigationSearchIconWrapper, typed as a plain View.
    */
   @NonNull
   public final View searchDivider;
   
   /**
    * Same object as rootView: bind casts the root itself instead of looking up a child.
    */
   @NonNull
   public final androidx.coordinatorlayout.widget.CoordinatorLayout parent;
   
   /**
    * Holds the view bind looks up as placeholder.
    */
   @NonNull
   public final AppCommonDefaultView emptyView;
   
   /**
    * Holds the view bind looks up as playIcon, not the one stored in the playIcon field.
    */
   @NonNull
   public final ImageView closeIcon;
   
   @NonNull
   public final RecyclerView recyclerView;
   
   @NonNull
   public final CollapsingToolbarLayout toolbar;
   
   /**
    * Holds the view bind looks up as tvTitle; headerDivider holds viewOverlay and subtitleText
    * holds visitor.
    */
   @NonNull
   public final TextView playText;
   
   @NonNull
   public final View headerDivider;
   
   @NonNull
   public final TextView subtitleText;
   
   @NonNull
   public final SmartRefreshLayout refreshLayout;
   
   /**
    * Holds the view bind looks up as xSplitBottom.
    */
   @NonNull
   public final View footerDivider;
   
   @NonNull
   public final Toolbar xToolbar;
   
   @NonNull
   public final ConstraintLayout bottomLayout;
   
   @NonNull
   public final View xvStatusBar;
   
   /**
    * Does no lookups or null checks, only assignments, so anything passed here is stored as given.
    * Each parameter goes to one field, often under another name: bgImage goes to backIcon, and
    * playIcon to closeIcon.
    */
   public AlbumDetailBinding4(
       @NonNull CoordinatorLayout rootView, @NonNull LottieAnimationView animationView,
       @NonNull AppBarLayout appbar, @NonNull ImageView backgroundImage, @NonNull ImageView bgImage,
       @NonNull ConstraintLayout clBottom, @NonNull ConstraintLayout clContent,
       @NonNull ImageView download, @NonNull TextView downloadTv, @NonNull ImageView favorite,
       @NonNull TextView favoriteTv, @NonNull ConstraintLayout favoriteTvWrapper,
       @NonNull ImageView more, @NonNull TextView moreTv,
       @NonNull ConstraintLayout navigationBar, @NonNull View navigationDivider,
       @NonNull ImageView navigationLeftIcon, @NonNull View navigationLeftIconWrapper,
       @NonNull ImageView navigationSearchIcon, @NonNull View navigationSearchIconWrapper,
       @NonNull androidx.coordinatorlayout.widget.CoordinatorLayout parent,
       @NonNull AppCommonDefaultView placeholder, @NonNull ImageView playIcon,
       @NonNull RecyclerView recyclerView, @NonNull CollapsingToolbarLayout toolbar,
       @NonNull TextView tvTitle, @NonNull View viewOverlay, @NonNull TextView visitor,
       @NonNull SmartRefreshLayout xRefresh, @NonNull View xSplitBottom, @NonNull Toolbar xToolbar,
       @NonNull ConstraintLayout xlBottomContainer, @NonNull View xvStatusBar) {
     this.rootView = rootView;
     this.loadingAnimation = animationView;
     this.appBar = appbar;
     this.backgroundImage = backgroundImage;
     this.backIcon = bgImage;
     this.headerLayout = clBottom;
     this.contentLayout = clContent;
     this.shareIcon = download;
     this.shareText = downloadTv;
     this.playIcon = favorite;
     this.headerTitleText = favoriteTv;
     this.controlLayout = favoriteTvWrapper;
     this.more = more;
     this.moreTv = moreTv;
     this.footerLayout = navigationBar;
     this.topDivider = navigationDivider;
     this.avatarImage = navigationLeftIcon;
     this.navigationLeftIconWrapper = navigationLeftIconWrapper;
     this.navigationSearchIcon = navigationSearchIcon;
     this.searchDivider = navigationSearchIconWrapper;
     this.parent = parent;
     this.emptyView = placeholder;
     this.closeIcon = playIcon;
     this.recyclerView = recyclerView;
     this.toolbar = toolbar;
     this.playText = tvTitle;
     this.headerDivider = viewOverlay;
     this.subtitleText = visitor;
     this.refreshLayout = xRefresh;
     this.footerDivider = xSplitBottom;
     this.xToolbar = xToolbar;
     this.bottomLayout = xlBottomContainer;
     this.xvStatusBar = xvStatusBar;
   }

   /**
    * Returns the CoordinatorLayout given at construction; after bind this is the very view bind
    * was called with.
    */
   @Override
   @NonNull
   public CoordinatorLayout getRoot() {
     return rootView;
   }

   /**
    * Each step sets id, asks ViewBindings for a descendant of rootView with that ID, and breaks
    * out on null, so later IDs are never looked up once one is missing.
    */
   @NonNull
   public static AlbumDetailBinding4 bind(@NonNull View rootView) {
     // id holds the last looked-up ID so a missing view can be named in the error.
     int id;
     // Leaving this labeled block by break is the only way to reach the throw below, because the
     // success path returns from inside it.
     missingId: {
       id = 2131362018;
       // A null result means no descendant of rootView carries this ID. The generic return type is
       // inferred from the local's type, so a view of another class fails with ClassCastException
       // rather than null.
       LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
       if (animationView == null) {
         break missingId;
       }

       id = 2131362028;
       AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
       if (appbar == null) {
         break missingId;
       }

       id = 2131362045;
       ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
       if (backgroundImage == null) {
         break missingId;
       }

       id = 2131362134;
       ImageView bgImage = ViewBindings.findChildViewById(rootView, id);
       if (bgImage == null) {
         break missingId;
       }

       id = 2131362514;
       ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
       if (clBottom == null) {
         break missingId;
       }

       id = 2131362515;
       ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
       if (clContent == null) {
         break missingId;
       }

       id = 2131362516;
       ImageView download = ViewBindings.findChildViewById(rootView, id);
       if (download == null) {
         break missingId;
       }

       id = 2131362517;
       TextView downloadTv = ViewBindings.findChildViewById(rootView, id);
       if (downloadTv == null) {
         break missingId;
       }

       id = 2131362676;
       ImageView favorite = ViewBindings.findChildViewById(rootView, id);
       if (favorite == null) {
         break missingId;
       }

       id = 2131362688;
       TextView favoriteTv = ViewBindings.findChildViewById(rootView, id);
       if (favoriteTv == null) {
         break missingId;
       }

       id = 2131362757;
       ConstraintLayout favoriteTvWrapper = ViewBindings.findChildViewById(rootView, id);
       if (favoriteTvWrapper == null) {
         break missingId;
       }

       id = 2131363045;
       ImageView more = ViewBindings.findChildViewById(rootView, id);
       if (more == null) {
         break missingId;
       }

       id = 2131363047;
       TextView moreTv = ViewBindings.findChildViewById(rootView, id);
       if (moreTv == null) {
         break missingId;
       }

       id = 2131363080;
       ConstraintLayout navigationBar = ViewBindings.findChildViewById(rootView, id);
       if (navigationBar == null) {
         break missingId;
       }

       id = 2131363081;
       View navigationDivider = ViewBindings.findChildViewById(rootView, id);
       if (navigationDivider == null) {
         break missingId;
       }

       id = 2131363085;
       ImageView navigationLeftIcon = ViewBindings.findChildViewById(rootView, id);
       if (navigationLeftIcon == null) {
         break missingId;
       }

       id = 2131363086;
       View navigationLeftIconWrapper = ViewBindings.findChildViewById(rootView, id);
       if (navigationLeftIconWrapper == null) {
         break missingId;
       }

       id = 2131363330;
       ImageView navigationSearchIcon = ViewBindings.findChildViewById(rootView, id);
       if (navigationSearchIcon == null) {
         break missingId;
       }

       id = 2131363337;
       View navigationSearchIconWrapper = ViewBindings.findChildViewById(rootView, id);
       if (navigationSearchIconWrapper == null) {
         break missingId;
       }

       // The root is cast rather than looked up, so a root that is not a CoordinatorLayout throws
       // ClassCastException here, after all earlier lookups have passed. The lookups after this
       // line still search the uncast rootView.
       CoordinatorLayout parent = (CoordinatorLayout) rootView;

       id = 2131363638;
       AppCommonDefaultView placeholder = ViewBindings.findChildViewById(rootView, id);
       if (placeholder == null) {
         break missingId;
       }

       id = 2131363610;
       ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
       if (playIcon == null) {
         break missingId;
       }

       id = 2131363646;
       RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
       if (recyclerView == null) {
         break missingId;
       }

       id = 2131363954;
       CollapsingToolbarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
       if (toolbar == null) {
         break missingId;
       }

       id = 2131364096;
       TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
       if (tvTitle == null) {
         break missingId;
       }

       id = 2131364157;
       View viewOverlay = ViewBindings.findChildViewById(rootView, id);
       if (viewOverlay == null) {
         break missingId;
       }

       id = 2131364463;
       TextView visitor = ViewBindings.findChildViewById(rootView, id);
       if (visitor == null) {
         break missingId;
       }

       id = 2131364716;
       SmartRefreshLayout xRefresh = ViewBindings.findChildViewById(rootView, id);
       if (xRefresh == null) {
         break missingId;
       }

       id = 2131364733;
       View xSplitBottom = ViewBindings.findChildViewById(rootView, id);
       if (xSplitBottom == null) {
         break missingId;
       }

       id = 2131364969;
       Toolbar xToolbar = ViewBindings.findChildViewById(rootView, id);
       if (xToolbar == null) {
         break missingId;
       }

       id = 2131365001;
       ConstraintLayout xlBottomContainer = ViewBindings.findChildViewById(rootView, id);
       if (xlBottomContainer == null) {
         break missingId;
       }

       id = 2131365777;
       View xvStatusBar = ViewBindings.findChildViewById(rootView, id);
       if (xvStatusBar == null) {
         break missingId;
       }

       // parent is passed twice, once as the root and once for the parent field. The arguments
       // must follow the constructor's parameter order exactly, because neighbours often share a
       // type and a swap of two ImageViews or two TextViews would still compile.
       return new AlbumDetailBinding4(parent, animationView, appbar,
           backgroundImage, bgImage, clBottom, clContent, download, downloadTv, favorite, favoriteTv,
           favoriteTvWrapper, more, moreTv, navigationBar, navigationDivider, navigationLeftIcon,
           navigationLeftIconWrapper, navigationSearchIcon, navigationSearchIconWrapper,
           parent, placeholder, playIcon, recyclerView, toolbar,
           tvTitle, viewOverlay, visitor, xRefresh, xSplitBottom, xToolbar, xlBottomContainer, xvStatusBar);
     }
     // getResourceName turns the numeric ID left in id into its package:type/entry name; for
     // example, a failure at the first lookup names the ID tried for animationView.
     String missingId = rootView.getResources().getResourceName(id);
     // The message is the fixed prefix followed by that resource name, so only the first missing
     // view is reported even if several are absent.
     throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
