/*
 * Holds typed references to the views of one layout: a ConstraintLayout root with an app bar, a
 * collapsing toolbar, a refresh layout, several images and views, and a nested item binding.
 * inflate creates the view tree from a layout resource and hands its root to bind. bind looks up
 * each required child by id, stops at the first one that is absent, and otherwise passes all of
 * them to the constructor. The fields are final, so one binding describes one view tree for its
 * lifetime.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class CollapsingHeaderBinding2 implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final AppBarLayout appBar;

@NonNull
public final CoordinatorLayout coordinator;

@NonNull
public final ImageView banner;

@NonNull
public final ConstraintLayout contentLayout;

@NonNull
public final RecyclerItemBinding2 includedBar;

@NonNull
public final SmartRefreshLayout refreshLayout;

@NonNull
public final Toolbar toolbar;

@NonNull
public final CollapsingToolbarLayout collapsingToolbar;

@NonNull
public final View shadowView;

@NonNull
public final ImageView coverImage;

@NonNull
public final View overlayView;

@NonNull
public final FrameLayout bottomFrame;

/**
 * Stores the given views as they are and checks nothing itself, so it relies on bind, or on the
 * caller, to supply views from one consistent tree.
 */
public CollapsingHeaderBinding2(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appBar,
        @NonNull CoordinatorLayout coordinator, @NonNull ImageView banner,
        @NonNull ConstraintLayout contentLayout, @NonNull RecyclerItemBinding2 includedBar,
        @NonNull SmartRefreshLayout refreshLayout, @NonNull Toolbar toolbar,
        @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull View shadowView,
        @NonNull ImageView coverImage, @NonNull View overlayView,
        @NonNull FrameLayout bottomFrame) {
    this.rootLayout = rootView;
    this.appBar = appBar;
    this.coordinator = coordinator;
    this.banner = banner;
    this.contentLayout = contentLayout;
    this.includedBar = includedBar;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.shadowView = shadowView;
    this.coverImage = coverImage;
    this.overlayView = overlayView;
    this.bottomFrame = bottomFrame;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
    // Returns the same root view that was given to the constructor, which bind casts from the view
    // it was handed.
    return rootLayout;
}

@NonNull
public static CollapsingHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, because LayoutInflater then returns
    // the inflated root rather than the parent, and bind needs that root; passing parent still
    // lets the parent produce the root's layout parameters.
    View root = inflater.inflate(2131558654, parent, false);
    // Attaching by hand after inflation keeps the returned view the layout root while still adding
    // it to parent.
    if (attachToParent) {
        parent.addView(root);
    }
    return bind(root);
}

/**
 * Looks up each required child in a fixed order and builds the binding only when all are present;
 * the root is cast to ConstraintLayout, so a root of another type fails with ClassCastException.
 */
@NonNull
public static CollapsingHeaderBinding2 bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
        // id is set before each lookup so that after a break it still holds the id that was not
        // found; for example, if the app bar is found but the coordinator is absent, id keeps the
        // coordinator's value and the message below names that resource.
        id = 2131362028;
        AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
        if (appBar == null) {
            break missingId;
        }

        id = 2131362583;
        CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
        if (coordinator == null) {
            break missingId;
        }

        id = 2131362687;
        ImageView banner = ViewBindings.findChildViewById(rootView, id);
        if (banner == null) {
            break missingId;
        }

        id = 2131363080;
        ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
        if (contentLayout == null) {
            break missingId;
        }

        id = 2131363090;
        // The included layout is fetched as a plain View and then wrapped by its own binding
        // class.
        View includedBar = ViewBindings.findChildViewById(rootView, id);
        if (includedBar == null) {
            break missingId;
        }
        // The nested binding is built at once, before the remaining lookups, so any exception from
        // it escapes ahead of the checks for later views; the field keeps this binding, not the
        // raw view.
        RecyclerItemBinding2 binding_includedBar = RecyclerItemBinding2.bind(includedBar);

        id = 2131364716;
        SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
        if (refreshLayout == null) {
            break missingId;
        }

        id = 2131364969;
        Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            break missingId;
        }

        id = 2131364970;
        CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
        if (collapsingToolbar == null) {
            break missingId;
        }

        id = 2131364976;
        View shadowView = ViewBindings.findChildViewById(rootView, id);
        if (shadowView == null) {
            break missingId;
        }

        id = 2131364977;
        ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
        if (coverImage == null) {
            break missingId;
        }

        id = 2131365777;
        View overlayView = ViewBindings.findChildViewById(rootView, id);
        if (overlayView == null) {
            break missingId;
        }

        id = 2131365907;
        FrameLayout bottomFrame = ViewBindings.findChildViewById(rootView, id);
        if (bottomFrame == null) {
            break missingId;
        }

        // Reached only when every lookup succeeded; the root cast happens here, after all children
        // were found.
        return new CollapsingHeaderBinding2((ConstraintLayout) rootView, appBar, coordinator,
                banner, contentLayout, binding_includedBar, refreshLayout, toolbar, collapsingToolbar,
                shadowView, coverImage, overlayView, bottomFrame);
    }
    // Turns the numeric id of the first absent view into its resource name so the exception
    // message says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
