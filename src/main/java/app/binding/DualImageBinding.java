/*
 * Binds a layout of two ImageViews under a ConstraintLayout root. A one-argument inflate forwards
 * to the three-argument form with a null parent and no attaching, and that form passes the
 * inflated view to bind. bind looks up iv1, then iv2, and throws naming the first id it cannot
 * find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DualImageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView iv1;

    /**
     * Holds the same object as rootView, because bind fills both from its argument.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView iv2;

    public DualImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iv1,
            @NonNull ConstraintLayout root, @NonNull ImageView iv2) {
        this.rootView = rootView;
        this.iv1 = iv1;
        this.root = root;
        this.iv2 = iv2;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DualImageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflated root gets no layout params from a parent, and false
        // keeps addView from being called on null.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DualImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131558536, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DualImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = 2131362387;
            ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
            if (iv1 == null) {
                break missingId;
            }

            // root is the argument itself rather than a child lookup, so it needs no id or null
            // check. The cast still requires the layout's root to be a ConstraintLayout.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = 2131363149;
            ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
            if (iv2 == null) {
                break missingId;
            }

            return new DualImageBinding((ConstraintLayout) rootView, iv1, root, iv2);
        }
        // id here is iv1's or iv2's, whichever lookup failed first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
