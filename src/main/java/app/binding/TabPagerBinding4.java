/*
 * Binds a ConstraintLayout root holding a TabLayout and a ViewPager2. inflate builds the views
 * from one layout resource, optionally attaches the root to parent, and passes it to bind. bind
 * finds the tab strip and the pager and throws NullPointerException naming the first one that is
 * missing. The content field is the root itself, not a separate child.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

public final class TabPagerBinding4 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final ViewPager2 viewPager;

    public TabPagerBinding4(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout content, @NonNull TabLayout tabLayout,
            @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.content = content;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TabPagerBinding4 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes inflate return the new root rather than parent; a null parent with
        // attachToParent true throws NullPointerException at addView.
        View root = inflater.inflate(2131558669, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabPagerBinding4 bind(@NonNull View rootView) {
        // Required children break out with their id so the error can name the missing view.
        int id;
        missingId: {
            // The root is cast first, so a root that is not a ConstraintLayout throws
            // ClassCastException before either lookup. content and rootView end up as the same
            // object.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = 2131364827;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = 2131365789;
            // The view under this id is cast to ViewPager2 on assignment; the older ViewPager
            // class there would throw ClassCastException.
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new TabPagerBinding4((ConstraintLayout) rootView, content, tabLayout, viewPager);
        }
        // A missing tab strip is reported even if the pager is also missing, because it is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
