/*
 * Wraps a ConstraintLayout tree holding a content layout, a progress bar, three text views, a
 * TabLayout and a ViewPager2 as final fields. inflate creates the tree from a layout resource and
 * always passes it to bind. bind resolves every child by id in a fixed order and returns a binding
 * only when all seven are found. getRoot exposes the outer layout so callers can place it on
 * screen.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/**
 * Binding class for pager tab.
 */
public final class PagerTabBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView countText;
    @NonNull
    public final ViewPager2 viewPager;

    public PagerTabBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull ConstraintLayout contentLayout,
        @NonNull ProgressBar progressBar,
        @NonNull TextView titleText,
        @NonNull TextView subtitleText,
        @NonNull TabLayout tabLayout,
        @NonNull TextView countText,
        @NonNull ViewPager2 viewPager2
    ) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.progressBar = progressBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.tabLayout = tabLayout;
        this.countText = countText;
        this.viewPager = viewPager2;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Each lookup first stores its id in id, so when a lookup returns null the nested ifs fall
     * through to the throw with id still naming that view. For example, if titleText is missing,
     * id holds titleText's id and the message names it, even though contentLayout and progressBar
     * were found.
     */
    public static @NonNull PagerTabBinding bind(@NonNull View view) {
        int id = 2131363103;

        ConstraintLayout contentLayout = ViewBindings.findChildViewById(view, 2131363103);

        if (contentLayout != null) {
            id = 2131364335;

            ProgressBar progressBar = ViewBindings.findChildViewById(view, 2131364335);

            if (progressBar != null) {
                id = 2131364338;

                TextView titleText = ViewBindings.findChildViewById(view, 2131364338);

                if (titleText != null) {
                    id = 2131364339;

                    TextView subtitleText = ViewBindings.findChildViewById(view, 2131364339);

                    if (subtitleText != null) {
                        id = 2131364827;

                        TabLayout tabLayout = ViewBindings.findChildViewById(view, 2131364827);

                        if (tabLayout != null) {
                            id = 2131364936;

                            TextView countText = ViewBindings.findChildViewById(view, 2131364936);

                            if (countText != null) {
                                id = 2131365789;

                                ViewPager2 viewPager2 = ViewBindings.findChildViewById(view, 2131365789);

                                if (viewPager2 != null) {
                                    // The root is cast to ConstraintLayout here, so bind needs a
                                    // ConstraintLayout root as well as all seven children.
                                    return new PagerTabBinding(
                                        (ConstraintLayout) view, contentLayout, progressBar,
                                        titleText, subtitleText, tabLayout, countText, viewPager2
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when some lookup failed; getResourceName turns the numeric id into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static @NonNull PagerTabBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        boolean attachToParent
    ) {
        // The container, when given, only supplies layout params at this point. The view is
        // attached below if attachToParent is set, and bind runs after that either way.
        View view = inflater.inflate(2131558738, container, false);

        if (attachToParent) {
            container.addView(view);
        }

        return PagerTabBinding.bind(view);
    }
}
