/*
 * Binds a CardView root and six required child views, among them a RecyclerView and a SideBar,
 * into final fields. bind looks up the six IDs in a fixed order and returns an instance only if
 * all are found; otherwise it throws naming the first missing ID. inflate creates the layout
 * detached, optionally adds it to the group, and binds the new view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.SideBar;

public final class SideBarListBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SideBar sideBar;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ConstraintLayout headerLayout;

    @NonNull
    public final TextView actionView;

    public SideBarListBinding(@NonNull final CardView rootView, @NonNull final ImageView imageView, @NonNull final RecyclerView recyclerView, @NonNull final SideBar sideBar, @NonNull final TextView titleVw, @NonNull final ConstraintLayout headerLayout, @NonNull final TextView actionVw) {
        this.root = rootView;
        this.imageView = imageView;
        this.recyclerView = recyclerView;
        this.sideBar = sideBar;
        this.titleView = titleVw;
        this.headerLayout = headerLayout;
        this.actionView = actionVw;
    }

    @NonNull
    public static SideBarListBinding bind(@NonNull final View view) {
        // id tracks the lookup in progress so that the throw after the nested blocks names the
        // missing view. For example, if side_bar is absent, id is R.id.side_bar, and
        // side_bar_title_view, side_bar_header_layout and side_bar_action_view are never searched.
        int id = R.id.side_bar_image_view;
        final ImageView imageView = ViewBindings.findChildViewById(view, R.id.side_bar_image_view);
        if (imageView == null) {
        }
        else {
            id = R.id.recycler_view;
            final RecyclerView recyclerView = ViewBindings.findChildViewById(view, R.id.recycler_view);
            if (recyclerView == null) {
            }
            else {
                id = R.id.side_bar;
                final SideBar sideBar = ViewBindings.findChildViewById(view, R.id.side_bar);
                if (sideBar == null) {
                }
                else {
                    id = R.id.side_bar_title_view;
                    final TextView titleVw = ViewBindings.findChildViewById(view, R.id.side_bar_title_view);
                    if (titleVw == null) {
                    }
                    else {
                        id = R.id.side_bar_header_layout;
                        final ConstraintLayout constraintLayout = ViewBindings.findChildViewById(view, R.id.side_bar_header_layout);
                        if (constraintLayout == null) {
                        }
                        else {
                            id = R.id.side_bar_action_view;
                            final TextView actionVw = ViewBindings.findChildViewById(view, R.id.side_bar_action_view);
                            if (actionVw != null) {
                                // The CardView cast is applied last, so a root of another type
                                // fails with ClassCastException only after all six lookups
                                // succeed.
                                return new SideBarListBinding((CardView)view, imageView, recyclerView, sideBar, titleVw, constraintLayout, actionVw);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the ID's full resource name, which is appended to the fixed
        // message.
        final String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SideBarListBinding inflate(@NonNull final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, final boolean attachToParent) {
        // At this point the group, if given, only supplies layout params; the view is not attached
        // yet.
        final View view = layoutInflater.inflate(R.layout.side_bar_list, viewGroup, false);
        // A true flag requires a non-null group, since addView is called on it.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return this.root;
    }
}
