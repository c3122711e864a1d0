/*
 * Holds typed references to a view tree whose root is a ConstraintLayout containing one
 * RecyclerView. inflate builds the tree from a layout resource and passes it to bind. bind looks
 * up the RecyclerView by id and packages both views into an immutable instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for list card.
 */
public final class ListCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;

    public ListCardBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull RecyclerView recyclerView
    ) {
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    /**
     * Requires view to be a ConstraintLayout, since it is cast to one. A missing RecyclerView
     * raises NullPointerException naming the resource id, rather than returning null.
     */
    public static @NonNull ListCardBinding bind(@NonNull View view) {
        int id = 2131362143;

        RecyclerView recyclerView = ViewBindings.findChildViewById(view, 2131362143);

        if (recyclerView != null) {
            return new ListCardBinding((ConstraintLayout) view, recyclerView);
        } else {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
    }

    public static @NonNull ListCardBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        boolean attachToParent
    ) {
        // Inflating with attach set to false still lets container supply layout params; the view
        // is attached below only if asked.
        View view = inflater.inflate(2131558898, container, false);

        if (attachToParent) {
            container.addView(view);
        }

        return ListCardBinding.bind(view);
    }
}
