/*
 * Binds a tabbed pager screen: a ConstraintLayout root holding a ViewPager, a TabLayout, a Space,
 * a title TextView, a divider, an empty view, an AppCommonDefaultView, error title, description
 * and icon views, and a child layout wrapped in its own TwoColumnLinearBinding. bind() is the only
 * factory here, with no inflate(). It casts the root first, then finds each child by ID, throwing
 * with the resource name of the first missing ID. The root is stored as both rootView and content.
 */
package app.binding;

import android.view.View;
import android.widget.Space;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.R;

import com.google.android.material.tabs.TabLayout;
import com.ximalaya.ting.kid.widget.AppCommonDefaultView;

/**
 * Typed references for a tab and pager screen. studyModeLayout is a nested binding, not a view.
 */
public final class TabPagerBinding2 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Same object as rootView, because bind() passes the cast root for both.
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
    public final AppCommonDefaultView outOfStockVm;

    @NonNull
    public final TextView title;

    @NonNull
    public final View dividerView;

    @NonNull
    public final TabLayout tabLayout;

    /**
     * Built by passing the view found under the studyModeLayout ID to TwoColumnLinearBinding.bind().
     */
    @NonNull
    public final TwoColumnLinearBinding studyModeLayout;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final TextView errorDesc;

    @NonNull
    public final ImageView errorIcon;

    /**
     * The nested binding is the ninth parameter, ahead of tabLayout, while its field is declared
     * after tabLayout. Callers must follow this parameter order, not the field order.
     */
    public TabPagerBinding2(
            @NonNull ConstraintLayout constraintLayout,
            @NonNull ConstraintLayout content,
            @NonNull ViewPager pager,
            @NonNull Space space,
            @NonNull View emptyView,
            @NonNull AppCommonDefaultView outOfStockVm,
            @NonNull TextView title,
            @NonNull View dividerView,
            @NonNull TwoColumnLinearBinding studyModeLayout,
            @NonNull TabLayout tabLayout,
            @NonNull TextView errorTitle,
            @NonNull TextView errorDesc,
            @NonNull ImageView errorIcon) {
        this.rootView = constraintLayout;
        this.content = content;
        this.pager = pager;
        this.space = space;
        this.emptyView = emptyView;
        this.outOfStockVm = outOfStockVm;
        this.title = title;
        this.dividerView = dividerView;
        this.tabLayout = tabLayout;
        this.studyModeLayout = studyModeLayout;
        this.errorTitle = errorTitle;
        this.errorDesc = errorDesc;
        this.errorIcon = errorIcon;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding2 bind(@NonNull View view) {
        int id;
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
            // outOfStockVm
            AppCommonDefaultView outOfStockVm = ViewBindings.findChildViewById(view, id = 2131364218);
            if (outOfStockVm == null) {
                break;
            }
            // title
            TextView title = ViewBindings.findChildViewById(view, id = 2131364441);
            if (title == null) {
                break;
            }
            // dividerView
            View dividerView = ViewBindings.findChildViewById(view, id = 2131364713);
            if (dividerView == null) {
                break;
            }
            // studyModeLayout
            View studyModeLayout = ViewBindings.findChildViewById(view, id = 2131364797);
            if (studyModeLayout == null) {
                break;
            }
            // The nested binding is built before tabLayout and the error views are checked. It is
            // therefore created even on calls that go on to throw for one of those later IDs.
            TwoColumnLinearBinding toolbarBinding = TwoColumnLinearBinding.bind(studyModeLayout);
            // tabLayout
            TabLayout tabLayout = ViewBindings.findChildViewById(view, id = 2131364831);
            if (tabLayout == null) {
                break;
            }
            // The error views use R.id references while the earlier lookups pass literal IDs. Both
            // kinds are searched the same way by findChildViewById.
            TextView errorTitle = ViewBindings.findChildViewById(view, id = R.id.errorTitle);
            if (errorTitle == null) {
                break;
            }
            TextView errorDesc = ViewBindings.findChildViewById(view, id = R.id.errorDesc);
            if (errorDesc == null) {
                break;
            }
            ImageView errorIcon = ViewBindings.findChildViewById(view, id = R.id.errorIcon);
            if (errorIcon == null) {
                break;
            }

            // content fills both the root and the content parameter, and toolbarBinding supplies
            // the studyModeLayout parameter.
            return new TabPagerBinding2(content,
                    content,
                    pager,
                    space,
                    emptyView,
                    outOfStockVm,
                    title,
                    dividerView,
                    toolbarBinding,
                    tabLayout,
                    errorTitle,
                    errorDesc,
                    errorIcon);
        } while (false);
        // The message reports the resource name of the ID assigned last, which is the first lookup
        // in this sequence that came back null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
