/*
 * Binds seven required child views of a ConstraintLayout root to final fields. bind checks them
 * one by one and throws naming the first missing id, while the two inflate overloads build the
 * tree from one layout id and feed the root to bind. The shorter overload leaves the root
 * detached, with no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerPageBinding3 implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView nickname;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView summary;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView avatar;

    /**
     * Arguments are stored as given; the recyclerView argument ends up in itemList, and every
     * other one keeps its name.
     */
    public RecyclerPageBinding3(@NonNull ConstraintLayout rootView, @NonNull TextView nickname,
            @NonNull ImageView arrow, @NonNull View divider, @NonNull RecyclerView recyclerView,
            @NonNull TextView summary, @NonNull TextView title, @NonNull ImageView avatar) {
        this.rootView = rootView;
        this.nickname = nickname;
        this.arrow = arrow;
        this.divider = divider;
        this.itemList = recyclerView;
        this.summary = summary;
        this.title = title;
        this.avatar = avatar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in ascending id order, so the smallest missing id is the one reported. Ids
     * 2131362380, 2131364801 and 2131364936 are also the values VipCountDownBinding2.bind reads
     * into label, subtitle and title.
     */
    @NonNull
    public static RecyclerPageBinding3 bind(@NonNull View view) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = 2131362380;
            TextView nickname = ViewBindings.findChildViewById(view, id);
            if (nickname == null) {
                break missingId;
            }

            id = 2131362498;
            ImageView arrow = ViewBindings.findChildViewById(view, id);
            if (arrow == null) {
                break missingId;
            }

            id = 2131362692;
            View divider = ViewBindings.findChildViewById(view, id);
            if (divider == null) {
                break missingId;
            }

            id = 2131364745;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = 2131364801;
            TextView summary = ViewBindings.findChildViewById(view, id);
            if (summary == null) {
                break missingId;
            }

            id = 2131364936;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title == null) {
                break missingId;
            }

            id = 2131364977;
            ImageView avatar = ViewBindings.findChildViewById(view, id);
            if (avatar == null) {
                break missingId;
            }

            // The root cast runs last, so a root that is not a ConstraintLayout fails with
            // ClassCastException only once all seven children have been found.
            return new RecyclerPageBinding3((ConstraintLayout) view, nickname, arrow, divider,
                    recyclerView, summary, title, avatar);
        }
        // id still holds the value set before the failed lookup; a missing avatar, for instance,
        // leaves 2131364977, and its resource name is reported.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Shorthand for inflate(inflater, null, false): with no parent, the inflater has none to build
     * the root's layout parameters from, and nothing is attached.
     */
    @NonNull
    public static RecyclerPageBinding3 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, addView is called on parent, so parent must then be non-null; bind
     * runs after the optional attach.
     */
    @NonNull
    public static RecyclerPageBinding3 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(2131558623, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
