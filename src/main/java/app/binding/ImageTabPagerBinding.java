/*
 * Binds a ConstraintLayout root holding a content layout, an ImageTabLayout and a ViewPager. It
 * resolves the three IDs in order and throws with the name of the first missing one. inflate
 * creates the layout detached, optionally attaches it, and binds it.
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
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.imagetab.ImageTabLayout;

public final class ImageTabPagerBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    /**
     * Bound from the tab_content_layout ID.
     */
    @NonNull
    public final ConstraintLayout llContent;

    @NonNull
    public final ImageTabLayout tabLayout;

    @NonNull
    public final ViewPager viewPager;

    public ImageTabPagerBinding(@NonNull final ConstraintLayout rootView, @NonNull final ConstraintLayout contentLayout, @NonNull final ImageTabLayout imageTabLayout, @NonNull final ViewPager viewPager) {
        this.root = rootView;
        this.llContent = contentLayout;
        this.tabLayout = imageTabLayout;
        this.viewPager = viewPager;
    }

    @NonNull
    public static ImageTabPagerBinding bind(@NonNull final View rootView) {
        // Because id is set before each search, a missing view_pager, for example, leaves id as
        // R.id.view_pager after the first two lookups succeed, and the exception names it.
        int id = R.id.tab_content_layout;
        final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, R.id.tab_content_layout);
        if (constraintLayout == null) {
        }
        else {
            id = R.id.tab_layout;
            final ImageTabLayout imageTabLayout = ViewBindings.findChildViewById(rootView, R.id.tab_layout);
            if (imageTabLayout == null) {
            }
            else {
                id = R.id.view_pager;
                final ViewPager viewPager = ViewBindings.findChildViewById(rootView, R.id.view_pager);
                if (viewPager != null) {
                    // The root must be a ConstraintLayout; the cast runs only after all three
                    // views are found.
                    return new ImageTabPagerBinding((ConstraintLayout)rootView, constraintLayout, imageTabLayout, viewPager);
                }
            }
        }
        final String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static ImageTabPagerBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        final View view = layoutInflater.inflate(R.layout.image_tab_pager, viewGroup, false);
        // With a true flag the group must be non-null, as addView is called on it.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }
}
