/*
 * Binds a LinearLayout whose one required child is a TouchNoScrollViewPager. inflate builds the
 * layout, attaches it to the parent when asked and calls bind. bind finds the pager by resource ID
 * and throws if it is absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.widget.TouchNoScrollViewPager;

public final class ViewPagerBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final TouchNoScrollViewPager viewPager;

    public ViewPagerBinding2(@NonNull LinearLayout rootView, @NonNull TouchNoScrollViewPager viewPager) {
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ViewPagerBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only provides layout parameters; the optional
        // attach follows through addView.
        View root = inflater.inflate(2131558780, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewPagerBinding2 bind(@NonNull View rootView) {
        TouchNoScrollViewPager viewPager = (TouchNoScrollViewPager) ViewBindings.findChildViewById(rootView, 2131364842);
        // Unlike the bindings with several views, the single lookup is checked directly, with no
        // id variable to track.
        if (viewPager == null) {
            String missingId = rootView.getResources().getResourceName(2131364842);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must be a LinearLayout or this cast throws ClassCastException.
        return new ViewPagerBinding2((LinearLayout) rootView, viewPager);
    }
}
