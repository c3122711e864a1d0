/*
 * Binds a scrolling page whose CoordinatorLayout root holds an AppBarLayout, a LinearLayout
 * container, an XRecyclerView and four TextViews for title, subtitle, hint and footer. inflate()
 * creates the tree without attaching it, optionally adds it to the parent, and calls bind().
 * bind() finds each child by ID in order and throws with the resource name of the first missing
 * ID. It passes the cast root both as rootView and as coordinator.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ximalaya.ting.kid.xrecyclerview.XRecyclerView;

public final class RecyclerPageBinding2 implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final XRecyclerView recyclerView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView subtitleView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView footerView;

    /**
     * Same object as rootView, because bind() supplies the one cast root for both parameters.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * The parameter names are generic, so the mapping rests on position. textView through
     * textView4 become titleView, subtitleView, hintView and footerView in that order, and
     * coordinatorLayout2 becomes coordinator.
     */
    public RecyclerPageBinding2(@NonNull CoordinatorLayout coordinatorLayout,
                                @NonNull AppBarLayout appBarLayout,
                                @NonNull CoordinatorLayout coordinatorLayout2,
                                @NonNull LinearLayout linearLayout,
                                @NonNull XRecyclerView xRecyclerView,
                                @NonNull TextView textView,
                                @NonNull TextView textView2,
                                @NonNull TextView textView3,
                                @NonNull TextView textView4) {
        this.rootView = coordinatorLayout;
        this.appBar = appBarLayout;
        this.coordinator = coordinatorLayout2;
        this.container = linearLayout;
        this.recyclerView = xRecyclerView;
        this.titleView = textView;
        this.subtitleView = textView2;
        this.hintView = textView3;
        this.footerView = textView4;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RecyclerPageBinding2 bind(@NonNull View view) {
        int id;
        do {
            // appBar
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id = 2131362027);
            if (appBarLayout == null) {
                break;
            }
            // coordinator
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) view;
            // container
            LinearLayout linearLayout = ViewBindings.findChildViewById(view, id = 2131362992);
            if (linearLayout == null) {
                break;
            }
            // recyclerView
            XRecyclerView xRecyclerView = ViewBindings.findChildViewById(view, id = 2131364490);
            if (xRecyclerView == null) {
                break;
            }
            // titleView
            TextView textView = ViewBindings.findChildViewById(view, id = 2131365615);
            if (textView == null) {
                break;
            }
            // subtitleView
            TextView textView2 = ViewBindings.findChildViewById(view, id = 2131365616);
            if (textView2 == null) {
                break;
            }
            // hintView
            TextView textView3 = ViewBindings.findChildViewById(view, id = 2131365619);
            if (textView3 == null) {
                break;
            }
            // footerView
            TextView textView4 = ViewBindings.findChildViewById(view, id = 2131365649);
            if (textView4 == null) {
                break;
            }

            // coordinatorLayout fills both the first and the third parameter, so rootView and
            // coordinator end up identical.
            return new RecyclerPageBinding2(coordinatorLayout,
                    appBarLayout,
                    coordinatorLayout,
                    linearLayout,
                    xRecyclerView,
                    textView,
                    textView2,
                    textView3,
                    textView4);
        } while (false);
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    @NonNull
    public static RecyclerPageBinding2 inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The page is inflated unattached so the parent's layout parameters apply. With
        // attachToParent true, parent must be non-null, since addView is called on it directly.
        View view = inflater.inflate(2131558723, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }
}
