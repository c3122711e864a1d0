package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

/**
 * Typed references for a tab and pager screen. toolbar is a nested binding, not a view.
 */
public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView: bind() passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final Space space;

    @NonNull
    public final View emptyView;

    @NonNull
    public final AppCommonDefaultView defaultView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Built by passing the view found under the toolbar ID to TwoColumnLinearBinding.bind().
     */
    @NonNull
    public final TwoColumnLinearBinding toolbar;

    public TabPagerBinding2(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout content,
            @NonNull ViewPager pager,
            @NonNull Space space,
            @NonNull View emptyView,
            @NonNull AppCommonDefaultView defaultView,
            @NonNull TextView titleView,
            @NonNull View dividerView,
            @NonNull TwoColumnLinearBinding toolbar,
            @NonNull TabLayout tabLayout) {
        this.rootView = constraintLayout;
        this.content = content;
        this.pager = pager;
        this.space = space;
        this.emptyView = emptyView;
        this.defaultView = defaultView;
        this.titleView = titleView;
        this.dividerView = dividerView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View view) {
        int id;
        // Each failed lookup breaks to the throw below, with id left at the ID that was not found.
        do {
            // content
            ConstraintLayout content = (ConstraintLayout) view;
            // pager
            ViewPager pager = ViewBindings.findChildViewById(view, id = 2131361955);
            if (pager == null) {
                break;
            }
            // space
            Space space = ViewBindings.findChildViewById(view, id = 2131362162);
            if (space == null) {
                break;
            }
            // emptyView
            View emptyView = ViewBindings.findChildViewById(view, id = 2131363952);
            if (emptyView == null) {
                break;
            }
            // defaultView
            AppCommonDefaultView defaultView = ViewBindings.findChildViewById(view, id = 2131364218);
            if (defaultView == null) {
                break;
            }
            // titleView
            TextView titleView = ViewBindings.findChildViewById(view, id = 2131364441);
            if (titleView == null) {
                break;
            }
            // dividerView
            View dividerView = ViewBindings.findChildViewById(view, id = 2131364713);
            if (dividerView == null) {
                break;
            }
            // toolbar
            View toolbar = ViewBindings.findChildViewById(view, id = 2131364797);
            if (toolbar == null) {
                break;
            }
            // The nested bind runs before tabLayout is checked. Any exception it throws propagates
            // out of this method, and tabLayout is never looked up.
            TwoColumnLinearBinding toolbarBinding = TwoColumnLinearBinding.bind(toolbar);
            // tabLayout
            TabLayout tabLayout = ViewBindings.findChildViewById(view, id = 2131364831);
            if (tabLayout == null) {
                break;
            }

            // content is the root view, cast rather than searched for, and fills both the root and
            // content parameters.
            return new TabPagerBinding2(content,
                    content,
                    pager,
                    space,
                    emptyView,
                    defaultView,
                    titleView,
                    dividerView,
                    toolbarBinding,
                    tabLayout);
        } while (false);
        // Reached only through a break. The message carries the resource name of the missing ID.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
